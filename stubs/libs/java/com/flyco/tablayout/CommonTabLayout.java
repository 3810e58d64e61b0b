// Stands in for FlycoTabLayout (com.flyco.tablayout.CommonTabLayout): a row of equal tabs, each an
// icon over a title, built in code.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class CommonTabLayout extends LinearLayout {
    private static final int SELECTED_COLOR = Color.parseColor("#E4393C");
    private static final int NORMAL_COLOR = Color.parseColor("#666666");
    private ArrayList<CustomTabEntity> tabs = new ArrayList<>();
    private OnTabSelectListener listener;
    private int current;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        // Here XML attributes reach only LinearLayout; the library reads its tl_ styling
        // attributes from them, so those have no effect in this stub.
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Replaces the tabs, one per entry, and selects the first. */
    public void setTabData(ArrayList<CustomTabEntity> tabData) {
        // A null list gives no tabs here, while the library's setTabData throws
        // IllegalStateException for a null or empty list.
        tabs = tabData == null ? new ArrayList<CustomTabEntity>() : tabData;
        removeAllViews();
        float dp = getResources().getDisplayMetrics().density;
        for (int i = 0; i < tabs.size(); i++) {
            final int position = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            tab.addView(icon, new LayoutParams((int) (24 * dp), (int) (24 * dp)));
            TextView title = new TextView(getContext());
            title.setText(tabs.get(i).getTabTitle());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            title.setGravity(Gravity.CENTER);
            tab.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            OnClickListener click = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(position);
                }
            };
            // Set on the parts too, so a click on the icon or the title counts as one on the tab.
            tab.setOnClickListener(click);
            icon.setOnClickListener(click);
            title.setOnClickListener(click);
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        current = 0;
        updateTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /** Selects a tab without calling the listener. */
    public void setCurrentTab(int currentTab) {
        current = currentTab;
        updateTabs();
    }

    private void onTabClick(int position) {
        if (position == current) {
            if (listener != null) {
                listener.onTabReselect(position);
            }
        } else {
            setCurrentTab(position);
            if (listener != null) {
                listener.onTabSelect(position);
            }
        }
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount() && i < tabs.size(); i++) {
            LinearLayout tab = (LinearLayout) getChildAt(i);
            boolean selected = i == current;
            tab.setSelected(selected);
            int icon = selected ? tabs.get(i).getTabSelectedIcon() : tabs.get(i).getTabUnselectedIcon();
            ImageView image = (ImageView) tab.getChildAt(0);
            if (icon == 0) {
                image.setVisibility(GONE);
            } else {
                image.setImageResource(icon);
                image.setVisibility(VISIBLE);
            }
            ((TextView) tab.getChildAt(1)).setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }
}
