package cn.garterel.activity;

/**
 * State shared between the SIP engine side and the call screens.
 */
public class SipEngineConstant
{
    /** true while the SIP account is registered with the SIP host */
    public static boolean engineLogon = false;
}
