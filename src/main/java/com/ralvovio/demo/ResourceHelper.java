package com.ralvovio.demo;

import android.app.Application;
import android.content.Context;

import androidx.annotation.StringRes;

/** Holds the Application for code that has no Context of its own. */
public class ResourceHelper {

    public static ResourceHelper instance;

    private final Application application;
    private Callbacks callback;

    private ResourceHelper(Application application) {
        this.application = application;
    }

    public static void init(Application application) {
        instance = new ResourceHelper(application);
    }

    public static ResourceHelper getInstance() {
        return instance;
    }

    public static ResourceHelper get() {
        return instance;
    }

    /** The build's flavour of the panel client. */
    public String channel() {
        return AppBuildConfig.CHANNEL;
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application;
    }

    public void setCallback(Callbacks callback) {
        this.callback = callback;
    }

    public Callbacks getCallback() {
        return callback;
    }

    public String getString(@StringRes int resId) {
        return application.getString(resId);
    }
}
