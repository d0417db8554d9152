/*
 * Shows recharge records, one per row, as labelled lines filled from GetPayRecordIResItem. The
 * data comes in through setDataList, and getCount is 0 until then. Each row also works out the
 * balances after the recharge by adding the amount to the stored "before" value, so both values
 * must be numeric strings.
 */
package com.galverel.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galverel.android.framework.bean.responsebean.GetPayRecordIResItem;
import com.galverel.android.full.expert.R;

import java.util.List;

/**
 * 充值记录
 *
 */
public class PayHistoryAdapter extends BaseAdapter {

    /**
     * Held by reference from setDataList and null until it is first set.
     */
    private List<GetPayRecordIResItem> dataList;
    private LayoutInflater inflater;
    private Activity context;

    public PayHistoryAdapter(Activity _context) {
        context = _context;
        inflater = LayoutInflater.from(context);
    }

    public void setDataList(List<GetPayRecordIResItem> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return  dataList != null?dataList.size():0;
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // New rows look up their views once and store them in a holder in the tag; recycled rows
        // read the holder back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.pay_history_view_item, null);
            holder = new ViewHolder();
            holder.payTimeTv = (TextView) convertView.findViewById(R.id.pay_time);
            holder.payMoneyTv = (TextView) convertView.findViewById(R.id.pay_money);
            holder.giftMoneyTv = (TextView) convertView.findViewById(R.id.gift_money);
            holder.payTypeTv = (TextView) convertView.findViewById(R.id.pay_type);
            holder.payMoneyAfterTv = (TextView) convertView.findViewById(R.id.pay_money_after);
            holder.giftMoneyAfterTv = (TextView) convertView.findViewById(R.id.gift_money_after);
            holder.payNumberTv = (TextView) convertView.findViewById(R.id.pay_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GetPayRecordIResItem payRecordRes = dataList.get(position);

        holder.payTimeTv.setText("充值时间："+payRecordRes.getTime());
        holder.payMoneyTv.setText("实充金额："+payRecordRes.getMoney());
        holder.giftMoneyTv.setText("赠送金额："+payRecordRes.getGiftamount());
        holder.payTypeTv.setText("充值类型："+payRecordRes.getPaytype());

        // Cash values are parsed as floats: beforemoney "10.5" plus money "20" shows 30.5. A
        // non-numeric string throws NumberFormatException, and null throws NullPointerException,
        // while the row is being bound.
        float moneyTotal = Float.parseFloat(payRecordRes.getBeforemoney())
                + Float.parseFloat(payRecordRes.getMoney());
        holder.payMoneyAfterTv.setText("充值后金额："+moneyTotal);


        // Gift amounts are parsed as integers: "5" plus "3" shows 8. A decimal such as "2.5"
        // throws NumberFormatException.
        int giftMoneyTotal = Integer.parseInt(payRecordRes.getBeforegiftamount())
                + Integer.parseInt(payRecordRes.getGiftamount());
        holder.giftMoneyAfterTv.setText("充值后赠送金额："+giftMoneyTotal);

        holder.payNumberTv.setText("订单号："+payRecordRes.getOrdernumber());

        return convertView;
    }

    class ViewHolder {

        /** 充值时间 */
        public TextView payTimeTv;
        /** 充值金额 */
        public TextView payMoneyTv;
        /** 赠送金额 */
        public TextView giftMoneyTv;
        /** 充值方式 */
        public TextView payTypeTv;
        /**
         * Show the cash and gift balances after the recharge, which are derived values and not
         * fields of the record.
         */
        public TextView payMoneyAfterTv;
        public TextView giftMoneyAfterTv;
        /** 充值订单号 */
        public TextView payNumberTv;

    }

}
