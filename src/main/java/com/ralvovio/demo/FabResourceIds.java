/*
 * Re-exports four view resource ids, including normal and mini, as public static constants.
 */
package com.ralvovio.demo;

public final class FabResourceIds {

    public static final int completeFabIcon = R.id.completeFabIcon;

    public static final int completeFabRoot = R.id.completeFabRoot;

    public static final int normal = R.id.normal;
    public static final int mini = R.id.mini;

}
