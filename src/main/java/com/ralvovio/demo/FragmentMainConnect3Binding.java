package com.ralvovio.demo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.romainpiel.shimmer.ShimmerTextView;

/**
 * Holds the views of R.layout.fragment_main_connect3. bind returns only after every view is found.
 */
public final class FragmentMainConnect3Binding implements ViewBinding {
    @NonNull
    private final View root;

    @NonNull
    public final View btnConnect, btnDrawer, btnNotification, btnProxyShare, btnSettings, btnUser, fabHelp;

    @NonNull
    public final View layoutConnected, layoutCurrentLine, layoutSelectLine, progressLine, viewLineEmpty;

    @NonNull
    public final ImageView imageLineIcon;

    @NonNull
    public final TextView textDuration, textLineName, textUserStatus;

    @NonNull
    public final ShimmerTextView textShimmer;

    private FragmentMainConnect3Binding(@NonNull View root) {
        this.root = root;
        btnConnect = find(root, R.id.btnConnect);
        btnDrawer = find(root, R.id.btnDrawer);
        btnNotification = find(root, R.id.btnNotification);
        btnProxyShare = find(root, R.id.btnProxyShare);
        btnSettings = find(root, R.id.btnSettings);
        btnUser = find(root, R.id.btnUser);
        fabHelp = find(root, R.id.fabHelp);
        layoutConnected = find(root, R.id.layoutConnected);
        layoutCurrentLine = find(root, R.id.layoutCurrentLine);
        layoutSelectLine = find(root, R.id.layoutSelectLine);
        progressLine = find(root, R.id.progressLine);
        viewLineEmpty = find(root, R.id.viewLineEmpty);
        imageLineIcon = find(root, R.id.imageLineIcon);
        textDuration = find(root, R.id.textDuration);
        textLineName = find(root, R.id.textLineName);
        textUserStatus = find(root, R.id.textUserStatus);
        textShimmer = find(root, R.id.textShimmer);
    }

    private static <T extends View> T find(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            String missingId = root.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return view;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static FragmentMainConnect3Binding bind(@NonNull View rootView) {
        return new FragmentMainConnect3Binding(rootView);
    }
}
