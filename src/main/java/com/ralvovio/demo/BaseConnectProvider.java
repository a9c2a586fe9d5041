package com.ralvovio.demo;

import android.content.Context;
import com.ralvovio.connect.ConnectManager;
import com.ralvovio.connect.Line;
import com.ralvovio.demo.clash.Clash;
import java.util.List;
import rx.Observable;

/**
 * A VPN provider: it turns subscriptions into lines, measures them, applies the settings and
 * connects. Its state changes go to onStatusChange.
 */
public abstract class BaseConnectProvider implements Connection {

    public void initialize(Context context, Object... args) {
    }

    public void onDestroy() {
    }

    /** A main screen starts it: a VPN service still running reports Connected to that screen. */
    public void startProvider(Context context, Object[] args) {
        initialize(context, args);
        if (Clash.Companion.get().getBroadcasts().getRunning()) updateStatus(ConnectStatus.Connected, "");
    }

    public abstract Observable<List<Line>> requestLines(Subscription freeSubscription, Subscription paidSubscription);

    public Observable<List<Line>> queryLines(Subscription freeSubscription, Subscription paidSubscription) {
        return requestLines(freeSubscription, paidSubscription);
    }

    public abstract Observable<Long> measureDelay(Line line);

    public abstract Observable<Boolean> applyConfig();

    public abstract void connect();

    @Override
    public abstract void disconnect();

    @Override
    public void stopConnection() {
        disconnect();
    }

    public boolean isConnected() {
        return ConnectManager.INSTANCE.getState() == ConnectStatus.Connected;
    }

    public Context getContext() {
        return AppContextHolder.getContext();
    }

    public Line getSelectedLine() {
        return ConnectManager.INSTANCE.getLine();
    }

    public RouteMode getProxyMode() {
        return Settings.instance.getRouteMode();
    }

    /** UDP forwarding. */
    public boolean isUdpEnabled() {
        return Settings.instance.isUdpEnabled();
    }

    /** IPv6 forwarding. */
    public boolean isIpv6Enabled() {
        return Settings.instance.isIpv6Enabled();
    }

    /** Per-app proxy on: only the apps of getProxyApps go through the VPN. */
    public boolean isPerAppProxyEnabled() {
        return Settings.instance.isPerAppProxyEnabled();
    }

    /** The per-app proxy's packages, one a line. */
    public String getProxyApps() {
        return Settings.instance.getProxyApps();
    }

    protected NotificationHelper createNotification(Context context, NotificationConfig options) {
        NotificationHelper helper = new NotificationHelper();
        helper.initialize(context, context.getPackageName());
        helper.setConfig(options);
        return helper;
    }

    protected void updateStatus(ConnectStatus status, String message) {
        onStatusChange(status, message);
    }

    public void onStatusChange(ConnectStatus status, String message) {
    }
}
