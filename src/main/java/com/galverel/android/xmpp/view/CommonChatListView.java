/*
 * A ListView subclass that adds no behaviour; its two constructors allow creating it in code or
 * inflating it from XML.
 */
package com.galverel.android.xmpp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 聊天消息列表（下拉刷新由外层 SwipeRefreshLayout 和 ChatActivity 处理）
 */
public class CommonChatListView extends ListView {

    public CommonChatListView(Context context) {
        super(context);
    }

    public CommonChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
