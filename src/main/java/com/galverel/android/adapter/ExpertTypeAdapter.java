/*
 * Feeds a list one row per expert category, showing each item's gradename. The owner calls
 * setDataList, which replaces the list and asks the list to redraw. getView reuses rows through a
 * ViewHolder kept in the row's tag, so the TextView lookup happens only when a row is first
 * inflated.
 */
package com.galverel.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galverel.android.framework.bean.responsebean.ExpertTypeResItem;
import com.galverel.android.full.expert.R;

import java.util.List;

/**
 * 专家分类列表：每行显示分类名称
 */
public class ExpertTypeAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Null until setDataList is called; getCount turns null into zero rows, so the list shows
     * empty instead of failing.
     */
    private List<ExpertTypeResItem> dataList;

    public ExpertTypeAdapter(Context _context) {
        inflater = LayoutInflater.from(_context);
    }

    public void setDataList(List<ExpertTypeResItem> list) {
        this.dataList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Reached only when the list offers no recycled row; recycled rows already carry their
            // holder in the tag, which the else branch reads back.
            convertView = inflater.inflate(R.layout.view_expert_type_item, null);
            holder = new ViewHolder();
            holder.typeNameTv = (TextView) convertView.findViewById(R.id.expert_type_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.typeNameTv.setText(dataList.get(position).getGradename());
        return convertView;
    }

    class ViewHolder {
        TextView typeNameTv;
    }
}
