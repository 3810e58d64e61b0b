// Stands in for FlowLayout (com.zhy.view.flowlayout.TagAdapter): makes the view of each tag of a
// TagFlowLayout from a list.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

public abstract class TagAdapter<T> {
    /** The tags, read by TagFlowLayout. */
    final List<T> data;

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
