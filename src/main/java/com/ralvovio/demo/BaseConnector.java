package com.ralvovio.demo;

import android.content.Context;
import com.ralvovio.connect.ConnectManager;
import com.ralvovio.connect.Line;
import java.util.List;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The app's side of the VPN: UnifiedVpnManager drives it as its TunnelService, and it hands each call to
 * its provider. State changes go to ConnectManager and to the listener.
 */
public abstract class BaseConnector implements TunnelService {
    private Listener<?> listener;

    public void setListener(Listener<?> listener) {
        this.listener = listener;
    }

    public void startProvider(Context context, Object... args) {
    }

    public void disconnect() {
    }

    public void stopConnection() {
    }

    public Observable<List<Line>> queryLines(Subscription lineSub, Subscription ruleSub) {
        return null;
    }

    public Observable<Long> queryDelay(Line line) {
        return null;
    }

    public Observable<Boolean> queryAlive() {
        return null;
    }

    public void onDestroy() {
    }

    /** Starts the connection that queryAlive prepared (ClashConnector starts its provider). */
    @Override
    public void start() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void onStatusChange(ConnectStatus status, String message) {
        ConnectManager.INSTANCE.onStateChanged(AppContextHolder.getContext(), status, message);
        if (listener != null) {
            ((Listener) listener).onChanged(status);
        }
    }

    @Override
    public boolean isConnected() {
        return ConnectManager.INSTANCE.getState() == ConnectStatus.Connected;
    }

    @Override
    public Observable<Boolean> prepareConnect() {
        return queryAlive();
    }

    @Override
    public Observable<Long> measure(Line line) {
        return queryDelay(line).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void send(Context context, Object[] args) {
        startProvider(context, args);
    }

    @Override
    public Observable<List<Line>> fetchLines(Subscription pre, Subscription post) {
        return queryLines(pre, post);
    }
}
