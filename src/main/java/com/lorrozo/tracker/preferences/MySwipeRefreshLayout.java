package com.lorrozo.tracker.preferences;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A pull-to-refresh layout whose list sits deeper than its direct child: it asks that view
 * whether it can still scroll up.
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {
    private View mScrollingView;

    public MySwipeRefreshLayout(Context context) {
        super(context);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollingView(View scrollingView) {
        mScrollingView = scrollingView;
    }

    @Override
    public boolean canChildScrollUp() {
        if (mScrollingView != null) {
            return mScrollingView.canScrollVertically(-1);
        }
        return super.canChildScrollUp();
    }
}
