/*
 * IQ packet whose child element is a fixed apns query with an empty token and devType 2;
 * XmppLoginManager sends it as SET after login.
 */
package com.galverel.android.xmpp;

import org.jivesoftware.smack.packet.IQ;

public class DevTypePacket extends IQ{
	
	@Override
	public String getChildElementXML() {
		StringBuilder sb = new StringBuilder();
		//TODO 将devType改成动态的
		sb.append("<query xmlns=\"urn:xmpp:apns\" token=\"\" devType=\"2\">");
		sb.append("</query>");
		return sb.toString();
	}

}
