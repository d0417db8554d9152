package com.galverel.android.xmpp;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 聊天消息，另带发送者昵称（&lt;fromname xmlns="geili:fromname"&gt;），供对方推送等使用
 */
public class PacketExtensionImpl extends Message {

    public void setFromName(final String fromName) {
        addExtension(new PacketExtension() {
            @Override
            public String getElementName() {
                return "fromname";
            }

            @Override
            public String getNamespace() {
                return "geili:fromname";
            }

            @Override
            public String toXML() {
                return "<fromname xmlns=\"geili:fromname\">" + StringUtils.escapeForXML(fromName == null ? "" : fromName)
                        + "</fromname>";
            }
        });
    }
}
