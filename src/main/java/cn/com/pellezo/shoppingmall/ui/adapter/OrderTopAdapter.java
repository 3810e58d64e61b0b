/*
 * Builds one order row per merchant from R.layout.item_ordertop, and inside it one
 * R.layout.item_ordergoods view per goods line, added by hand to a LinearLayout instead of a
 * nested list. While adding the lines it sums their quantities for the "共n件商品" text. The group
 * total is shown as stored on the bean through getAllmoney and is not recomputed here. The style
 * helper picks the spec text shown after "规格: ".
 */
package cn.com.pellezo.shoppingmall.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.imageselect.ImageSelectUtil;
import cn.com.pellezo.shoppingmall.R;
import cn.com.pellezo.shoppingmall.bean.GoodsBean;
import cn.com.pellezo.shoppingmall.bean.IficationGoodsBean;

import java.util.List;

import org.json.JSONObject;

/**
 * One row per merchant of an order: the merchant, its goods and the group total (allmoney, which
 * the screens compute before showing the list).
 */
public class OrderTopAdapter extends BaseAdapter {
    private Context context;
    private List<IficationGoodsBean> ificationGoodsBeans;

    public OrderTopAdapter(List<IficationGoodsBean> ificationGoodsBeans, Context context) {
        this.ificationGoodsBeans = ificationGoodsBeans;
        this.context = context;
    }

    @Override
    public int getCount() {
        return ificationGoodsBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return ificationGoodsBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_ordertop, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        IficationGoodsBean group = ificationGoodsBeans.get(i);
        ImageSelectUtil.showImg(holder.logo, GoodsGridAdapter.imgUrl(group.getLogoUrl()), context);
        holder.name.setText(group.getMerchantName());
        // A recycled row may still hold the goods of its previous merchant, so they are cleared
        // before this group's lines are added.
        holder.goods.removeAllViews();
        int count = 0;
        if (group.getGoodsBeans() != null) {
            for (GoodsBean goodsBean : group.getGoodsBeans()) {
                // Each line view is inflated anew on every bind with no reuse, and attachToRoot is
                // false because addView follows.
                View item = LayoutInflater.from(context).inflate(R.layout.item_ordergoods, holder.goods, false);
                ImageSelectUtil.showImg((ImageView) item.findViewById(R.id.item_ordergoods_img), GoodsGridAdapter.imgUrl(goodsBean.getLogoUrl()), context);
                ((TextView) item.findViewById(R.id.item_ordergoods_name)).setText(goodsBean.getProductName());
                ((TextView) item.findViewById(R.id.item_ordergoods_type)).setText("规格: " + style(goodsBean));
                ((TextView) item.findViewById(R.id.item_ordergoods_money)).setText("\u00a5" + goodsBean.getPrice());
                ((TextView) item.findViewById(R.id.item_ordergoods_sum)).setText("x" + goodsBean.getBuySum());
                holder.goods.addView(item);
                try {
                    // For example, lines with "2" and "3" give 共5件商品. A null quantity or "1.5"
                    // throws NumberFormatException and adds 0, as Integer.parseInt(null) also
                    // throws NumberFormatException.
                    count += Integer.parseInt(goodsBean.getBuySum());
                } catch (NumberFormatException e) {
                    // a line without a number adds nothing to the count
                }
            }
        }
        // A null allmoney shows as "¥0".
        holder.money.setText("共" + count + "件商品  合计: \u00a5" + (group.getAllmoney() == null ? "0" : group.getAllmoney()));
        return view;
    }

    /** The style name: the bean's type, or the style inside its productSpecification JSON text. */
    private static String style(GoodsBean goodsBean) {
        // A non-null type is used even when it is empty; only a null type falls back to the
        // specification.
        if (goodsBean.getType() != null) {
            return goodsBean.getType();
        }
        if (goodsBean.getProductSpecification() == null) {
            return "";
        }
        try {
            // For example, {"style":"L"} gives "L". optString gives "" when the key is missing,
            // and text that is not a JSON object makes the constructor throw, so the raw
            // specification is shown instead.
            return new JSONObject(goodsBean.getProductSpecification()).optString("style");
        } catch (Exception e) {
            return goodsBean.getProductSpecification();
        }
    }

    static class ViewHolder {
        ImageView logo;
        TextView name;
        LinearLayout goods;
        TextView money;

        ViewHolder(View view) {
            logo = view.findViewById(R.id.item_order_logo);
            name = view.findViewById(R.id.item_order_name);
            goods = view.findViewById(R.id.item_order_goods);
            money = view.findViewById(R.id.item_order_money);
        }
    }
}
