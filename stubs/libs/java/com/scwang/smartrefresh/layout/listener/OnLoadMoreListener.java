// Stands in for SmartRefreshLayout (com.scwang.smartrefresh.layout): called when a pull-up is released.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
