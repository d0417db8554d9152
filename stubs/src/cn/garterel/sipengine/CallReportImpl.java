/*
 * Stand-in for the SIP engine vendor's call detail record (the native engine cannot be had).
 * The "native pointer" is the handle under which SipEngineCore filed the report of an ended call.
 */
package cn.garterel.sipengine;

public class CallReportImpl implements CallReport {
    private final SipEngineCore.Report report;

    public CallReportImpl(long nativePtr) {
        report = SipEngineCore.report(nativePtr);
    }

    @Override
    public CallDirection getDirection() {
        return report.direction;
    }

    @Override
    public String getTo() {
        return report.to;
    }

    @Override
    public String getFrom() {
        return report.from;
    }

    @Override
    public boolean getCallRecord() {
        return false;
    }

    @Override
    public String getCallStatus() {
        return report.status;
    }

    @Override
    public String getDateTime() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(report.start));
    }

    @Override
    public long getDuration() {
        return report.duration;
    }

    @Override
    public String getRecordFile() {
        return "";
    }
}
