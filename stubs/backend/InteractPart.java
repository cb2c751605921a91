package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * Backend stand-in, interaction part (the interaction and headline tabs). Answers in the envelope
 * {meta:{code, message}, data}, code "0" for success.
 * <ul>
 * <li>POST /headline/tags -> data {tags:[{id, name, nativeState, listUrl, searchUrl}]}: the stored
 * tags; nativeState 0 is the native recommend list, the others are web pages.</li>
 * <li>POST /api/open/interaction/selectedRecommend {interactuser, userId, timestamp, sign} -> data
 * [rows]: interactuser is the user JSON in URL-safe Base64, whose userId must be the body's and a
 * signed-in user's. Rows are the stored sections in order (showType 10, 11 news; 20 banner; 21, 22
 * picture cards; 23 activity), each titled on its section's first row, with the section's tag as
 * the "more" target.</li>
 * </ul>
 */
public final class InteractPart implements BackendServer.Part {

    /** A section of the recommend list: rows of one tag. */
    private static final class Section {
        final int tagId;
        final String title;
        final List<JsonObject> rows = new ArrayList<>();

        Section(int tagId, String title) {
            this.tagId = tagId;
            this.title = title;
        }
    }

    private final List<JsonObject> tags = new ArrayList<>();
    private final List<Section> sections = new ArrayList<>();
    private String base;

    @Override
    public void register(BackendServer server) {
        base = server.url();
        seed();
        server.register("/headline/tags", request -> {
            JsonObject data = new JsonObject();
            synchronized (tags) {
                data.add("tags", new Gson().toJsonTree(tags));
            }
            return answer("0", "", data);
        });
        server.register("/api/open/interaction/selectedRecommend", request -> {
            JsonObject body;
            JsonObject user;
            try {
                body = JsonParser.parseString(request.body).getAsJsonObject();
                user = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(
                        body.get("interactuser").getAsString()), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                return answer("1", "bad request", JsonNull.INSTANCE);
            }
            String userId = user.has("userId") ? user.get("userId").getAsString() : "";
            if (!userId.equals(body.has("userId") ? body.get("userId").getAsString() : null)
                    || server.users.byId(userId) == null) {
                return answer("401", "unknown user", JsonNull.INSTANCE);
            }
            JsonArray rows = new JsonArray();
            synchronized (sections) {
                for (Section section : sections) {
                    for (JsonObject stored : section.rows) {
                        JsonObject row = stored.deepCopy();
                        row.addProperty("id", section.tagId);
                        row.addProperty("title", section.title);
                        row.addProperty("tagName", tagName(section.tagId));
                        row.addProperty("isShowTitle", stored == section.rows.get(0));
                        rows.add(row);
                    }
                }
            }
            return answer("0", "", rows);
        });
    }

    private void seed() {
        tag(1, "推荐", 0);
        tag(2, "爆料", 1);
        tag(3, "问政", 1);
        long now = System.currentTimeMillis();
        Section banner = section(1, "热门");
        JsonArray pages = new JsonArray();
        for (int i = 1; i <= 2; i++) {
            pages.add(item("text", "活动 " + i, "imageUrl", base + "img/banner" + i + ".png", "linkUrl", base + "interaction/activity/" + i));
        }
        banner.rows.add(row(20, pages));
        Section news = section(2, "爆料");
        news.rows.add(news(10, "1001", now - 5 * 60 * 1000L, "地铁新线今日开通", 1, 1));
        news.rows.add(news(11, "1002", now - 3 * 3600 * 1000L, "周末市集攻略", 2, 3));
        Section photos = section(3, "随手拍");
        photos.rows.add(row(21, pictures("春", 1)));
        photos.rows.add(row(22, pictures("夏", 4)));
        Section asks = section(3, "问政");
        asks.rows.add(row(23, array(item("title", "小区路灯不亮", "contents", "三号楼前路灯坏了一周",
                "complaintName", "市政", "createTime", "2026-12-01", "detailUrl", base + "interaction/ask/7"))));
    }

    private void tag(int id, String name, int nativeState) {
        JsonObject tag = new JsonObject();
        tag.addProperty("id", id);
        tag.addProperty("name", name);
        tag.addProperty("nativeState", nativeState);
        tag.addProperty("listUrl", nativeState == 0 ? "" : base + "interaction/tag/" + id);
        tag.addProperty("searchUrl", nativeState == 0 ? "" : base + "interaction/search/" + id);
        tags.add(tag);
    }

    private String tagName(int tagId) {
        for (JsonObject tag : tags) {
            if (tag.get("id").getAsInt() == tagId) {
                return tag.get("name").getAsString();
            }
        }
        return "";
    }

    private Section section(int tagId, String title) {
        Section section = new Section(tagId, title);
        sections.add(section);
        return section;
    }

    private JsonObject news(int showType, String contentId, long createTime, String title, int tagType, int pictures) {
        JsonObject row = row(showType, null);
        row.addProperty("contentId", contentId);
        row.addProperty("createTime", String.valueOf(createTime));
        row.addProperty("tagType", tagType);
        row.addProperty("detailUrl", base + "interaction/detail/" + contentId);
        JsonObject rss = item("title", title, "source", "城市新闻", "type", "资讯");
        JsonArray media = new JsonArray();
        for (int i = 1; i <= pictures; i++) {
            media.add(item("imageUrl", base + "img/" + contentId + "_" + i + ".png"));
        }
        rss.add("mediaList", media);
        row.add("rssContent", rss);
        return row;
    }

    private JsonArray pictures(String name, int first) {
        JsonArray list = new JsonArray();
        for (int i = first; i < first + 3; i++) {
            list.add(item("photo", base + "img/photo" + i + ".png", "title", name + i, "detailUrl", base + "interaction/photo/" + i));
        }
        return list;
    }

    private static JsonObject row(int showType, JsonArray interactList) {
        JsonObject row = new JsonObject();
        row.addProperty("showType", showType);
        if (interactList != null) {
            row.add("interactList", interactList);
        }
        return row;
    }

    private static JsonArray array(JsonObject... items) {
        JsonArray list = new JsonArray();
        for (JsonObject item : items) {
            list.add(item);
        }
        return list;
    }

    private static JsonObject item(String... keyValues) {
        JsonObject item = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            item.addProperty(keyValues[i], keyValues[i + 1]);
        }
        return item;
    }

    private static String answer(String code, String message, JsonElement data) {
        JsonObject meta = new JsonObject();
        meta.addProperty("code", code);
        meta.addProperty("message", message);
        JsonObject out = new JsonObject();
        out.add("meta", meta);
        out.add("data", data);
        return out.toString();
    }
}
