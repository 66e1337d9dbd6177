/*
 * Wraps an AdapterView between a header hidden above the top and a footer placed below it, and
 * turns an edge drag into a refresh request. onInterceptTouchEvent and onTouchEvent both use
 * isRefreshScroll to start a pull only when the list sits at its top or bottom edge. The container
 * then scrolls by 0.3 of the finger movement, switching between the pull and release labels.
 * Releasing past the threshold enters REFRESHING and calls the listener, and the owner must then
 * call the matching complete method, since a refreshing end blocks every new pull.
 */
package com.brisaria.hbsongshui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brisaria.hbsongshui.R;

/**
 * 下拉刷新、上拉加载的容器：包住一个ListView或GridView，头部(refresh_header)和底部(refresh_footer)
 * 平时藏在可见区域之外，拉动时随内容移出。底部监听为null时不能上拉。
 */
public class PullToRefreshView extends LinearLayout {

	/**
	 * PULL_UP and PULL_DOWN record which edge is being dragged; the other three constants are the
	 * states that the header and footer each go through.
	 */
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;
	private static final int PULL_UP = 0;
	private static final int PULL_DOWN = 1;

	private View mHeaderView, mFooterView;
	private ImageView mHeaderImageView, mFooterImageView;
	private TextView mHeaderTextView, mFooterTextView;
	private ProgressBar mHeaderProgressBar, mFooterProgressBar;
	/**
	 * Measured once and used both as the scroll offset that shows each view and as the distance
	 * needed to release into a refresh.
	 */
	private int mHeaderViewHeight, mFooterViewHeight;
	private AdapterView<?> mAdapterView;
	/**
	 * Screen-relative Y of the previous event; each move measures its delta from here and then
	 * replaces it.
	 */
	private int mLastMotionY;
	private int mHeaderState = PULL_TO_REFRESH, mFooterState = PULL_TO_REFRESH;
	private int mPullState;
	/**
	 * True from when isRefreshScroll accepts a drag until up or cancel, so later moves keep
	 * scrolling without re-testing the edge.
	 */
	private boolean mPulling;
	private final int mTouchSlop;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Scaled touch slop: the smallest movement, in pixels, that counts as a drag instead of a
		// tap.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderView = LayoutInflater.from(context).inflate(R.layout.refresh_header, this, false);
		mHeaderImageView = (ImageView) mHeaderView.findViewById(R.id.pull_to_refresh_image);
		mHeaderTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
		mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);
		// The header is measured before it is attached, so its natural height is known for the
		// margin and the thresholds.
		mHeaderViewHeight = measureHeight(mHeaderView);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderViewHeight);
		// A negative top margin equal to the header's height hides it above the top edge;
		// scrolling to minus that height shows it in full.
		params.topMargin = -mHeaderViewHeight;
		addView(mHeaderView, params);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The footer is added in onFinishInflate, after the XML children, so it comes last, below
		// the list.
		mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.refresh_footer, this, false);
		mFooterImageView = (ImageView) mFooterView.findViewById(R.id.pull_to_load_image);
		mFooterTextView = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
		mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.pull_to_load_progress);
		mFooterViewHeight = measureHeight(mFooterView);
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterViewHeight));
		// Keeps the last AdapterView child; if there is none, isRefreshScroll refuses every pull.
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AdapterView<?>) {
				mAdapterView = (AdapterView<?>) getChildAt(i);
			}
		}
	}

	private int measureHeight(View child) {
		// UNSPECIFIED in both directions gives the view its natural wrap-content size.
		child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return child.getMeasuredHeight();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 底部在列表之下、容器之外，LinearLayout给它的高度为0，这里按自身高度重新量；拉动时整体滚动露出头部或底部
		mFooterView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(mFooterViewHeight, MeasureSpec.EXACTLY));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			mLastMotionY = y;
		} else if (e.getAction() == MotionEvent.ACTION_MOVE) {
			int deltaY = y - mLastMotionY;
			// The gesture is taken from the child only after the finger passes the slop and the
			// list is at the edge in that direction, so taps and ordinary list scrolling still
			// reach the list.
			return Math.abs(deltaY) > mTouchSlop && isRefreshScroll(deltaY);
		}
		return false;
	}

	private boolean isRefreshScroll(int deltaY) {
		// No new pull starts while either end is refreshing.
		if (mHeaderState == REFRESHING || mFooterState == REFRESHING || mAdapterView == null) {
			return false;
		}
		if (deltaY > 0 && mOnHeaderRefreshListener != null) {
			View child = mAdapterView.getChildAt(0);
			// An empty list, or a first row that is the first item and fully below the top
			// padding, counts as the top edge; a null header listener disables pulling down.
			if (child == null || (mAdapterView.getFirstVisiblePosition() == 0
					&& child.getTop() >= mAdapterView.getPaddingTop())) {
				mPullState = PULL_DOWN;
				mPulling = true;
				return true;
			}
		} else if (deltaY < 0 && mOnFooterRefreshListener != null) {
			View child = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
			// Mirror of the top test: an empty list, or a last visible row that is the last item
			// and ends inside the list's height, counts as the bottom edge.
			if (child == null || (mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1
					&& child.getBottom() <= mAdapterView.getHeight())) {
				mPullState = PULL_UP;
				mPulling = true;
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// Moves can arrive here without an intercept, for example when no child took the down
			// event, so the same slop and edge test can start a pull here as well.
			if (!mPulling && !(Math.abs(y - mLastMotionY) > mTouchSlop && isRefreshScroll(y - mLastMotionY))) {
				break;
			}
			// Current pull distance (minus scrollY) plus 0.3 of this move; e.g. scrollY -30 and a
			// 50 px move give 30 + 15 = 45, so the content shifts 45 px down.
			int offset = -getScrollY() + (int) ((y - mLastMotionY) * 0.3f);
			// Updated on every move, so each delta is incremental rather than measured from the
			// down event.
			mLastMotionY = y;
			if (mPullState == PULL_DOWN) {
				// Clamped at 0, so dragging back past the start of a pull-down cannot reveal the
				// footer.
				offset = Math.max(0, offset);
				scrollTo(0, -offset);
				// Release is reached once the header is fully shown; with a 60 px header, 45 shows
				// the pull label and 60 shows the release label with the arrow turned 180 degrees.
				boolean release = offset >= mHeaderViewHeight;
				mHeaderState = release ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
				mHeaderTextView.setText(release ? R.string.pull_to_refresh_release_label
						: R.string.pull_to_refresh_pull_label);
				mHeaderImageView.setRotation(release ? 180 : 0);
			} else {
				// Mirror for the footer: the offset is kept at 0 or below, and release needs the
				// footer's full height.
				offset = Math.min(0, offset);
				scrollTo(0, -offset);
				boolean release = -offset >= mFooterViewHeight;
				mFooterState = release ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
				mFooterTextView.setText(release ? R.string.pull_to_refresh_footer_release_label
						: R.string.pull_to_refresh_footer_pull_label);
				mFooterImageView.setRotation(release ? 180 : 0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// An up or cancel from a gesture that never became a pull is ignored.
			if (!mPulling) {
				break;
			}
			mPulling = false;
			// Only a release past the threshold starts a refresh; anything short of it snaps back
			// to 0.
			if (mPullState == PULL_DOWN && mHeaderState == RELEASE_TO_REFRESH) {
				headerRefreshing();
			} else if (mPullState == PULL_UP && mFooterState == RELEASE_TO_REFRESH) {
				footerRefreshing();
			} else {
				scrollTo(0, 0);
			}
			break;
		}
		return true;
	}

	private void headerRefreshing() {
		mHeaderState = REFRESHING;
		// The view stays scrolled to show exactly the header while the listener works.
		scrollTo(0, -mHeaderViewHeight);
		mHeaderImageView.setVisibility(View.GONE);
		mHeaderProgressBar.setVisibility(View.VISIBLE);
		mHeaderTextView.setText(R.string.pull_to_refresh_refreshing_label);
		// Reached only through a pull that isRefreshScroll accepted while this listener was
		// non-null; the visible state is set first, then the listener is called.
		mOnHeaderRefreshListener.onHeaderRefresh(this);
	}

	private void footerRefreshing() {
		mFooterState = REFRESHING;
		scrollTo(0, mFooterViewHeight);
		mFooterImageView.setVisibility(View.GONE);
		mFooterProgressBar.setVisibility(View.VISIBLE);
		mFooterTextView.setText(R.string.pull_to_refresh_footer_refreshing_label);
		mOnFooterRefreshListener.onFooterRefresh(this);
	}

	/**
	 * The owner must call this when the header refresh ends; until then mHeaderState stays
	 * REFRESHING and blocks pulls at both ends.
	 */
	public void onHeaderRefreshComplete() {
		scrollTo(0, 0);
		mHeaderImageView.setVisibility(View.VISIBLE);
		mHeaderImageView.setRotation(0);
		mHeaderProgressBar.setVisibility(View.GONE);
		mHeaderTextView.setText(R.string.pull_to_refresh_pull_label);
		mHeaderState = PULL_TO_REFRESH;
	}

	/**
	 * Counterpart for the footer; until it is called, mFooterState stays REFRESHING and no new
	 * pull can start.
	 */
	public void onFooterRefreshComplete() {
		scrollTo(0, 0);
		mFooterImageView.setVisibility(View.VISIBLE);
		mFooterImageView.setRotation(0);
		mFooterProgressBar.setVisibility(View.GONE);
		mFooterTextView.setText(R.string.pull_to_refresh_footer_pull_label);
		mFooterState = PULL_TO_REFRESH;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		mOnHeaderRefreshListener = headerRefreshListener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
		mOnFooterRefreshListener = footerRefreshListener;
	}

	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		public void onFooterRefresh(PullToRefreshView view);
	}
}
