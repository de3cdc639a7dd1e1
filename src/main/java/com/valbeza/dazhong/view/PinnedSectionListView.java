package com.valbeza.dazhong.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose section header rows stay pinned at the top while their items scroll under
 * them; the next header pushes the pinned one up. The adapter says which view types are headers.
 * A tap on the pinned header clicks that header's row.
 */
public class PinnedSectionListView extends ListView {

	public interface PinnedSectionListAdapter extends ListAdapter {
		boolean isItemViewTypePinned(int viewType);
	}

	private OnScrollListener mDelegateOnScrollListener;
	private View mPinnedView;
	private int mPinnedPosition = -1;
	private int mTranslateY;
	private boolean mTouchOnPinned;

	private final OnScrollListener mOnScrollListener = new OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (mDelegateOnScrollListener != null) {
				mDelegateOnScrollListener.onScrollStateChanged(view, scrollState);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (mDelegateOnScrollListener != null) {
				mDelegateOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
			updatePinned(firstVisibleItem, visibleItemCount);
		}
	};

	public PinnedSectionListView(Context context) {
		super(context);
		super.setOnScrollListener(mOnScrollListener);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(mOnScrollListener);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setOnScrollListener(mOnScrollListener);
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		mDelegateOnScrollListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mPinnedView = null;
		mPinnedPosition = -1;
		super.setAdapter(adapter);
	}

	private boolean isPinned(ListAdapter adapter, int position) {
		if (!(adapter instanceof PinnedSectionListAdapter)) {
			return false;
		}
		return ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(adapter.getItemViewType(position));
	}

	/**
	 * Pins the header of the section that holds the first visible row, and moves it up as the
	 * next header reaches it.
	 */
	void updatePinned(int firstVisibleItem, int visibleItemCount) {
		ListAdapter adapter = getAdapter();
		if (adapter == null || visibleItemCount == 0 || firstVisibleItem >= adapter.getCount()) {
			mPinnedView = null;
			mPinnedPosition = -1;
			return;
		}
		int section = firstVisibleItem;
		while (section >= 0 && !isPinned(adapter, section)) {
			section--;
		}
		if (section < 0) {
			mPinnedView = null;
			mPinnedPosition = -1;
			return;
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		boolean changed = section != mPinnedPosition || mPinnedView == null;
		if (changed) {
			mPinnedView = adapter.getView(section, mPinnedView, this);
			mPinnedPosition = section;
		}
		// Measured again when the section or the list's width changes.
		if (changed || mPinnedView.getMeasuredWidth() != width) {
			int heightSpec = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST);
			ViewGroup.LayoutParams lp = mPinnedView.getLayoutParams();
			if (lp != null && lp.height > 0) {
				heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
			}
			mPinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
			mPinnedView.layout(0, 0, mPinnedView.getMeasuredWidth(), mPinnedView.getMeasuredHeight());
		}
		mTranslateY = 0;
		int pinnedHeight = mPinnedView.getMeasuredHeight();
		int last = Math.min(firstVisibleItem + visibleItemCount, adapter.getCount());
		for (int i = firstVisibleItem + 1; i < last; i++) {
			if (isPinned(adapter, i)) {
				View next = getChildAt(i - firstVisibleItem);
				if (next != null && next.getTop() - getPaddingTop() < pinnedHeight) {
					mTranslateY = next.getTop() - getPaddingTop() - pinnedHeight;
				}
				break;
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mPinnedView != null) {
			canvas.save();
			canvas.translate(getPaddingLeft(), getPaddingTop() + mTranslateY);
			drawChild(canvas, mPinnedView, getDrawingTime());
			canvas.restore();
		}
	}

	private boolean isOnPinned(MotionEvent ev) {
		if (mPinnedView == null) {
			return false;
		}
		float top = getPaddingTop() + mTranslateY;
		return ev.getY() >= top && ev.getY() < top + mPinnedView.getHeight()
				&& ev.getX() >= getPaddingLeft() && ev.getX() < getPaddingLeft() + mPinnedView.getWidth();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			mTouchOnPinned = isOnPinned(ev);
		}
		if (mTouchOnPinned) {
			// The pinned header takes the whole gesture; a tap that ends on it clicks its row.
			if (action == MotionEvent.ACTION_UP) {
				mTouchOnPinned = false;
				if (isOnPinned(ev) && getAdapter() != null) {
					performItemClick(mPinnedView, mPinnedPosition, getAdapter().getItemId(mPinnedPosition));
				}
			} else if (action == MotionEvent.ACTION_CANCEL) {
				mTouchOnPinned = false;
			}
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
}
