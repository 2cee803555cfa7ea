/*
 * Adds a pull-to-refresh header and a load-more footer to a ListView. Pulling down at the top past
 * 60 dp and letting go calls onRefresh, after which the owner must call stopRefresh. Tapping the
 * footer, or stopping a scroll with the footer as last visible item, calls onLoadMore once until
 * stopLoadMore, setEnd or setPullLoadEnable clears the loading flag.
 */
package com.milalio.shipper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.milalio.shipper.R;

/**
 * 下拉刷新、上拉加载更多的列表（头部占第0行）
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	private View ll_header_content;
	private TextView tv_header_state, tv_header_time, tv_footer;
	private IXListViewListener mListener;
	/**
	 * mRefreshing and mLoading block repeated callbacks while one request is out; mLoadEnable
	 * gates every load-more.
	 */
	private boolean mRefreshEnable = true, mLoadEnable, mRefreshing, mLoading;
	/**
	 * -1 means no gesture start is recorded.
	 */
	private float mDownY = -1;

	public XListView(Context context) {
		super(context);
		initView(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.xlistview_header, null);
		ll_header_content = header.findViewById(R.id.ll_xlistview_header_content);
		tv_header_state = (TextView) header.findViewById(R.id.tv_xlistview_header_state);
		tv_header_time = (TextView) header.findViewById(R.id.tv_xlistview_header_time);
		// Not selectable, but it still takes position 0, so data rows start at position 1.
		addHeaderView(header, null, false);

		View footer = inflater.inflate(R.layout.xlistview_footer, null);
		tv_footer = (TextView) footer.findViewById(R.id.tv_xlistview_footer);
		tv_footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
		// Load-more starts off, so the footer stays hidden until the owner enables it.
		setPullLoadEnable(false);
		setOnScrollListener(this);
	}

	public void setPullRefreshEnable(boolean enable) {
		mRefreshEnable = enable;
		if (!enable) {
			ll_header_content.setVisibility(View.GONE);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mLoadEnable = enable;
		// Also clears a pending load, so calling this while a load is out allows a new one.
		mLoading = false;
		tv_footer.setText("加载更多");
		tv_footer.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setRefreshTime(String time) {
		tv_header_time.setText(time);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void showRefreshing() {
		mRefreshing = true;
		tv_header_state.setText("正在刷新...");
		ll_header_content.setVisibility(View.VISIBLE);
	}

	public void stopRefresh() {
		mRefreshing = false;
		ll_header_content.setVisibility(View.GONE);
	}

	public void stopLoadMore() {
		mLoading = false;
		if (mLoadEnable) {
			tv_footer.setText("加载更多");
		}
	}

	/**
	 * 没有更多数据
	 */
	public void setEnd() {
		mLoadEnable = false;
		mLoading = false;
		tv_footer.setText("没有更多了");
		tv_footer.setVisibility(View.VISIBLE);
	}

	private void startLoadMore() {
		if (mLoadEnable && !mLoading && mListener != null) {
			mLoading = true;
			tv_footer.setText("加载中...");
			mListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// For example density 2 gives 120 px, and a 150 px pull shows 松开刷新.
		float pullDistance = 60 * getResources().getDisplayMetrics().density;
		boolean canPull = mRefreshEnable && !mRefreshing && getFirstVisiblePosition() == 0;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A move with no recorded down starts the measurement here.
			if (mDownY < 0) {
				mDownY = ev.getRawY();
			}
			if (canPull && ev.getRawY() - mDownY > 0) {
				ll_header_content.setVisibility(View.VISIBLE);
				tv_header_state.setText(ev.getRawY() - mDownY > pullDistance ? "松开刷新" : "下拉刷新");
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only a real lift past the distance refreshes; a cancel or a short pull just hides
			// the header unless a refresh is already showing.
			if (canPull && mDownY >= 0 && ev.getActionMasked() == MotionEvent.ACTION_UP
					&& ev.getRawY() - mDownY > pullDistance) {
				showRefreshing();
				if (mListener != null) {
					mListener.onRefresh();
				}
			} else if (!mRefreshing) {
				ll_header_content.setVisibility(View.GONE);
			}
			mDownY = -1;
			break;
		}
		// The event always reaches ListView as well, so scrolling and taps still work.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The footer counts as the last item: 10 rows plus header and footer give a count of 12,
		// so position 11 is the footer.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
