package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Backend stand-in, start part: sign-in by phone number, the token check, and the ads of each ad
 * space (position code), e.g. "appStartPage" (the splash) and "homePagePopup" (the home pop-up).
 * <ul>
 * <li>POST /user/login {phone} -> {code, message, data:{userId, phone, token, personToken, certLevel, certName}}</li>
 * <li>POST /user/tokenLogin {token} -> {code, message, data:{userId, phone}}</li>
 * <li>POST /ad/putAdInfo {positionCode, positionName, type, title, linkUrl, picUrl:[...], adStayTime} adds the ad
 * to its space -> {code, data:{count}}</li>
 * <li>POST /ad/getAdInfo {clientSystem, positionCode} -> {code, data:{type, positionName, getAdInfoDataVOList:[ads]}},
 * data null for a space without ads</li>
 * </ul>
 */
public final class SignInPart implements BackendServer.Part {

    /** One ad space: its name, type and its ads (JSON objects) in the order they were added. */
    private static final class Space {
        String positionName = "";
        String type = "";
        final List<String> ads = new ArrayList<>();
    }

    private final Map<String, Space> spaces = new HashMap<>();

    @Override
    public void register(BackendServer server) {
        server.register("/user/login", request -> {
            String phone = field(request.body, "phone");
            if (!phone.matches("1\\d{10}")) {
                return answer(1, "手机号格式不正确", "null");
            }
            Users.User user = server.users.signIn(phone);
            return answer(0, "", "{\"userId\":" + quote(user.userId) + ",\"phone\":" + quote(user.phone)
                    + ",\"token\":" + quote(user.token) + ",\"personToken\":" + quote(user.personToken)
                    + ",\"certLevel\":" + user.certLevel + ",\"certName\":" + quote(user.certName) + "}");
        });
        server.register("/user/tokenLogin", request -> {
            Users.User user = server.users.byToken(field(request.body, "token"));
            if (user == null) {
                return answer(1, "登录已失效", "null");
            }
            return answer(0, "", "{\"userId\":" + quote(user.userId) + ",\"phone\":" + quote(user.phone) + "}");
        });
        server.register("/ad/putAdInfo", request -> {
            String code = field(request.body, "positionCode");
            if (code.isEmpty()) {
                return answer(1, "positionCode is missing", "null");
            }
            synchronized (spaces) {
                Space space = spaces.computeIfAbsent(code, c -> new Space());
                if (!field(request.body, "positionName").isEmpty()) {
                    space.positionName = field(request.body, "positionName");
                }
                if (!field(request.body, "type").isEmpty()) {
                    space.type = field(request.body, "type");
                }
                space.ads.add(request.body.trim());
                return answer(0, "", "{\"count\":" + space.ads.size() + "}");
            }
        });
        server.register("/ad/getAdInfo", request -> {
            synchronized (spaces) {
                Space space = spaces.get(field(request.body, "positionCode"));
                if (space == null) {
                    return answer(0, "", "null");
                }
                return answer(0, "", "{\"type\":\"" + space.type + "\",\"positionName\":\"" + space.positionName
                        + "\",\"getAdInfoDataVOList\":[" + String.join(",", space.ads) + "]}");
            }
        });
    }

    /** A string or number field of a JSON object, as written (still escaped); "" if it is absent. */
    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(name) + "\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|(-?[0-9.]+))")
                .matcher(json);
        return !m.find() ? "" : m.group(1) != null ? m.group(1) : m.group(2);
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String answer(int code, String message, String data) {
        return "{\"code\":" + code + ",\"message\":" + quote(message) + ",\"data\":" + data + "}";
    }
}
