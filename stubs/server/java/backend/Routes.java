/*
 * Stands in for the app's server: the paths it answers, each read from or written to the
 * stand-in's tables, replying in the JSON shape that the app's beans read.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;

final class Routes {
    private static final int POINTS_PER_YUAN = 100;
    private static final List<String> ORDER_STATES = Arrays.asList("待付款", "待发货", "待收货", "交易成功", "交易关闭");
    private final BackendServer s;
    private final Map<String, Function<Map<String, String>, JsonElement>> map = new HashMap<>();
    private final Random random = new Random();

    Routes(BackendServer s) {
        this.s = s;
        account();
        house();
        home();
        property();
        door();
        life();
        shop();
        points();
        payments();
    }

    JsonElement handle(String path, Map<String, String> p) {
        int i = path.indexOf("/api/");
        String key = i >= 0 ? path.substring(i + 5) : path.startsWith("/community/") ? path.substring(11) : path.substring(1);
        Function<Map<String, String>, JsonElement> f = map.get(key);
        return f == null ? null : f.apply(p);
    }

    private void on(String path, Function<Map<String, String>, JsonElement> f) {
        map.put(path, f);
    }

    static JsonObject ok(String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("code", 200);
        o.addProperty("message", message);
        if (data != null) o.add("data", data);
        return o;
    }

    static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("code", 500);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject ok(JsonElement data) {
        return ok("OK", data);
    }

    private static JsonObject obj(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    /**
     * Every route here acts for the first owner record, whichever phone logged in, and requests
     * carry no session. The app's server serves many owners, so it has to tell the signed-in one
     * apart; this stub cannot.
     */
    private JsonObject owner() {
        return s.table("owner").get(0).getAsJsonObject();
    }

    private JsonObject find(String table, String key, String value) {
        for (JsonElement e : s.table(table))
            if (str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        return null;
    }

    /** Records whose fields equal each of the given (non-empty) request fields, a page of them when rows is sent. */
    private JsonArray list(String table, Map<String, String> p, String... keys) {
        return page(filter(table, p, keys), p);
    }

    private JsonArray filter(String table, Map<String, String> p, String... keys) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.table(table)) {
            boolean keep = true;
            for (String k : keys)
                if (p.get(k) != null && !p.get(k).isEmpty() && !str(e.getAsJsonObject(), k).equals(p.get(k))) keep = false;
            if (keep) out.add(e);
        }
        return out;
    }

    private static JsonArray page(JsonArray all, Map<String, String> p) {
        int rows = num(p.get("rows")), page = Math.max(1, num(p.get("page")));
        if (rows <= 0) return all;
        JsonArray slice = new JsonArray();
        for (int i = (page - 1) * rows; i < Math.min(all.size(), page * rows); i++) slice.add(all.get(i));
        return slice;
    }

    private static Map<String, String> kv(String key, String value) {
        Map<String, String> m = new HashMap<>();
        m.put(key, value);
        return m;
    }

    private static double amount(String v) {
        try {
            return Double.parseDouble(v);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static int num(String v) {
        try {
            return (int) Double.parseDouble(v);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private String nextId(String table, String key) {
        long id = 0;
        for (JsonElement e : s.table(table)) id = Math.max(id, num(str(e.getAsJsonObject(), key)));
        return String.valueOf(id + 1);
    }

    /** Stores a new record: a fresh id under idKey and the given request fields. */
    private JsonObject insert(String table, String idKey, Map<String, String> p, String... fields) {
        JsonObject r = new JsonObject();
        r.addProperty(idKey, nextId(table, idKey));
        for (String f : fields) r.addProperty(f, p.containsKey(f) ? p.get(f) : "");
        s.table(table).add(r);
        return r;
    }

    private JsonObject edit(String table, String idKey, Map<String, String> p, String... fields) {
        JsonObject r = find(table, idKey, p.getOrDefault(idKey, ""));
        if (r != null) for (String f : fields) if (p.containsKey(f)) r.addProperty(f, p.get(f));
        return r;
    }

    private boolean remove(String table, String key, String value) {
        JsonArray t = s.table(table);
        for (int i = 0; i < t.size(); i++)
            if (str(t.get(i).getAsJsonObject(), key).equals(value)) {
                t.remove(i);
                return true;
            }
        return false;
    }

    private JsonElement done(Object found, String missing) {
        return found == null || Boolean.FALSE.equals(found) ? fail(missing) : ok(null);
    }

    private static JsonArray images(Map<String, String> p) {
        JsonArray a = new JsonArray();
        if (p.get("file") != null) for (String f : p.get("file").split(",")) a.add(obj("imgUrl", new JsonPrimitive(f)));
        return a;
    }

    private void account() {
        on("owner/login", p -> {
            JsonObject o = find("owner", "phone", p.get("phone"));
            if (o == null || !str(o, "password").equals(p.get("password"))) return fail("账号或密码错误");
            JsonObject d = o.deepCopy();
            d.remove("password");
            return ok("登录成功", d);
        });
        on("owner/quite", p -> ok(null));
        on("owner/authcode", p -> {
            if (find("owner", "phone", p.get("phone")) == null) return fail("该手机号未注册");
            JsonObject r = insert("authcode", "id", p, "phone");
            // The code is only stored in the authcode table and is never delivered. This differs
            // from the app's server, which has to get the code to the phone for owner/resetpass to
            // be usable, and whose reply says the code was sent.
            r.addProperty("code", String.format("%06d", random.nextInt(1000000)));
            return ok("验证码已发送", null);
        });
        on("owner/resetpass", p -> {
            JsonArray codes = list("authcode", p, "phone");
            if (codes.size() == 0 || !str(codes.get(codes.size() - 1).getAsJsonObject(), "code").equals(p.get("code")))
                return fail("验证码错误");
            find("owner", "phone", p.get("phone")).addProperty("password", p.get("pass"));
            return ok(null);
        });
        on("owner/headimg", p -> {
            owner().addProperty("headImg", p.getOrDefault("file", ""));
            return ok(new JsonPrimitive(str(owner(), "headImg")));
        });
        on("owner/getQrCode", p -> ok(new JsonPrimitive("owner:" + str(owner(), "ownerId") + ":room:" + str(owner(), "roomId") + ":" + System.currentTimeMillis())));
        on("yecall/20150101/infs/telephonefareinfo.json", p -> {
            JsonObject r = new JsonObject();
            r.addProperty("statuscode", "000000");
            r.addProperty("reason", "成功");
            r.addProperty("fareinfoweb", "http://web.example/fareinfo/");
            return r;
        });
        on("version", p -> {
            JsonArray v = list("version", p, "type");
            return v.size() == 0 ? ok(null) : ok(v.get(0));
        });
        on("getbalance", p -> {
            JsonObject o = owner(), r = new JsonObject();
            boolean right = str(o, "sipName").equals(p.get("phone")) && str(o, "sipPass").equals(p.get("sipass"));
            r.addProperty("statuscode", right ? "000000" : "100001");
            r.addProperty("reason", right ? "成功" : "账号或密码错误");
            if (right) {
                r.addProperty("amount", str(o, "amount"));
                r.addProperty("calltime", str(o, "calltime"));
            }
            return r;
        });
    }

    private void house() {
        on("owner/cells", p -> ok(s.table("house")));
        on("owner/changecell", p -> {
            JsonObject h = find("house", "roomId", p.getOrDefault("roomId", ""));
            if (h == null) return fail("未找到该房屋");
            JsonObject o = owner(), c = find("cell", "cellId", str(h, "cellId")), d = new JsonObject();
            for (String k : new String[]{"cellId", "cellName", "roomId", "roomNum", "unitNum"}) o.add(k, h.get(k));
            for (String k : new String[]{"ownerId", "headImg", "integral", "balance"}) d.add(k, o.get(k));
            d.add("cellId", h.get("cellId"));
            d.add("cellName", h.get("cellName"));
            d.addProperty("concat", str(c, "concat"));
            d.addProperty("shopId", str(c, "shopId"));
            return ok(d);
        });
        on("cell", p -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.table("cell"))
                if (str(e.getAsJsonObject(), "cellName").contains(p.getOrDefault("cellName", ""))) out.add(e);
            return ok(obj("data", out));
        });
        on("owner/buildings", p -> ok(list("building", p, "cellId")));
        on("owner/units", p -> ok(list("unit", p, "cellId", "buildingId")));
        on("owner/room", p -> {
            JsonArray r = list("room", p, "unitId", "roomNum");
            return r.size() == 0 || p.getOrDefault("roomNum", "").isEmpty() ? fail("该房间不存在") : ok(obj("roomId", r.get(0).getAsJsonObject().get("roomId")));
        });
        on("owner/apply", p -> {
            if (find("house", "roomId", p.getOrDefault("roomId", "")) != null) return fail("该房屋已绑定");
            JsonObject c = find("cell", "cellId", p.get("cellId")), b = find("building", "buildingId", p.get("buildingId")),
                    u = find("unit", "unitId", p.get("unitId")), r = find("room", "roomId", p.get("roomId"));
            if (c == null || b == null || u == null || r == null) return fail("房屋信息有误");
            JsonObject h = insert("house", "id", p, "roomId", "unitId", "buildingId", "cellId", "ownerType");
            h.add("roomNum", r.get("roomNum"));
            h.addProperty("unitNum", str(u, "unitName").replace("单元", ""));
            h.add("buildingName", b.get("buildingName"));
            h.add("buildingNum", b.get("buildingNum"));
            for (String k : new String[]{"cellName", "areaId", "areaName"}) h.add(k, c.get(k));
            h.addProperty("authentication", false);
            h.addProperty("enabled", true);
            return ok(null);
        });
        on("city/queryList", p -> ok(list("region", p, "parentId")));
        on("owner/neighbors", p -> ok(obj("owners", list("neighbor", p))));
        on("owner/departments", p -> ok(s.table("department")));
        on("car", p -> ok(s.table("car")));
        on("park", p -> ok(s.table("park")));
        on("park/v1/orderMonthCardDefer", p -> {
            JsonObject park = find("park", "parkId", p.getOrDefault("parkId", "")), r;
            int months = num(p.get("months"));
            if (park == null || find("car", "num", p.getOrDefault("carNum", "")) == null || months <= 0) return fail("请选择车场、车辆和月数");
            r = insert("monthCard", "id", p, "carNum", "parkId", "months");
            r.addProperty("order", "MC" + System.currentTimeMillis() + str(r, "id"));
            r.addProperty("fee", String.valueOf(months * park.get("monthFee").getAsInt()));
            JsonObject reply = ok(null);
            reply.add("order", r.get("order"));
            reply.add("fee", r.get("fee"));
            return reply;
        });
        on("car/create", p -> {
            if (p.getOrDefault("num", "").isEmpty()) return fail("请输入车牌号");
            if (find("car", "num", p.getOrDefault("num", "")) != null) return fail("该车牌已添加");
            insert("car", "carId", p, "num", "name");
            return ok(null);
        });
        on("car/update", p -> done(edit("car", "carId", p, "num", "name"), "车辆不存在"));
        on("car/delete", p -> done(remove("car", "carId", p.getOrDefault("carId", "")), "车辆不存在"));
        on("owner/mycards", p -> ok(s.table("card")));
        on("owner/active", p -> {
            for (String id : p.getOrDefault("cardIds", "").split(",")) {
                JsonObject c = find("card", "cardId", id);
                if (c == null) return fail("门禁卡不存在");
                c.addProperty("status", "true".equals(p.get("active")) ? 1 : 2);
            }
            return ok(null);
        });
        on("faceInfo/facelist", p -> ok(s.table("face")));
        on("faceInfo/register", p -> {
            if (p.get("file") == null) return fail("请上传人脸照片");
            for (String f : p.get("file").split(",")) {
                JsonObject r = insert("face", "id", p);
                r.add("userId", owner().get("ownerId"));
                r.addProperty("type", "0");
                r.addProperty("path", f);
                r.addProperty("approve", 0);
            }
            return ok(null);
        });
        on("faceInfo/deleteOne", p -> done(remove("face", "path", p.getOrDefault("path", "")), "人脸不存在"));
    }

    private void home() {
        on("adv/queryAdvList", p -> ok(list("adv", p, "code")));
        on("push/queryPushInfoList", p -> ok(s.table("push")));
        on("info", p -> ok(obj("infos", list("info", p, "typeId"))));
        on("optionLog", p -> ok(list("optionLog", p, "type")));
        on("lifetype", p -> ok(obj("lifeTypes", s.table("lifeType"))));
        on("track", p -> {
            JsonArray tracks = list("track", p);
            for (JsonElement t : tracks) {
                JsonObject o = t.getAsJsonObject();
                o.add("trackReplys", list("trackReply", kv("trackId", str(o, "trackId")), "trackId"));
            }
            return ok(obj("tracks", tracks));
        });
        on("track/reply", p -> {
            JsonObject t = find("track", "trackId", p.getOrDefault("trackId", ""));
            if (t == null) return fail("动态不存在");
            JsonObject parent = find("trackReply", "replyId", p.getOrDefault("parentId", ""));
            JsonObject r = insert("trackReply", "replyId", p, "trackId", "parentId", "content");
            r.add("fromName", owner().get("name"));
            r.add("fromPhone", owner().get("phone"));
            r.addProperty("toName", parent == null ? str(t, "ownerName") : str(parent, "fromName"));
            return ok(null);
        });
        on("track/deletereply", p -> done(remove("trackReply", "replyId", p.getOrDefault("replyId", "")), "评论不存在"));
        on("track/good", p -> {
            JsonObject t = find("track", "trackId", p.getOrDefault("trackId", ""));
            if (t == null) return fail("动态不存在");
            boolean good = "1".equals(p.get("type"));
            if (t.get("alreadyGood").getAsBoolean() != good)
                t.addProperty("goodCount", t.get("goodCount").getAsInt() + (good ? 1 : -1));
            t.addProperty("alreadyGood", good);
            return ok(null);
        });
        on("trading", p -> {
            JsonArray all = list("trading", p);
            if (!"true".equals(p.get("my"))) return ok(obj("tradings", all));
            JsonArray mine = new JsonArray();
            for (JsonElement e : all) if (str(e.getAsJsonObject(), "phone").equals(str(owner(), "phone"))) mine.add(e);
            return ok(obj("tradings", mine));
        });
        on("track/create", p -> {
            if (p.getOrDefault("content", "").isEmpty()) return fail("请输入内容");
            JsonObject t = insert("track", "trackId", p, "content");
            for (String k : new String[]{"phone", "headImg"}) t.add(k, owner().get(k));
            t.add("ownerName", owner().get("name"));
            t.addProperty("createTime", now());
            t.add("imgList", images(p));
            t.addProperty("goodCount", 0);
            t.addProperty("alreadyGood", false);
            return ok(null);
        });
        on("trading/create", p -> {
            if (p.getOrDefault("title", "").isEmpty()) return fail("请输入标题");
            JsonObject t = insert("trading", "tradingId", p, "type", "title", "price", "phone");
            t.addProperty("createdate", now());
            t.add("imgList", new JsonArray());
            return ok(null);
        });
        on("trading/update", p -> done(edit("trading", "tradingId", p, "title", "price", "phone"), "信息不存在"));
        on("trading/delete", p -> done(remove("trading", "tradingId", p.getOrDefault("tradingId", "")), "信息不存在"));
    }

    private void property() {
        on("bill/findTotalMoney", p -> {
            double total = 0;
            for (JsonElement e : s.table("bill"))
                if (e.getAsJsonObject().get("stateId").getAsInt() == 0)
                    total += e.getAsJsonObject().get("totalMoney").getAsDouble() + e.getAsJsonObject().get("lataMoney").getAsDouble();
            return ok(new JsonPrimitive(total));
        });
        on("bill/queryBillInfoList", p -> ok(list("bill", p)));
        on("bill/queryBillGatherList", p -> ok(s.table("billGather")));
        on("repairWork/queryRepairItemList", p -> ok(s.table("repairItem")));
        on("repairWork/add", p -> {
            JsonObject item = find("repairItem", "typeId", p.getOrDefault("typeId", ""));
            if (item == null) return fail("请选择维修类型");
            JsonObject r = insert("repair", "repairWorkId", p, "typeId", "repairContent", "cost");
            r.add("typeName", item.get("typeName"));
            r.addProperty("starttime", now());
            r.addProperty("stateId", "0");
            r.addProperty("stateName", "待处理");
            r.add("imgList", images(p));
            return ok(null);
        });
        on("repairWork/queryRepairWorkList", p -> ok(list("repair", p, "stateId")));
        on("repairWork/view", p -> {
            JsonObject r = find("repair", "repairWorkId", p.getOrDefault("repairWorkId", ""));
            return r == null ? fail("工单不存在") : ok(r);
        });
        on("repairWork/delete", p -> done(remove("repair", "repairWorkId", p.getOrDefault("repairWorkId", "")), "工单不存在"));
        on("repairWork/queryRepairSorceList", p -> ok(s.table("sorce")));
        on("repairWork/comment", p -> comment("repair", "repairWorkId", p, "state", "3"));
        on("suitWork/querySuitTypeList", p -> ok(s.table("suitType")));
        on("suitWork/add", p -> {
            JsonObject type = find("suitType", "suitTypeId", p.getOrDefault("suitTypeId", ""));
            if (type == null) return fail("请选择投诉类型");
            JsonObject r = insert("suit", "suitWorkId", p, "suitTypeId", "suitContent");
            r.add("suitTypeName", type.get("suitTypeName"));
            r.addProperty("starttime", now());
            r.addProperty("suitStateId", "0");
            r.addProperty("suitStateName", "未回复");
            r.add("imgList", images(p));
            return ok(null);
        });
        on("suitWork/querySuitWorkList", p -> ok(list("suit", p)));
        on("suitWork/view", p -> {
            JsonObject r = find("suit", "suitWorkId", p.getOrDefault("suitWorkId", ""));
            return r == null ? fail("投诉不存在") : ok(r);
        });
        on("suitWork/querySuitSorceList", p -> ok(s.table("sorce")));
        on("suitWork/comment", p -> comment("suit", "suitWorkId", p, "suitState", "2"));
        on("suggest", p -> ok(s.table("suggest")));
        on("suggest/add", p -> {
            if (p.getOrDefault("remark", "").isEmpty()) return fail("请填写反馈内容");
            JsonObject r = insert("suggest", "id", p, "type", "remark");
            r.addProperty("createdate", now());
            r.add("imgList", images(p));
            return ok(null);
        });
        on("pass/add", p -> {
            if (p.getOrDefault("passMobile", "").isEmpty()) return fail("请输入访客手机号");
            JsonObject r = insert("pass", "id", p, "passMobile", "carLicense", "remark", "totalCount", "hours", "type");
            r.addProperty("code", String.format("%06d", random.nextInt(1000000)));
            r.addProperty("useCount", "0");
            r.addProperty("starttime", now());
            return ok(null);
        });
        on("pass/queryPassList", p -> ok(list("pass", p, "type")));
        on("owner/through", p -> ok(list("through", p)));
        on("through/operation", p -> {
            JsonObject t = find("through", "throughId", p.getOrDefault("throughId", ""));
            if (t == null) return fail("申请不存在");
            t.addProperty("throughStatus", p.get("type"));
            t.addProperty("modifyDate", now());
            int hours = num(p.get("hours"));
            if (hours > 0) t.addProperty("endTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + hours * 3600_000L)));
            return ok(null);
        });
        on("celebration/queryCelebrationItemList", p -> ok(s.table("celebrationItem")));
        on("celebration/add", p -> {
            JsonObject item = find("celebrationItem", "typeId", p.getOrDefault("typeId", ""));
            if (item == null) return fail("请选择预约类型");
            JsonObject r = insert("celebration", "id", p, "typeId", "starttime", "content");
            r.add("typeName", item.get("typeName"));
            r.addProperty("stateId", "0");
            return ok(null);
        });
        on("celebration/queryCelebrationInfoList", p -> ok(list("celebration", p)));
        on("borrow/queryBorrowShopList", p -> ok(s.table("borrowGoods")));
        on("borrow/add", p -> {
            JsonObject g = find("borrowGoods", "goodsId", p.getOrDefault("goodsId", ""));
            int n = num(p.get("borrowNum"));
            if (g == null) return fail("物品不存在");
            if (n <= 0 || n > num(str(g, "goodsNum"))) return fail("可借数量不足");
            g.addProperty("goodsNum", String.valueOf(num(str(g, "goodsNum")) - n));
            JsonObject r = insert("borrow", "id", p, "goodsId", "borrowNum", "borrowType", "starttime");
            r.add("borrowName", g.get("goodsName"));
            r.addProperty("borrowType", String.format("%010d", num(p.get("borrowType"))));
            return ok(null);
        });
        on("borrow/queryUserBorrowList", p -> ok(s.table("borrow")));
        on("activity/queryActivityList", p -> ok(list("activity", p)));
        on("activity/queryMyActivityList", p -> {
            JsonArray mine = new JsonArray();
            for (JsonElement e : s.table("activity"))
                if (find("activityJoin", "activityId", str(e.getAsJsonObject(), "activityId")) != null) mine.add(e);
            return ok(mine);
        });
        on("activity/view", p -> {
            JsonObject a = find("activity", "activityId", p.getOrDefault("activityId", ""));
            if (a == null) return fail("活动不存在");
            JsonObject d = a.deepCopy();
            d.addProperty("isJoin", find("activityJoin", "activityId", str(a, "activityId")) == null ? "0" : "1");
            d.addProperty("isHeart", find("activityHeart", "activityId", str(a, "activityId")) == null ? "0" : "1");
            return ok(d);
        });
        on("activity/add", p -> mark("activityJoin", "joinCount", p, "已参加该活动"));
        on("activity/delete", p -> unmark("activityJoin", "joinCount", p));
        on("activity/addHeart", p -> mark("activityHeart", "heartCount", p, "已点赞"));
        on("activity/removeHeart", p -> unmark("activityHeart", "heartCount", p));
    }

    /** Stores the ratings (comment<dimensionId>=score) and remarks of a work order and marks it rated. */
    private JsonElement comment(String table, String idKey, Map<String, String> p, String stateKey, String stateId) {
        JsonObject r = find(table, idKey, p.getOrDefault(idKey, ""));
        if (r == null) return fail("工单不存在");
        JsonArray results = new JsonArray();
        for (JsonElement e : s.table("sorce")) {
            String id = str(e.getAsJsonObject(), "dimensionId");
            if (!p.containsKey("comment" + id)) continue;
            JsonObject score = new JsonObject();
            score.add("dimensionName", e.getAsJsonObject().get("dimensionName"));
            score.addProperty("score", p.get("comment" + id));
            results.add(score);
        }
        r.add("resultList", results);
        r.addProperty("userRecontent", p.getOrDefault("userRecontent", ""));
        r.addProperty(stateKey + "Id", stateId);
        r.addProperty(stateKey + "Name", "已评价");
        return ok(null);
    }

    private JsonElement mark(String table, String countKey, Map<String, String> p, String already) {
        JsonObject a = find("activity", "activityId", p.getOrDefault("activityId", ""));
        if (a == null) return fail("活动不存在");
        if (find(table, "activityId", str(a, "activityId")) != null) return ok(already, null);
        insert(table, "id", p, "activityId");
        a.addProperty(countKey, String.valueOf(num(str(a, countKey)) + 1));
        return ok(null);
    }

    private JsonElement unmark(String table, String countKey, Map<String, String> p) {
        JsonObject a = find("activity", "activityId", p.getOrDefault("activityId", ""));
        if (a == null || !remove(table, "activityId", str(a, "activityId"))) return fail("未参与该活动");
        a.addProperty(countKey, String.valueOf(Math.max(0, num(str(a, countKey)) - 1)));
        return ok(null);
    }

    private void door() {
        on("door/devices", p -> ok(list("door", p, "type")));
        on("door/open", p -> {
            JsonObject d = find("door", "doorId", p.getOrDefault("door", ""));
            if (d == null) return fail("门禁不存在");
            // In this stub, opening a door only writes a doorLog record, and no device is
            // contacted. The app's server has to reach the door itself for its reply that the door
            // opened to hold.
            log(d, p.get("phone"), "", "open");
            return ok("开门成功", null);
        });
        on("door/scanOpen", p -> {
            JsonObject d = find("door", "serial", p.getOrDefault("seria", ""));
            if (d == null) return fail("无效的门禁二维码");
            log(d, p.get("phone"), "", "scan");
            JsonObject card = find("card", "status", "1");
            return ok("开门成功", new JsonPrimitive(str(card, "cardNum")));
        });
        on("door/openRecord", p -> {
            JsonObject r = insert("doorLog", "id", p, "mac", "phone", "cardNum", "type");
            r.addProperty("time", now());
            return ok(null);
        });
        on("door/sipMessage", p -> {
            JsonObject r = new JsonObject();
            boolean right = str(owner(), "sipPass").equals(p.get("pass")) && find("door", "sip", p.getOrDefault("to", "")) != null;
            r.addProperty("reason", right ? "成功" : "开门失败");
            return r;
        });
        on("owner/changecards", p -> {
            JsonArray nums = new JsonArray();
            if (find("door", "serial", p.getOrDefault("mac", "")) == null) return fail("门禁不存在");
            for (JsonElement e : s.table("card"))
                if (e.getAsJsonObject().get("status").getAsInt() == 1) nums.add(e.getAsJsonObject().get("cardNum"));
            return ok(nums);
        });
        on("owner/elevators", p -> ok(s.table("elevator")));
        on("owner/elevatorControl", p -> {
            JsonObject e = find("elevator", "elevatorId", p.getOrDefault("elevatorId", ""));
            if (e == null) return fail("电梯不存在");
            if (!Arrays.asList(str(e, "floor").split(" ")).contains(p.getOrDefault("floor", ""))) return fail("无权前往该楼层");
            insert("elevatorLog", "id", p, "elevatorId", "numberId", "floor").addProperty("time", now());
            return ok("呼梯成功", null);
        });
        on("owner/alarm", p -> ok(s.table("alarm")));
        on("owner/alarm/create", p -> {
            JsonObject r = insert("alarm", "id", p, "name", "mac", "area");
            r.addProperty("serial", p.getOrDefault("mac", ""));
            return ok("添加成功", null);
        });
        on("getAlarmStatus", p -> {
            JsonObject a = find("alarm", "serial", p.getOrDefault("mac", "")), r = new JsonObject();
            r.addProperty("reason", a == null ? "未连接" : str(a, "status").isEmpty() ? "撤防" : str(a, "status"));
            return r;
        });
        on("indooralarm/alarmchilds", p -> ok(obj("rows", s.table("alarmChild"))));
        on("indooralarm/updateChild", p -> done(edit("alarmChild", "gid", p, "name", "Sensor_Enabled"), "设备不存在"));
        on("viewDevice/queryViewDeviceGroupList", p -> ok(s.table("viewDevice")));
        on("viewDevice/queryViewDeviceList", p -> ok(list("viewDevice", p, "cellName", "regionName")));
        on("viewDevice/add", p -> {
            if (find("viewDevice", "deviceId", p.getOrDefault("deviceId", "")) != null) return fail("该设备已添加");
            JsonObject r = insert("viewDevice", "gid", p, "name", "deviceId", "username", "password", "regionName", "type");
            r.add("cellName", owner().get("cellName"));
            r.addProperty("createType", "1");
            return ok(null);
        });
        on("viewDevice/edit", p -> done(edit("viewDevice", "gid", p, "name", "deviceId", "username", "password", "regionName"), "设备不存在"));
        on("viewDevice/delete", p -> done(remove("viewDevice", "gid", p.getOrDefault("viewDeviceId", "")), "设备不存在"));
    }

    private void log(JsonObject door, String phone, String card, String type) {
        JsonObject r = insert("doorLog", "id", new HashMap<>(), "phone");
        r.add("mac", door.get("serial"));
        r.addProperty("phone", phone);
        r.addProperty("cardNum", card);
        r.addProperty("type", type);
        r.addProperty("time", now());
    }

    private void life() {
        on("shop/shopTypes", p -> ok(obj("shopTypes", list("shopType", kv("cellId", str(owner(), "cellId")), "cellId"))));
        on("shop", p -> ok(obj("shops", list("shop", p, "shopTypeId"))));
        on("owner/address", p -> ok(s.table("address")));
        on("owner/address/getDefaultAddress", p -> ok(find("address", "isDefault", "true")));
        on("owner/address/create", p -> {
            if (p.getOrDefault("consignee", "").isEmpty() || p.getOrDefault("phone", "").isEmpty()) return fail("请填写收货人和电话");
            JsonObject r = insert("address", "addressId", p, "consignee", "phone", "postcode", "tag", "address");
            region(r, p);
            r.addProperty("isDefault", s.table("address").size() == 1);
            return ok(null);
        });
        on("owner/address/update", p -> {
            JsonObject r = edit("address", "addressId", p, "consignee", "phone", "postcode", "tag", "address");
            if (r != null) region(r, p);
            return done(r, "地址不存在");
        });
        on("owner/address/delete", p -> done(remove("address", "addressId", p.getOrDefault("addressId", "")), "地址不存在"));
        on("owner/address/setDefaultAddress", p -> {
            if (find("address", "addressId", p.getOrDefault("addressId", "")) == null) return fail("地址不存在");
            for (JsonElement e : s.table("address"))
                e.getAsJsonObject().addProperty("isDefault", str(e.getAsJsonObject(), "addressId").equals(p.get("addressId")));
            return ok(null);
        });
        on("v1/ownerChargingpile/queryRecordByUser", p -> ok(list("pile", kv("userId", str(owner(), "ownerId")), "userId")));
        on("v1/ownerChargingpile/queryByDeviceId", p -> {
            if (p.containsKey("chargingId")) {
                JsonObject pile = find("pile", "id", p.get("chargingId"));
                if (pile == null) return fail("充电桩不存在");
                if ("1".equals(str(pile, "isOpen"))) return fail("充电桩正在使用");
                pile.addProperty("isOpen", "1");
                return ok(new JsonArray());
            }
            return ok(list("pile", p, "deviceId"));
        });
        on("v1/ownerChargingpile/queryByCharId", p -> {
            JsonObject pile = find("pile", "id", p.getOrDefault("chargingId", ""));
            return pile == null ? fail("充电桩不存在") : ok(pile);
        });
        on("v1/ownerChargingpile/isMonthly", p -> {
            JsonObject pile = find("pile", "id", p.getOrDefault("deviceId", ""));
            return pile == null ? fail("充电桩不存在") : ok(new JsonPrimitive(str(pile, "monthly")));
        });
        on("v1/ownerChargingpile/queryAreaPriceByOwner", p -> ok(s.table("chargeArea")));
    }

    private void region(JsonObject r, Map<String, String> p) {
        for (String k : new String[]{"province", "city", "area", "street"}) {
            r.addProperty(k + "Id", p.getOrDefault(k + "Id", ""));
            r.addProperty(k + "Name", str(find("region", "code", p.getOrDefault(k + "Id", "")), "name"));
        }
    }

    private void shop() {
        on("shop/queryShopTypeList", p -> ok(list("shopType", p, "classType")));
        on("shop/queryShopList", p -> ok(list("shop", p, "classType", "shopTypeId")));
        on("shop/queryCommodityClassList", p -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : list("commodityClass", p, "parentId"))
                if (!"1".equals(p.get("isRecommend")) || "1".equals(str(e.getAsJsonObject(), "isRecommend"))) out.add(e);
            return ok(out);
        });
        on("shop/queryCommodityList", p -> {
            JsonArray out = new JsonArray(), all = filter("commodity", p, "shopId", "classType", "classId", "shopTypeId");
            for (JsonElement e : all)
                if (str(e.getAsJsonObject(), "commodityName").contains(p.getOrDefault("name", ""))
                        && (!"1".equals(p.get("isRecommend")) || "1".equals(str(e.getAsJsonObject(), "isRecommend")))) out.add(e);
            return ok(page(out, p));
        });
        on("shop/view", p -> {
            JsonObject c = find("commodity", "commodityId", p.getOrDefault("commodityId", ""));
            return c == null ? fail("商品不存在") : ok(c);
        });
        on("shop/addCart", p -> {
            JsonObject c = find("commodity", "commodityId", p.getOrDefault("commodityId", ""));
            if (c == null) return fail("商品不存在");
            if (num(p.get("num")) <= 0 || num(p.get("num")) > c.get("stock").getAsInt()) return fail("库存不足");
            JsonObject r = insert("cart", "gid", p, "commodityId", "num", "skuName");
            r.add("price", c.get("price"));
            r.add("name", c.get("commodityName"));
            r.add("shopId", c.get("shopId"));
            r.add("shopName", c.get("shopName"));
            r.add("imgList", c.get("imgList"));
            return ok(null);
        });
        on("shop/queryCartList", p -> {
            JsonArray groups = new JsonArray();
            for (JsonElement e : s.table("shop")) {
                JsonArray items = list("cart", kv("shopId", str(e.getAsJsonObject(), "shopId")), "shopId");
                if (items.size() == 0) continue;
                JsonObject g = new JsonObject();
                g.add("shopId", e.getAsJsonObject().get("shopId"));
                g.add("shopName", e.getAsJsonObject().get("shopName"));
                g.add("imgUrl", e.getAsJsonObject().get("imgUrl"));
                g.add("userId", owner().get("ownerId"));
                g.add("cartList", items);
                groups.add(g);
            }
            return ok(groups);
        });
        on("shop/deleteCart", p -> {
            for (String id : p.getOrDefault("cartId", "").split(",")) if (!remove("cart", "gid", id)) return fail("购物车商品不存在");
            return ok(null);
        });
        on("shop/editCart", p -> done(edit("cart", "gid", renamed(p, "cartId", "gid"), "num"), "购物车商品不存在"));
        on("shop/add", this::order);
        on("shop/queryOrderList", p -> ok(s.table("order")));
        on("shop/edit", p -> {
            JsonObject o = find("order", "orderId", p.getOrDefault("orderId", ""));
            int state = num(p.get("stateId"));
            if (o == null) return fail("订单不存在");
            if (state < 0 || state >= ORDER_STATES.size()) return fail("订单状态有误");
            o.addProperty("stateId", String.valueOf(state));
            o.addProperty("stateName", ORDER_STATES.get(state));
            return ok(null);
        });
        on("shop/deleteOrder", p -> done(remove("order", "orderId", p.getOrDefault("orderId", "")), "订单不存在"));
        on("shop/addComment", p -> {
            JsonObject c = find("commodity", "commodityId", p.getOrDefault("commodityId", ""));
            if (c == null || find("order", "orderId", p.getOrDefault("orderId", "")) == null) return fail("订单不存在");
            insert("comment", "id", p, "orderId", "commodityId", "sorce", "content").add("imgList", images(p));
            c.addProperty("commentCount", c.get("commentCount").getAsInt() + 1);
            return ok(null);
        });
        on("shop/giveCoupon", p -> {
            JsonObject gift = s.table("couponGift").get(0).getAsJsonObject().deepCopy();
            JsonObject r = insert("coupon", "id", p);
            for (String k : new String[]{"shopName", "money", "price"}) r.add(k, gift.get(k));
            r.addProperty("enddate", java.sql.Timestamp.valueOf(str(gift, "enddate")).getTime() + ".0");
            r.addProperty("couponCode", "CP" + System.currentTimeMillis());
            return ok(gift);
        });
        on("shop/giveMyCouponList", p -> ok(s.table("coupon")));
    }

    private static Map<String, String> renamed(Map<String, String> p, String from, String to) {
        Map<String, String> m = new HashMap<>(p);
        if (p.containsKey(from)) m.put(to, p.get(from));
        return m;
    }

    /** One order per shop; each shop's items come as <shopId>commodityId, <shopId>num, <shopId>skuName lists. */
    private JsonElement order(Map<String, String> p) {
        if (p.getOrDefault("shopId", "").isEmpty()) return fail("请选择商品");
        StringBuilder ids = new StringBuilder();
        double total = 0;
        for (String shopId : p.get("shopId").split(",")) {
            JsonObject shop = find("shop", "shopId", shopId);
            String[] goods = p.getOrDefault(shopId + "commodityId", "").split(","), nums = p.getOrDefault(shopId + "num", "").split(","),
                    skus = p.getOrDefault(shopId + "skuName", "").split(",", -1);
            JsonArray items = new JsonArray();
            String orderId = nextId("order", "orderId");
            for (int i = 0; i < goods.length; i++) {
                JsonObject c = find("commodity", "commodityId", goods[i]);
                if (c == null) return fail("商品不存在");
                JsonObject item = new JsonObject();
                item.addProperty("orderId", orderId);
                item.add("commodityId", c.get("commodityId"));
                item.add("commodityName", c.get("commodityName"));
                item.add("imgList", c.get("imgList"));
                item.add("price", c.get("price"));
                item.addProperty("num", i < nums.length ? nums[i] : "1");
                item.addProperty("skuName", i < skus.length ? skus[i] : "");
                item.addProperty("status", "0");
                items.add(item);
                total += c.get("price").getAsDouble() * Math.max(1, num(item.get("num").getAsString()));
                remove("cart", "commodityId", goods[i]);
            }
            JsonObject o = insert("order", "orderId", p, "receivingUserName", "receivingAddress", "phone", "payType");
            o.addProperty("orderId", orderId);
            o.addProperty("shopId", shopId);
            o.addProperty("shopName", str(shop, "shopName"));
            o.addProperty("stateId", "0");
            o.addProperty("stateName", ORDER_STATES.get(0));
            o.add("orderCommodityList", items);
            ids.append(ids.length() == 0 ? "" : ",").append(orderId);
        }
        JsonObject d = payment("shop", ids.toString(), total);
        d.addProperty("alipayData", str(d, "orderInfo"));
        return ok(d);
    }

    /** A pending payment: the order text an outside payment app would take, and WeChat's fields. */
    private JsonObject payment(String kind, String target, double amount) {
        JsonObject r = insert("payOrder", "payId", new HashMap<>());
        r.addProperty("kind", kind);
        r.addProperty("target", target);
        r.addProperty("amount", amount);
        r.addProperty("state", "unpaid");
        // This Alipay-style order text carries only an id, a subject and an amount, with no app id
        // or signature, both of which Alipay's app payment requires. It therefore cannot be paid
        // through Alipay. The payOrder record stays unpaid, because no route here changes its
        // state.
        r.addProperty("orderInfo", "out_trade_no=" + str(r, "payId") + "&subject=" + kind + "&total_amount=" + amount);
        JsonObject d = new JsonObject();
        d.add("orderInfo", r.get("orderInfo"));
        // These WeChat fields are fixed or random values rather than ones issued and signed.
        // WeChat only accepts an app payment whose prepayid it issued and whose sign is computed
        // over these fields with the merchant's key, as the app's server must do. A real WeChat
        // client will therefore not complete this payment.
        d.addProperty("appid", "wx-standin");
        d.addProperty("partnerid", "standin");
        d.addProperty("prepayid", "prepay" + str(r, "payId"));
        d.addProperty("package", "Sign=WXPay");
        d.addProperty("packageX", "Sign=WXPay");
        d.addProperty("noncestr", Long.toHexString(random.nextLong()));
        d.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        d.addProperty("sign", "standin");
        return d;
    }

    private void payments() {
        String[][] alipay = {{"bill/alipay", "bill", "billId", "total_fee"}, {"bill/blancePay", "bill", "billId", "totalFee"},
                {"bill/billGatherAlipay", "billGather", "detailId", "total_fee"}, {"bill/balanceGatherPay", "billGather", "detailId", "totalFee"},
                {"order/alipay", "park", "order_num", "total_fee"}, {"v1/charging/payCharging", "charging", "deviceId", "money"},
                {"v1/charging/rechargeMoney", "recharge", "deviceId", "money"}, {"v1/charging/payChargingWX", "charging", "deviceId", "money"},
                {"v1/charging/rechargeMoneyWX", "recharge", "deviceId", "money"}};
        for (String[] a : alipay)
            on(a[0], p -> {
                double amount = amount(p.get(a[3])), balance = amount(str(owner(), "balance"));
                if (amount <= 0) return fail("支付金额有误");
                if ("true".equals(p.get("flag"))) {
                    if (balance < amount) return fail("余额不足");
                    owner().addProperty("balance", balance - amount);
                    insert("chargeLog", "id", p, "deviceId", "money").addProperty("time", now());
                    return ok(new JsonPrimitive("成功"));
                }
                JsonObject d = payment(a[1], p.getOrDefault(a[2], ""), amount);
                return ok(a[0].endsWith("WX") ? d : d.get("orderInfo"));
            });
        on("bill/billGatherWxpay", p -> {
            double amount = amount(p.get("total_fee"));
            return amount <= 0 ? fail("支付金额有误") : ok(payment(p.containsKey("detailId") ? "billGather" : "bill", p.getOrDefault("detailId", p.get("billId")), amount));
        });
        on("order/wxpay", p -> amount(p.get("total_fee")) <= 0 ? fail("支付金额有误") : ok(payment("park", p.getOrDefault("order_num", ""), amount(p.get("total_fee")))));
        on("bill/payGH", p -> {
            double amount = amount(p.get("total_fee"));
            if (amount <= 0) return fail("支付金额有误");
            JsonObject d = payment("bill", p.getOrDefault("billId", ""), amount), gh = new JsonObject();
            gh.addProperty("interfaceName", "ICBC_WAPB_THIRD");
            gh.addProperty("interfaceVersion", "1.0.0.0");
            gh.add("tranData", d.get("orderInfo"));
            gh.addProperty("merSignMsg", "standin");
            gh.addProperty("merCert", "standin");
            return ok(gh);
        });
    }

    private void points() {
        on("ownerIntegral/integral", p -> ok(owner().get("integral")));
        on("ownerIntegral/queryOwnerIntegralList", p -> ok(list("integralLog", p)));
        on("ownerIntegral/add", p -> {
            String today = now().substring(0, 10);
            for (JsonElement e : s.table("integralLog"))
                if ("0".equals(str(e.getAsJsonObject(), "sourceType")) && str(e.getAsJsonObject(), "createdate").startsWith(today)) return fail("今天已签到");
            addPoints(num(p.get("integral")), p.getOrDefault("sourceType", "0"));
            return ok("签到成功", null);
        });
        on("getIntegralRule", p -> ok(obj("integral", new JsonPrimitive(POINTS_PER_YUAN))));
        on("recharge", p -> {
            JsonObject r = new JsonObject();
            int want = num(p.get("integral"));
            boolean right = str(owner(), "sipPass").equals(p.get("sipass"));
            String error = !right ? "账号或密码错误" : want <= 0 || want > num(str(owner(), "integral")) ? "积分不足" : null;
            if (error == null) {
                addPoints(-want, "2");
                double yuan = amount(str(owner(), "amount").replace("元", "")) + (double) want / POINTS_PER_YUAN;
                owner().addProperty("amount", String.format("%.2f元", yuan));
            }
            r.addProperty("statuscode", error == null ? "0" : "1");
            r.addProperty("messageinfo", error == null ? "兑换成功" : error);
            return r;
        });
        on("integralShop", p -> {
            JsonArray rows = list("integralShop", p, "isDraw");
            JsonObject d = obj("rows", rows);
            d.addProperty("total", rows.size());
            return ok(d);
        });
        on("ownerIntegralShop", p -> ok(obj("rows", s.table("prize"))));
        on("ownerIntegralShop/add", p -> {
            JsonObject g = find("integralShop", "gid", p.getOrDefault("shopId", ""));
            if (g == null) return fail("商品不存在");
            int cost = num(str(g, "integral"));
            if (cost > num(str(owner(), "integral"))) return fail("积分不足");
            addPoints(-cost, "2");
            prize(g, "1");
            return ok("兑换成功", null);
        });
        on("ownerIntegralShop/addCashPrize", p -> {
            JsonArray prizes = list("integralShop", kv("isDraw", "1"), "isDraw");
            if (prizes.size() == 0) return fail("暂无抽奖活动");
            JsonObject g = prizes.get(random.nextInt(prizes.size())).getAsJsonObject();
            prize(g, "0");
            return ok(g.get("gid"));
        });
    }

    private void addPoints(int points, String sourceType) {
        JsonObject o = owner();
        o.addProperty("integral", String.valueOf(num(str(o, "integral")) + points));
        JsonObject r = insert("integralLog", "id", new HashMap<>());
        r.addProperty("integral", String.valueOf(Math.abs(points)));
        r.addProperty("type", points >= 0 ? "0" : "1");
        r.addProperty("sourceType", sourceType);
        r.addProperty("createdate", now());
    }

    private void prize(JsonObject g, String sourceType) {
        JsonObject r = insert("prize", "id", new HashMap<>());
        r.add("shopName", g.get("name"));
        r.add("imgUrl", g.get("imgUrl"));
        r.addProperty("sourceType", sourceType);
        r.addProperty("state", "0");
        r.addProperty("lasttime", now());
    }
}
