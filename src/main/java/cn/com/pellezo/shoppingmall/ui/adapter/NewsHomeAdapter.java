package cn.com.pellezo.shoppingmall.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.pellezo.shoppingmall.R;
import cn.com.pellezo.shoppingmall.bean.HomeDetailsListBean;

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
        // Any type but "top" makes the goods list ask by product type; with no type at all it
        // would ask nothing.
        holder.grid.setAdapter(new GridMenuAdapter(group.getHomeDetails(), context, "type"));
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
}
