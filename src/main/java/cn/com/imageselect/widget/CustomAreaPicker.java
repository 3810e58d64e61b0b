package cn.com.imageselect.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import cn.com.imageselect.util.dialog.LogOutdialog;

import java.util.List;

/**
 * A dialog choosing province, city and area with three wheels. Turning the province wheel calls
 * onSelect(province index) and turning the city wheel city(province index, city index), so the
 * caller can hand in the matching lists through setCity/setArea; "确定" reports the three names
 * to all() and closes the dialog.
 */
public class CustomAreaPicker extends Dialog {

    public interface ResultHandler {
        void onSelect(int index);

        void city(int provinceIndex, int cityIndex);

        void all(String province, String city, String area);
    }

    private final NumberPicker provincePicker;
    private final NumberPicker cityPicker;
    private final NumberPicker areaPicker;
    private List<String> provinces;
    private List<String> citys;
    private List<String> areas;

    public CustomAreaPicker(Context context, List<String> provinces, List<String> citys, List<String> areas,
                            final ResultHandler handler) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout wheels = new LinearLayout(context);
        provincePicker = addPicker(wheels);
        cityPicker = addPicker(wheels);
        areaPicker = addPicker(wheels);
        root.addView(wheels);
        root.addView(LogOutdialog.buttons(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                handler.all(name(CustomAreaPicker.this.provinces, provincePicker),
                        name(CustomAreaPicker.this.citys, cityPicker), name(CustomAreaPicker.this.areas, areaPicker));
            }
        }));
        setContentView(root);

        this.provinces = provinces;
        fill(provincePicker, provinces);
        setCity(citys);
        setArea(areas);
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                handler.onSelect(newVal);
            }
        });
        cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                handler.city(provincePicker.getValue(), newVal);
            }
        });
    }

    private NumberPicker addPicker(LinearLayout parent) {
        NumberPicker p = new NumberPicker(getContext());
        p.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        parent.addView(p, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return p;
    }

    /** Puts the names on the wheel (one blank entry when there are none) and selects the first. */
    private static void fill(NumberPicker p, List<String> names) {
        String[] values = names == null || names.isEmpty() ? new String[]{""} : names.toArray(new String[0]);
        p.setDisplayedValues(null);
        p.setMinValue(0);
        p.setMaxValue(values.length - 1);
        p.setDisplayedValues(values);
        p.setValue(0);
        p.setWrapSelectorWheel(false);
    }

    private static String name(List<String> names, NumberPicker p) {
        return names == null || p.getValue() >= names.size() ? "" : names.get(p.getValue());
    }

    private static void select(NumberPicker p, int index) {
        p.setValue(Math.max(p.getMinValue(), Math.min(index, p.getMaxValue())));
    }

    public void setCity(List<String> citys) {
        this.citys = citys;
        fill(cityPicker, citys);
    }

    public void setArea(List<String> areas) {
        this.areas = areas;
        fill(areaPicker, areas);
    }

    public void setSelected(int index) {
        select(provincePicker, index);
    }

    public void setCitySelected(int index) {
        select(cityPicker, index);
    }

    public void setAreaSelected(int index) {
        select(areaPicker, index);
    }
}
