/*
 * Stand-in for the panel's subscription (NOTES.md, "stubs/"): the subscribe URL that user info hands
 * out (/api/v1/client/subscribe?token=...) answers with the user's lines, built from the server's own
 * line list: with flag=clash a Clash YAML profile of the lines every user gets, otherwise the base64
 * share-link list (vmess://, ss://, trojan://) of the paid lines, which only a user with a current
 * plan gets. Every line's server is 127.0.0.1 and this server's own port, so a TCP connect to a line
 * reaches a port that listens on this machine, unless the line names another port.
 */
package com.ralvovio.server;

import com.ralvovio.server.PanelServer.Reply;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SubscriptionRoutes {
    /** Answers for a subscription token: null when no account has it, else whether its plan is paid and current. */
    public interface Accounts {
        Boolean paid(String token);
    }

    /** One line of the server's list. */
    public static final class Line {
        public final String name, type, secret;
        public final boolean paid;
        /** The line's port; 0 for this server's own. */
        public int port;

        public Line(String name, String type, String secret, boolean paid) {
            this.name = name;
            this.type = type;
            this.secret = secret;
            this.paid = paid;
        }
    }

    public final List<Line> lines = new ArrayList<>();
    private final Accounts accounts;

    public SubscriptionRoutes(Accounts accounts) {
        this.accounts = accounts;
        lines.add(new Line("香港 01", "ss", "hk-01-secret", false));
        lines.add(new Line("日本 01", "vmess", "0b6a4c7e-5f1d-4c8e-9a51-1c3f0e2d7a01", false));
        lines.add(new Line("美国 VIP 01", "trojan", "us-vip-01-secret", true));
        lines.add(new Line("新加坡 VIP 01", "ss", "sg-vip-01-secret", true));
    }

    public PanelServer register(PanelServer server) {
        server.route("GET", "/api/v1/client/subscribe", call -> {
            Boolean paid = accounts.paid(call.param("token"));
            if (paid == null) return Reply.text(403, "text/plain", "token is error");
            if ("clash".equals(call.param("flag"))) return Reply.text(200, "text/yaml; charset=utf-8", profile(server.port()));
            StringBuilder links = new StringBuilder();
            for (Line line : lines) {
                if (line.paid && paid) links.append(link(line, server.port())).append('\n');
            }
            return Reply.text(200, "text/plain; charset=utf-8",
                    Base64.getEncoder().encodeToString(links.toString().getBytes(StandardCharsets.UTF_8)));
        });
        return server;
    }

    /** The Clash profile of the lines that every user gets, in one select group. */
    private String profile(int port) {
        StringBuilder yaml = new StringBuilder("mixed-port: 7890\nmode: rule\nproxies:\n");
        List<String> names = new ArrayList<>();
        for (Line line : lines) {
            if (line.paid) continue;
            names.add(line.name);
            yaml.append("  - {name: \"").append(line.name).append("\", type: ").append(line.type)
                    .append(", server: 127.0.0.1, port: ").append(line.port == 0 ? port : line.port);
            if (line.type.equals("vmess")) yaml.append(", uuid: ").append(line.secret).append(", alterId: 0, cipher: auto");
            else yaml.append(", cipher: aes-256-gcm, password: ").append(line.secret);
            yaml.append("}\n");
        }
        yaml.append("proxy-groups:\n  - {name: Proxy, type: select, proxies: [");
        for (int i = 0; i < names.size(); i++) yaml.append(i == 0 ? "" : ", ").append('"').append(names.get(i)).append('"');
        return yaml.append("]}\nrules:\n  - MATCH,Proxy\n").toString();
    }

    private static String link(Line line, int serverPort) {
        int port = line.port == 0 ? serverPort : line.port;
        String name = URLEncoder.encode(line.name, StandardCharsets.UTF_8).replace("+", "%20");
        switch (line.type) {
            case "ss":
                return "ss://" + base64("aes-256-gcm:" + line.secret) + "@127.0.0.1:" + port + "#" + name;
            case "trojan":
                return "trojan://" + line.secret + "@127.0.0.1:" + port + "?sni=127.0.0.1#" + name;
            default:
                Map<String, String> vmess = new LinkedHashMap<>();
                vmess.put("v", "2");
                vmess.put("ps", line.name);
                vmess.put("add", "127.0.0.1");
                vmess.put("port", String.valueOf(port));
                vmess.put("id", line.secret);
                vmess.put("aid", "0");
                vmess.put("net", "tcp");
                return "vmess://" + base64(PanelServer.GSON.toJson(vmess));
        }
    }

    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
