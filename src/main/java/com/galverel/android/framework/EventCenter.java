/*
 * Holds an integer event code paired with an optional typed payload, which is null when built with
 * the code-only constructor.
 */
package com.galverel.android.framework;

public class EventCenter<T> {

	private int eventCode = -1;
	private T data;

	public EventCenter(int eventCode, T data) {
		this.eventCode = eventCode;
		this.data = data;
	}

	public EventCenter(int eventCode) {
		this(eventCode, null);
	}

	public int getEventCode() {
		return eventCode;
	}

	public T getData() {
		return data;
	}

}
