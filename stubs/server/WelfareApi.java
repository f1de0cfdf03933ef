/*
 * Part of the stand-in for the app's server (see AppServer): the welfare tab. Daily tasks and their
 * ad log ids, sign-in (today, make-up days of the current week, the days signed), the gold log,
 * the watcher level, the withdrawal config, withdrawals and their log, and the Alipay binding.
 * Rules and amounts come from stubs/server/data/welfare.json.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.WeakHashMap;

public class WelfareApi {
    private static final Map<AppServer, WelfareApi> INSTANCES = new WeakHashMap<>();
    private static final int PAGE_SIZE = 20;

    private final AppServer s;
    private final JsonObject cfg;
    private final Map<Integer, TreeSet<String>> signed = new HashMap<>();
    private final Map<Integer, Map<String, Integer>> tasksDone = new HashMap<>();
    private final Map<String, Pending> pending = new HashMap<>();
    private final Map<Integer, List<Map<String, Object>>> withdrawLog = new HashMap<>();
    private final Map<Integer, Set<String>> onceTiersUsed = new HashMap<>();
    private int nextLogId = 1;

    /** A task ad handed out by getAd, waiting for its reward report. */
    private static class Pending {
        int userId;
        JsonObject task;
        boolean claimed;
    }

    private WelfareApi(AppServer s) {
        this.s = s;
        this.cfg = s.seed("welfare").getAsJsonObject();
    }

    static void register(AppServer s) {
        WelfareApi w = new WelfareApi(s);
        synchronized (INSTANCES) {
            INSTANCES.put(s, w);
        }
        s.route("getActivity", call -> w.tasks());
        s.route("getAd", call -> w.getAd(call.requireUser(), call.param("id")));
        s.route("gosign", call -> w.sign(call.requireUser()));
        s.route("patchSign", call -> w.patchSign(call.requireUser(), call.param("date")));
        s.route("getSignList", call -> new ArrayList<>(w.signedThisWeek(call.requireUser())));
        s.route("getgoldLog", call -> w.goldLog(call.requireUser(), call.intParam("page", 1), call.param("type")));
        s.route("getUserLevel", call -> w.level(call.requireUser()));
        s.route("getWithdrawConfig", call -> w.withdrawConfig());
        // withdrawal and bindali answer the app's NewLoginBean type: no data, the outcome is the code.
        s.route("withdrawal", call -> w.withdraw(call.requireUser(), call.param("money")));
        s.route("getwithdrawLog", call -> page(w.withdrawRows(call.requireUser()), call.intParam("page", 1)));
        s.route("bindali", call -> w.bindAli(call.requireUser(), call.param("bind_ali_account"), call.param("bind_ali_name")));
    }

    private static WelfareApi of(AppServer s) {
        synchronized (INSTANCES) {
            return INSTANCES.get(s);
        }
    }

    /**
     * For the reward report of a task ad (scene "fuli"): credits the task's gold for the log id that
     * getAd issued to this user, once. Returns the gold credited, or 0 for an unknown, foreign or
     * already claimed log id.
     */
    public static long rewardTask(AppServer s, AppServer.User u, String logId) {
        WelfareApi w = of(s);
        synchronized (s) {
            Pending p = logId == null ? null : w.pending.get(logId);
            if (p == null || p.claimed || p.userId != u.id) return 0;
            p.claimed = true;
            String key = today() + "#" + p.task.get("id").getAsInt();
            w.tasksDone.computeIfAbsent(u.id, k -> new HashMap<>()).merge(key, 1, Integer::sum);
            long gold = p.task.get("gold").getAsLong();
            s.credit(u, gold, p.task.get("ad_name").getAsString());
            return gold;
        }
    }

    /**
     * For the reward report of the sign-in dialog's ad (scene "qiandao"): signs today when not yet
     * signed, with the usual sign-in gold. Returns the gold credited, 0 when today was signed already.
     */
    public static long signByAd(AppServer s, AppServer.User u) {
        WelfareApi w = of(s);
        synchronized (s) {
            if (w.days(u).contains(today())) return 0;
            return w.signToday(u);
        }
    }

    /**
     * The operator's review of a pending withdrawal (row 0 = newest): approved (status 1), or
     * rejected (status 2) with remarks, which gives the coins back.
     */
    public static void review(AppServer s, AppServer.User u, int row, boolean approve, String remarks) {
        WelfareApi w = of(s);
        synchronized (s) {
            Map<String, Object> r = w.withdrawRows(u).get(row);
            if (!Integer.valueOf(0).equals(r.get("status"))) throw new IllegalStateException("already reviewed");
            r.put("status", approve ? 1 : 2);
            r.put("remarks", approve ? "" : remarks);
            if (!approve) s.credit(u, (Long) r.get("coins"), "提现驳回退回");
        }
    }

    // ---- tasks ----

    private List<Map<String, Object>> tasks() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : cfg.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject();
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", t.get("id").getAsInt());
            row.put("ad_name", t.get("ad_name").getAsString());
            row.put("jianjie", t.get("jianjie").getAsString());
            out.add(row);
        }
        return out;
    }

    private Map<String, Object> getAd(AppServer.User u, String id) throws AppServer.ApiError {
        JsonObject task = null;
        for (JsonElement e : cfg.getAsJsonArray("tasks")) {
            if (String.valueOf(e.getAsJsonObject().get("id").getAsInt()).equals(id)) task = e.getAsJsonObject();
        }
        if (task == null) throw new AppServer.ApiError(0, "任务不存在");
        int done = tasksDone.getOrDefault(u.id, Map.of()).getOrDefault(today() + "#" + id, 0);
        if (done >= task.get("times").getAsInt()) throw new AppServer.ApiError(0, "今日次数已用完，明天再来");
        Pending p = new Pending();
        p.userId = u.id;
        p.task = task;
        String logId = String.valueOf(nextLogId++);
        pending.put(logId, p);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("guanggaoweiid", cfg.get("task_placement").getAsString());
        data.put("log_id", logId);
        return data;
    }

    // ---- sign-in ----

    private static String today() {
        return LocalDate.now().toString();
    }

    private TreeSet<String> days(AppServer.User u) {
        return signed.computeIfAbsent(u.id, k -> new TreeSet<>());
    }

    private Set<String> signedThisWeek(AppServer.User u) {
        LocalDate monday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        return days(u).subSet(monday.toString(), true, monday.plusDays(6).toString(), true);
    }

    private String sign(AppServer.User u) throws AppServer.ApiError {
        if (days(u).contains(today())) throw new AppServer.ApiError(0, "今日已签到");
        return "签到成功，获得" + signToday(u) + "金币";
    }

    /** Signs today; the gold grows with the run of consecutive signed days ending today (7 at most). */
    private long signToday(AppServer.User u) {
        TreeSet<String> d = days(u);
        d.add(today());
        int run = 0;
        for (LocalDate day = LocalDate.now(); d.contains(day.toString()); day = day.minusDays(1)) run++;
        JsonArray table = cfg.getAsJsonArray("sign_gold");
        long gold = table.get(Math.min(run, table.size()) - 1).getAsLong();
        s.credit(u, gold, "签到奖励（连续" + run + "天）");
        return gold;
    }

    private String patchSign(AppServer.User u, String date) throws AppServer.ApiError {
        LocalDate day;
        try {
            day = LocalDate.parse(date == null ? "" : date);
        } catch (RuntimeException e) {
            throw new AppServer.ApiError(0, "补签日期有误");
        }
        LocalDate now = LocalDate.now();
        LocalDate monday = now.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        if (!day.isBefore(now) || day.isBefore(monday)) throw new AppServer.ApiError(0, "只能补签本周之前漏签的日子");
        if (!days(u).add(day.toString())) throw new AppServer.ApiError(0, "该日已签到");
        long gold = cfg.get("patch_gold").getAsLong();
        s.credit(u, gold, "补签奖励（" + day + "）");
        return "补签成功，获得" + gold + "金币";
    }

    // ---- gold log ----

    /**
     * The user's gold log from AppServer.credit, newest first, as {before, after, money, createtime
     * (seconds), memo}: money is the amount, with a minus sign for debits.
     */
    private Map<String, Object> goldLog(AppServer.User u, int page, String type) {
        List<Map<String, Object>> rows = new ArrayList<>();
        long after = u.gold;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (Map<String, Object> r : u.goldLog) {
            long amount = Long.parseLong(String.valueOf(r.get("gold")).replace("+", ""));
            long before = after - amount;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("before", String.valueOf(before));
            row.put("after", String.valueOf(after));
            row.put("money", String.valueOf(amount));
            try {
                row.put("createtime", f.parse(String.valueOf(r.get("createtime"))).getTime() / 1000);
            } catch (ParseException e) {
                row.put("createtime", 0L);
            }
            row.put("memo", r.get("title"));
            after = before;
            if ("add".equals(type) && amount < 0 || "sub".equals(type) && amount > 0) continue;
            rows.add(row);
        }
        return page(rows, page);
    }

    private static Map<String, Object> page(List<Map<String, Object>> rows, int page) {
        int from = Math.min(rows.size(), Math.max(0, page - 1) * PAGE_SIZE);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total", rows.size());
        data.put("data", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE))));
        return data;
    }

    // ---- level ----

    /** The watcher level: the highest level whose episode count the user's watched episodes reach. */
    private int levelOf(AppServer.User u) {
        JsonArray need = cfg.getAsJsonArray("level_episodes");
        int level = 0;
        for (int i = 0; i < need.size(); i++) if (u.playcount >= need.get(i).getAsInt()) level = i;
        return level;
    }

    private Map<String, Object> level(AppServer.User u) {
        JsonArray need = cfg.getAsJsonArray("level_episodes");
        int level = levelOf(u);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("level", String.valueOf(level));
        data.put("nextLevelNumber", level + 1 < need.size()
                ? String.valueOf(need.get(level + 1).getAsInt() - u.playcount) : "0");
        data.put("playcount", u.playcount);
        return data;
    }

    // ---- withdrawal ----

    private Map<String, Object> withdrawConfig() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : cfg.getAsJsonArray("tiers")) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("price", e.getAsJsonObject().get("price").getAsString());
            row.put("level", e.getAsJsonObject().get("level").getAsString());
            list.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("withdraw_rule", cfg.get("withdraw_rule").getAsString());
        data.put("withdraw_rate", cfg.get("withdraw_rate").getAsString());
        data.put("list", list);
        return data;
    }

    /** Checks the tier, level, balance and binding in that order, then debits and logs the request. */
    private Object withdraw(AppServer.User u, String money) throws AppServer.ApiError {
        JsonObject tier = null;
        for (JsonElement e : cfg.getAsJsonArray("tiers")) {
            try {
                if (money != null && Double.parseDouble(e.getAsJsonObject().get("price").getAsString())
                        == Double.parseDouble(money)) tier = e.getAsJsonObject();
            } catch (NumberFormatException ignored) {
                // no such tier
            }
        }
        if (tier == null) throw new AppServer.ApiError(0, "请选择提现金额");
        String price = tier.get("price").getAsString();
        int needLevel = tier.get("level").getAsString().isEmpty() ? 0 : tier.get("level").getAsInt();
        if (levelOf(u) < needLevel) throw new AppServer.ApiError(0, "提现该金额需要追剧等级达到Lv" + needLevel);
        long coins = Math.round(Double.parseDouble(price) * Double.parseDouble(cfg.get("withdraw_rate").getAsString()));
        if (u.gold < coins) throw new AppServer.ApiError(0, "金币不足");
        if (u.bindAliName == null || u.bindAliName.isEmpty()) throw new AppServer.ApiError(0, "请先绑定支付宝");
        boolean once = tier.has("once") && tier.get("once").getAsBoolean();
        Set<String> used = onceTiersUsed.computeIfAbsent(u.id, k -> new HashSet<>());
        if (once && used.contains(price)) throw new AppServer.ApiError(0, "该金额为新人专享，仅可提现一次");
        if (once) used.add(price);
        s.credit(u, -coins, "提现" + price + "元");
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("apply_amount", price);
        row.put("createtime", System.currentTimeMillis() / 1000);
        row.put("status", 0);
        row.put("remarks", "");
        row.put("bind_ali_account", u.bindAliAccount);
        row.put("coins", coins);
        withdrawRows(u).add(0, row);
        return AppServer.reply("提现申请已提交，请等待审核", null);
    }

    private List<Map<String, Object>> withdrawRows(AppServer.User u) {
        return withdrawLog.computeIfAbsent(u.id, k -> new ArrayList<>());
    }

    private Object bindAli(AppServer.User u, String account, String name) throws AppServer.ApiError {
        if (name == null || name.trim().isEmpty()) throw new AppServer.ApiError(0, "请输入真实姓名");
        if (account == null || account.trim().isEmpty()) throw new AppServer.ApiError(0, "请输入支付宝账号");
        u.bindAliName = name.trim();
        u.bindAliAccount = account.trim();
        return AppServer.reply("绑定成功", null);
    }
}
