/*
 * Builds a GET URL in place: append adds raw path text, add adds one name=value pair with the
 * value UTF-8 encoded, and toString returns the text built so far.
 */
package com.galverel.android.framework.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * GET 地址拼装：基地址 + append 的路径 + add 的参数（值按 UTF-8 编码）
 */
public class UrlDecorator {

	private final StringBuilder url;
	private boolean hasParam;

	public UrlDecorator(String baseUrl) {
		url = new StringBuilder(baseUrl);
	}

	public void append(String path) {
		url.append(path);
	}

	public void add(String name, String value) {
		// Pairs after the first are joined with &, and the ? before the first must already be in
		// the base or path; e.g. add("q","a b") then add("n","1") gives q=a+b&n=1, while a null
		// value gives "q=".
		if (hasParam) {
			url.append('&');
		}
		hasParam = true;
		try {
			url.append(name).append('=').append(value == null ? "" : URLEncoder.encode(value, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// Reached only if UTF-8 is unsupported, in which case the value is appended without
			// encoding.
			url.append(value);
		}
	}

	@Override
	public String toString() {
		return url.toString();
	}
}
