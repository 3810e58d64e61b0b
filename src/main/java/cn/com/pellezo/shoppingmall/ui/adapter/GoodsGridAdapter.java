/*
 * Shows goods in grid cells of R.layout.item_goodsgrid and holds three static helpers that other
 * adapters in this package reuse. imgUrl turns a bean's logo field into a loadable url, price
 * formats the shown price, and openGoods starts GoodsActivity with the product id under the extra
 * "id". getView recycles cells through a ViewHolder tag, fills the image, name, price and
 * collection count, and then sets a click listener on the whole cell.
 */
package cn.com.pellezo.shoppingmall.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.imageselect.ImageSelectUtil;
import cn.com.pellezo.shoppingmall.R;
import cn.com.pellezo.shoppingmall.bean.GoodsBean;
import cn.com.pellezo.shoppingmall.ui.activity.GoodsActivity;
import cn.com.pellezo.shoppingmall.util.Constants;

import java.util.List;

/**
 * Goods grid cell: first image, name, price and collection count; a tap opens GoodsActivity.
 */
public class GoodsGridAdapter extends BaseAdapter {
    private Context context;
    private List<GoodsBean> goodsBeans;

    public GoodsGridAdapter(List<GoodsBean> goodsBeans, Context context) {
        this.goodsBeans = goodsBeans;
        this.context = context;
    }

    /**
     * The first of comma-joined image paths, with Constants.IMAGEURL in front of a relative one;
     * null stays null.
     */
    public static String imgUrl(String logoUrl) {
        if (logoUrl == null) {
            return null;
        }
        // For example, "a/1.jpg, a/2.jpg" keeps "a/1.jpg", which then becomes Constants.IMAGEURL +
        // "a/1.jpg"; trim removes spaces around the entry.
        String url = logoUrl.split(",")[0].trim();
        // An empty first entry is returned as "", not turned into the bare base url, and absolute
        // http or https urls pass through untouched.
        if (url.equals("") || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return Constants.IMAGEURL + url;
    }

    /** A price such as "12～15" shown as "¥ 12". */
    static String price(String price) {
        // Only the text before the full-width tilde (U+FF5E) is kept, so a range shows its low
        // end; a null price shows as "¥ 0" and a price without a tilde is shown whole.
        return "\u00a5 " + (price == null ? "0" : price.split("\uff5e")[0]);
    }

    /** Opens the goods detail screen for the product id. */
    static void openGoods(Context context, String id) {
        Intent intent = new Intent(context, GoodsActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public int getCount() {
        return goodsBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return goodsBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_goodsgrid, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final GoodsBean goodsBean = goodsBeans.get(i);
        ImageSelectUtil.showImg(holder.img, imgUrl(goodsBean.getLogoUrl()), context);
        holder.name.setText(goodsBean.getProductName());
        holder.money.setText(price(goodsBean.getPrice()));
        // A null collection count reads "0人收藏"; any other value is shown as the string it is.
        holder.collection.setText((goodsBean.getCollectionSum() == null ? "0" : goodsBean.getCollectionSum()) + "人收藏");
        // The listener is set on each bind and replaces the one from the cell's previous position,
        // so a recycled cell opens the goods it now shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGoods(context, goodsBean.getId());
            }
        });
        return view;
    }

    static class ViewHolder {
        ImageView img;
        TextView name;
        TextView money;
        TextView collection;

        ViewHolder(View view) {
            img = view.findViewById(R.id.item_goods_img);
            name = view.findViewById(R.id.item_goods_name);
            money = view.findViewById(R.id.item_goods_money);
            collection = view.findViewById(R.id.item_goods_collection);
        }
    }
}
