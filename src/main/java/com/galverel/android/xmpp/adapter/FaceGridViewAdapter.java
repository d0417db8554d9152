/*
 * Feeds the emotion grid straight from the shared BaseApplication.mEmotions_Zme list. The count,
 * the item and the text of each cell all come from that list by position, and each cell is a plain
 * centred TextView.
 */
package com.galverel.android.xmpp.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galverel.android.ui.BaseApplication;

/**
 * 表情面板：第 i 格显示 BaseApplication.mEmotions_Zme 的第 i 个表情
 */
public class FaceGridViewAdapter extends BaseAdapter {

    private Context context;

    public FaceGridViewAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return BaseApplication.mEmotions_Zme.size();
    }

    @Override
    public Object getItem(int position) {
        return BaseApplication.mEmotions_Zme.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused as they are and only new ones get styled here, so every view
        // passed back in must be a TextView built by this method.
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(24);
            tv.setPadding(0, 12, 0, 12);
        }
        tv.setText(BaseApplication.mEmotions_Zme.get(position));
        return tv;
    }
}
