/*
 * Part of the stand-in for the app's server (see AppServer): login, the user, system config, tabs,
 * ad slots and error reports. Each area of the app registers its calls from a class like this one.
 * Seed: stubs/server/data/core.json (config, tabs, ad slot ids per type).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class CoreApi {
    /** Error reports received, oldest first. */
    static final List<Map<String, Object>> errors = new ArrayList<>();

    static void register(AppServer s) {
        JsonObject core = s.seed("core").getAsJsonObject();

        s.route("login", call -> {
            String mobile = call.param("mobile");
            if (mobile == null || mobile.trim().isEmpty()) throw new AppServer.ApiError(0, "请输入手机号");
            AppServer.User u = s.userForMobile(mobile.trim());
            s.newToken(u);
            return loginBean(s, core, u);
        });

        // The token comes as an argument; the header's is used when the argument is missing.
        s.route("getUserInfo", call -> {
            String token = call.param("token");
            AppServer.User u = token == null ? call.user : s.byToken.get(token);
            if (u == null) throw new AppServer.ApiError(4001, "登录已失效，请重新登录");
            return loginBean(s, core, u);
        });

        s.route("getsysConfig", call -> {
            JsonObject cfg = core.getAsJsonObject("sysconfig").deepCopy();
            cfg.addProperty("kefulinkimg", s.imageUrl(cfg.get("kefulinkimg").getAsString()));
            return cfg;
        });

        s.route("getTable", call -> {
            List<Map<String, Object>> tabs = new ArrayList<>();
            for (JsonElement e : core.getAsJsonArray("tables")) {
                JsonObject t = e.getAsJsonObject();
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("name", t.get("name").getAsString());
                row.put("class_name", t.get("class_name").getAsString());
                row.put("select_image", s.imageUrl(t.get("image").getAsString() + "_on"));
                row.put("default_image", s.imageUrl(t.get("image").getAsString() + "_off"));
                row.put("is_chaping", t.get("is_chaping").getAsInt());
                row.put("h5_url", t.get("h5_url").getAsString());
                tabs.add(row);
            }
            return tabs;
        });

        // type: 0 splash, 1 banner, 3 interstitial, 4 rewarded video, 5 native; c: the app's channel.
        s.route("getguanggaowei", call -> {
            List<Map<String, Object>> list = slots(core, call.param("type"));
            if (list.isEmpty()) throw new AppServer.ApiError(0, "暂无广告位");
            return list.get(0);
        });

        s.route("getguanggaoweilist", call -> slots(core, call.param("type")));

        s.route("recordError", call -> {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("user_id", call.user == null ? null : call.user.id);
            row.put("errorStr", call.param("errorStr"));
            row.put("createtime", AppServer.now());
            errors.add(row);
            return null;
        });
    }

    private static List<Map<String, Object>> slots(JsonObject core, String type) {
        List<Map<String, Object>> list = new ArrayList<>();
        JsonArray ids = type == null ? null : core.getAsJsonObject("slots").getAsJsonArray(type);
        if (ids == null) return list;
        for (JsonElement id : ids) {
            Map<String, Object> slot = new LinkedHashMap<>();
            slot.put("guanggaoweiid", id.getAsString());
            slot.put("timer", core.get("reward_timer").getAsString());
            slot.put("log_id", "");
            list.add(slot);
        }
        return list;
    }

    /** The NewLoginBean shape: {userinfo: {...}}; user_id (the ad user id) differs from id. */
    static Map<String, Object> loginBean(AppServer s, JsonObject core, AppServer.User u) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("token", u.token);
        info.put("id", u.id);
        info.put("user_id", 10000 + u.id);
        info.put("avatar", u.avatar);
        info.put("is_vip", 0);
        info.put("mobile", u.mobile);
        info.put("money", String.valueOf(u.gold));
        info.put("nickname", u.nickname);
        info.put("username", u.mobile);
        info.put("bind_ali_account", u.bindAliAccount);
        info.put("bind_ali_name", u.bindAliName);
        info.put("playcount", u.playcount);
        info.put("is_new", u.isNew ? "0" : "1");
        info.put("vi", u.vi);
        info.put("agent_switch", MyApi.of(s).agentSwitch(u));
        info.put("promocode", u.promocode);
        info.put("register_code_url", core.get("register_code_url").getAsString());
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("userinfo", info);
        return bean;
    }
}
