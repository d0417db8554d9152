/*
 * Lists the expert's own products with their count, price, service days, minutes, description and
 * online state. Each row's button opens a dialog to delete or edit that product. Both actions cast
 * the adapter's Activity to ProductsActivity, so the adapter only works when hosted there. Child
 * views are found through the framework ViewHolder.get helper keyed by view id, not through a
 * holder class of this adapter.
 */
package com.galverel.android.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.galverel.android.activity.AddProductsActivity;
import com.galverel.android.activity.ProductsActivity;
import com.galverel.android.framework.bean.responsebean.ProductRes;
import com.galverel.android.framework.widget.ViewHolder;
import com.galverel.android.full.expert.R;

import java.util.List;

public class ProductsAdapter extends BaseAdapter {

    private Activity context;
    private LayoutInflater inflater;
    /**
     * Replaced wholesale by setDataList and null until set, in which case getCount returns 0 and
     * no row is bound.
     */
    private List<ProductRes> dataList;

    public ProductsAdapter(Activity _context) {
        context = _context;
        inflater = LayoutInflater.from(context);
    }

    public void setDataList(List<ProductRes> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, not product ids.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Inflating against parent with attachToRoot false gives the row the parent's layout
            // params while leaving the attaching to the list.
            convertView = inflater.inflate(
                    R.layout.product_view_item, parent, false);
        }
        // Each lookup passes the row view and a child id to ViewHolder.get and casts the result to
        // the widget type that the layout uses for that id.
        TextView productNameTv = (TextView) ViewHolder.get(convertView, R.id.product_name);
        TextView productCountTv = (TextView) ViewHolder.get(convertView, R.id.product_count);
        TextView productPriceTv = (TextView) ViewHolder.get(convertView, R.id.product_price);
        TextView productServerDaysTv = (TextView) ViewHolder.get(convertView, R.id.product_server_days);
        TextView productMinsTv = (TextView) ViewHolder.get(convertView, R.id.product_mins);
        TextView productDescTv = (TextView) ViewHolder.get(convertView, R.id.product_desc);
        TextView productStatusTv = (TextView) ViewHolder.get(convertView, R.id.product_status);
        Button dealBt = (Button) ViewHolder.get(convertView, R.id.deal);
        // Final so the dialog callbacks below act on this position's product.
        final ProductRes res = dataList.get(position);

        productNameTv.setText("商品名称：" + res.getProductname());
        // The spaces in the short labels line their values up with the four-character labels.
        productCountTv.setText("数        量：" + res.getCount());
        productPriceTv.setText("价        格：" + res.getPrice() + "元");
        productServerDaysTv.setText("服务周期：" + res.getServicedays() + "天");
        productMinsTv.setText("通话时长：" + res.getMins() + "分钟" );
        productDescTv.setText("描        述：" + res.getDescription() + "");


        // Only an isenable value of exactly "1" counts as online; any other value, including null,
        // which TextUtils.equals accepts, shows as offline.
        if(TextUtils.equals(res.getIsenable(),"1")){
            productStatusTv.setText("上线状态：已上线");
        }else{
            productStatusTv.setText("上线状态：未上线");
        }


        // The listener is set again on every bind, so a recycled row acts on the product it now
        // shows.
        dealBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                dialog.setTitle("处理商品");
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // The neutral button deletes by asking ProductsActivity to remove the product with
                // this row's ID.
                dialog.setNeutralButton("删除商品", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ((ProductsActivity) context).deleteproduct(res.getID());
                    }
                });
                // Edit passes the whole ProductRes as a Serializable under "ProductRes" and starts
                // AddProductsActivity with request code 1001.
                dialog.setPositiveButton("编辑商品", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Bundle pBundle = new Bundle();
                        pBundle.putSerializable("ProductRes", res);
                        ((ProductsActivity) context).openActivityForResult(AddProductsActivity.class, pBundle, 1001);
                    }
                });
                dialog.create().show();
            }
        });

        return convertView;
    }


}
