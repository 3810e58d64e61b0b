// Stands in for SmartRefreshLayout (com.scwang.smartrefresh.layout.SmartRefreshLayout): holds one
// content view; pulling it down from its top refreshes, pulling it up from its end loads more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;
    /** The content follows the finger at this rate. */
    private static final float DRAG_RATE = 0.6f;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView header;
    private final TextView footer;
    /** Header and footer height; the content must be pulled this far to trigger. */
    private final int trigger;
    private final int touchSlop;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private int state = IDLE;
    /** Counts refreshes and load-mores, so a delayed finish ends only the one it was made for. */
    private int run;
    private float downX, downY, startY;
    /** 1 pulling down, -1 pulling up, 2 a gesture left to the content, 0 not decided yet. */
    private int drag;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        trigger = (int) (40 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = makeIndicator();
        footer = makeIndicator();
    }

    private TextView makeIndicator() {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        view.setVisibility(INVISIBLE);
        addView(view);
        return view;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // Here this closes at once, while the library's no-argument finishRefresh may keep the
        // header open for up to 300 ms, counted from when refreshing began.
        return finishRefresh(0);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        return finish(REFRESHING, delayed);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        return finish(LOADING, delayed);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        // success is ignored here, so a failed load closes just like one that worked; the library
        // passes the flag on so the footer can show that the load failed.
        return finish(LOADING, 0);
    }

    private RefreshLayout finish(final int which, int delayed) {
        if (state != which) {
            return this;
        }
        if (delayed <= 0) {
            state = IDLE;
            moveContent(0);
        } else {
            final int finishing = run;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (run == finishing) {
                        finish(which, 0);
                    }
                }
            }, delayed);
        }
        return this;
    }

    /** The one view that is neither the header nor the footer. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = content();
        int padW = getPaddingLeft() + getPaddingRight(), padH = getPaddingTop() + getPaddingBottom();
        int width = padW, height = padH;
        if (content != null && content.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            padW += lp.leftMargin + lp.rightMargin;
            padH += lp.topMargin + lp.bottomMargin;
            measureChildWithMargins(content, widthMeasureSpec, 0, heightMeasureSpec, 0);
            width = resolveSize(content.getMeasuredWidth() + padW, widthMeasureSpec);
            height = resolveSize(content.getMeasuredHeight() + padH, heightMeasureSpec);
            // The content fills the layout whatever its own size asks.
            content.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - padW), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, height - padH), MeasureSpec.EXACTLY));
        } else {
            width = resolveSize(width, widthMeasureSpec);
            height = resolveSize(height, heightMeasureSpec);
        }
        int indicatorW = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int indicatorH = MeasureSpec.makeMeasureSpec(trigger, MeasureSpec.EXACTLY);
        header.measure(indicatorW, indicatorH);
        footer.measure(indicatorW, indicatorH);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = content();
        if (content != null) {
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin, top = getPaddingTop() + lp.topMargin;
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
        // Just outside the top and bottom edges; they come into view with the content's offset.
        header.layout(0, -trigger, r - l, 0);
        footer.layout(0, b - t, r - l, b - t + trigger);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = content();
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = startY = ev.getY();
            drag = 0;
            boolean handled = super.dispatchTouchEvent(ev);
            // Keeps the rest of the gesture coming even when no child takes it.
            return handled || refreshListener != null || loadMoreListener != null;
        }
        if (drag == 0 && content != null && (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP)) {
            startDrag(ev, content);
        }
        if (drag == 1 || drag == -1) {
            float offset = (ev.getY() - startY) * DRAG_RATE;
            offset = drag == 1 ? Math.max(0, offset) : Math.min(0, offset);
            if (action == MotionEvent.ACTION_MOVE) {
                moveContent(offset);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                release(offset);
                drag = 0;
            }
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Decides whether this gesture pulls the layout, and if so takes it from the children. */
    private void startDrag(MotionEvent ev, View content) {
        float dx = ev.getX() - downX, dy = ev.getY() - startY;
        if (state != IDLE || Math.abs(dy) <= touchSlop && Math.abs(dx) <= touchSlop) {
            return;
        }
        if (Math.abs(dx) > Math.abs(dy)) {
            drag = 2;
            return;
        }
        int direction = dy > 0 ? 1 : -1;
        if (direction == 1 ? refreshListener == null : loadMoreListener == null) {
            drag = 2;
            return;
        }
        float x = downX - content.getLeft() - content.getTranslationX();
        float y = downY - content.getTop() - content.getTranslationY();
        if (canScroll(content, x, y, -direction)) {
            // The content scrolls this gesture; the pull may start once it reaches its edge.
            startY = ev.getY();
            return;
        }
        drag = direction;
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    /** Whether the view, or a view inside it under (x, y), can still scroll in this direction. */
    private static boolean canScroll(View view, float x, float y, int direction) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()
                        && canScroll(child, cx, cy, direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void moveContent(float offset) {
        View content = content();
        if (content != null) {
            content.setTranslationY(offset);
        }
        header.setTranslationY(Math.max(0, offset));
        footer.setTranslationY(Math.min(0, offset));
        header.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        footer.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        if (state == REFRESHING) {
            header.setText("正在刷新...");
        } else if (state == LOADING) {
            footer.setText("正在加载...");
        } else {
            header.setText(offset >= trigger ? "释放立即刷新" : "下拉可以刷新");
            footer.setText(-offset >= trigger ? "释放立即加载" : "上拉加载更多");
        }
    }

    private void release(float offset) {
        if (offset >= trigger) {
            state = REFRESHING;
            run++;
            moveContent(trigger);
            refreshListener.onRefresh(this);
        } else if (-offset >= trigger) {
            state = LOADING;
            run++;
            moveContent(-trigger);
            loadMoreListener.onLoadMore(this);
        } else {
            moveContent(0);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
