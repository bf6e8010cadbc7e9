/*
 * A ListView with a pull-to-refresh header, hidden by a negative top padding equal to its measured
 * height. While the first item is showing, onTouchEvent measures the drag from startY and moves
 * between idle, pull and release, showing one third of the finger distance as header. Letting go
 * past the header height switches to refreshing and calls RefreshListener.onRefresh. The caller
 * ends a refresh with onRefreshComplete, which hides the header again and stamps the time. Every
 * touch still reaches ListView, so normal scrolling goes on.
 */
package com.valdetor.jianzhu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hx.jianzhu.exam.R;
import com.valdetor.jianzhu.adapter.CourseListAdapter;

import java.util.Date;

/**
 * 下拉刷新的ListView
 */
public class PullDownRefreshListView extends ListView implements AbsListView.OnScrollListener{
    private static final int STATE_RELEASE = 0; // release
    private static final int STATE_PULL = 1; // down pull refresh
	private static final int STATE_REFRESHING = 2; // refreshing
	/**
	 * STATE_DONE and STATE_IDLE share the value 3, so a finished refresh is already idle, and
	 * updateHeaderState shows the done layout, with the header hidden, whenever the state becomes
	 * idle.
	 */
	private static final int STATE_DONE = 3; // refreshing done
    private static final int STATE_LOCKED = 4; 
    private static final int STATE_IDLE = 3; // normal
    private LinearLayout headerView;
    private TextView tipsTextView;
    private TextView lastUpdatedTextView;
    private ImageView arrowImageView;
    private ProgressBar progressBar;
    /**
     * Measured header height in px; the hiding padding and the release threshold both use it.
     */
    private int headerHeight;
    private RotateAnimation rotateUpAnimation;
    private RotateAnimation rotateDownAnimation;
    private LayoutInflater inflater;
    private int startY;
    private int state;
    /**
     * Set at the first down or move of a gesture so that startY is taken only once; cleared on up.
     */
    private boolean isTouching;
    private boolean isAtTop;
    /**
     * Set on entering release, so that dropping back to pull plays the arrow's reverse turn once.
     */
    private boolean flipPending;
    private RefreshListener refreshListener;
    public PullDownRefreshListView(Context context) {
        super(context);
        initViews(context);
    }

    public PullDownRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        setCacheColorHint(context.getResources()
                .getColor(R.color.transparent));
        inflater = LayoutInflater.from(context);

        headerView = (LinearLayout) inflater.inflate(R.layout.lv_header, null);
        tipsTextView = (TextView) headerView
                .findViewById(R.id.lvHeaderTipsTv);
        lastUpdatedTextView = (TextView) headerView
                .findViewById(R.id.lvHeaderLastUpdatedTv);
        arrowImageView = (ImageView) headerView
                .findViewById(R.id.lvHeaderArrowIv);
        arrowImageView.setMinimumWidth(70);
        arrowImageView.setMinimumHeight(50);

        progressBar = (ProgressBar) headerView
                .findViewById(R.id.lvHeaderProgressBar);
        // Measured by hand before any layout pass so its height is known for the negative padding.
        measureHeader(headerView);
        headerHeight = headerView.getMeasuredHeight();
        headerView.setPadding(0, -1 * headerHeight, 0, 0);
        headerView.invalidate();
        addHeaderView(headerView, null, false);
        setOnScrollListener(this);

        // fillAfter keeps the arrow turned after the 250 ms rotation until the reverse rotation or
        // clearAnimation.
        rotateUpAnimation = new RotateAnimation(0.0f, -180.0f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setInterpolator(new LinearInterpolator());
        rotateUpAnimation.setDuration(250);
        rotateUpAnimation.setFillAfter(true);

        rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setInterpolator(new LinearInterpolator());
        rotateDownAnimation.setDuration(200);
        rotateDownAnimation.setFillAfter(true);
        state = STATE_IDLE;
        isAtTop = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Position 0 is the header itself, so only a list scrolled fully up counts as top.
        if (firstVisibleItem == 0) {
            isAtTop = true;
        } else {
            isAtTop = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Away from the top, touches go straight to ListView and the header is not tracked.
        if (isAtTop) { 
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (!isTouching) {
                        isTouching = true;
                        startY = (int) event.getY();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (state == STATE_REFRESHING ||state == STATE_LOCKED ) {
                    }else {
                        // Let go short of the threshold: idle runs the done branch, which hides
                        // the header again.
                        if (state == STATE_PULL) {
                            state = STATE_IDLE;
                            updateHeaderState();
                        }
                        // Let go past the threshold: the refreshing branch shows the whole header,
                        // then the listener runs.
                        if (state == STATE_RELEASE) {
                            state = STATE_REFRESHING;
                            updateHeaderState();
                            invokeRefresh();
                        }
                    }
                    isTouching = false;
                    flipPending = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                        int currentY = (int) event.getY();
                        // Tracking can start on a move when the down came before the list reached
                        // the top.
                        if (!isTouching) {
                            isTouching = true;
                            startY = currentY;
                        }
                        if (state != STATE_REFRESHING && isTouching && state != STATE_LOCKED) {
                            if (state == STATE_RELEASE) {
                                setSelection(0);
                                // Release falls back to pull once a third of the drag is below the
                                // header height, or to idle once the finger is back at or above
                                // startY.
                                if (((currentY - startY) / 3 < headerHeight)
                                        && (currentY - startY) > 0) {
                                    state = STATE_PULL;
                                    updateHeaderState();
                                } else if (currentY - startY <= 0) {
                                    state = STATE_IDLE;
                                    updateHeaderState();
                                }
                            }
                            if (state == STATE_PULL) {
                                setSelection(0);
                                // With a 60 px header, a 180 px drag gives 60, which reaches
                                // release.
                                if ((currentY - startY) / 3 >= headerHeight) {
                                    state = STATE_RELEASE;
                                    flipPending = true;
                                    updateHeaderState();
                                } else if (currentY - startY <= 0) {
                                    state = STATE_IDLE;
                                    updateHeaderState();
                                }
                            }
                            if (state == STATE_IDLE) {
                                if (currentY - startY > 0) {
                                    state = STATE_PULL;
                                    updateHeaderState();
                                }
                            }
                            // The header follows a third of the drag: a 60 px header and a 90 px
                            // drag give -60 + 30 = -30, half the header showing.
                            if (state == STATE_PULL) {
                                headerView.setPadding(
                                    0,
                                    -1
                                    * headerHeight
                                    + (currentY - startY)
                                    / 3, 0, 0);
                            }
                            if (state == STATE_RELEASE) {
                                // The same expression as for pull; it turns positive past three
                                // header heights, so the header keeps moving with the finger.
                                headerView.setPadding(0, (currentY - startY)
                                    / 3 - headerHeight, 0, 0);
                            }
                        }
                        break;
            }
        }
        return super.onTouchEvent(event);
    }
    /**
     * Applies the header views for the current state without changing it; only the refreshing and
     * done branches set the padding.
     */
    private void updateHeaderState() {
        switch (state) {
            case STATE_RELEASE:
                arrowImageView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                tipsTextView.setVisibility(View.VISIBLE);
                lastUpdatedTextView.setVisibility(View.VISIBLE);
                arrowImageView.clearAnimation();
                arrowImageView.startAnimation(rotateUpAnimation);
                tipsTextView.setText("松开刷新");
                break;
            case STATE_PULL:
                progressBar.setVisibility(View.GONE);
                tipsTextView.setVisibility(View.VISIBLE);
                lastUpdatedTextView.setVisibility(View.VISIBLE);
                arrowImageView.clearAnimation();
                arrowImageView.setVisibility(View.VISIBLE);
                if (flipPending) {
                    flipPending = false;
                    arrowImageView.clearAnimation();
                    arrowImageView.startAnimation(rotateDownAnimation);
                    tipsTextView
                            .setText("下拉刷新");
                } else {
                    tipsTextView
                            .setText("下拉刷新");
                }
                break;
            case STATE_REFRESHING:
                headerView.setPadding(0, 0, 0, 0);
            	progressBar.setVisibility(View.VISIBLE);
                arrowImageView.clearAnimation();
            	arrowImageView.setVisibility(View.GONE);
                tipsTextView.setText("正在刷新...");
                lastUpdatedTextView.setVisibility(View.VISIBLE);
                break;
            case STATE_DONE:
                headerView.setPadding(0, -1 * headerHeight, 0, 0);
            	progressBar.setVisibility(View.GONE);
                arrowImageView.clearAnimation();
                // The arrow hidden during refreshing is reset here and made visible again by the
                // pull branch.
                arrowImageView.setImageResource(R.drawable.pull_refresh);
                tipsTextView.setText("下拉刷新");
                lastUpdatedTextView.setVisibility(View.VISIBLE);
                break;
        }
    }
    /**
     * Without layout params it assumes full width and wrapped height; a positive fixed height is
     * measured exactly, anything else unbounded to the header's natural height.
     */
    private void measureHeader(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
                    MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }
    public void setOnRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
        // Marks the list as at the top so a pull can start before the first onScroll callback.
        isAtTop = true;
    }

    public interface RefreshListener {
        void onRefresh();
    }

    public void onRefreshComplete() {
        // Until this is called the state stays refreshing and touches leave the header alone.
        state = STATE_DONE;
        lastUpdatedTextView.setText("最近更新:" + new Date().toLocaleString());
        updateHeaderState();
    }
    
    private void invokeRefresh(){
        if (refreshListener != null){
            refreshListener.onRefresh();
        }
    }

    /**
     * This overload takes CourseListAdapter, so only calls typed with that class refresh the
     * timestamp; calls through a ListAdapter reference go to ListView.setAdapter.
     */
    public void setAdapter(CourseListAdapter adapter) {
        lastUpdatedTextView.setText("最近更新:" + new Date().toLocaleString());
        super.setAdapter(adapter);
    }
}
