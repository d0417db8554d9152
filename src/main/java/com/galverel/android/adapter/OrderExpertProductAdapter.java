/*
 * Shows an expert's product orders as list rows and routes each row's action to the owning
 * OrderExpertProductFragment. The action button is chosen from the order's status and score, and
 * each choice ends in updateProductStatus with a status code string: "-2", "-1", "1" or "9". The
 * photo and call buttons open activities through BaseFragmentActivity.openActivity, so the
 * Activity passed in must be a BaseFragmentActivity or those taps throw ClassCastException. As a
 * UICallback, call takes a CommonRes or DelExpertRes response. On "success" it asks the fragment
 * to request the orders again with getOrderExpertReq; otherwise it toasts the server error.
 */
package com.galverel.android.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galverel.android.activity.BaseFragmentActivity;
import com.galverel.android.activity.CallUserActivity;
import com.galverel.android.activity.UserDetailActivity;
import com.galverel.android.fragment.OrderExpertProductFragment;
import com.galverel.android.framework.action.UICallback;
import com.galverel.android.framework.bean.responsebean.CommonRes;
import com.galverel.android.framework.bean.responsebean.DelExpertRes;
import com.galverel.android.framework.bean.responsebean.UserOrderResItem;
import com.galverel.android.framework.utils.ConstantUtil;
import com.galverel.android.framework.utils.LoadingImgUtil;
import com.galverel.android.full.expert.R;

import java.util.List;

/**
 * 独听商品订单列表
 *
 */
public class OrderExpertProductAdapter extends BaseAdapter implements UICallback {

    /**
     * Stays null until setDataList is called, and getCount reports 0 in the meantime, so the list
     * shows no rows.
     */
    private List<UserOrderResItem> dataList;
    private LayoutInflater inflater;
    private Activity context;
    /**
     * Receives every status change the row buttons ask for, and every refresh request made after a
     * successful response.
     */
    private OrderExpertProductFragment fragment;
    public OrderExpertProductAdapter(Activity _context, OrderExpertProductFragment fragment) {
        context = _context;
        this.fragment = fragment;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list reference rather than a copy, then calls notifyDataSetChanged so
     * visible rows are bound again from it.
     */
    public void setDataList(List<UserOrderResItem> orderExpertList) {
        dataList = orderExpertList;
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
        // Row ids are positions, not order ids, so an id means nothing once the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row reuses the holder stored in its tag, which avoids repeating the
        // findViewById lookups.
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_order_expert_product_list_item, null);
            holder = new ViewHolder();
            holder.expertPhotoIv = (ImageView) convertView.findViewById(R.id.expert_photo);
            holder.productName = (TextView) convertView.findViewById(R.id.product_name);
            // The order status text is written into the view whose id is expert_name.
            holder.orderStatus = (TextView) convertView.findViewById(R.id.expert_name);
            holder.startTime = (TextView) convertView.findViewById(R.id.start_time);
            holder.serviceTime = (TextView) convertView.findViewById(R.id.service_time);
            holder.usedTime = (TextView) convertView.findViewById(R.id.used_time);
            holder.serviceDesc = (TextView) convertView.findViewById(R.id.service_desc);
            holder.priceTv = (TextView) convertView.findViewById(R.id.price);
            holder.scroeTv = (TextView) convertView.findViewById(R.id.scroe);
            holder.rewardsTv = (TextView) convertView.findViewById(R.id.rewards);
            holder.opBt = (Button) convertView.findViewById(R.id.operatoer_bt);
            holder.makeCallBt = (Button) convertView.findViewById(R.id.make_call_bt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The fields captured here are final so the click listeners built below keep this row's
        // order, even after the row view is recycled.
        final UserOrderResItem orderExpertItem = dataList.get(position);


        final String id = orderExpertItem.getId();

        final int status = orderExpertItem.getStatus();
        int score = orderExpertItem.getScore();
        // Cancelled orders (-1), ended orders (9) and served orders that already have a score get
        // a delete button, which sends "-2". For example, status 2 with score 4 takes this branch,
        // while status 2 with score 0 takes the end-service branch below.
        if(status==-1 || (status==2&&score>0) || status ==9){
            holder.opBt.setText("删除订单");
            holder.opBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.updateProductStatus("-2",id);
                }
            });

        }

        // Orders with status 0 or 1 are still awaiting the expert, so the button opens a dialog
        // offering reject ("-1") or accept ("1").
        if(status==1 || status ==0){
            holder.opBt.setText("处理订单");
            holder.opBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is built on the adapter's Activity, because an AlertDialog needs
                    // an activity context to show.
                    AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                    dialog.setTitle("处理商品");
                    dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setNeutralButton("拒绝订单", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            fragment.updateProductStatus("-1",id);
                        }
                    });
                    dialog.setPositiveButton("接收订单", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            fragment.updateProductStatus("1",id);
                        }
                    });
                    dialog.create().show();
                }
            });
        }

        // Status 2 with no score yet is an order in service; confirming the dialog sends "9",
        // which ends the service.
        if(status==2 && score ==0){//进行中
            holder.opBt.setVisibility(View.VISIBLE);
            holder.opBt.setText("结束服务");
            holder.opBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                    dialog.setMessage("确定要结束服务吗？");
                    dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            fragment.updateProductStatus("9",id);
                        }
                    });
                    dialog.create().show();


                }
            });
        }

        holder.productName.setText(orderExpertItem.getProductname());
        // The time range is shown as "start--end", for example "10:00--11:00".
        holder.startTime.setText(orderExpertItem.getStarttime()+"--"+orderExpertItem.getEndtime());
        holder.serviceTime.setText("服务分钟："+orderExpertItem.getMins()+"分钟");
        holder.usedTime.setText("已用分钟："+orderExpertItem.getUsedmins()+"分钟");
        holder.serviceDesc.setText(orderExpertItem.getDesc());
        holder.priceTv.setText("价格："+orderExpertItem.getPrice()+"元");
        holder.scroeTv.setText("评分："+orderExpertItem.getScore()+"分");
        holder.rewardsTv.setText("打赏："+orderExpertItem.getReward()+"元");
        // Status decides the label and which extras appear: the time range is hidden while the
        // order is cancelled or pending, and the call button shows only for status 2. Other status
        // values leave these views as the previous row set them.
        if(status== -1){
            holder.orderStatus.setText("订单取消");
            holder.startTime.setVisibility(View.GONE);
            holder.makeCallBt.setVisibility(View.GONE);
        }else if(status==1 || status ==0){
            holder.orderStatus.setText("等待专家确认");
            holder.startTime.setVisibility(View.GONE);
            holder.makeCallBt.setVisibility(View.GONE);
        }else if(status==2){
            holder.orderStatus.setText("服务中");
            holder.startTime.setVisibility(View.VISIBLE);
            holder.makeCallBt.setVisibility(View.VISIBLE);
        }else if(status==9){
            holder.orderStatus.setText("服务结束");
            holder.startTime.setVisibility(View.VISIBLE);
            holder.makeCallBt.setVisibility(View.GONE);
        }

        // AVATAR_URL_ONLINE is used as a format string that takes faceJPG. The uptime is appended
        // as a query, so the photo URL changes whenever uptime does.
        String avatarUrl = ConstantUtil.AVATAR_URL_ONLINE;
        String faceJpg = orderExpertItem.getFaceJPG();

        String uptime = orderExpertItem.getUptime();
        final String photoUrl = String.format(avatarUrl, faceJpg)
                + "?" + uptime;
        LoadingImgUtil.loadimgAnimate(photoUrl, holder.expertPhotoIv);

        final String nickName = orderExpertItem.getUsername();
        final String userid = orderExpertItem.getUserid();
        holder.expertPhotoIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // UserDetailActivity receives the customer's id under the key "userid".
                Bundle bundle = new Bundle();
                bundle.putString("userid", userid);
                ((BaseFragmentActivity) context).openActivity(UserDetailActivity.class, bundle);
            }
        });

        holder.makeCallBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The call screen gets the customer's name, photo URL and id, the order id, and
                // the bought and used minutes, all as strings.
                Bundle bundle = new Bundle();
                bundle.putString("user_name", nickName);
                bundle.putString("face_url", photoUrl);
                bundle.putString("user_id", userid);
                bundle.putString("orderid", id);
                bundle.putString("mins", orderExpertItem.getMins());
                bundle.putString("used_mins", orderExpertItem.getUsedmins());
                ((BaseFragmentActivity) context).openActivity(CallUserActivity.class, bundle);
            }
        });

        return convertView;
    }


    @Override
    public void call(Object object) {
        // Both response types are handled the same way. The result is trimmed before it is
        // compared, so " success " also counts. A failure with an empty error shows nothing, and
        // any other object type is ignored.
        if(object instanceof CommonRes){

            CommonRes res = (CommonRes) object;
            String result = res.getResult();
            String error = res.getError();
            if (!TextUtils.isEmpty(result) && result.trim().equals("success")) {
                fragment.getOrderExpertReq();
            }else{
                if(!TextUtils.isEmpty(error)){
                    Toast.makeText(context,error,Toast.LENGTH_SHORT).show();
                }
            }

        }else if(object instanceof DelExpertRes){
            DelExpertRes res = (DelExpertRes) object;
            String result = res.getResult();
            String error = res.getError();
            if (!TextUtils.isEmpty(result) && result.trim().equals("success")) {
                fragment.getOrderExpertReq();
            }else{
                if(!TextUtils.isEmpty(error)){
                    Toast.makeText(context,error,Toast.LENGTH_SHORT).show();
                }
            }
        }
    }



    /**
     * Caches one row's child views and is stored in the row's tag.
     */
    class ViewHolder {

        /** 专家头像 */
        public ImageView expertPhotoIv;
        /** 商品名称 */
        public TextView productName;
        /** 订单状态 */
        public TextView orderStatus;
        /** 开始时间 */
        public TextView startTime;
        /** 服务分钟 */
        public TextView serviceTime;
        /** 已用分钟 */
        public TextView usedTime;
        public TextView serviceDesc;
        public TextView priceTv;
        public TextView scroeTv;
        public TextView rewardsTv;
        public Button opBt;
        public Button makeCallBt;

    }



    /**
     * Shows a short toast centred on the screen, using the Context it is given rather than the
     * adapter's Activity.
     */
    public void showToast(Context context, String content){
        Toast mToast=Toast.makeText(context, content, Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }
}
