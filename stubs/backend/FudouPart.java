/*
 * Each points request is checked in a fixed order: the sign first, then the decoded input against
 * the shared user table by id and phone, and only after both pass is the user's account made and
 * then read or changed under its own lock, so a refused request leaves no account behind. Whether
 * a sign-in repeats is decided by the day in the JVM's default time zone.
 */
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in of the points (红棉分) server and of the config center that the "my" tab reads.
 * Points: api/open/user/info and api/open/user/sign take {input, userId, timestamp, sign}; the
 * sign is the MD5 of "user_integral" + userId + timestamp + "fuzhou_integral", the input the
 * app's FudouDataEncDecUtil encoding of {userId, phone, authLevel, userName}. Each user has
 * points, a credit score and the day of the last sign-in; signing in once a day adds DAY_POINTS,
 * a second sign-in that day is refused. Config: api/config/getControlConfigValue {key} answers
 * the value held in CONFIG. Answers are {meta:{code, message}, data}, code "0" for success.
 */
public final class FudouPart implements BackendServer.Part {
    public static final int DAY_POINTS = 5;
    private static final long START_CREDIT = 600;
    private static final byte[] KEY = "fuzhou_integral".getBytes(StandardCharsets.UTF_8);

    /** The config center's values by key. */
    public static final Map<String, String> CONFIG = new ConcurrentHashMap<>();

    static {
        CONFIG.put("UCENTER_HOME_CONFIG", "["
                + "{\"groupId\":\"1\",\"name\":\"account\",\"title\":\"账户\",\"entryList\":["
                + "{\"title\":\"我的账户\",\"subtitle\":\"\",\"url\":\"toon://tuser/openAccountSetting\"}]},"
                + "{\"groupId\":\"2\",\"name\":\"service\",\"title\":\"服务\",\"entryList\":["
                + "{\"title\":\"服务市场\",\"subtitle\":\"\",\"url\":\"toon://tnwebappui/apphome\"},"
                + "{\"title\":\"系统设置\",\"subtitle\":\"\",\"url\":\"toon://tuser/openSystemSetting\"}]}]");
    }

    private static final class Account {
        long integral;
        long credit = START_CREDIT;
        LocalDate signedOn;
    }

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();

    @Override
    public void register(BackendServer server) {
        server.register("/api/open/user/info", request -> points(server, request, false));
        server.register("/api/open/user/sign", request -> points(server, request, true));
        server.register("/api/config/getControlConfigValue", request -> {
            String key = new JsonParser().parse(request.body).getAsJsonObject().get("key").getAsString();
            String value = CONFIG.get(key);
            return value == null ? answer("404", "no value for " + key, null) : answer("0", "", new JsonPrimitive(value));
        });
    }

    private String points(BackendServer server, BackendServer.Request request, boolean sign) throws Exception {
        JsonObject body = new JsonParser().parse(request.body).getAsJsonObject();
        String userId = body.get("userId").getAsString();
        if (!md5("user_integral" + userId + body.get("timestamp").getAsString() + "fuzhou_integral")
                .equals(body.get("sign").getAsString())) {
            return answer("401", "bad sign", null);
        }
        JsonObject input = new JsonParser().parse(decode(body.get("input").getAsString())).getAsJsonObject();
        Users.User user = server.users.byId(userId);
        if (user == null || !userId.equals(input.get("userId").getAsString())
                || !user.phone.equals(input.get("phone").getAsString())) {
            return answer("404", "unknown user", null);
        }
        Account account = accounts.computeIfAbsent(userId, id -> new Account());
        synchronized (account) {
            boolean signedToday = LocalDate.now().equals(account.signedOn);
            JsonObject data = new JsonObject();
            if (!sign) {
                data.addProperty("userId", userId);
                data.addProperty("integral", account.integral);
                data.addProperty("signState", signedToday ? 1 : 0);
                data.addProperty("credit", account.credit);
            } else if (signedToday) {
                return answer("1001", "already signed in today", null);
            } else {
                account.signedOn = LocalDate.now();
                account.integral += DAY_POINTS;
                // The sign answer's integral is the DAY_POINTS just added, not the new total that
                // the info answer reports.
                data.addProperty("integral", DAY_POINTS);
                data.addProperty("signState", "true");
            }
            return answer("0", "", data);
        }
    }

    private static String answer(String code, String message, com.google.gson.JsonElement data) {
        JsonObject meta = new JsonObject();
        meta.addProperty("code", code);
        meta.addProperty("message", message);
        JsonObject out = new JsonObject();
        out.add("meta", meta);
        out.add("data", data);
        return out.toString();
    }

    private static String decode(String input) {
        byte[] bytes = Base64.getDecoder().decode(input);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= KEY[i % KEY.length];
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
