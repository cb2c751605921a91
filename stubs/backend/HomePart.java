/*
 * Every endpoint first turns the request's token into a UserState through user(), which makes one
 * on first sight with the first region of the table, and all guests share one state under the
 * empty key. The catalogue, custom-service, background and life endpoints then filter or look up
 * by that state's region and role, so changeRegion and changeRole change what later calls return.
 * The regions, roles, apps and fixed live data are set once in the constructor.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The home page server (stand-in): an app catalogue shown by the user's region and role, the
 * user's services, the apps' live data (the riding item's: the user's riding wallet balance, read
 * from RidingPart), each region's background and weather, the regions and
 * roles to choose from, and the global settings. Each user's region, role and services are kept
 * in memory, by the token header (no token: a guest).
 */
public final class HomePart implements BackendServer.Part {

    static final class App {
        final String appId;
        final String appName;
        final String appUrl;
        final String messageID;
        final String group;
        final boolean special;
        final Set<String> regions;
        final Set<String> roles;
        /** One of the services a user has before choosing any. */
        final boolean common;

        App(String appId, String appName, String appUrl, String messageID, String group, boolean special,
            String regions, String roles, boolean common) {
            this.appId = appId;
            this.appName = appName;
            this.appUrl = appUrl;
            this.messageID = messageID;
            this.group = group;
            this.special = special;
            this.regions = codes(regions);
            this.roles = codes(roles);
            this.common = common;
        }

        /**
         * An empty region or role set serves every one. With the starting roleCode "" any app
         * limited to roles is hidden; for example, social (citizen) is not served until changeRole
         * sets citizen.
         */
        boolean servesFor(UserState user) {
            return (regions.isEmpty() || regions.contains(user.regionCode)) && (roles.isEmpty() || roles.contains(user.roleCode));
        }

        Map<String, Object> toJson() {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("appId", appId);
            json.put("appName", appName);
            json.put("appIcon", "");
            json.put("appUrl", appUrl);
            json.put("messageID", messageID);
            return json;
        }

        private static Set<String> codes(String list) {
            return list.isEmpty() ? Collections.<String>emptySet() : new HashSet<>(Arrays.asList(list.split(",")));
        }
    }

    static final class Region {
        final String code;
        final String name;
        final String weather;
        final String temperature;
        final String backgroundColor;
        final String searchContent;

        Region(String code, String name, String weather, String temperature, String backgroundColor, String searchContent) {
            this.code = code;
            this.name = name;
            this.weather = weather;
            this.temperature = temperature;
            this.backgroundColor = backgroundColor;
            this.searchContent = searchContent;
        }
    }

    static final class UserState {
        volatile String regionCode;
        volatile String roleCode = "";
        /** The services the user chose; null until then. */
        volatile List<String> customAppIds;
    }

    private final Gson gson = new Gson();
    private final Map<String, Region> regions = new LinkedHashMap<>();
    private final Map<String, String> roles = new LinkedHashMap<>();
    private final List<App> apps = new ArrayList<>();
    /** The apps' live data by messageID. */
    private final Map<String, String> itemData = new ConcurrentHashMap<>();
    private final Map<String, UserState> users = new ConcurrentHashMap<>();
    private final String navColor = "#FF3A7BD5";
    private BackendServer server;

    public HomePart() {
        regions.put("440100", new Region("440100", "广州", "晴", "26℃", "#FF3A7BD5", "搜索广州政务服务"));
        regions.put("440300", new Region("440300", "深圳", "多云", "24℃", "#FF2E8B57", "搜索深圳政务服务"));
        roles.put("citizen", "市民");
        roles.put("tourist", "游客");
        apps.add(new App("bus", "乘车码", "http://h5.example/bus", "bus_balance", "出行", false, "", "", true));
        apps.add(new App("metro", "广州地铁", "http://h5.example/metro", "", "出行", false, "440100", "", false));
        apps.add(new App("szt", "深圳通", "http://h5.example/szt", "", "出行", false, "440300", "", false));
        apps.add(new App("social", "社保查询", "http://h5.example/social", "social_todo", "政务", false, "", "citizen", true));
        apps.add(new App("guide", "旅游指南", "http://h5.example/guide", "", "文旅", false, "", "tourist", true));
        apps.add(new App("activity", "城市活动", "http://h5.example/activity", "", "热门活动", true, "", "", false));
        itemData.put("social_todo", "2 条待办");
    }

    @Override
    public void register(BackendServer server) {
        this.server = server;
        server.register("/homepage/getFirstPageInfo", request -> {
            UserState user = user(request);
            Map<String, List<Object>> groups = new LinkedHashMap<>();
            Map<String, List<Object>> specialGroups = new LinkedHashMap<>();
            for (App app : apps) {
                if (app.servesFor(user)) {
                    (app.special ? specialGroups : groups).computeIfAbsent(app.group, g -> new ArrayList<>()).add(app.toJson());
                }
            }
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("appGroups", groupsJson(groups));
            json.put("specialGroups", groupsJson(specialGroups));
            return gson.toJson(json);
        });
        server.register("/homepage/getCustomServices", request -> {
            UserState user = user(request);
            List<Object> list = new ArrayList<>();
            for (App app : apps) {
                // Until the user chooses services, the common apps stand in for the choice, and
                // servesFor still filters either way. A guest with role "" therefore gets only
                // bus, since social and guide are limited to roles.
                boolean chosen = user.customAppIds != null ? user.customAppIds.contains(app.appId) : app.common;
                if (chosen && app.servesFor(user)) {
                    list.add(app.toJson());
                }
            }
            return gson.toJson(list);
        });
        server.register("/homepage/getItemData", request -> {
            List<String> ids = gson.fromJson(request.body, new TypeToken<List<String>>() {
            }.getType());
            Map<String, String> json = new LinkedHashMap<>();
            for (String id : ids) {
                if (itemData.containsKey(id)) {
                    json.put(id, itemData.get(id));
                }
            }
            // The riding item: the signed-in user's wallet balance, none without a wallet.
            Users.User signedIn = server.users.byToken(request.header("token"));
            RidingPart.Rider rider = signedIn == null ? null : RidingPart.of(server).rider(signedIn);
            if (ids.contains("bus_balance") && rider != null && rider.payPass != null) {
                // The balance is counted in hundredths: 1234 gives "余额 12.34元", and 5 gives "余额
                // 0.05元".
                json.put("bus_balance", String.format("余额 %d.%02d元", rider.balance / 100, rider.balance % 100));
            }
            return gson.toJson(json);
        });
        server.register("/homepage/getBackground", request -> {
            Region region = regions.get(user(request).regionCode);
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("backgroundUrl", "");
            json.put("backgroundColor", region.backgroundColor);
            json.put("searchContent", region.searchContent);
            return gson.toJson(json);
        });
        server.register("/homepage/getGlobalSettings", request -> gson.toJson(Collections.singletonMap("navColor", navColor)));
        server.register("/homepage/getLife", request -> {
            Region region = regions.get(user(request).regionCode);
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("cityName", region.name);
            json.put("weather", region.weather);
            json.put("temperature", region.temperature);
            return gson.toJson(json);
        });
        server.register("/homepage/getRegions", request -> regionsJson(user(request)));
        server.register("/homepage/changeRegion", request -> {
            UserState user = user(request);
            String code = request.query.get("regionCode");
            if (!regions.containsKey(code)) {
                request.status = 400;
                return "{\"error\":\"unknown region\"}";
            }
            user.regionCode = code;
            return regionsJson(user);
        });
        server.register("/homepage/getRole", request -> roleJson(user(request)));
        server.register("/homepage/changeRole", request -> {
            UserState user = user(request);
            String code = request.query.get("roleCode");
            if (!roles.containsKey(code)) {
                request.status = 400;
                return "{\"error\":\"unknown role\"}";
            }
            user.roleCode = code;
            return roleJson(user);
        });
    }

    private UserState user(BackendServer.Request request) {
        Users.User user = server.users.byToken(request.header("token"));
        return users.computeIfAbsent(user == null ? "" : user.userId, id -> {
            UserState state = new UserState();
            state.regionCode = regions.keySet().iterator().next();
            return state;
        });
    }

    private static List<Object> groupsJson(Map<String, List<Object>> groups) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, List<Object>> group : groups.entrySet()) {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("groupName", group.getKey());
            json.put("appList", group.getValue());
            list.add(json);
        }
        return list;
    }

    private String regionsJson(UserState user) {
        List<Object> list = new ArrayList<>();
        for (Region region : regions.values()) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("regionCode", region.code);
            item.put("regionName", region.name);
            list.add(item);
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("regionCode", user.regionCode);
        json.put("regionName", regions.get(user.regionCode).name);
        json.put("regionList", list);
        return gson.toJson(json);
    }

    private String roleJson(UserState user) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, String> role : roles.entrySet()) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("roleCode", role.getKey());
            item.put("roleName", role.getValue());
            list.add(item);
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("roleCode", user.roleCode);
        json.put("roleName", roles.containsKey(user.roleCode) ? roles.get(user.roleCode) : "");
        json.put("roleList", list);
        return gson.toJson(json);
    }
}
