/*
 * Pull-to-refresh header that inflates the plus_pull_refresh layout and spins its image while a
 * refresh runs. onRefreshing builds a single infinite, linear 0–360 degree rotation animator on
 * first use and starts it. onReset and onFinish end that animator, and onFinish also turns the
 * image back upright. The pull-progress callbacks are empty, so the header does not react to the
 * drag itself.
 */
package com.ralvovio.demo.widget.plus;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralvovio.demo.LayoutIds;
import com.ralvovio.demo.RefreshHeader;
import com.ralvovio.demo.ResourceIds;

public class PlusRefreshHeaderView extends FrameLayout implements RefreshHeader {


    public PlusRefreshHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public PlusRefreshHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlusRefreshHeaderView(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, LayoutIds.plus_pull_refresh, this);
        // The layout must contain a view with this id, because onRefreshing and onFinish use
        // imageView without a null check.
        imageView = findViewById(ResourceIds.image);
    }

    ImageView imageView;

    @Override
    public void onPull(float yRatio) {
    }

    @Override
    public void onPullReady() {
    }

    @Override
    public void setIsHeaderOrFooter(boolean isHeaderOrFooter) {
    }

    ObjectAnimator rotateAnimator;

    @Override
    public void onReset() {
        if (rotateAnimator != null) {
            rotateAnimator.end();
        }
    }

    @Override
    public void onRefreshing() {
        // Resetting the rotation first makes every spin start from the upright position.
        imageView.setRotation(0);
        // The animator is created once and reused across refreshes; each turn takes 1000 ms and
        // repeats until end() is called.
        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofFloat(imageView,"rotation",0,360);
            rotateAnimator.setDuration(1000);//设置动画时间
            rotateAnimator.setInterpolator(new LinearInterpolator());//动画时间线性渐变
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);//无限循环
            rotateAnimator.setRepeatMode(ValueAnimator.RESTART);//动画重新从头开始执行

        }
        rotateAnimator.start();
    }

    @Override
    public void onFinish() {
        imageView.setRotation(0);
        // The animator is null until the first refresh, so finishing without a refresh only resets
        // the rotation.
        if (rotateAnimator != null) {
            rotateAnimator.end();
        }
    }

    //高度测量不受父布局限制
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is measured as AT_MOST Integer.MAX_VALUE >> 2, whatever the parent passes, so
        // the header can take its full content height. The shift keeps the size within the 30 bits
        // a MeasureSpec leaves beside its two mode bits.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST));
    }
}
