package cn.com.pellezo.shoppingmall.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.imageselect.picture.entity.LocalMedia;
import cn.com.pellezo.shoppingmall.R;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

/**
 * The images chosen for a post (local file paths), followed by an "add" cell while there are
 * fewer than MAX. Taps are handled by the grid's item click listener, which opens the picker.
 */
public class GridViewAddImgesAdpter extends BaseAdapter {
    private static final int MAX = 6;
    private Context context;
    private List<String> datas;

    /**
     * The picker keeps the selection (localMedias) itself; the cells only need the paths taken
     * from it.
     */
    public GridViewAddImgesAdpter(List<String> datas, List<LocalMedia> localMedias, Context context) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public int getCount() {
        return datas.size() < MAX ? datas.size() + 1 : MAX;
    }

    @Override
    public Object getItem(int i) {
        return i < datas.size() ? datas.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_addimg, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (i < datas.size()) {
            holder.add.setVisibility(View.GONE);
            holder.img.setVisibility(View.VISIBLE);
            Picasso.with(context).load(new File(datas.get(i))).fit().centerCrop().into(holder.img);
        } else {
            Picasso.with(context).cancelRequest(holder.img);
            holder.img.setVisibility(View.GONE);
            holder.add.setVisibility(View.VISIBLE);
        }
        return view;
    }

    static class ViewHolder {
        ImageView img;
        TextView add;

        ViewHolder(View view) {
            img = view.findViewById(R.id.item_addimg_img);
            add = view.findViewById(R.id.item_addimg_add);
        }
    }
}
