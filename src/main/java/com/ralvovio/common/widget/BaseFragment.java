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
}
