/*
 * Part of the stand-in for the app's server (see AppServer): the ad reports and the new-user red packet.
 * postEcpm takes a logged-in user's report of a shown ad, encrypted as the app does it
 * (Base64(URL-encode(AES/CBC(JSON)))) with the key the app decodes from the user's "vi"; a rewarded
 * show earns gold by its scene: "fuli" the task of the log id getAd issued (WelfareApi), "qiandao"
 * today's sign-in (WelfareApi), "xinrenfuli" the new-user gold doubled (once), the drama player's red
 * packet (SCENE_DRAMA) a fixed amount. Each shown ad (ad_uuid) earns once. postunLoginEcpm records a
 * logged-out show; getXinRen is the ordinary new-user claim (once). Amounts: stubs/server/data/ads.json.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AdApi {
    /** The scene of the drama player's red-packet rewarded ad. */
    public static final String SCENE_DRAMA = "duanju";

    private final AppServer s;
    private final JsonObject cfg;
    private final Map<Integer, List<JsonObject>> reports = new HashMap<>();
    private final List<JsonObject> unLoginReports = new ArrayList<>();
    private final Set<String> paidAds = new HashSet<>();

    private AdApi(AppServer s) {
        this.s = s;
        this.cfg = s.seed("ads").getAsJsonObject();
    }

    static void register(AppServer s) {
        AdApi a = new AdApi(s);
        s.route("postEcpm", call -> a.postEcpm(call.requireUser(), call.param("m"), call.param("time")));
        s.route("postunLoginEcpm", call -> a.postUnLogin(call.body));
        s.route("getXinRen", call -> a.xinRen(call.requireUser()));
    }

    private Map<String, Object> postEcpm(AppServer.User u, String m, String time) throws AppServer.ApiError {
        JsonObject r = decrypt(u, m);
        if (time == null || !time.equals(str(r, "time"))) throw new AppServer.ApiError(0, "数据校验失败");
        reports.computeIfAbsent(u.id, k -> new ArrayList<>()).add(r);
        long gold = 0;
        String uuid = str(r, "ad_uuid");
        boolean reward = r.has("reward") && r.get("reward").getAsBoolean();
        if (reward && (uuid == null || paidAds.add(uuid))) {
            String scene = String.valueOf(str(r, "scene"));
            if (scene.equals("fuli")) {
                gold = WelfareApi.rewardTask(s, u, str(r, "log_id"));
            } else if (scene.equals("qiandao")) {
                gold = WelfareApi.signByAd(s, u);
            } else if (scene.equals("xinrenfuli") && u.isNew) {
                gold = 2 * cfg.get("new_user_gold").getAsLong();
                u.isNew = false;
                s.credit(u, gold, "新人红包（翻倍）");
            } else if (scene.equals(SCENE_DRAMA)) {
                gold = cfg.get("drama_gold").getAsLong();
                s.credit(u, gold, "看剧红包");
            }
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("gold", String.valueOf(gold));
        return info;
    }

    private String postUnLogin(JsonObject body) throws AppServer.ApiError {
        if (body == null || str(body, "prime_rit") == null || str(body, "scene") == null) {
            throw new AppServer.ApiError(0, "参数错误");
        }
        unLoginReports.add(body);
        return "上报成功";
    }

    private String xinRen(AppServer.User u) throws AppServer.ApiError {
        if (!u.isNew) throw new AppServer.ApiError(0, "新人福利已领取");
        long gold = cfg.get("new_user_gold").getAsLong();
        u.isNew = false;
        s.credit(u, gold, "新人红包");
        return "领取成功，获得" + gold + "金币";
    }

    /** Undoes the app's encoding: Base64, URL-encoding, then AES/CBC with the key text decoded from vi. */
    private static JsonObject decrypt(AppServer.User u, String m) throws AppServer.ApiError {
        try {
            String cipherText = URLDecoder.decode(new String(Base64.getDecoder().decode(m), StandardCharsets.UTF_8),
                    StandardCharsets.UTF_8);
            byte[] key = new String(Base64.getMimeDecoder().decode(u.vi), StandardCharsets.UTF_8)
                    .getBytes(StandardCharsets.UTF_8);
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(Arrays.copyOf(key, 16)));
            byte[] json = c.doFinal(Base64.getMimeDecoder().decode(cipherText));
            return JsonParser.parseString(new String(json, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new AppServer.ApiError(0, "数据校验失败");
        }
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
