/*
 * Fills a grid with menu cells of R.layout.item_gridmenu, each with an icon and a name from a
 * MenuBean. A tap starts TypeActivity with the bean's id as "productTypeId" and the adapter's type
 * string as "type". The public constructor fixes type to "top". The package-private one takes a
 * list of any MenuBean subtype and any type, which NewsHomeAdapter uses to put a grid inside each
 * group with type "type".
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
import cn.com.pellezo.shoppingmall.bean.MenuBean;
import cn.com.pellezo.shoppingmall.ui.activity.TypeActivity;

import java.util.List;

/**
 * The home menu: one icon and name per top type; a tap lists that top type's goods in
 * TypeActivity.
 */
public class GridMenuAdapter extends BaseAdapter {
    private Context context;
    /**
     * The wildcard lets a list of a MenuBean subtype be passed as it is; the adapter only reads
     * from it.
     */
    private List<? extends MenuBean> menuBeans;
    /** The "type" extra TypeActivity gets: "top" for top types, any other for product types. */
    private String type;

    public GridMenuAdapter(List<MenuBean> menuBeans, Context context) {
        this(menuBeans, context, "top");
    }

    GridMenuAdapter(List<? extends MenuBean> menuBeans, Context context, String type) {
        this.menuBeans = menuBeans;
        this.context = context;
        this.type = type;
    }

    @Override
    public int getCount() {
        // A null list gives zero cells, so the grid shows empty instead of failing on size().
        return menuBeans == null ? 0 : menuBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return menuBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_gridmenu, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final MenuBean menuBean = menuBeans.get(i);
        // Icon paths follow the same first-entry and base-url rule as goods images.
        ImageSelectUtil.showImg(holder.img, GoodsGridAdapter.imgUrl(menuBean.getLogoUrl()), context);
        holder.name.setText(menuBean.getName());
        // The listener is rebound on every bind, so a recycled cell opens the type it now shows;
        // the type field is read when the tap happens.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TypeActivity.class);
                intent.putExtra("productTypeId", menuBean.getId());
                intent.putExtra("type", type);
                context.startActivity(intent);
            }
        });
        return view;
    }

    static class ViewHolder {
        ImageView img;
        TextView name;

        ViewHolder(View view) {
            img = view.findViewById(R.id.item_menu_img);
            name = view.findViewById(R.id.item_menu_name);
        }
    }
}
