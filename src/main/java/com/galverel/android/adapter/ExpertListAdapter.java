/*
 * Fills a list with expert summaries, one row per ExpertSimpleInfoItem, showing photo, profile,
 * counts, prices and signature. setDataList swaps the list and redraws it. getView reuses rows
 * through a ViewHolder kept as the view tag and rebinds every field on each call. It also loads
 * the avatar and sets a click handler that opens ExpertDetailActivity with the row's expert id.
 */
package com.galverel.android.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galverel.android.activity.BaseActivity;
import com.galverel.android.activity.BaseFragmentActivity;
import com.galverel.android.activity.ExpertDetailActivity;
import com.galverel.android.framework.bean.responsebean.ExpertSimpleInfoItem;
import com.galverel.android.framework.utils.ConstantUtil;
import com.galverel.android.framework.utils.LoadingImgUtil;
import com.galverel.android.full.expert.R;

import java.util.List;

public class ExpertListAdapter extends BaseAdapter {

    /**
     * Used both to create the inflater and to open the detail screen. Clicks work only when it is
     * a BaseActivity or a BaseFragmentActivity; for any other kind of activity a click does
     * nothing.
     */
    private Activity context;
    private LayoutInflater inflater;
    private List<ExpertSimpleInfoItem> dataList;

    public ExpertListAdapter(Activity _context) {
        context = _context;
        inflater = LayoutInflater.from(_context);
    }

    public void setDataList(List<ExpertSimpleInfoItem> expertInfoList) {
        this.dataList = expertInfoList;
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
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // A fresh row is inflated and all fourteen views are looked up once; recycled rows get the
        // same holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_expert_list_item, null);

            holder = new ViewHolder();
            holder.expertPhotoIv = (ImageView) convertView.findViewById(R.id.expert_photo);
            holder.expertNameTv = (TextView) convertView.findViewById(R.id.expert_name);
            holder.expertSexTv = (TextView) convertView.findViewById(R.id.expert_sex);
            holder.expertAgeTv = (TextView) convertView.findViewById(R.id.expert_age);
            holder.expertFansTv = (TextView) convertView.findViewById(R.id.fans_nums);
            holder.expertCreditTv = (TextView) convertView.findViewById(R.id.credit_nums);
            holder.tvFreeanswer = (TextView) convertView.findViewById(R.id.tv_freeanswer);
            holder.expertCompanyTv = (TextView) convertView.findViewById(R.id.expert_company);
            holder.expertTitleTv = (TextView) convertView.findViewById(R.id.expert_title);
            holder.expertsOnlineStatusTv = (TextView) convertView.findViewById(R.id.expert_online_status); // 在线状态
            holder.expertPriceTv = (TextView) convertView.findViewById(R.id.expert_price);  // 起价
            holder.expertRateTv = (TextView) convertView.findViewById(R.id.expert_rate); // 费率
            holder.expertSpecialtyTv = (TextView) convertView.findViewById(R.id.expert_specialty); // 专长
            holder.expertsDetailTv = (TextView) convertView.findViewById(R.id.expert_detail); // 签名


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Values are read fresh from the item at this position on every call, because the holder
        // may still show a different expert from its earlier use.
        ExpertSimpleInfoItem infoItem = dataList.get(position);
        final String expertId = infoItem.getExpertid();                                               // 专家 ID(专家详情)
        final String expertPhoto = infoItem.getFaceJPG();                                             // 专家头像
        String expertName = infoItem.getNickname();                                                   // 专家姓名
        String expertCompany = infoItem.getCompany();                                                 // 专家所在公司
        String expertPrice = infoItem.getBaseprice();                                                 // 专家起价
        String expertSpecialty = infoItem.getSpecialty();                                             // 专长
        String expertsDetail = infoItem.getSummary();                                                 // 个人介绍

        final String avatarUrl = ConstantUtil.AVATAR_URL_ONLINE;

        /**
         * 设置专家昵称 & 在线
         */
        holder.expertNameTv.setVisibility(View.VISIBLE);
        // Every text is set on each call, so nothing from a recycled row survives. Fixed text
        // frames some values: age 30 shows 30岁, base price 5 shows 起价：5元, and rate 2 shows
        // 费率：2元/分钟.
        holder.expertNameTv.setText(expertName);
        holder.expertsOnlineStatusTv.setText(infoItem.getStatus());
        holder.expertSexTv.setText(infoItem.getSex());
        holder.expertAgeTv.setText(infoItem.getAge() + "岁");
        holder.expertFansTv.setText(infoItem.getFans());
        holder.expertCreditTv.setText(infoItem.getCredit());
        holder.tvFreeanswer.setText(infoItem.getFreeanswer());
        holder.expertCompanyTv.setText(expertCompany);
        holder.expertTitleTv.setText(infoItem.getTitle());
        holder.expertPriceTv.setText("起价：" + expertPrice + "元");
        holder.expertRateTv.setText("费率：" + infoItem.getRate() + "元/分钟");
        holder.expertSpecialtyTv.setText("专长：" + expertSpecialty);
        holder.expertsDetailTv.setText("签名：" + expertsDetail);

        // The avatar URL is the constant with its %s filled by the photo name, followed by ? and
        // the item's uptime, so the URL changes whenever uptime changes. For example, photo a.jpg
        // with uptime 9 gives the formatted URL plus ?9.
        String url = String.format(avatarUrl, expertPhoto);
        url += "?" + infoItem.getUptime();
        LoadingImgUtil.loadimgAnimate(url, holder.expertPhotoIv);

        // A new listener is set on each bind so that the row opens the expert it currently shows.
        // expertId is a final local so the inner class can capture it.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("expert_id", expertId);
                // Both base activity types offer openActivity; the instanceof checks choose which
                // cast to use.
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).openActivity(ExpertDetailActivity.class, bundle);
                } else if (context instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) context).openActivity(ExpertDetailActivity.class, bundle);
                }
            }
        });

        return convertView;
    }

    /**
     * Caches the row's views so that recycled rows skip findViewById.
     */
    class ViewHolder {
        public ImageView expertPhotoIv;
        public TextView expertNameTv;
        public TextView expertCompanyTv;
        public TextView expertSexTv;
        public TextView expertAgeTv;
        public TextView expertFansTv;
        public TextView expertCreditTv;
        public TextView tvFreeanswer;
        public TextView expertTitleTv;
        public TextView expertPriceTv;
        public TextView expertsOnlineStatusTv;
        public TextView expertRateTv;
        public TextView expertSpecialtyTv;
        public TextView expertsDetailTv;
    }

}
