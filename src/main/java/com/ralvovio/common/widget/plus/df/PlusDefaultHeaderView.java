/*
 * A package-private RefreshHeader with the same arrow, progress bar and text behaviour as
 * ClassicRefreshView. Its four texts come from string resources loaded in the constructor. onPull
 * flips the arrow animation once per crossing of percent 1.0, and the flipped flag records the
 * current side. The other state callbacks clear the flag and the animation, then show or hide the
 * progress bar. It is the default header that PlusDefaultFrameLayout creates.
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
import com.ralvovio.demo.StringRes;
import com.ralvovio.demo.RefreshHeader;
import com.ralvovio.demo.LayoutRes;
import com.ralvovio.demo.ResIds;

class PlusDefaultHeaderView extends FrameLayout implements RefreshHeader {

    private Animation rotateUpAnim;
    private Animation rotateDownAnim;

    /**
     * Set when the rotate-up animation starts above the threshold, and cleared by a rotate-down or
     * by any non-pull state.
     */
    private boolean flipped = false;

    private TextView statusText;
    private ImageView arrowView;
    private ProgressBar progressBar;

    /**
     * The constructor always replaces these four values with string resources before any text is
     * shown, so these defaults never reach the screen.
     */
    private CharSequence completeStr = "COMPLETE";
    private CharSequence refreshingStr = "REFRESHING";
    private CharSequence pullStr = "PULL TO REFRESH";
    private CharSequence releaseStr = "RELEASE TO REFRESH";

    public PlusDefaultHeaderView(Context context) {
        this(context, null);
    }

    public PlusDefaultHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlusDefaultHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rotateUpAnim = AnimationUtils.loadAnimation(context, AnimRes.plus_rotate_up);
        rotateDownAnim = AnimationUtils.loadAnimation(context, AnimRes.plus_rotate_down);
        addView(LayoutInflater.from(getContext()).inflate(LayoutRes.plus_layout_classic_refresh, null));

        statusText = findViewById(ResIds.tvRefresh);
        arrowView = findViewById(ResIds.ivArrow);
        progressBar = findViewById(ResIds.progressbar);

        // Resource strings are read once at construction. A later configuration change does not
        // update them on this instance.
        refreshingStr = getResources().getString(StringRes.cube_ptr_refreshing);
        releaseStr = getResources().getString(StringRes.cube_ptr_release_to_refresh);
        completeStr = getResources().getString(StringRes.cube_ptr_refresh_complete);
        pullStr = getResources().getString(StringRes.cube_ptr_pull_down);
    }

    @Override
    public void setIsHeaderOrFooter(boolean headerOrFooter) {
        // A footer turns the arrow 180 degrees. A header leaves the rotation untouched.
        if (!headerOrFooter) {
            arrowView.setRotation(180);
        }
    }

    @Override
    public void onPullReady() {

    }

    @Override
    public void onFinish() {
        // Completion hides both the arrow and the progress bar and shows only the complete text.
        flipped = false;
        arrowView.clearAnimation();
        arrowView.setVisibility(GONE);
        progressBar.setVisibility(GONE);
        statusText.setText(completeStr);
    }

    @Override
    public void onReset() {
        // Hides both icons but keeps whatever text was last set.
        flipped = false;
        arrowView.clearAnimation();
        arrowView.setVisibility(GONE);
        progressBar.setVisibility(GONE);
    }

    @Override
    public void onRefreshing() {
        // The flag is cleared so the next pull starts from the unflipped side without playing a
        // rotate-down.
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
        // Below 1.0 the pull text shows and the arrow rotates down only if it was flipped. At 1.0
        // or more the release text shows and the rotate-up animation plays once.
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
}
