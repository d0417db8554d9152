/*
 * Lists a user's consumption records, one row per GetConsumeRecordResItem, showing time, expert,
 * duration, amount and description. The owner passes in a new list through setDataList, which
 * redraws the list. getView reuses rows through a ViewHolder stored as the view tag. A record
 * whose score is "0" shows a rate button that opens MarkConsumeActivity for result with
 * ConsumeHistoryActivity's request code; any other score is shown as text instead.
 */
package com.galverel.android.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.galverel.android.activity.BaseActivity;
import com.galverel.android.activity.ConsumeHistoryActivity;
import com.galverel.android.activity.MarkConsumeActivity;
import com.galverel.android.framework.bean.responsebean.GetConsumeRecordResItem;
import com.galverel.android.full.expert.R;

import java.util.List;

public class ConsumeHistoryAdapter extends BaseAdapter {

    /**
     * Must be a BaseActivity, because the rate button casts it to call openActivityForResult.
     */
    private Activity context;
    private LayoutInflater inflater;
    private List<GetConsumeRecordResItem> dataList;

    public ConsumeHistoryAdapter(Activity _context) {
        context = _context;
        inflater = LayoutInflater.from(_context);
    }

    public void setDataList(List<GetConsumeRecordResItem> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list asks for no rows until setDataList supplies
        // data.
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change meaning when a new list is set.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // A fresh row is inflated and its views are looked up once; recycled rows get the same
        // holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.consume_history_view_item, null);

            holder = new ViewHolder();
            holder.consumeTimeTv = (TextView) convertView.findViewById(R.id.consume_time);// 消费时间
            holder.expertNameTv = (TextView) convertView.findViewById(R.id.expert_name); // 专家姓名
            holder.consumeTimerTv = (TextView) convertView.findViewById(R.id.consume_timer);// 消费时长
            holder.consumeMoneyTv = (TextView) convertView.findViewById(R.id.consume_money);// 消费金额
            holder.consumeTipTv = (TextView) convertView.findViewById(R.id.consume_tip);// 消费说明
            holder.giveAMarkTv = (TextView) convertView.findViewById(R.id.give_a_mark_tv);// 评分
            holder.giveAMarkBtn = (Button) convertView.findViewById(R.id.give_a_mark_btn);// 去评分

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        final GetConsumeRecordResItem res = dataList.get(position);
        holder.consumeTimeTv.setText(String.format("消费时间：%s", res.getTime()));
        holder.expertNameTv.setText(String.format("专家姓名：%s", res.getNickname()));
        holder.consumeTimerTv.setText(String.format("消费时长：%s", res.getBillsec()));
        holder.consumeMoneyTv.setText(String.format("消费金额：%s元", res.getMoney()));
        holder.consumeTipTv.setText(String.format("消费说明：%s", res.getBillingreasons()));

        // 去评分
        if (TextUtils.equals(res.getScore(), "0")) {
            holder.giveAMarkTv.setVisibility(View.GONE);
            holder.giveAMarkBtn.setVisibility(View.VISIBLE);
            holder.giveAMarkBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle pBundle = new Bundle();
                    // MarkConsumeActivity receives the expert id, the expert name and this row's
                    // record id. res is captured on each bind, so a recycled row opens the record
                    // it currently shows.
                    pBundle.putString("expert_id", res.getExpertid());
                    pBundle.putString("expert_name", res.getNickname());
                    pBundle.putString("fbillrecordid", res.getId());
                    ((BaseActivity) context).openActivityForResult(MarkConsumeActivity.class, pBundle, ConsumeHistoryActivity.OPEN_MARK_CONSUME_REQUEST_CODE);
                }
            });

        } else {
            // Rated rows hide the button and show the score instead; for example, a score of 5
            // appears as 评分：5.
            holder.giveAMarkBtn.setVisibility(View.GONE);
            holder.giveAMarkTv.setVisibility(View.VISIBLE);
            holder.giveAMarkTv.setText(String.format("评分：%s", res.getScore()));
        }

        return convertView;
    }

    /**
     * Holds the row's views, found once when the row is inflated.
     */
    class ViewHolder {
        public TextView consumeTimeTv;
        public TextView expertNameTv;
        public TextView consumeTimerTv;
        public TextView consumeMoneyTv;
        public TextView consumeTipTv;
        public TextView giveAMarkTv;
        public Button giveAMarkBtn;
    }

}
