/*
 * Small working replacement of the XListView widget (outside code that no registry serves): a
 * ListView with a pull-to-refresh header and a load-more footer, both built in code.
 *
 * The header is added in the constructor as the list's FIRST header view, so the rows of the
 * adapter start at position 1 (and at 1 + the number of headers the caller adds). Header and
 * footer are not selectable, so tapping them never reaches an OnItemClickListener.
 * - Pulling the list down past the header's height and letting go calls onRefresh(id) while pull
 *   refresh is on; stopRefresh() hides the header again.
 * - A tap on the footer, pulling up past the end, or a scroll that comes to rest on the end calls
 *   onLoadMore(id) while pull load is on; stopLoadMore() makes the footer ready again.
 */
package com.external.maxwin.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class XListView extends ListView implements AbsListView.OnScrollListener {
	/** Pulled distance is divided by this, so the header follows the finger a little slower. */
	private static final float PULL_RATIO = 1.8f;
	/** Height of the header's content, and how far it must be pulled to refresh, in dp. */
	private static final int HEADER_DP = 60;
	/** How far the list must be pulled up past its end to load more, in dp. */
	private static final int LOAD_MORE_DP = 50;

	public interface IXListViewListener {
		public void onRefresh(int id);

		public void onLoadMore(int id);
	}

	private IXListViewListener mListener;
	private int mListenerId;
	private OnScrollListener mScrollListener;
	private int mScrollState = SCROLL_STATE_IDLE;

	private LinearLayout mHeaderContent;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private int mHeaderHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	private LinearLayout mFooterView;
	private TextView mFooterHint;
	private int mLoadMoreDistance;
	private float mFooterPull = 0;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;

	private float mLastY = -1;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		mHeaderHeight = (int) (HEADER_DP * density);
		mLoadMoreDistance = (int) (LOAD_MORE_DP * density);
		super.setOnScrollListener(this);

		// Header: an outer row holding a content block whose height is the pulled distance.
		LinearLayout header = new LinearLayout(context);
		header.setOrientation(LinearLayout.VERTICAL);
		mHeaderContent = new LinearLayout(context);
		mHeaderContent.setOrientation(LinearLayout.VERTICAL);
		mHeaderContent.setGravity(Gravity.CENTER);
		mHeaderHint = new TextView(context);
		mHeaderHint.setTextColor(Color.GRAY);
		mHeaderHint.setText("下拉刷新");
		mHeaderTime = new TextView(context);
		mHeaderTime.setTextColor(Color.GRAY);
		mHeaderTime.setTextSize(12);
		mHeaderContent.addView(mHeaderHint);
		mHeaderContent.addView(mHeaderTime);
		header.addView(mHeaderContent, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);

		// Footer: one line of text that is also the "load more" button.
		mFooterView = new LinearLayout(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterHint = new TextView(context);
		mFooterHint.setTextColor(Color.GRAY);
		mFooterHint.setGravity(Gravity.CENTER);
		mFooterHint.setText("查看更多");
		int pad = (int) (12 * density);
		mFooterHint.setPadding(0, pad, 0, pad);
		mFooterView.addView(mFooterHint, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mFooterHint.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(mFooterView, null, false);
		setPullLoadEnable(mEnablePullLoad);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
		if (!enable && !mPullRefreshing) {
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			mPullLoading = false;
			mFooterHint.setText("查看更多");
			mFooterHint.setVisibility(View.VISIBLE);
		} else {
			mFooterHint.setVisibility(View.GONE);
		}
	}

	/** The id is handed back to the listener's onRefresh / onLoadMore. */
	public void setXListViewListener(IXListViewListener listener, int id) {
		mListener = listener;
		mListenerId = id;
	}

	/** Shows the current time as the header's last refresh time. */
	public void setRefreshTime() {
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
		mHeaderTime.setText("最近更新：" + time);
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderHint.setText("下拉刷新");
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterHint.setText("查看更多");
		}
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	private int visibleHeaderHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
		lp.height = Math.max(0, height);
		mHeaderContent.setLayoutParams(lp);
	}

	private boolean atEnd() {
		return getCount() > 0 && getLastVisiblePosition() >= getCount() - 1;
	}

	private void startRefresh() {
		mPullRefreshing = true;
		mHeaderHint.setText("正在加载...");
		setHeaderHeight(mHeaderHeight);
		if (mListener != null) {
			mListener.onRefresh(mListenerId);
		}
	}

	private void startLoadMore() {
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterHint.setText("正在加载...");
		if (mListener != null) {
			mListener.onLoadMore(mListenerId);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mFooterPull = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastY < 0) {
				mLastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (visibleHeaderHeight() > 0 || deltaY > 0)) {
				setHeaderHeight(visibleHeaderHeight() + (int) (deltaY / PULL_RATIO));
				mHeaderHint.setText(visibleHeaderHeight() > mHeaderHeight ? "松开刷新数据" : "下拉刷新");
				setSelection(0);
				return true;
			}
			if (mEnablePullLoad && !mPullLoading && atEnd() && deltaY < 0) {
				mFooterPull -= deltaY;
				mFooterHint.setText(mFooterPull > mLoadMoreDistance ? "松开载入更多" : "查看更多");
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (mEnablePullRefresh && !mPullRefreshing && visibleHeaderHeight() > 0) {
				if (visibleHeaderHeight() > mHeaderHeight) {
					startRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			if (mFooterPull > mLoadMoreDistance) {
				startLoadMore();
			}
			mFooterPull = 0;
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A user scroll that comes to rest on the end of the list loads more.
		if (scrollState == SCROLL_STATE_IDLE && mScrollState != SCROLL_STATE_IDLE && atEnd()) {
			startLoadMore();
		}
		mScrollState = scrollState;
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
