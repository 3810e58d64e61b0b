/*
 * Builds a bottom sheet where the user picks one spec and a quantity, then hands that choice to a
 * ResultHandler. The constructor inflates the layout, wires close, minus, plus and the two confirm
 * buttons to onClick, and adds one tappable label per spec in list order. Every tap ends in
 * showChoice, which repaints the labels, price and count from the shared specs list and the sum
 * field. selected() is the one rule for which spec counts as chosen. setType and setResultHandler
 * are called after construction; without a handler a confirm builds its map and drops it.
 */
package cn.com.pellezo.shoppingmall.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.imageselect.ImageSelectUtil;
import cn.com.pellezo.shoppingmall.R;
import cn.com.pellezo.shoppingmall.bean.SpecsBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Choice of spec and quantity (1 to the stock) for a product, shown at the bottom of the screen.
 * setType picks the buttons: "1" add to cart, "2" buy now, "3" both. A confirm hands the
 * ResultHandler buySum and productSpecification ({"style":..,"price":..} as JSON text) with the
 * type of the button pressed.
 */
public class GoodsAddDialog extends Dialog implements View.OnClickListener {
    /**
     * Shared with the spec labels' listeners, which mark exactly one entry selected; its order
     * matches the labels' child order in specsLinear.
     */
    private List<SpecsBean> specs;
    /**
     * Upper bound for sum; a value of 0 blocks every confirm.
     */
    private int inventory;
    /**
     * Quantity, kept between 1 and inventory by minus and plus, though it starts at 1 even when
     * inventory is 0.
     */
    private int sum = 1;
    private LinearLayout specsLinear;
    private TextView money;
    private TextView sumView;
    private View addCar;
    private View buy;
    private ResultHandler resultHandler;

    public GoodsAddDialog(Context context, String imgUrl, String inventory, final List<SpecsBean> specs) {
        super(context);
        this.specs = specs;
        try {
            // Trailing and leading spaces are trimmed, so " 12 " gives 12; a null or non-numeric
            // text falls into the catch and counts as 0.
            this.inventory = Integer.parseInt(inventory.trim());
        } catch (Exception e) {
            this.inventory = 0;
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_goodsadd);
        toBottom(getWindow());
        ImageSelectUtil.showImg((ImageView) findViewById(R.id.dialog_goods_img), imgUrl, context);
        ((TextView) findViewById(R.id.dialog_goods_stock)).setText("库存: " + this.inventory);
        money = findViewById(R.id.dialog_goods_money);
        sumView = findViewById(R.id.dialog_goods_sum);
        specsLinear = findViewById(R.id.dialog_goods_specs);
        addCar = findViewById(R.id.dialog_goods_addcar);
        buy = findViewById(R.id.dialog_goods_buy);
        int[] ids = {R.id.dialog_goods_close, R.id.dialog_goods_minus, R.id.dialog_goods_plus,
                R.id.dialog_goods_addcar, R.id.dialog_goods_buy};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        // Converts dp to pixels: at density 2, 12 dp of padding becomes 24 px, and the int casts
        // drop fractions, so 10 dp at density 1.25 gives 12 px.
        float dp = context.getResources().getDisplayMetrics().density;
        for (int i = 0; i < specs.size(); i++) {
            TextView tv = new TextView(context);
            tv.setText(specs.get(i).getStyle());
            tv.setPadding((int) (12 * dp), (int) (6 * dp), (int) (12 * dp), (int) (6 * dp));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin = (int) (10 * dp);
            // Copied into a final local so each label's listener keeps its own index.
            final int index = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0; j < specs.size(); j++) {
                        // Marks the tapped spec and clears every other, so selected() finds
                        // exactly this one.
                        specs.get(j).setSelect(j == index);
                    }
                    showChoice();
                }
            });
            specsLinear.addView(tv, params);
        }
        showChoice();
    }

    /** Full width at the bottom of the screen. */
    static void toBottom(Window window) {
        // Opaque white background, bottom gravity and full width; Sharedialog reuses this helper.
        window.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setType(String type) {
        // "2" hides add-to-cart and "1" hides buy-now; any other value, such as "3", leaves both
        // shown.
        addCar.setVisibility(type.equals("2") ? View.GONE : View.VISIBLE);
        buy.setVisibility(type.equals("1") ? View.GONE : View.VISIBLE);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_goods_close) {
            dismiss();
        } else if (id == R.id.dialog_goods_minus) {
            // Never goes below 1.
            if (sum > 1) {
                sum--;
            }
        } else if (id == R.id.dialog_goods_plus) {
            // With inventory 5, plus raises sum up to 5 and the next press only shows a toast.
            if (sum < inventory) {
                sum++;
            } else {
                Toast.makeText(getContext(), "库存不足", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Only the two confirm buttons reach this branch, since close, minus and plus are
            // matched above; confirm leaves the dialog open and showChoice still runs afterwards.
            confirm(id == R.id.dialog_goods_addcar ? "1" : "2");
        }
        showChoice();
    }

    private void confirm(String type) {
        // Checked here as well as on plus, because sum starts at 1 even when the stock is 0.
        if (inventory < 1) {
            Toast.makeText(getContext(), "库存不足", Toast.LENGTH_SHORT).show();
            return;
        }
        SpecsBean spec = selected();
        JSONObject object = new JSONObject();
        try {
            // With no specs both fields are empty strings rather than absent.
            object.put("style", spec == null ? "" : spec.getStyle());
            object.put("price", spec == null ? "" : spec.getPrice());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<>();
        // The quantity goes as text, e.g. "2" after one plus press from the start.
        map.put("buySum", String.valueOf(sum));
        map.put("productSpecification", object.toString());
        if (resultHandler != null) {
            // Without a handler the built map is dropped.
            resultHandler.setMap(map, type);
        }
    }

    /** The chosen spec, the first when none is marked, null when there are none. */
    private SpecsBean selected() {
        for (SpecsBean spec : specs) {
            if (spec.isSelect()) {
                return spec;
            }
        }
        return specs.isEmpty() ? null : specs.get(0);
    }

    private void showChoice() {
        SpecsBean chosen = selected();
        // Child i is the label built for specs.get(i), so the indices line up while the list keeps
        // the size and order it had at construction.
        for (int i = 0; i < specsLinear.getChildCount(); i++) {
            TextView tv = (TextView) specsLinear.getChildAt(i);
            // Compared by reference with what selected() returns, so with nothing marked the first
            // label is highlighted.
            boolean on = specs.get(i) == chosen;
            tv.setBackgroundColor(on ? 0xFFE53935 : 0xFFEEEEEE);
            tv.setTextColor(on ? 0xFFFFFFFF : 0xFF333333);
        }
        // Yen sign followed by the chosen spec's price, or nothing after it when there are no
        // specs.
        money.setText("\u00a5 " + (chosen == null ? "" : chosen.getPrice()));
        sumView.setText(String.valueOf(sum));
    }

    /** Receives the choice; type is "1" for add to cart and "2" for buy now. */
    public interface ResultHandler {
        void setMap(Map<String, String> map, String type);
    }
}
