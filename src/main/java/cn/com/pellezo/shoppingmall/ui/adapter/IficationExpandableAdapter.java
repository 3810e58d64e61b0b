/*
 * Drives an ExpandableListView for the cart: groups are merchant beans and children are their
 * goods lines, and every selection flag lives on the GoodsBean objects, not in the views. Check
 * box clicks change those flags and call refresh, which redraws the list and recomputes the
 * selected count, the total and the all-check from the beans. A quantity tap checks the new number
 * locally and sends it through HttpModel.updataCart, and only on server status "0" calls
 * ResultHandler.update; the shown quantity is not changed here. The summary views are updated only
 * after setJS, and a saved quantity leads to a reload only after setResultHandler.
 */
package cn.com.pellezo.shoppingmall.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.imageselect.ImageSelectUtil;
import cn.com.imageselect.util.http.RequestCallbackListener;
import cn.com.pellezo.shoppingmall.R;
import cn.com.pellezo.shoppingmall.bean.GoodsBean;
import cn.com.pellezo.shoppingmall.bean.IficationGoodsBean;
import cn.com.pellezo.shoppingmall.util.http.HttpModel;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * The cart: one group per merchant, one child per cart line, each with a check box. The
 * quantity − / + saves the new quantity on the server and then asks the screen to reload
 * (ResultHandler.update). setJS hands over the views that show the selection: "结算(n)", the
 * total of the selected lines and the all-check.
 */
public class IficationExpandableAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<IficationGoodsBean> ificationGoodsBeans;
    /**
     * submit, money and allCheck are set together by setJS, and refresh tests only submit for null
     * before using all three.
     */
    private TextView submit;
    private TextView money;
    private CheckBox allCheck;
    /** True while the adapter itself sets the all-check, so the screen's listener is ignored. */
    private boolean syncing;
    private ResultHandler resultHandler;

    /**
     * One HttpModel serves every quantity change; its callback does not look at the code argument,
     * so any response is handled as a cart update.
     */
    private HttpModel httpModel = new HttpModel(new RequestCallbackListener() {
        @Override
        public void doResult(String result, int code) {
            try {
                JSONObject json = new JSONObject(result);
                // On status "0" no bean changes here; the new quantity only shows once the screen
                // reloads in response to update.
                if (json.getString("status").equals("0")) {
                    if (resultHandler != null) {
                        resultHandler.update();
                    }
                } else {
                    // The toast shows msg, or result when msg is missing or JSON null; if result
                    // is also missing, getString throws and the catch shows the connection toast
                    // instead.
                    toast(json.isNull("msg") ? json.getString("result") : json.getString("msg"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                toast("连接服务器失败了");
            }
        }

        @Override
        public void onErr(String msg) {
            toast("网络不给力啊");
        }
    });

    public IficationExpandableAdapter(List<IficationGoodsBean> ificationGoodsBeans, Context context) {
        this.ificationGoodsBeans = ificationGoodsBeans;
        this.context = context;
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    /** Selects or clears every line. */
    public void setIsSelect(boolean isSelect) {
        // If the all-check's listener calls this while refresh is setting the box, it returns at
        // once; otherwise unchecking the box because one line was deselected would clear every
        // line.
        if (syncing) {
            return;
        }
        for (IficationGoodsBean group : ificationGoodsBeans) {
            select(group, isSelect);
        }
        // refresh calls notifyDataSetChanged, so the group and child boxes redraw from the changed
        // flags.
        refresh();
    }

    public void setJS(TextView submit, TextView money, CheckBox allCheck) {
        this.submit = submit;
        this.money = money;
        this.allCheck = allCheck;
        // The summary views show the current selection right away instead of waiting for the next
        // click.
        refresh();
    }

    @Override
    public int getGroupCount() {
        return ificationGoodsBeans.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<GoodsBean> goodsBeans = ificationGoodsBeans.get(groupPosition).getGoodsBeans();
        // A merchant with a null goods list shows as a group with no children.
        return goodsBeans == null ? 0 : goodsBeans.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return ificationGoodsBeans.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ificationGoodsBeans.get(groupPosition).getGoodsBeans().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        GroupHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_ification_group, parent, false);
            holder = new GroupHolder(view);
            view.setTag(holder);
        } else {
            holder = (GroupHolder) view.getTag();
        }
        final IficationGoodsBean group = ificationGoodsBeans.get(groupPosition);
        // A group is checked only if its list is non-null and every line is selected; an empty
        // list stays checked, while a null list is unchecked.
        boolean all = group.getGoodsBeans() != null;
        if (all) {
            for (GoodsBean goodsBean : group.getGoodsBeans()) {
                all &= goodsBean.isSelect();
            }
        }
        holder.check.setChecked(all);
        // This is an OnClickListener, so the setChecked call above does not trigger it; by the
        // time onClick runs, the box has already toggled to its new state.
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This sets every line of this group to the box's new state, and refresh then
                // brings the group, the total and the all-check in line.
                select(group, ((CheckBox) v).isChecked());
                refresh();
            }
        });
        ImageSelectUtil.showImg(holder.logo, GoodsGridAdapter.imgUrl(group.getLogoUrl()), context);
        holder.name.setText(group.getMerchantName());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        ChildHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_ification_child, parent, false);
            holder = new ChildHolder(view);
            view.setTag(holder);
        } else {
            holder = (ChildHolder) view.getTag();
        }
        final GoodsBean goodsBean = ificationGoodsBeans.get(groupPosition).getGoodsBeans().get(childPosition);
        holder.check.setChecked(goodsBean.isSelect());
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goodsBean.setSelect(((CheckBox) v).isChecked());
                refresh();
            }
        });
        ImageSelectUtil.showImg(holder.img, GoodsGridAdapter.imgUrl(goodsBean.getLogoUrl()), context);
        holder.name.setText(goodsBean.getProductName());
        holder.type.setText("规格: " + goodsBean.getType());
        holder.money.setText("\u00a5" + goodsBean.getPrice());
        // The quantity is set as a String; an int passed to setText would be taken as a resource
        // id.
        holder.sum.setText(goodsBean.getBuySum());
        // The − and + listeners are rebound on every bind, so a recycled row changes the line it
        // now shows.
        holder.minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSum(goodsBean, -1);
            }
        });
        holder.plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSum(goodsBean, 1);
            }
        });
        return view;
    }

    /** Saves the line's quantity moved by step, kept within 1 and the stock. */
    private void changeSum(GoodsBean goodsBean, int step) {
        // A null or non-numeric quantity reads as 0, so − gives -1 and is refused. For example,
        // buySum "3" with step -1 sends 2, while "1" with step -1 gives 0 and shows "不能再少了".
        int sum = (int) number(goodsBean.getBuySum()) + step;
        if (sum < 1) {
            toast("不能再少了");
            return;
        }
        // The inventory is compared as a double, and an unreadable inventory reads as 0, so any
        // new quantity, which is at least 1 here, is refused. For example, inventory "5" with
        // buySum "5" and + gives 6, which shows "库存不足".
        if (sum > number(goodsBean.getInventory())) {
            toast("库存不足");
            return;
        }
        // The new quantity is sent as text; the local bean keeps its old buySum until the screen
        // reloads.
        httpModel.updataCart(goodsBean.getId(), goodsBean.getProductSpecification(), goodsBean.getPrice(),
                String.valueOf(sum), goodsBean.getCartId(), 10001);
    }

    private void select(IficationGoodsBean group, boolean isSelect) {
        if (group.getGoodsBeans() != null) {
            for (GoodsBean goodsBean : group.getGoodsBeans()) {
                goodsBean.setSelect(isSelect);
            }
        }
    }

    /** Redraws the rows and brings "结算(n)", the total and the all-check in line with them. */
    private void refresh() {
        // This runs first, so the rows redraw even before setJS has supplied the summary views.
        notifyDataSetChanged();
        if (submit == null) {
            return;
        }
        // count and lines count cart lines, not units, and total adds price × quantity with
        // unreadable numbers read as 0. For example, selected lines of 12.5 × 2 and 3 × 1 give
        // count 2 and a total of 28, shown as "¥28.00".
        int count = 0;
        int lines = 0;
        double total = 0;
        for (IficationGoodsBean group : ificationGoodsBeans) {
            if (group.getGoodsBeans() == null) {
                continue;
            }
            for (GoodsBean goodsBean : group.getGoodsBeans()) {
                lines++;
                if (goodsBean.isSelect()) {
                    count++;
                    total += number(goodsBean.getPrice()) * number(goodsBean.getBuySum());
                }
            }
        }
        submit.setText("结算(" + count + ")");
        // Locale.US keeps a dot as the decimal mark whatever the device locale is.
        money.setText(String.format(Locale.US, "\u00a5%.2f", total));
        syncing = true;
        // An empty cart leaves the all-check off, because count == lines would otherwise hold at 0
        // == 0.
        allCheck.setChecked(lines > 0 && count == lines);
        syncing = false;
    }

    /**
     * Any parse failure gives 0, including null, for which parseDouble throws
     * NullPointerException.
     */
    private static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return 0;
        }
    }

    private void toast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** Told after a quantity was saved, so the screen reloads the cart. */
    public interface ResultHandler {
        void update();
    }

    static class GroupHolder {
        CheckBox check;
        ImageView logo;
        TextView name;

        GroupHolder(View view) {
            check = view.findViewById(R.id.item_ification_groupcheck);
            logo = view.findViewById(R.id.item_ification_logo);
            name = view.findViewById(R.id.item_ification_merchant);
        }
    }

    static class ChildHolder {
        CheckBox check;
        ImageView img;
        TextView name;
        TextView type;
        TextView money;
        TextView minus;
        TextView sum;
        TextView plus;

        ChildHolder(View view) {
            check = view.findViewById(R.id.item_ification_check);
            img = view.findViewById(R.id.item_ification_img);
            name = view.findViewById(R.id.item_ification_name);
            type = view.findViewById(R.id.item_ification_type);
            money = view.findViewById(R.id.item_ification_money);
            minus = view.findViewById(R.id.item_ification_minus);
            sum = view.findViewById(R.id.item_ification_sum);
            plus = view.findViewById(R.id.item_ification_plus);
        }
    }
}
