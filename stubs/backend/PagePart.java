package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

/**
 * Backend stand-in, web pages: the pages of the page domains in com.syvero.tdns.HttpDns, which the
 * app opens in its web-app engine (publish and my posts of the interaction tabs, the points page
 * 红棉分, the service market and the app library). Each is a plain HTML page: its title, the user
 * it was opened for (named by interactuser, the user JSON in URL-safe Base64, or by personToken)
 * and its other query values.
 */
public final class PagePart implements BackendServer.Part {

    @Override
    public void register(BackendServer server) {
        page(server, "/pages/interact/issue/", "发布");
        page(server, "/pages/interact/my/", "我的发布");
        page(server, "/pages/redcotton", "红棉分");
        page(server, "/pages/apphome", "服务市场");
        page(server, "/pages/applibrary", "应用库");
    }

    private static void page(BackendServer server, String path, String title) {
        server.register(path, request -> {
            request.responseHeaders.put("Content-Type", "text/html; charset=utf-8");
            Users.User user = server.users.byPersonToken(request.query.get("personToken"));
            String interactUser = request.query.get("interactuser");
            if (interactUser != null) {
                JsonObject json = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(interactUser),
                        StandardCharsets.UTF_8)).getAsJsonObject();
                user = json.has("userId") ? server.users.byId(json.get("userId").getAsString()) : null;
            }
            StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                    .append(title).append("</title></head><body><h1>").append(title).append("</h1>");
            html.append("<p>用户 ").append(user == null ? "未登录" : user.userId + " " + user.phone).append("</p>");
            for (Map.Entry<String, String> value : new TreeMap<>(request.query).entrySet()) {
                if (!value.getKey().equals("interactuser") && !value.getKey().equals("personToken")) {
                    html.append("<p>").append(escape(value.getKey())).append(": ").append(escape(value.getValue())).append("</p>");
                }
            }
            return html.append("</body></html>").toString();
        });
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
