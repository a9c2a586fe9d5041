/*
 * Runs a shimmer by installing a LinearGradient shader on a view's Paint and sliding it sideways.
 * The owning view calls applyShimmer before each draw. setProgress stores the offset and
 * invalidates the view, so the next draw moves the gradient. The first apply builds the gradient
 * and notifies the listener once. The color setters rebuild the gradient only after that start.
 */
package com.romainpiel.shimmer;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.ralvovio.demo.Styleable;

/**
 * Draws a moving reflection gradient through the paint of a view.
 */
public class ShimmerHelper {

  public static interface OnStartListener {
    void onShimmerStart(View view);
  }

  private Paint paint;
  private View view;
  private LinearGradient gradient;
  private Matrix gradientMatrix;

  private boolean started;
  private boolean shimmering;
  private float progress;

  private int shimmerColor;
  private int reflectionColor;

  private OnStartListener listener;

  public ShimmerHelper(View view, Paint paint, AttributeSet attr) {
    this.view = view;
    this.paint = paint;

    readAttributes(attr);
  }

  /**
   * reflectionColor falls back to white when there are no attributes or the lookup throws, and the
   * finally block recycles the TypedArray either way; shimmerColor is not set here, so it stays 0
   * until setShimmerColor.
   */
  private void readAttributes(AttributeSet set) {
    reflectionColor = Color.WHITE;

    if (set != null) {
      TypedArray a = view.getContext().obtainStyledAttributes(set, Styleable.ShimmerView, 0, 0);
      if (a != null) {
        try {
          reflectionColor = a.getColor(Styleable.ShimmerView_reflectionColor, Color.WHITE);
        } catch (Exception e) {
        } finally {
          a.recycle();
        }
      }
    }

    gradientMatrix = new Matrix();
  }

  /**
   * The gradient spans from minus the view width to 0, so at progress 0 the bright middle stop
   * sits left of the view; it reads the current width, so it must be built after layout.
   */
  private void updateGradient() {
    gradient =
      new LinearGradient(-view.getWidth(), 0, 0, 0, new int[] { shimmerColor, reflectionColor, shimmerColor },
        new float[] { 0, .5f, 1 }, Shader.TileMode.CLAMP);
    paint.setShader(gradient);
  }

  public void setListener(OnStartListener listener) {
    this.listener = listener;
  }

  public float getProgress() {
    return progress;
  }

  public int getShimmerColor() {
    return shimmerColor;
  }

  public int getReflectionColor() {
    return reflectionColor;
  }

  public boolean isStarted() {
    return started;
  }

  /**
   * With shimmering on, the gradient is restored if the shader was cleared and shifted by twice
   * the progress; at width 100 and progress 50 the shift is 100, moving the band onto the view.
   */
  public void applyShimmer() {
    if (shimmering) {
      if (!started) {
        start();
      }
      if (paint.getShader() == null) {
        paint.setShader(gradient);
      }

      gradientMatrix.setTranslate(2 * progress, 0);
      gradient.setLocalMatrix(gradientMatrix);
    } else {
      paint.setShader(null);
    }
  }

  public void setProgress(float progress) {
    this.progress = progress;
    view.invalidate();
  }

  public void setShimmerColor(int shimmerColor) {
    this.shimmerColor = shimmerColor;

    if (started) {
      updateGradient();
    }
  }

  public void setReflectionColor(int reflectionColor) {
    this.reflectionColor = reflectionColor;

    if (started) {
      updateGradient();
    }
  }

  public void setShimmering(boolean isShimmering) {
    this.shimmering = isShimmering;
  }

  /**
   * updateGradient runs on every call, but the started flag lets the listener fire only on the
   * first.
   */
  protected void start() {
    updateGradient();

    if (!started) {
      started = true;
      if (listener != null) listener.onShimmerStart(view);
    }
  }
}
