/*
 * Lists followed shops with image, name and type. Rows have no click handling, so the list only
 * displays.
 */
package cn.com.pellezo.shoppingmall.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.imageselect.ImageSelectUtil;
import cn.com.pellezo.shoppingmall.R;
import cn.com.pellezo.shoppingmall.bean.ShopBean;

import java.util.List;

public class FollowShopAdapter extends BaseAdapter {
    private Context context;
    /**
     * Used as given; getCount and getView index straight into it, so positions must stay within
     * its size.
     */
    private List<ShopBean> shopBeans;

    public FollowShopAdapter(List<ShopBean> shopBeans, Context context) {
        this.shopBeans = shopBeans;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.shopBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return this.shopBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Inflates a row and stores its holder in the tag the first time; a recycled row reuses
        // the tag's holder.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_followshop, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        ShopBean shopBean = shopBeans.get(i);
        // All three views are set on every bind, so a recycled row shows only this shop's data;
        // the image goes through ImageSelectUtil.showImg.
        ImageSelectUtil.showImg(viewHolder.imageView, shopBean.getImgUrl(), context);
        viewHolder.name.setText(shopBean.getShopName());
        viewHolder.type.setText(shopBean.getType());

        return view;
    }

    /**
     * Filled by ButterKnife.bind through the matching binding class.
     */
    class ViewHolder {
        @BindView(R.id.foloowshop_img)
        ImageView imageView;
        @BindView(R.id.foloowshop_name)
        TextView name;
        @BindView(R.id.foloowshop_type)
        TextView type;

        public ViewHolder(View itemview) {
            ButterKnife.bind(this, itemview);
        }
    }
}
