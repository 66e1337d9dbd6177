/*
 * Lists card tickets from CardticketsBean items with title, price, product name, sales count,
 * offer text and an icon. setData copies the given items into the adapter's own list, and getView
 * caches row views in a ViewHolder tag and rebinds every field on each call. Icons start as the
 * shuipiao_icon placeholder and are replaced when AsyncImageLoader hands back a bitmap for the
 * bean's icon URL.
 */
package com.brisaria.hbsongshui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.bean.CardticketsBean;
import com.brisaria.hbsongshui.common.AsyncImageLoader;
import com.brisaria.hbsongshui.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class VouchersAdapter extends BaseAdapter implements Serializable {


    private Context mcontext;
    private ArrayList<CardticketsBean> mlist = new ArrayList<>();
    private FinalBitmap afinal;
    private AsyncImageLoader imageLoader;

    public static class ViewHolder{
        TextView name;
        TextView price;
        ImageView icon;
        TextView explain;
        TextView tv_product_name;
        TextView sale;
    }

    public VouchersAdapter(Context context) {
        mcontext = context;
        afinal = FinalBitmap.create(context);
        imageLoader = new AsyncImageLoader(mcontext);
    }

    public void setData(ArrayList<CardticketsBean> list) {
        // Clears and refills its own list, so the caller may change its list afterwards without
        // affecting rows; a null list makes addAll throw NullPointerException.
        mlist.clear();
        mlist.addAll(list);
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = View.inflate(mcontext, R.layout.shuipiao_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_water_icon);
            holder.price = (TextView) convertView.findViewById(R.id.tv_product_price);
            holder.name = (TextView) convertView.findViewById(R.id.tv_water_name);
            holder.tv_product_name = (TextView) convertView.findViewById(R.id.tv_product_name);
            holder.sale = (TextView) convertView.findViewById(R.id.tv_water_account);
            holder.explain = (TextView) convertView.findViewById(R.id.tv_water_sale);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        CardticketsBean ticket = mlist.get(position);
        holder.name.setText(ticket.getTitle());
        String price = CommonUtils.changeFtoY(ticket.getPrice());
        holder.price.setText("￥"+ price);
        holder.tv_product_name.setText(ticket.getProductName());
        // Concatenating with "" makes a String, so setText never takes the int overload that reads
        // a resource id.
        holder.sale.setText(ticket.getSaleCount() + "");
        holder.explain.setText(ticket.getPreferentialStrategyStr());
        String imgUrl = mlist.get(position).getIconName();
        // The tag records which URL this row asked for, and the placeholder set next means a
        // recycled row never keeps the previous ticket's image.
        holder.icon.setTag(imgUrl);
        holder.icon.setImageResource(R.drawable.shuipiao_icon);
        // Empty or null URLs skip loading and keep the placeholder.
        if (!TextUtils.isEmpty(imgUrl)) {
            Bitmap bitmap = imageLoader.loadImage(holder.icon,imgUrl);
            // A null result leaves the placeholder in place.
            if (bitmap!=null){
                holder.icon.setImageBitmap(bitmap);
            }
        }
        return convertView;
    }
}
