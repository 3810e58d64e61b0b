/*
 * Binds recommended goods to a RecyclerView: onCreateViewHolder inflates R.layout.item_nominate,
 * and onBindViewHolder fills the image, name and price. It reuses GoodsGridAdapter's static
 * helpers, so image urls, the price text and the tap that opens GoodsActivity with the product id
 * match the goods grid.
 */
package cn.com.pellezo.shoppingmall.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.imageselect.ImageSelectUtil;
import cn.com.pellezo.shoppingmall.R;
import cn.com.pellezo.shoppingmall.bean.GoodsBean;

import java.util.List;

/**
 * The home screen's horizontal row of recommended goods; a tap opens GoodsActivity.
 */
public class NominateAdapter extends RecyclerView.Adapter<NominateAdapter.ViewHolder> {
    private Context context;
    private List<GoodsBean> goodsBeans;

    public NominateAdapter(List<GoodsBean> goodsBeans, Context context) {
        this.goodsBeans = goodsBeans;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is ignored, so every item uses the same layout.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_nominate, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The bean is final so the click listener captures this position's bean, and the listener
        // is replaced on each bind, so a recycled holder opens the goods it now shows.
        final GoodsBean goodsBean = goodsBeans.get(position);
        ImageSelectUtil.showImg(holder.img, GoodsGridAdapter.imgUrl(goodsBean.getLogoUrl()), context);
        holder.name.setText(goodsBean.getProductName());
        holder.money.setText(GoodsGridAdapter.price(goodsBean.getPrice()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsGridAdapter.openGoods(context, goodsBean.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count reads the list held by reference, so changes to that list need a notify call
        // before they appear.
        return goodsBeans.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView name;
        TextView money;

        ViewHolder(View view) {
            super(view);
            img = view.findViewById(R.id.item_nominate_img);
            name = view.findViewById(R.id.item_nominate_name);
            money = view.findViewById(R.id.item_nominate_money);
        }
    }
}
