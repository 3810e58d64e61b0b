/*
 * Binds a list of comment beans to rows of R.layout.item_circlecomment, each showing an avatar
 * loaded through ImageSelectUtil, a user name and the comment text. Rows are recycled: getView
 * inflates a row only when the list view passes none, and keeps its three views in a ViewHolder
 * stored as the row's tag. A recycled row therefore skips the findViewById lookups. The adapter
 * reads the list it was given on every call, so a caller that changes that list must call
 * notifyDataSetChanged for the rows to match.
 */
package cn.com.pellezo.shoppingmall.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.imageselect.ImageSelectUtil;
import cn.com.pellezo.shoppingmall.R;
import cn.com.pellezo.shoppingmall.bean.CicrcleDetailBean;

import java.util.List;

/**
 * The comments under a circle post: avatar (already a full url), name and text.
 */
public class CircleCommentAdapter extends BaseAdapter {
    private Context context;
    private List<CicrcleDetailBean> comments;

    public CircleCommentAdapter(List<CicrcleDetailBean> comments, Context context) {
        this.comments = comments;
        this.context = context;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int i) {
        return comments.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids follow the index.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            // The parent is passed so the row's layout params apply, and attachToRoot is false
            // because the list view adds the row itself.
            view = LayoutInflater.from(context).inflate(R.layout.item_circlecomment, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            // A row with a tag was made in the branch above, so the cast finds the holder set when
            // it was inflated.
            holder = (ViewHolder) view.getTag();
        }
        CicrcleDetailBean comment = comments.get(i);
        // The header url is passed unchanged, not through GoodsGridAdapter.imgUrl as the goods
        // adapters do.
        ImageSelectUtil.showImg(holder.head, comment.getHeaderUrl(), context);
        holder.name.setText(comment.getUserName());
        holder.content.setText(comment.getContent());
        return view;
    }

    static class ViewHolder {
        ImageView head;
        TextView name;
        TextView content;

        ViewHolder(View view) {
            head = view.findViewById(R.id.item_comment_head);
            name = view.findViewById(R.id.item_comment_name);
            content = view.findViewById(R.id.item_comment_content);
        }
    }
}
