/*
 * Shows each url of a string list in a cell of R.layout.item_img, whose inflated root is itself
 * the ImageView loaded through ImageSelectUtil.
 */
package cn.com.pellezo.shoppingmall.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.imageselect.ImageSelectUtil;
import cn.com.pellezo.shoppingmall.R;

import java.util.List;

/**
 * The images of a circle post; the urls are complete (the screens prefix them).
 */
public class ImgAdapter extends BaseAdapter {
    private Context context;
    private List<String> urls;

    public ImgAdapter(List<String> urls, Context context) {
        this.urls = urls;
        this.context = context;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Object getItem(int i) {
        return urls.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // No holder is needed, because the root view is the image, so a recycled view is cast and
        // reused directly.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_img, viewGroup, false);
        }
        // The cast requires item_img's root to be an ImageView; any other root would throw
        // ClassCastException here.
        ImageSelectUtil.showImg((ImageView) view, urls.get(i), context);
        return view;
    }
}
