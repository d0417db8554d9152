/*
 * Stand-in for the SIP engine vendor's call direction type (the native engine cannot be had).
 */
package cn.garterel.sipengine;

public enum CallDirection {
    Incoming, Outgoing
}
