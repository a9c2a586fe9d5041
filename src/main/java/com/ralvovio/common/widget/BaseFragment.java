package com.ralvovio.common.widget;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;

/**
 * The base of the app's fragments; the layout id, if given, is inflated as the fragment's view.
 */
public class BaseFragment extends Fragment {

    public BaseFragment() {
        super();
    }

    public BaseFragment(@LayoutRes int contentLayoutId) {
        super(contentLayoutId);
    }

    /** Called when this fragment's page is shown; only once its view exists. */
    public void display() {
        if (getView() != null) {
            onDisplay();
        }
    }

    /** Called when this fragment's page is left; only once its view exists. */
    public void hide() {
        if (getView() != null) {
            onHide();
        }
    }

    protected void onDisplay() {
    }

    protected void onHide() {
    }
}
