/*
 * Wraps Smack's ChatManager so that each JID gets a single Chat, kept in the shared
 * BaseApplication.mJIDChats map.
 */
package com.galverel.android.xmpp.connection;

import com.galverel.android.ui.BaseApplication;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.MessageListener;

/**
 * 聊天管理：同一个JID只建一个 Chat，缓存在 BaseApplication.mJIDChats（断线时清空）
 */
public class MChatManager {

    private ChatManager chatManager;

    public MChatManager(ChatManager chatManager) {
        this.chatManager = chatManager;
    }

    public Chat createChat(String jid, MessageListener listener) {
        Chat chat = BaseApplication.mJIDChats.get(jid);
        // On a cache hit the listener argument is ignored, so the Chat keeps the listener it was
        // first created with.
        if (chat == null) {
            chat = chatManager.createChat(jid, listener);
            BaseApplication.mJIDChats.put(jid, chat);
        }
        return chat;
    }
}
