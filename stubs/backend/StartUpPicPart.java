package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Backend stand-in, the config host's start-up pictures (the splash shows one before the main
 * screen). Entries are kept by id, each stamped with the list's timestamp of its last change.
 * <ul>
 * <li>POST /user/v2/putAppStartUpPic {id, status (1 published, 2 voided), publishStartTime,
 * publishEndTime (epoch ms), picType ("img" or "gif"), color ("#RRGGBB")} publishes an entry or
 * changes it (e.g. voids it) -> {code, message, data:{timestamp}}</li>
 * <li>GET /user/v2/getAppStartUpPic?width&height&timestamp -> {code, message, data:{timestamp,
 * appStartUpPicOutList:[the entries changed after timestamp, each with its picUrl]}}</li>
 * <li>GET /user/v2/appStartUpPic?id -> the entry's picture: a small PNG (a GIF for "gif") of its
 * colour</li>
 * </ul>
 */
public final class StartUpPicPart implements BackendServer.Part {

    private final Map<Integer, JsonObject> entries = new LinkedHashMap<>();
    private long timestamp;

    @Override
    public void register(BackendServer server) {
        server.register("/user/v2/putAppStartUpPic", request -> {
            JsonObject entry = JsonParser.parseString(request.body).getAsJsonObject();
            int id = entry.get("id").getAsInt();
            synchronized (entries) {
                timestamp = Math.max(timestamp + 1, System.currentTimeMillis());
                entry.addProperty("timestamp", timestamp);
                entry.addProperty("picUrl", server.url() + "user/v2/appStartUpPic?id=" + id);
                entries.put(id, entry);
                JsonObject data = new JsonObject();
                data.addProperty("timestamp", String.valueOf(timestamp));
                return answer(data);
            }
        });
        server.register("/user/v2/getAppStartUpPic", request -> {
            String since = request.query.get("timestamp");
            JsonArray list = new JsonArray();
            synchronized (entries) {
                for (JsonObject entry : entries.values()) {
                    if (entry.get("timestamp").getAsLong() > (since == null ? 0 : Long.parseLong(since))) {
                        list.add(entry);
                    }
                }
                JsonObject data = new JsonObject();
                data.addProperty("timestamp", String.valueOf(timestamp));
                data.add("appStartUpPicOutList", list);
                return answer(data);
            }
        });
        server.register("/user/v2/appStartUpPic", request -> {
            JsonObject entry;
            synchronized (entries) {
                entry = entries.get(Integer.valueOf(request.query.get("id")));
            }
            if (entry == null) {
                request.status = 404;
                return "{\"error\":\"no picture\"}";
            }
            BufferedImage image = new BufferedImage(36, 64, BufferedImage.TYPE_INT_RGB);
            int[] pixels = new int[36 * 64];
            Arrays.fill(pixels, Integer.decode(entry.get("color").getAsString()));
            image.setRGB(0, 0, 36, 64, pixels, 0, 36);
            String format = "gif".equals(entry.get("picType").getAsString()) ? "gif" : "png";
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, format, out);
            request.responseHeaders.put("Content-Type", "image/" + format);
            request.bytes = out.toByteArray();
            return "";
        });
    }

    private static String answer(JsonObject data) {
        JsonObject json = new JsonObject();
        json.addProperty("code", 0);
        json.addProperty("message", "");
        json.add("data", data);
        return json.toString();
    }
}
