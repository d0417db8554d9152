/*
 * Shows search results for products, one row per SearchProductListItem, with the expert's photo,
 * product name, minutes and service days, price and description. Tapping a row opens
 * ExpertDetailActivity for that row's expert. The call goes through openActivity on whichever base
 * activity type the host Activity turns out to be.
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
import com.galverel.android.framework.bean.responsebean.SearchProductListItem;
import com.galverel.android.framework.utils.ConstantUtil;
import com.galverel.android.framework.utils.LoadingImgUtil;
import com.galverel.android.full.expert.R;

import java.util.List;

/**
 * 商品列表
 *
 */
public class ProductListAdapter extends BaseAdapter {

    /**
     * Set through setDataList and null until then, in which case getCount returns 0.
     */
    private List<SearchProductListItem> dataList;
    private LayoutInflater inflater;
    private Activity context;

    public ProductListAdapter(Activity context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setDataList(List<SearchProductListItem> expertInfoList) {
        this.dataList = expertInfoList;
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
        // Row ids are positions, not product or expert ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Rows are recycled; the holder in the tag spares the findViewById calls on later binds.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_product_list_item, null);
            holder = new ViewHolder();
            holder.expertPhotoIv = (ImageView) convertView.findViewById(R.id.expert_photo);
            holder.expertNameTv = (TextView) convertView.findViewById(R.id.expert_name);
            holder.tvProductName = (TextView) convertView.findViewById(R.id.tv_productname);
            holder.tvServicedays = (TextView) convertView.findViewById(R.id.tv_servicedays);
            holder.tvProductPrice = (TextView) convertView.findViewById(R.id.tv_product_price);
            holder.tvProductDetail = (TextView) convertView.findViewById(R.id.tv_product_detail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SearchProductListItem infoItem = dataList.get(position);
        final String expertId = infoItem.getExpertid();
        String expertPhoto = infoItem.getFaceJPG();

        String avatarUrl = ConstantUtil.AVATAR_URL_ONLINE;
        // The name view shows the expert id, because the item's name is not read here.
        holder.expertNameTv.setText(expertId);
        holder.tvProductName.setText(infoItem.getProductname());
        // Joins minutes and days; for example, mins 30 and servicedays 7 show "30分钟(7天)".
        holder.tvServicedays.setText(infoItem.getMins()+"分钟("+infoItem.getServicedays()+"天)");
        holder.tvProductPrice.setText("￥"+infoItem.getPrice()+"元");
        holder.tvProductDetail.setText(infoItem.getDescription());

        // AVATAR_URL_ONLINE is filled with the photo file name, and the uptime is appended as a
        // query, so the URL changes whenever the photo's uptime changes.
        final String photoUrl = String.format(avatarUrl, expertPhoto)
                + "?" + infoItem.getUptime();
        LoadingImgUtil.loadimgAnimate(photoUrl, holder.expertPhotoIv);

        // The listener is replaced on every bind, so a recycled row opens the expert for its
        // current item and not the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                bundle.putString("expert_id", expertId);
                // BaseActivity is checked first; a host that is neither type leaves the tap with
                // no effect.
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).openActivity(ExpertDetailActivity.class, bundle);
                } else if (context instanceof BaseFragmentActivity){
                    ((BaseFragmentActivity) context).openActivity(ExpertDetailActivity.class, bundle);
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        /** 专家头像 */
        public ImageView expertPhotoIv;
        /** 专家昵称 */
        public TextView expertNameTv;
        /**
         * 商品名称
         */
        public TextView tvProductName;
        /**
         * 服务周期
         */
        public TextView tvServicedays;
        /**
         * 商品价格
         */
        public TextView tvProductPrice;
        /**
         * 商品介绍
         */
        public TextView tvProductDetail;

    }

}
