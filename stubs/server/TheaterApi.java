/*
 * Part of the stand-in for the app's server (see AppServer): the theater. Categories, the hot list and
 * each category's list (paged), search, a drama's detail (which records the watch history and counts
 * each episode a user may watch, free or bought, the first time in User.playcount, the level's
 * measure), the pay data of a drama, and the watch history. Dramas are seeded from data/theater.json; their third_movie_id
 * is the content SDK's drama id.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class TheaterApi {
    private final AppServer s;
    private final JsonObject seed;
    private final List<JsonObject> dramas = new ArrayList<>();
    private final int pageSize;
    private final int historyPageSize;
    private final int redPackGold;
    /** Per user: drama id → last watch time, oldest first. */
    private final Map<Integer, LinkedHashMap<String, Long>> history = new HashMap<>();
    /** Per user: "drama id:episode" of every episode watched. */
    private final Map<Integer, Set<String>> watched = new HashMap<>();
    /**
     * Per user: unlocked episodes {drama_id, num, expires}. Only an unlock through the app's own path
     * may add a row; the app has no such call, so nothing is ever reported as bought.
     */
    final Map<Integer, List<long[]>> bought = new HashMap<>();

    private TheaterApi(AppServer s) {
        this.s = s;
        seed = s.seed("theater").getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("dramas")) dramas.add(e.getAsJsonObject());
        pageSize = seed.get("page_size").getAsInt();
        historyPageSize = seed.get("history_page_size").getAsInt();
        redPackGold = s.seed("ads").getAsJsonObject().get("drama_gold").getAsInt();
    }

    static void register(AppServer s) {
        TheaterApi t = new TheaterApi(s);
        s.route("getcategory", call -> t.seed.getAsJsonArray("categories"));
        s.route("getHotlist", call -> {
            List<JsonObject> sorted = new ArrayList<>(t.dramas);
            sorted.sort(Comparator.comparingInt((JsonObject d) -> d.get("hot").getAsInt()).reversed());
            return t.page(sorted, call.intParam("page", 1), t.pageSize);
        });
        s.route("getshortplaylist", call -> {
            String tag = call.param("tag_id");
            List<JsonObject> in = new ArrayList<>();
            for (JsonObject d : t.dramas) if (d.get("category_id").getAsString().equals(tag)) in.add(d);
            return t.page(in, call.intParam("page", 1), t.pageSize);
        });
        s.route("searchShortPlay", call -> {
            String word = call.param("keyword") == null ? "" : call.param("keyword").trim();
            if (word.isEmpty()) throw new AppServer.ApiError(0, "请输入搜索内容");
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject d : t.dramas) {
                if (d.get("display_name").getAsString().contains(word) || d.get("category_tags").getAsString().equals(word)) hits.add(d);
            }
            return t.page(hits, 1, hits.size() + 1);
        });
        s.route("getShortPlayDetail", call -> t.detail(call.requireUser(), t.find(call), call.intParam("num", 1)));
        s.route("getShortPlayPayData", call -> t.payData(call.user, t.find(call)));
        s.route("getHistory", call -> {
            AppServer.User u = call.requireUser();
            List<JsonObject> rows = new ArrayList<>();
            List<String> ids = new ArrayList<>(t.history.getOrDefault(u.id, new LinkedHashMap<>()).keySet());
            for (int i = ids.size() - 1; i >= 0; i--) rows.add(t.byId(ids.get(i)));
            return t.page(rows, call.intParam("page", 1), t.historyPageSize);
        });
        s.route("delHistory", call -> {
            t.history.remove(call.requireUser().id);
            return "清除成功";
        });
    }

    private JsonObject byId(String id) {
        for (JsonObject d : dramas) if (d.get("id").getAsString().equals(id)) return d;
        return null;
    }

    /** The drama named by the server's record id, else by the content SDK's id. */
    private JsonObject find(AppServer.Call call) throws AppServer.ApiError {
        JsonObject d = call.param("id") == null ? null : byId(call.param("id"));
        String third = call.param("third_movie_id");
        for (int i = 0; d == null && third != null && i < dramas.size(); i++) {
            if (dramas.get(i).get("third_movie_id").getAsString().equals(third)) d = dramas.get(i);
        }
        if (d == null) throw new AppServer.ApiError(0, "该剧已下架");
        return d;
    }

    private Map<String, Object> page(List<JsonObject> all, int page, int size) {
        JsonArray rows = new JsonArray();
        int from = (Math.max(page, 1) - 1) * size;
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            JsonObject d = all.get(i).deepCopy();
            d.remove("hot");
            d.remove("category_id");
            d.addProperty("thumb_image", s.imageUrl("drama" + d.get("id").getAsString()));
            rows.add(d);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("data", rows);
        return out;
    }

    private Map<String, Object> detail(AppServer.User u, JsonObject d, int num) throws AppServer.ApiError {
        int total = d.get("total_count").getAsInt();
        if (num < 1 || num > total) throw new AppServer.ApiError(0, "没有这一集");
        String id = d.get("id").getAsString();
        LinkedHashMap<String, Long> h = history.computeIfAbsent(u.id, k -> new LinkedHashMap<>());
        h.remove(id);
        h.put(id, System.currentTimeMillis());
        if (mayWatch(u, d, num) && watched.computeIfAbsent(u.id, k -> new HashSet<>()).add(id + ":" + num)) u.playcount++;
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", id);
        out.put("third_movie_id", d.get("third_movie_id").getAsString());
        out.put("display_name", d.get("display_name").getAsString());
        out.put("total_count", total);
        out.put("num", num);
        out.put("playcount", u.playcount);
        return out;
    }

    /** A free episode (before shortplay_charge in a charged drama) or one the user has bought and not outlived. */
    private boolean mayWatch(AppServer.User u, JsonObject d, int num) {
        int chargeFrom = seed.getAsJsonObject("pay").get("shortplay_charge").getAsInt();
        if (d.get("total_count").getAsInt() < chargeFrom || num < chargeFrom) return true;
        for (long[] row : bought.getOrDefault(u.id, new ArrayList<>())) {
            if (row[0] == d.get("third_movie_id").getAsLong() && row[1] == num && row[2] > System.currentTimeMillis()) return true;
        }
        return false;
    }

    private Map<String, Object> payData(AppServer.User u, JsonObject d) {
        JsonObject pay = seed.getAsJsonObject("pay");
        int chargeFrom = pay.get("shortplay_charge").getAsInt();
        boolean charged = d.get("total_count").getAsInt() >= chargeFrom;
        long dramaId = d.get("third_movie_id").getAsLong();
        List<Map<String, Object>> buy = new ArrayList<>();
        List<Integer> timedOut = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (long[] row : u == null ? new ArrayList<long[]>() : bought.getOrDefault(u.id, new ArrayList<>())) {
            if (row[0] != dramaId) continue;
            if (row[2] > now) {
                Map<String, Object> b = new LinkedHashMap<>();
                b.put("drama_id", row[0]);
                b.put("num", (int) row[1]);
                buy.add(b);
            } else {
                timedOut.add((int) row[1]);
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("drama_id", dramaId);
        // A logged-out viewer has no account to unlock with: charged episodes stay closed to them.
        out.put("isCharge", charged && u == null ? 1 : 0);
        out.put("buyList", buy);
        out.put("payTimeoutBuyList", timedOut);
        out.put("chargedata", charged ? pay : null);
        out.put("shortplay_charge", chargeFrom);
        out.put("shortplay_sets", pay.get("shortplay_sets").getAsInt());
        // The red packet pays what the ad report credits for the drama scene (AdApi, ads.json).
        out.put("shortplay_money", redPackGold);
        return out;
    }
}
