/*
 * Stand-in for the DJX content SDK's catalogue (see DJXSdk): the dramas the content service holds.
 * The app's server lists the same ids (stubs/server/data/theater.json, third_movie_id).
 */
package com.bytedance.sdk.djx;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXOthers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class DJXCatalog implements IDJXService {
    // id, title, type, episodes, status (0 finished)
    private static final Object[][] ROWS = {
            {1001L, "逆袭人生", "逆袭", 60, 0}, {1002L, "重生之豪门千金", "都市", 80, 0},
            {1003L, "锦绣长安", "古装", 72, 0}, {1004L, "总裁的甜心", "甜宠", 50, 1},
            {1005L, "龙王归来", "逆袭", 90, 0}, {1006L, "盛世凰妃", "古装", 64, 0},
            {1007L, "闪婚后我成了首富夫人", "甜宠", 70, 0}, {1008L, "都市狂龙", "都市", 45, 1},
            {1009L, "一夜暴富", "逆袭", 30, 0}, {1010L, "深宫谋", "古装", 56, 0},
            {1011L, "心动的信号", "甜宠", 40, 0}, {1012L, "职场风云", "都市", 36, 1},
            {1013L, "神医下山", "逆袭", 88, 0}, {1014L, "穿越之农家小娘子", "古装", 66, 0},
            {1015L, "甜蜜暴击", "甜宠", 24, 0}, {1016L, "律政精英", "都市", 48, 0},
            {1017L, "战神归来", "逆袭", 100, 1}, {1018L, "长歌行令", "古装", 52, 0},
            {1019L, "偏偏喜欢你", "甜宠", 38, 0}, {1020L, "繁花似锦", "都市", 42, 0},
            {1021L, "无双赘婿", "逆袭", 75, 0}, {1022L, "凤鸣九天", "古装", 68, 1},
            {1023L, "恋恋不忘", "甜宠", 32, 0}, {1024L, "城中烟火", "都市", 28, 0},
            {1025L, "金牌保镖", "都市", 58, 0}, {1026L, "盖世医仙", "逆袭", 84, 1},
    };
    private static final Map<Long, Object[]> BY_ID = new LinkedHashMap<>();

    static {
        for (Object[] r : ROWS) BY_ID.put((Long) r[0], r);
    }

    private final Handler main = new Handler(Looper.getMainLooper());

    static DJXDrama find(long id) {
        Object[] r = BY_ID.get(id);
        if (r == null) return null;
        DJXDrama d = new DJXDrama();
        d.id = id;
        d.title = (String) r[1];
        d.type = (String) r[2];
        d.total = (Integer) r[3];
        d.status = (Integer) r[4];
        d.desc = d.title + "：" + d.type + "短剧，共" + d.total + "集。";
        d.coverImage = "";
        d.icpNumber = "网剧备字（2024）第" + id + "号";
        return d;
    }

    /** Every drama of the catalogue, in order (the draw feed's pages). */
    static List<DJXDrama> all() {
        List<DJXDrama> all = new ArrayList<>();
        for (Long id : BY_ID.keySet()) all.add(find(id));
        return all;
    }

    @Override
    public void requestDrama(List<Long> ids, IDJXCallback<List<? extends DJXDrama>> callback) {
        List<DJXDrama> found = new ArrayList<>();
        if (ids != null) {
            for (Long id : ids) {
                DJXDrama d = id == null ? null : find(id);
                if (d != null) found.add(d);
            }
        }
        int asked = ids == null ? 0 : ids.size();
        main.post(() -> callback.onSuccess(found, new DJXOthers(asked)));
    }
}
