/*
 * Part of the stand-in shop server (see ShopServer): the credit tab: combos, wholesale, agents, experience halls, fans, achievements, news, videos.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

/**
 * Keeps a shop's member, wholesale, agent and news data as JSON lists on the server: register
 * loads credit.json, replays stored combo orders to raise each buyer's level in the user's "type"
 * field, marks regions taken by agent applications, then binds a handler to each request path.
 * Payments take 100 大米 per yuan from the user's bigEdimi, and a payWay other than 0 gets back an
 * order string without being charged. Achievement is the item count of a user's wholesale orders
 * in state 1 or 3, and team totals add in every referred user recursively.
 */
class Credit {

    static void register(final ShopServer s) {
        s.load("credit.json");
        for (JsonElement e : s.list("comboOrders")) {
            becomeMember(s, s.findBy("users", "id", e.getAsJsonObject().get("userId").getAsInt()), e.getAsJsonObject().get("level").getAsInt());
        }
        for (JsonElement e : s.list("applications")) {
            markRegion(s, e.getAsJsonObject());
        }
        // type 2 asks for the power combos
        s.on("combo/query.do", r -> s.list("2".equals(r.get("type")) ? "powerCombos" : "combos"));
        s.on("combo/pay.do", r -> {
            JsonObject user = r.user();
            JsonObject combo = s.findBy("combos", "id", r.get("type"));
            if (combo == null) {
                throw new ShopServer.Fail("套餐不存在");
            }
            if (r.get("addressId").isEmpty()) {
                throw new ShopServer.Fail("请选择收货地址");
            }
            if (r.getInt("payWay", -1) != 0) {
                return "combo_" + combo.get("id").getAsString() + "_" + user.get("id");
            }
            pay(user, combo.get("price").getAsLong());
            JsonObject order = new JsonObject();
            order.addProperty("id", s.nextId("comboOrders"));
            order.add("userId", user.get("id"));
            order.add("comboId", combo.get("id"));
            order.add("level", combo.get("level"));
            order.add("price", combo.get("price"));
            order.addProperty("addressId", r.get("addressId"));
            order.addProperty("payTime", now());
            s.list("comboOrders").add(order);
            becomeMember(s, user, combo.get("level").getAsInt());
            return new ShopServer.Answer("购买成功", null);
        });
        s.on("wholesaling/getWholesalingInfo.do", r -> {
            JsonObject user = member(r);
            JsonObject role = s.findBy("roles", "type", level(user));
            JsonObject info = new JsonObject();
            info.add("name", role.get("name"));
            info.add("price", role.get("price"));
            info.addProperty("settleTime", settleTime() + " 00:00:00");
            info.addProperty("currentSmMarket", smallMarket(s, user));
            info.add("nextSmMarket", tiers(s, user));
            return info;
        });
        s.on("combo/wholesaling.do", r -> {
            JsonObject user = member(r);
            int count = r.getInt("orders", 0);
            if (count <= 0) {
                throw new ShopServer.Fail("请输入购买数量");
            }
            if (r.getInt("payWay", -1) != 0) {
                return "wholesale_" + user.get("id") + "_" + count;
            }
            long price = s.findBy("roles", "type", level(user)).get("price").getAsLong() * count;
            pay(user, price);
            int percent = 0;
            for (JsonElement e : tiers(s, user)) {
                if (smallMarket(s, user) + count >= e.getAsJsonObject().get("totalAmount").getAsInt() / 3) {
                    percent = e.getAsJsonObject().get("profitLevel").getAsInt();
                }
            }
            JsonObject order = new JsonObject();
            order.addProperty("id", s.nextId("wholesaleOrders"));
            order.add("userId", user.get("id"));
            order.addProperty("orders", count);
            order.addProperty("productType", level(user));
            order.addProperty("price", price);
            order.addProperty("profit", price * percent / 100.0);
            order.addProperty("state", 3);
            order.addProperty("payTime", now());
            s.list("wholesaleOrders").add(order);
            return new ShopServer.Answer("购买成功", null);
        });
        s.on("wholesaling/getComboOrder.do", r -> {
            JsonObject user = r.user();
            String start = r.get("startTime").matches("\\d{4}-\\d{2}-\\d{2}") ? r.get("startTime") : "";
            String end = r.get("endTime").matches("\\d{4}-\\d{2}-\\d{2}") ? r.get("endTime") : "9999";
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject o : s.mine("wholesaleOrders", user)) {
                String day = o.get("payTime").getAsString().substring(0, 10);
                if (day.compareTo(start) >= 0 && day.compareTo(end) <= 0) {
                    found.add(0, o);
                }
            }
            JsonObject orders = new JsonObject();
            orders.addProperty("totalPage", pages(found, r));
            orders.add("list", ShopServer.GSON.toJsonTree(page(found, r, "pageNo")));
            JsonObject data = new JsonObject();
            data.addProperty("userAchievement", self(s, user));
            data.add("orders", orders);
            return data;
        });
        s.on("combo/refund.do", r -> {
            JsonObject user = r.user();
            JsonObject order = s.findBy("wholesaleOrders", "id", r.get("orderId"));
            if (order == null || !order.get("userId").equals(user.get("id"))) {
                throw new ShopServer.Fail("订单不存在");
            }
            if (!user.has("payPassword") || !user.get("payPassword").getAsString().equals(r.get("password"))) {
                throw new ShopServer.Fail("支付密码错误");
            }
            if (order.get("state").getAsInt() != 3) {
                throw new ShopServer.Fail("该订单不能退货");
            }
            order.addProperty("state", 2);
            return new ShopServer.Answer("提交成功", null);
        });
        s.on("wholesaling/getcreditinfo.do", r -> {
            JsonObject user = r.user();
            JsonObject achievement = new JsonObject();
            achievement.addProperty("totalAchievement", String.valueOf(team(s, user)));
            achievement.addProperty("selfAchievement", String.valueOf(self(s, user)));
            double profit = 0;
            for (JsonObject o : s.mine("wholesaleOrders", user)) {
                profit += counted(o) ? o.get("profit").getAsDouble() : 0;
            }
            achievement.addProperty("totalProfit", String.format("%.2f", profit));
            JsonObject combo = new JsonObject();
            combo.addProperty("total", String.valueOf(s.mine("comboOrders", user).size()));
            JsonObject data = new JsonObject();
            data.add("userRole", s.findBy("roles", "type", level(user)));
            data.add("userAchievement", achievement);
            data.add("userCombo", combo);
            data.addProperty("directFans", String.valueOf(fans(s, user).size()));
            return data;
        });
        s.on("wholesaling/getRemaining.do", r -> {
            JsonObject user = r.user();
            TreeMap<String, Integer> detail = new TreeMap<>();
            for (JsonObject o : s.mine("comboOrders", user)) {
                detail.merge(o.get("level").getAsString(), 1, Integer::sum);
            }
            JsonObject data = new JsonObject();
            data.addProperty("total", s.mine("comboOrders", user).size());
            data.addProperty("detail", ShopServer.GSON.toJson(detail));
            return data;
        });
        s.on("wholesaling/getDemand.do", r -> {
            JsonObject user = r.user();
            TreeMap<String, Integer> detail = new TreeMap<>();
            for (JsonObject o : s.mine("wholesaleOrders", user)) {
                if (o.get("state").getAsInt() == 3) {
                    detail.merge(String.valueOf(o.get("productType").getAsInt() - 1), o.get("orders").getAsInt(), Integer::sum);
                }
            }
            JsonArray roles = new JsonArray();
            for (JsonElement e : s.list("roles")) {
                if (e.getAsJsonObject().get("type").getAsInt() >= 1) {
                    roles.add(e);
                }
            }
            JsonObject data = new JsonObject();
            data.add("userRoles", roles);
            if (!detail.isEmpty()) {
                JsonObject demand = new JsonObject();
                demand.addProperty("detail", ShopServer.GSON.toJson(detail));
                data.add("comboDemand", demand);
            }
            return data;
        });
        s.on("wholesaling/getdirectfans.do", r -> {
            List<JsonObject> fans = fans(s, r.user());
            JsonArray list = new JsonArray();
            for (JsonObject fan : page(fans, r, "pageNo")) {
                JsonObject row = new JsonObject(), role = s.findBy("roles", "type", level(fan)).deepCopy();
                row.add("createTime", fan.get("createTime"));
                row.add("user", Accounts.view(s, fan));
                row.add("bigEdimi", fan.get("bigEdimi"));
                row.addProperty("type", level(fan));
                role.addProperty("totalAmount", team(s, fan));
                row.add("userRole", role);
                list.add(row);
            }
            JsonObject data = new JsonObject();
            data.addProperty("totalPage", pages(fans, r));
            data.add("list", list);
            return data;
        });
        s.on("wholesaling/getAchievement.do", r -> {
            JsonObject user = r.user();
            TreeMap<String, Integer> lines = new TreeMap<>();
            for (JsonObject fan : fans(s, user)) {
                // a fan with no achievement is no market
                if (team(s, fan) > 0) {
                    lines.put(fan.get("userPhone").getAsString(), team(s, fan));
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("date", settleTime());
            data.addProperty("mkAchievements", ShopServer.GSON.toJson(lines));
            data.addProperty("totalAchievement", team(s, user));
            return new ShopServer.Answer("SUCCESS", data);
        });
        s.on("wholesaling/apply.do", r -> {
            JsonObject user = r.user();
            JsonObject region = s.findBy("regions", "id", r.get("regionId"));
            if (region == null || region.get("parentId").getAsString().equals("100000")) {
                throw new ShopServer.Fail("请先选择市");
            }
            int status = region.has("status") ? region.get("status").getAsInt() : 0;
            if (status == 1) {
                throw new ShopServer.Fail("代理商已存在，不能选择");
            } else if (status == 2) {
                throw new ShopServer.Fail("代理商已申请，不能选择");
            }
            boolean city = s.findBy("regions", "id", region.get("parentId").getAsString()).get("parentId").getAsString().equals("100000");
            markRegion(s, apply(s, user, city ? "市代理" : "区代理", region, "", user.get("userPhone").getAsString(), true));
            return new ShopServer.Answer("申请成功", null);
        });
        s.on("applyOffline/insert.do", r -> {
            JsonObject region = s.findBy("regions", "id", r.get("region.id"));
            if (region == null) {
                throw new ShopServer.Fail("请先选择省");
            }
            apply(s, r.user(), r.get("name"), region, r.get("address"), r.get("phone"), false);
            return new ShopServer.Answer("申请成功", null);
        });
        s.on("applyOffline/find.do", r -> {
            List<JsonObject> found = s.mine("applications", r.user());
            Collections.reverse(found);
            JsonArray list = new JsonArray();
            for (JsonObject application : page(found, r, "pageNo")) {
                JsonObject row = application.deepCopy(), region = new JsonObject();
                region.addProperty("name", "中国 " + regionName(s, row.get("regionId").getAsString()));
                row.add("region", region);
                list.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            data.addProperty("total", found.size());
            return data;
        });
        s.on("app/news/newslist.do", r -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : s.list("news")) {
                if (e.getAsJsonObject().get("classId").getAsString().equals(r.get("classId"))) {
                    found.add(0, e.getAsJsonObject());
                }
            }
            JsonObject data = new JsonObject();
            data.add("pageList", ShopServer.GSON.toJsonTree(page(found, r, "start")));
            data.addProperty("totalCount", found.size());
            return data;
        });
        s.on("app/news/newsdetail.do", r -> {
            JsonObject news = s.findBy("news", "newsId", r.get("newsId"));
            if (news == null) {
                throw new ShopServer.Fail("资讯不存在");
            }
            news.addProperty("read", news.get("read").getAsInt() + 1);
            return news;
        });
        s.on("download/dimi.apk", r -> new ShopServer.Raw("application/vnd.android.package-archive", new byte[64 * 1024]));
    }

    /** The page asked for (numbered from 1, pageSize items). */
    static List<JsonObject> page(List<JsonObject> items, ShopServer.Request r, String pageParam) {
        int size = Math.max(r.getInt("pageSize", 10), 1), from = (Math.max(r.getInt(pageParam, 1), 1) - 1) * size;
        return items.subList(Math.min(from, items.size()), Math.min(from + size, items.size()));
    }

    static int pages(List<JsonObject> items, ShopServer.Request r) {
        int size = Math.max(r.getInt("pageSize", 10), 1);
        return (items.size() + size - 1) / size;
    }

    static void becomeMember(ShopServer s, JsonObject user, int level) {
        user.addProperty("type", Math.max(level(user), level));
    }

    static int level(JsonObject user) {
        return user.has("type") ? user.get("type").getAsInt() : 0;
    }

    static JsonObject member(ShopServer.Request r) throws ShopServer.Fail {
        JsonObject user = r.user();
        if (level(user) < 1) {
            throw new ShopServer.Fail("请先购买套餐成为会员");
        }
        return user;
    }

    /** Pays yuan with the user's 大米 (100 大米 = 1 元). */
    static void pay(JsonObject user, long yuan) throws ShopServer.Fail {
        long balance = user.get("bigEdimi").getAsLong();
        if (balance < yuan * 100) {
            throw new ShopServer.Fail("大米余额不足");
        }
        user.addProperty("bigEdimi", balance - yuan * 100);
    }


    static List<JsonObject> fans(ShopServer s, JsonObject user) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.has("refereeId") && u.get("refereeId").getAsInt() == user.get("id").getAsInt()) {
                found.add(u);
            }
        }
        return found;
    }

    /** Orders that count as achievement: paid and not being returned. */
    static boolean counted(JsonObject order) {
        int state = order.get("state").getAsInt();
        return state == 1 || state == 3;
    }

    static int self(ShopServer s, JsonObject user) {
        int sum = 0;
        for (JsonObject o : s.mine("wholesaleOrders", user)) {
            sum += counted(o) ? o.get("orders").getAsInt() : 0;
        }
        return sum;
    }

    /** The user's own achievement and that of everyone below. */
    static int team(ShopServer s, JsonObject user) {
        int sum = self(s, user);
        for (JsonObject fan : fans(s, user)) {
            sum += team(s, fan);
        }
        return sum;
    }

    /** The achievement outside the largest line. */
    static int smallMarket(ShopServer s, JsonObject user) {
        int max = 0;
        for (JsonObject fan : fans(s, user)) {
            max = Math.max(max, team(s, fan));
        }
        return team(s, user) - max;
    }

    /** The levels from the user's own upwards. */
    static JsonArray tiers(ShopServer s, JsonObject user) {
        JsonArray tiers = new JsonArray();
        for (JsonElement e : s.list("roles")) {
            if (e.getAsJsonObject().get("type").getAsInt() >= level(user)) {
                tiers.add(e);
            }
        }
        return tiers;
    }

    static JsonObject apply(ShopServer s, JsonObject user, String name, JsonObject region, String address, String phone, boolean agent) {
        JsonObject application = new JsonObject();
        application.addProperty("id", s.nextId("applications"));
        application.add("userId", user.get("id"));
        application.addProperty("agent", agent);
        application.addProperty("name", name);
        application.add("regionId", region.get("id"));
        application.addProperty("address", address);
        application.addProperty("phone", phone);
        application.addProperty("applyTime", now());
        application.addProperty("status", 0);
        s.list("applications").add(application);
        return application;
    }

    /** An agent application takes its region: 2 while applied, 1 once an agent. */
    static void markRegion(ShopServer s, JsonObject application) {
        int status = application.get("status").getAsInt();
        if (application.get("agent").getAsBoolean() && status != 2) {
            s.findBy("regions", "id", application.get("regionId").getAsString()).addProperty("status", status == 1 ? 1 : 2);
        }
    }

    static String regionName(ShopServer s, String id) {
        JsonObject region = s.findBy("regions", "id", id);
        return region == null ? "" : regionName(s, region.get("parentId").getAsString()) + region.get("name").getAsString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The next evaluation: the first day of next month. */
    static String settleTime() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, 1);
        c.set(Calendar.DAY_OF_MONTH, 1);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }
}
