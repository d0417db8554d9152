/*
 * Stand-in for the SIP engine vendor's call detail record (the native engine cannot be had).
 * Only the members CallingActivity reads.
 */
package cn.garterel.sipengine;

public interface CallReport {
    CallDirection getDirection();

    String getTo();

    String getFrom();

    boolean getCallRecord();

    String getCallStatus();

    String getDateTime();

    long getDuration();

    String getRecordFile();
}
