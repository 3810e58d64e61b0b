/*
 * Lists circle posts. Each row shows the author's avatar and name, text taken from a JSON content
 * string, an optional linked goods item, read and comment counts, and an optional image grid.
 * Images load through Picasso via showImg. Tapping the goods block opens GoodsActivity for that
 * product, and tapping the row opens CircleDetailsActivity with the whole post.
 */
package cn.com.pellezo.shoppingmall.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.imageselect.widget.RoundImageView;
import cn.com.imageselect.widget.ThisGridView;
import cn.com.pellezo.shoppingmall.R;
import cn.com.pellezo.shoppingmall.bean.CircleBean;
import cn.com.pellezo.shoppingmall.ui.activity.CircleDetailsActivity;
import cn.com.pellezo.shoppingmall.ui.activity.GoodsActivity;

import com.squareup.picasso.Picasso;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CircleAdapter extends BaseAdapter {

    private Context context;
    private List<CircleBean> circleBeans;

    public CircleAdapter(List<CircleBean> circleBeans, Context context) {
        this.circleBeans = circleBeans;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.circleBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return this.circleBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // New rows are inflated and tagged with their holder, while recycled rows reuse it, so
        // every field below is reset on each bind.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_circle_adapter, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final CircleBean circleBean = circleBeans.get(i);

        showImg(viewHolder.head, circleBean.getHeaderUrl(), context);
        viewHolder.name.setText(circleBean.getUserName());

        // Content is stored as a JSON string. On a parse error the content is left empty and the
        // goods block hidden, so a recycled row shows nothing of its last item.
        try {
            // Expected shape: an object with a "content" string and a "goods" entry that is either
            // null or absent, or an object with imgurl, name, money and id. getString throws if a
            // key is missing, which lands in the catch.
            final JSONObject finalObject = new JSONObject(circleBean.getContent());
            viewHolder.content.setText(finalObject.getString("content"));


            // isNull is true both for a missing key and for JSON null, so either one hides the
            // goods block.
            if (finalObject.isNull("goods")) {
                viewHolder.goodLinear.setVisibility(View.GONE);
            } else {
                final JSONObject object = finalObject.getJSONObject("goods");
                viewHolder.goodLinear.setVisibility(View.VISIBLE);
                showImg(viewHolder.goodsImg, object.getString("imgurl"), context);
                viewHolder.goodsName.setText(object.getString("name"));
                viewHolder.goodsMoney.setText(object.getString("money"));
                // Only set when goods exist; a hidden block may keep an older listener but takes
                // no taps while GONE.
                viewHolder.goodLinear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, GoodsActivity.class);
                        // If the id cannot be read, the activity still starts, just without the
                        // extra.
                        try {
                            intent.putExtra("id", object.getString("id"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        context.startActivity(intent);
                    }
                });
            }


        } catch (JSONException e) {
            e.printStackTrace();
            viewHolder.content.setText("");
            viewHolder.goodLinear.setVisibility(View.GONE);
        }

        // Example: 12 reads and 3 comments give "12人阅读 | 3条评论".
        viewHolder.people.setText(circleBean.getBrowsecount() + "人阅读 | " + circleBean.getEvluationSum() + "条评论");


        // A new ImgAdapter is made on each bind; a null url list hides the grid so a recycled row
        // drops its old images.
        if (circleBean.getImgUrl() != null) {
            viewHolder.gridView.setVisibility(View.VISIBLE);
            viewHolder.gridView.setAdapter(new ImgAdapter(circleBean.getImgUrl(), context));
        } else {
            viewHolder.gridView.setVisibility(View.GONE);
        }


        // Reads the post from the list by position i at click time and passes it to
        // CircleDetailsActivity under "circleBean".
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CircleDetailsActivity.class);
                intent.putExtra("circleBean", circleBeans.get(i));
                context.startActivity(intent);
            }
        });
        return view;
    }


    public void showImg(ImageView imageView, String imgUrl, Context context) {
        // fit() waits until the ImageView is measured and resizes the image to it; centerCrop
        // fills the view and crops the overflow.
        Picasso.with(context).load(imgUrl).fit().centerCrop().into(imageView);
    }

    /**
     * Row views, filled by ButterKnife.bind through the matching binding class.
     */
    class ViewHolder {
        @BindView(R.id.item_circle_head)
        RoundImageView head;
        @BindView(R.id.item_circle_name)
        TextView name;

        @BindView(R.id.item_circle_grid)
        ThisGridView gridView;
        @BindView(R.id.item_circle_content)
        TextView content;

        @BindView(R.id.item_circle_goodsimg)
        ImageView goodsImg;
        @BindView(R.id.item_circle_goodsname)
        TextView goodsName;
        @BindView(R.id.item_circle_goodsmoney)
        TextView goodsMoney;
        @BindView(R.id.item_circle_goodsLinear)
        LinearLayout goodLinear;


        @BindView(R.id.item_circle_people)
        TextView people;


        public ViewHolder(View itemview) {
            ButterKnife.bind(this, itemview);
        }
    }
}
