// Stands in for SmartRefreshLayout (com.scwang.smartrefresh.layout): what the listeners get to
// end a refresh or a load-more.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    /** Ends the running refresh now. */
    RefreshLayout finishRefresh();

    /** Ends the running refresh after this many milliseconds, unless it ended before. */
    RefreshLayout finishRefresh(int delayed);

    /** Ends the running load-more after this many milliseconds, unless it ended before. */
    RefreshLayout finishLoadMore(int delayed);

    /** Ends the running load-more now, whether or not it loaded anything. */
    RefreshLayout finishLoadMore(boolean success);
}
