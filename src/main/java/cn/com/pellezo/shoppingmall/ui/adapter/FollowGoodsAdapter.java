/*
 * Lists followed goods with image, name, stock and price, and opens GoodsActivity for the tapped
 * product. Rows are recycled through a tagged ViewHolder.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.imageselect.ImageSelectUtil;
import cn.com.pellezo.shoppingmall.R;
import cn.com.pellezo.shoppingmall.bean.GoodsBean;
import cn.com.pellezo.shoppingmall.ui.activity.GoodsActivity;

import java.util.List;

public class FollowGoodsAdapter extends BaseAdapter {
    private Context context;
    private List<GoodsBean> goodsBeans;

    public FollowGoodsAdapter(List<GoodsBean> goodsBeans, Context context) {
        this.goodsBeans = goodsBeans;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.goodsBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return this.goodsBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Positions double as ids.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Only new rows are inflated; others reuse the holder stored in their tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_followgoods, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final GoodsBean goodsBean = goodsBeans.get(i);
        // Image loading is left to ImageSelectUtil.showImg with the bean's url.
        ImageSelectUtil.showImg(viewHolder.imageView, goodsBean.getImaUrl(), context);
        viewHolder.name.setText(goodsBean.getProductName());
        // Example: inventory 8 and price 59.9 show "库存8" and "¥ 59.9".
        viewHolder.type.setText("库存" + goodsBean.getInventory());
        viewHolder.money.setText("¥ " + goodsBean.getPrice());
        // Replaced on each bind; the listener captures this row's bean, and the "id" extra carries
        // its product id, the same key the circle goods link uses for GoodsActivity.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, GoodsActivity.class);
                intent.putExtra("id", goodsBean.getProductId());
                context.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Views filled by ButterKnife.bind through the matching binding class.
     */
    class ViewHolder {
        @BindView(R.id.foloowgoods_img)
        ImageView imageView;
        @BindView(R.id.foloowgoods_name)
        TextView name;
        @BindView(R.id.foloowgoods_type)
        TextView type;
        @BindView(R.id.foloowgoods_money)
        TextView money;

        public ViewHolder(View itemview) {
            ButterKnife.bind(this, itemview);
        }
    }
}
