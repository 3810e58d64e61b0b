package cn.com.pellezo.shoppingmall.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.imageselect.ImageSelectUtil;
import cn.com.pellezo.shoppingmall.R;
import cn.com.pellezo.shoppingmall.bean.HomeDetailsBean;
import cn.com.pellezo.shoppingmall.bean.HomeDetailsListBean;
import cn.com.pellezo.shoppingmall.ui.activity.TypeActivity;

import java.util.List;

/**
 * The groups of the selected top type, each with a grid of its product types; a tap on a type
 * lists its goods in TypeActivity.
 */
public class NewsHomeAdapter extends BaseAdapter {
    private Context context;
    private List<HomeDetailsListBean> homeDetailsListBeans;

    public NewsHomeAdapter(List<HomeDetailsListBean> homeDetailsListBeans, Context context) {
        this.homeDetailsListBeans = homeDetailsListBeans;
        this.context = context;
    }

    @Override
    public int getCount() {
        return homeDetailsListBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return homeDetailsListBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_newshome, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        HomeDetailsListBean group = homeDetailsListBeans.get(i);
        holder.name.setText(group.getName());
        holder.grid.setAdapter(new TypeAdapter(group.getHomeDetails()));
        return view;
    }

    static class ViewHolder {
        TextView name;
        GridView grid;

        ViewHolder(View view) {
            name = view.findViewById(R.id.item_newshome_name);
            grid = view.findViewById(R.id.item_newshome_grid);
        }
    }

    /** The product types of one group: icon and name. */
    private class TypeAdapter extends BaseAdapter {
        private List<HomeDetailsBean> types;

        TypeAdapter(List<HomeDetailsBean> types) {
            this.types = types;
        }

        @Override
        public int getCount() {
            return types == null ? 0 : types.size();
        }

        @Override
        public Object getItem(int i) {
            return types.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            GridMenuAdapter.ViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_gridmenu, viewGroup, false);
                holder = new GridMenuAdapter.ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (GridMenuAdapter.ViewHolder) view.getTag();
            }
            final HomeDetailsBean type = types.get(i);
            ImageSelectUtil.showImg(holder.img, GoodsGridAdapter.imgUrl(type.getLogoUrl()), context);
            holder.name.setText(type.getName());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, TypeActivity.class);
                    intent.putExtra("productTypeId", type.getId());
                    // Any type but "top" makes the goods list ask by product type; with no type
                    // at all it would ask nothing.
                    intent.putExtra("type", "type");
                    context.startActivity(intent);
                }
            });
            return view;
        }
    }
}
