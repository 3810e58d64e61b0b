/*
 * Lists top types as single text rows whose inflated root is a TextView, and colours each row from
 * the bean's own select flag. The adapter keeps no selection of its own. The screen changes the
 * flags on the beans and must call notifyDataSetChanged for the colours to follow.
 */
package cn.com.pellezo.shoppingmall.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pellezo.shoppingmall.R;
import cn.com.pellezo.shoppingmall.bean.NewsMenuBean;

import java.util.List;

/**
 * The category screen's left menu of top types; the selected entry is white with red text, the
 * others grey.
 */
public class NewsMenuAdapter extends BaseAdapter {
    private Context context;
    private List<NewsMenuBean> newsMenuBeans;

    public NewsMenuAdapter(List<NewsMenuBean> newsMenuBeans, Context context) {
        this.newsMenuBeans = newsMenuBeans;
        this.context = context;
    }

    @Override
    public int getCount() {
        return newsMenuBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return newsMenuBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_newsmenu, viewGroup, false);
        }
        NewsMenuBean menuBean = newsMenuBeans.get(i);
        // The cast requires item_newsmenu's root to be a TextView.
        TextView name = (TextView) view;
        name.setText(menuBean.getName());
        // Both colours are set on every bind, so a recycled row that was selected loses its white
        // background and red text when it is reused for an unselected entry.
        name.setBackgroundColor(menuBean.isSelect() ? 0xFFFFFFFF : 0xFFF2F2F2);
        name.setTextColor(menuBean.isSelect() ? 0xFFE53935 : 0xFF333333);
        return view;
    }
}
