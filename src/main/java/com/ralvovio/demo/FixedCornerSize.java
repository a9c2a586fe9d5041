/*
 * Gives the same corner size to every shape whatever its bounds, and compares equal to another
 * instance that holds the same float.
 */
package com.ralvovio.demo;

import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.google.android.material.shape.CornerSize;

import java.util.Arrays;

/** A {@link CornerSize} that always returns a constant value. */
public final class FixedCornerSize implements CornerSize {

    private final float size;

    /**
     * The size is used as an absolute value, never scaled by the bounds passed to getCornerSize.
     */
    public FixedCornerSize(float size) {
        this.size = size;
    }

    @Override
    public float getCornerSize(@NonNull RectF bounds) {
        return size;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FixedCornerSize)) {
            return false;
        }

        FixedCornerSize that = (FixedCornerSize) o;
        return size == that.size;
    }

    @Override
    public int hashCode() {
        // Boxes size into a one-element array, so the hash is derived from the Float hash of the
        // value.
        return Arrays.hashCode(new Object[] {size});
    }
}
