/*
 * Wraps a ListView whose footer reads as a load-more prompt, and listens to that list's scrolling.
 * When the visible rows come near the end, it calls the registered listener. The fetching flag is
 * the state shared between calls: onScroll sets it and notifyDidMore clears it. The footer-shown
 * flag, switched by setShowFooter and setHideFooter, also gates the callback.
 */
package com.fenrarex.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 带“加载更多”页脚的列表：开启自动加载后，页脚显示在列表末端时回调onMore，
 * 调用notifyDidMore后才会再次回调
 */
public class PullDownView extends LinearLayout implements AbsListView.OnScrollListener {

	public interface OnPullDownListener {
		void onMore();
	}

	private ListView listView;
	private TextView footer;
	private OnPullDownListener listener;
	private boolean footerShown = true;
	private boolean autoFetchMore = false;
	/** 距列表末端第几行可见时开始加载，1为页脚本身 */
	private int fetchIndex = 1;
	private boolean fetching = false;

	public PullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		listView = new ListView(context);
		footer = new TextView(context);
		footer.setText("加载更多...");
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, 20, 0, 20);
		// Passing false makes the footer row unselectable, and null attaches no data object to it.
		listView.addFooterView(footer, null, false);
		listView.setOnScrollListener(this);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public ListView getListView() {
		return listView;
	}

	public void setOnPullDownListener(OnPullDownListener listener) {
		this.listener = listener;
	}

	public void setShowFooter() {
		footerShown = true;
		footer.setVisibility(VISIBLE);
	}

	public void setHideFooter() {
		footerShown = false;
		footer.setVisibility(GONE);
	}

	public void enableAutoFetchMore(boolean enable, int index) {
		autoFetchMore = enable;
		fetchIndex = index;
	}

	/** 本次加载结束 */
	public void notifyDidMore() {
		fetching = false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// With fetchIndex 1 and 20 rows including the footer, the callback fires once
		// firstVisibleItem + visibleItemCount reaches 20, which is when the footer row itself is
		// visible. With fetchIndex 3 it fires at 18, two rows earlier. Requiring visibleItemCount
		// > 0 ignores scroll calls made before the list is laid out.
		if (autoFetchMore && footerShown && !fetching && listener != null && visibleItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount - fetchIndex + 1) {
			fetching = true;
			listener.onMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
