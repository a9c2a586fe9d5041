package com.ralvovio.demo;

import android.widget.ListView;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public interface ListPopup {
    /**
     * Dismisses the popup window.
     */
    void dismiss();

    /**
     * @return {@code true} if the popup is currently showing, {@code false} otherwise.
     */
    boolean isOpen();

    /**
     * @return the list view of the popup.
     */
    ListView getListView();

    void reset();
}
