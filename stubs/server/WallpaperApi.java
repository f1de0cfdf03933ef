/*
 * Part of the stand-in for the app's server (see AppServer): the wallpaper feed and each user's
 * favourite wallpapers. The wallpapers come from data/wallpaper.json; favourites live in memory.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class WallpaperApi {
    private final AppServer s;
    private final int pageSize;
    /** Wallpaper id to the name of its placeholder image, in feed order. */
    private final Map<Integer, String> wallpapers = new LinkedHashMap<>();
    /** User id to that user's favourites: wallpaper id to favourite row id, oldest first. */
    private final Map<Integer, LinkedHashMap<Integer, Integer>> favourites = new HashMap<>();
    private int nextRowId = 1;

    private WallpaperApi(AppServer s) {
        this.s = s;
        JsonObject seed = s.seed("wallpaper").getAsJsonObject();
        pageSize = seed.get("page_size").getAsInt();
        for (JsonElement e : seed.getAsJsonArray("wallpapers")) {
            JsonObject w = e.getAsJsonObject();
            wallpapers.put(w.get("id").getAsInt(), w.get("image").getAsString());
        }
    }

    static void register(AppServer s) {
        WallpaperApi api = new WallpaperApi(s);
        s.route("getBizhi", api::feed);
        s.route("getcollection_list", api::favouriteList);
        s.route("collection", call -> api.setFavourite(call, true));
        s.route("cancel", call -> api.setFavourite(call, false));
    }

    private LinkedHashMap<Integer, Integer> favouritesOf(AppServer.User u) {
        return favourites.computeIfAbsent(u.id, k -> new LinkedHashMap<>());
    }

    /** A page (from 1) of the feed; is_collection tells whether the caller has it among favourites. */
    private Object feed(AppServer.Call call) {
        Map<Integer, Integer> mine = call.user == null ? Map.of() : favouritesOf(call.user);
        List<Integer> ids = new ArrayList<>(wallpapers.keySet());
        List<Map<String, Object>> page = new ArrayList<>();
        for (int id : pageOf(ids, call.intParam("page", 1))) {
            page.add(row(id, null, id, mine.containsKey(id) ? 1 : 0));
        }
        return page;
    }

    /** A page of the caller's favourites, newest first: id is the favourite row, bizhi_id the wallpaper. */
    private Object favouriteList(AppServer.Call call) throws AppServer.ApiError {
        LinkedHashMap<Integer, Integer> mine = favouritesOf(call.requireUser());
        List<Integer> ids = new ArrayList<>(mine.keySet());
        Collections.reverse(ids);
        List<Map<String, Object>> page = new ArrayList<>();
        for (int id : pageOf(ids, call.intParam("page", 1))) page.add(row(mine.get(id), id, id, 1));
        return page;
    }

    /** Adds or removes a favourite; doing it twice is the same as doing it once. */
    private Object setFavourite(AppServer.Call call, boolean on) throws AppServer.ApiError {
        LinkedHashMap<Integer, Integer> mine = favouritesOf(call.requireUser());
        int id = call.intParam("bizhi_id", 0);
        if (!wallpapers.containsKey(id)) throw new AppServer.ApiError(0, "壁纸不存在");
        if (!on) mine.remove(id);
        else if (!mine.containsKey(id)) mine.put(id, nextRowId++);
        return "";
    }

    private List<Integer> pageOf(List<Integer> ids, int page) {
        int from = Math.max(0, (page - 1) * pageSize);
        return from >= ids.size() ? List.of() : ids.subList(from, Math.min(ids.size(), from + pageSize));
    }

    /** A list row; feed rows carry no bizhi_id (their id is the wallpaper's). */
    private Map<String, Object> row(int id, Integer bizhiId, int wallpaperId, int isCollection) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", id);
        if (bizhiId != null) r.put("bizhi_id", bizhiId);
        r.put("img_url", s.imageUrl(wallpapers.get(wallpaperId)));
        r.put("is_collection", isCollection);
        return r;
    }
}
