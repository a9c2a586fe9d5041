/*
 * Stand-in for the panel's client config routes (NOTES.md, "stubs/"): the remote config
 * (/client/api/v1/config), the latest app version (/client/api/v1/version) with its APK, and the
 * package names that the per-app proxy takes on "Auto" (ApiRoutes.PROXY_APPS), built from the
 * settings below. The config's host list is this server itself unless a test sets other hosts.
 * /client/test is the page whose answer time the app takes as the host's delay.
 */
package com.ralvovio.server;

import com.ralvovio.demo.ApiRoutes;
import com.ralvovio.server.PanelServer.Reply;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConfigRoutes {
    /** The config's fields by their JSON names (the app's Config bean). */
    public final Map<String, Object> config = new LinkedHashMap<>();
    public int versionCode = 1;
    public String versionName = "1.0";
    /** The latest version's APK, served at APK_PATH. */
    public byte[] apk = "stand-in apk".getBytes(StandardCharsets.UTF_8);
    public final List<String> proxyApps = new ArrayList<>(List.of("com.android.chrome", "org.telegram.messenger"));

    static final String APK_PATH = "/download/app.apk";

    public ConfigRoutes() {
        config.put("email", "support@panel.test");
        config.put("tg", "https://t.me/panel_test");
        config.put("target", 1);
        config.put("code_register", 1);
        config.put("code_login", 0);
        config.put("captcha_register", 0);
        config.put("captcha_login", 0);
        config.put("captcha_checkin", 0);
        config.put("notice", 1);
        config.put("checkin", 1);
        config.put("loginless", 0);
        config.put("loginless_link", "");
        config.put("line_exclude_loc", 1);
        config.put("malio_plans", 0);
        // The panel's pay systems (the app's PayType codes): Alipay face-to-face (4) and LeyuPay WeChat (3),
        // whose pay method names are the ones this panel's checkout takes ("alipay", "wechat").
        config.put("payment_config", Map.of("Alipay", 4, "Wechat", 3));
    }

    public PanelServer register(PanelServer server) {
        server.route("GET", "/client/api/v1/config", call -> {
            Map<String, Object> reply = new LinkedHashMap<>(config);
            reply.putIfAbsent("hosts", List.of(server.url()));
            return Reply.json(reply);
        });
        server.route("GET", "/client/api/v1/version", call -> {
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("code", versionCode);
            reply.put("name", versionName);
            reply.put("url", server.url() + APK_PATH);
            return Reply.json(reply);
        });
        server.route("GET", APK_PATH, call -> new Reply(200, "application/vnd.android.package-archive", apk));
        server.route("GET", "/" + ApiRoutes.PROXY_APPS, call -> Reply.text(200, "text/plain", String.join("\n", proxyApps)));
        server.route("GET", "/client/test", call -> Reply.json(Map.of("ok", 1)));
        return server;
    }
}
