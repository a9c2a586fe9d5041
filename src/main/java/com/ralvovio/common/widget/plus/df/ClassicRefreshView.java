/*
 * A RefreshHeader view made of an arrow, a progress bar and a status text. Each state callback
 * sets which of the two icons shows and which of four texts is displayed. onPull switches between
 * the pull and release texts at percent 1.0, and turns the arrow with a rotate animation only when
 * the threshold is crossed. The flipped flag records which side of the threshold was last
 * animated. Every non-pull state clears the flag and the animation.
 */
package com.ralvovio.common.widget.plus.df;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvovio.demo.AnimRes;
import com.ralvovio.demo.RefreshHeader;
import com.ralvovio.demo.LayoutRes;
import com.ralvovio.demo.ResIds;

public class ClassicRefreshView extends FrameLayout implements RefreshHeader {

    private Animation rotateUpAnim;
    private Animation rotateDownAnim;

    /**
     * True after the rotate-up animation has started. It prevents restarting the animation on each
     * onPull call above the threshold.
     */
    private boolean flipped = false;

    private TextView statusText;
    private ImageView arrowView;
    private ProgressBar progressBar;

    /**
     * Default texts, replaceable with the setters below. A new value only shows at the next state
     * change that sets the text.
     */
    private CharSequence completeStr = "加载完成";
    private CharSequence refreshingStr = "加载中...";
    private CharSequence pullStr = "上拉加载更多";
    private CharSequence releaseStr = "松开加载更多";

    public ClassicRefreshView(Context context) {
        this(context, null);
    }

    public ClassicRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both animations are loaded once here and reused for every flip.
        rotateUpAnim = AnimationUtils.loadAnimation(context, AnimRes.plus_rotate_up);
        rotateDownAnim = AnimationUtils.loadAnimation(context, AnimRes.plus_rotate_down);
        // Inflating with a null root drops the XML root's layout params, so the child gets
        // FrameLayout's default params from addView.
        addView(LayoutInflater.from(getContext()).inflate(LayoutRes.plus_layout_classic_refresh, null));

        statusText = findViewById(ResIds.tvRefresh);
        arrowView = findViewById(ResIds.ivArrow);
        progressBar = findViewById(ResIds.progressbar);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void setIsHeaderOrFooter(boolean headerOrFooter) {
        // When used as a footer, the arrow is turned 180 degrees. As a header nothing changes, so
        // a previously set rotation stays.
        if (!headerOrFooter) {
            arrowView.setRotation(180);
        }
    }

    @Override
    public void onPullReady() {

    }

    @Override
    public void onFinish() {
        flipped = false;
        arrowView.clearAnimation();
        arrowView.setVisibility(GONE);
        progressBar.setVisibility(GONE);
        statusText.setText(completeStr);
    }

    @Override
    public void onReset() {
        // Unlike onFinish, the status text is left as it was.
        flipped = false;
        arrowView.clearAnimation();
        arrowView.setVisibility(GONE);
        progressBar.setVisibility(GONE);
    }

    @Override
    public void onRefreshing() {
        flipped = false;
        arrowView.clearAnimation();
        arrowView.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
        statusText.setText(refreshingStr);
    }

    @Override
    public void onPull(float percent) {
        arrowView.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        // Below 1.0 the pull has not reached the release point. For example, 0.6 shows the pull
        // text and rotates down only if the arrow was flipped. Any value of 1.0 or above shows the
        // release text and rotates up once.
        if (percent < 1.0f) {
            if (flipped) {
                arrowView.clearAnimation();
                arrowView.startAnimation(rotateDownAnim);
                flipped = false;
            }
            statusText.setText(pullStr);
        } else {
            statusText.setText(releaseStr);
            if (!flipped) {
                arrowView.clearAnimation();
                arrowView.startAnimation(rotateUpAnim);
                flipped = true;
            }
        }
    }

    public void setCompleteStr(CharSequence completeStr) {
        this.completeStr = completeStr;
    }

    public CharSequence getCompleteStr() {
        return completeStr;
    }

    public void setRefreshingStr(CharSequence refreshingStr) {
        this.refreshingStr = refreshingStr;
    }

    public CharSequence getRefreshingStr() {
        return refreshingStr;
    }

    public void setPullStr(CharSequence pullStr) {
        this.pullStr = pullStr;
    }

    public CharSequence getPullStr() {
        return pullStr;
    }

    public void setReleaseStr(CharSequence releaseStr) {
        this.releaseStr = releaseStr;
    }

    public CharSequence getReleaseStr() {
        return releaseStr;
    }

}
