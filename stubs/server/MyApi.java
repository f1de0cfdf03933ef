/*
 * Part of the stand-in for the app's server (see AppServer): the my tab's team calls. A user's team is
 * the users whose parentId is theirs (they joined with the user's promo code). Agents (opened by customer
 * service; listed in data/my.json) earn rebatePercent of the gold their team members earn after joining;
 * the share is credited to the agent, and recorded, when the team calls run.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

class MyApi {
    static final int PAGE_SIZE = 10;
    static final String TEAM_TITLE = "团队收益";
    private static final Map<AppServer, MyApi> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

    final Set<Integer> agents = new HashSet<>();
    /** Team member id: when they joined (unix seconds). */
    final Map<Integer, Long> joinTime = new HashMap<>();
    /** Team member id: the highest gold-log id already settled to their agent. */
    final Map<Integer, Integer> settled = new HashMap<>();
    /** Agent id: earnings records, newest first. */
    final Map<Integer, List<Map<String, Object>>> earnings = new HashMap<>();
    final int rebatePercent;
    private final AppServer s;

    private MyApi(AppServer s) {
        this.s = s;
        JsonObject d = s.seed("my").getAsJsonObject();
        rebatePercent = d.get("rebate_percent").getAsInt();
        for (JsonElement m : d.getAsJsonArray("agents")) agents.add(s.userForMobile(m.getAsString()).id);
        for (JsonElement e : d.getAsJsonArray("team")) {
            JsonObject t = e.getAsJsonObject();
            AppServer.User m = s.userForMobile(t.get("mobile").getAsString());
            m.parentId = s.userForMobile(t.get("parent").getAsString()).id;
            joinTime.put(m.id, t.get("jointime").getAsLong());
            settled.put(m.id, 0);
            for (JsonElement g : t.getAsJsonArray("gold")) {
                JsonObject row = g.getAsJsonObject();
                s.credit(m, row.get("gold").getAsLong(), row.get("title").getAsString());
            }
        }
    }

    static void register(AppServer s) {
        MyApi my = new MyApi(s);
        BY_SERVER.put(s, my);
        s.route("getSubGold", call -> {
            AppServer.User u = call.requireUser();
            my.settle(u);
            return page(my.earnings.getOrDefault(u.id, Collections.emptyList()), call.intParam("page", 1));
        });
        s.route("getpromo", call -> {
            AppServer.User u = call.requireUser();
            my.settle(u);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (AppServer.User m : my.team(u)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("avatar", m.avatar);
                row.put("nickname", m.nickname);
                row.put("jointime", my.joinTime.get(m.id));
                rows.add(row);
            }
            rows.sort((a, b) -> Long.compare((Long) b.get("jointime"), (Long) a.get("jointime")));
            return page(rows, call.intParam("page", 1));
        });
    }

    static MyApi of(AppServer s) {
        return BY_SERVER.get(s);
    }

    /** userinfo.agent_switch: 1 for an agent, 0 otherwise. */
    int agentSwitch(AppServer.User u) {
        return agents.contains(u.id) ? 1 : 0;
    }

    /** The user's direct team; a member seen for the first time joins now, with nothing yet to settle. */
    List<AppServer.User> team(AppServer.User u) {
        List<AppServer.User> team = new ArrayList<>();
        for (AppServer.User m : s.users.values()) {
            if (m.parentId == null || m.parentId != u.id) continue;
            if (!settled.containsKey(m.id)) {
                joinTime.put(m.id, System.currentTimeMillis() / 1000);
                settled.put(m.id, lastLogId(m));
            }
            team.add(m);
        }
        return team;
    }

    /** Credits an agent with the share of the gold its team earned since the last settlement. */
    void settle(AppServer.User agent) {
        List<AppServer.User> team = team(agent);
        if (!agents.contains(agent.id)) return;
        for (AppServer.User m : team) {
            int done = settled.get(m.id);
            List<Map<String, Object>> rows = new ArrayList<>(m.goldLog);
            Collections.reverse(rows);
            for (Map<String, Object> row : rows) {
                int id = ((Number) row.get("id")).intValue();
                if (id <= done) continue;
                settled.put(m.id, id);
                long gold = Long.parseLong(String.valueOf(row.get("gold")).replace("+", ""));
                long share = gold * rebatePercent / 100;
                if (TEAM_TITLE.equals(row.get("title")) || share <= 0) continue;
                s.credit(agent, share, TEAM_TITLE);
                Map<String, Object> rec = new LinkedHashMap<>();
                rec.put("money", "+" + share);
                rec.put("createtime", System.currentTimeMillis() / 1000);
                rec.put("memo", m.nickname + " " + row.get("title"));
                earnings.computeIfAbsent(agent.id, k -> new ArrayList<>()).add(0, rec);
            }
        }
    }

    private static int lastLogId(AppServer.User m) {
        int max = 0;
        for (Map<String, Object> row : m.goldLog) max = Math.max(max, ((Number) row.get("id")).intValue());
        return max;
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, int page) {
        int from = (Math.max(page, 1) - 1) * PAGE_SIZE;
        if (from >= rows.size()) return new ArrayList<>();
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)));
    }
}
