/*
 * A Smack Message that can carry the sender's display name as an extra child element, so the
 * receiving side can read it from the stanza.
 */
package com.galverel.android.xmpp;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 聊天消息，另带发送者昵称（&lt;geili xmlns="geili:message"&gt;&lt;fromname&gt;…&lt;/fromname&gt;&lt;/geili&gt;），供对方推送等使用
 */
public class PacketExtensionImpl extends Message {

    public void setFromName(final String fromName) {
        addExtension(new PacketExtension() {
            @Override
            public String getElementName() {
                return "geili";
            }

            @Override
            public String getNamespace() {
                return "geili:message";
            }

            @Override
            public String toXML() {
                // A null name is written as an empty element, and the name is XML-escaped so that
                // characters such as < or & cannot break the stanza.
                return "<geili xmlns=\"geili:message\"><fromname>" + StringUtils.escapeForXML(fromName == null ? "" : fromName)
                        + "</fromname></geili>";
            }
        });
    }
}
