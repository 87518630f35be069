/*
 * Part of the stand-in shop server (see ShopServer): home, products, sku, evaluations, cart, order confirmation and submission, payment, addresses.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

import javax.imageio.ImageIO;

class Shop {

    /** What a product row of productlist.do carries (its "attachs" is a String there, so it is left out). */
    private static final String[] LIST_FIELDS = {"productId", "productName", "productPrice", "costPrice", "filePath", "tradingVolume", "freeDelivery", "lowTradePrice"};

    static void register(final ShopServer s) {
        s.load("shop.json");
        for (String path : pictures(s.state, new TreeSet<String>())) {
            s.on(path, r -> new ShopServer.Raw("image/png", picture(path)));
        }
        s.on("app/product/indexproduct.do", r -> {
            for (JsonElement e : s.list("products")) {
                JsonObject p = e.getAsJsonObject();
                if (p.has("displayEndDate") && p.get("displayEndDate").getAsString().compareTo(now()) > 0) {
                    return p;
                }
            }
            return new ShopServer.Answer("暂无推荐商品", null);
        });
        s.on("app/card/pushApp.do", r -> {
            JsonObject user = "1".equals(r.get("flog")) ? r.user() : null;
            JsonArray list = new JsonArray();
            for (JsonElement e : s.list("pushes")) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("flog").getAsString().equals(r.get("flog")) && (user == null || p.get("userId").equals(user.get("id")))) {
                    list.add(p);
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });
        s.on("app/product/productlist.do", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : s.list("products")) {
                JsonObject row = new JsonObject();
                for (String field : LIST_FIELDS) {
                    row.add(field, e.getAsJsonObject().get(field));
                }
                rows.add(row);
            }
            return ShopServer.page(rows, r);
        });
        s.on("app/product/productdetail.do", r -> product(s, r.get("productId")));
        s.on("app/product/getproductskuattrlist.do", r -> sku(product(s, r.get("productId")), "attrListId", r.get("attrListId")));
        s.on("app/product/ajaxgetevaluatecount.do", r -> {
            int[] counts = new int[4];
            for (JsonObject e : evaluations(s, r.get("productId"))) {
                counts[0]++;
                counts[level(e)]++;
            }
            JsonObject data = new JsonObject();
            data.addProperty("allCount", String.valueOf(counts[0]));
            data.addProperty("goodCount", String.valueOf(counts[1]));
            data.addProperty("evalCount", String.valueOf(counts[2]));
            data.addProperty("badCount", String.valueOf(counts[3]));
            return data;
        });
        s.on("app/product/ajaxgetevaluatedetail.do", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject e : evaluations(s, r.get("productId"))) {
                if (r.get("totalAmountType").isEmpty() || r.get("totalAmountType").equals(String.valueOf(level(e)))) {
                    rows.add(e);
                }
            }
            return ShopServer.page(rows, r);
        });

        s.on("user/app/shoppingcart/addshoppingcart.do", r -> {
            JsonObject user = r.user();
            JsonObject trade = trade(s, user, r);
            for (JsonObject old : s.mine("carts", user)) {
                if (old.get("stockId").equals(trade.get("stockId")) && Objects.equals(old.get("skuId"), trade.get("skuId"))) {
                    int num = old.get("stockNum").getAsInt() + trade.get("stockNum").getAsInt();
                    checkStock(s, old, num);
                    old.addProperty("stockNum", num);
                    return new ShopServer.Answer("加入购物车成功", null);
                }
            }
            s.list("carts").add(trade);
            return new ShopServer.Answer("加入购物车成功", null);
        });
        s.on("user/app/shoppingcart/quickbuy.do", r -> {
            JsonObject trade = trade(s, r.user(), r);
            trade.addProperty("quick", true);
            s.list("quicks").add(trade);
            return trade.get("tradeId").getAsString();
        });
        s.on("user/app/shoppingcart/myshoppingcartlist.do", r -> {
            JsonArray rows = new JsonArray();
            for (JsonObject trade : s.mine("carts", r.user())) {
                rows.add(cartRow(s, trade));
            }
            if (rows.size() == 0) {
                throw new ShopServer.Fail(6, "购物车还是空的");
            }
            return rows;
        });
        s.on("user/app/shoppingcart/deleteshoppingcart.do", r -> {
            List<JsonObject> trades = trades(s, r.user(), r.get("tradeId").split(","));
            for (JsonObject trade : trades) {
                s.list("carts").remove(trade);
            }
            return new ShopServer.Answer("删除成功", null);
        });
        s.on("user/app/shoppingcart/upstocknum.do", r -> {
            JsonObject trade = trades(s, r.user(), new String[]{r.get("tradeId")}).get(0);
            int num = r.getInt("stockNum", 0);
            if (num < 1) {
                throw new ShopServer.Fail("购买数量不能小于1");
            }
            checkStock(s, trade, num);
            trade.addProperty("stockNum", num);
            return new ShopServer.Answer("修改成功", null);
        });
        s.on("user/app/shoppingcart/getpersonalconfirm.do", r -> {
            JsonArray rows = new JsonArray();
            for (JsonObject trade : trades(s, r.user(), r.get("tradeId").split("@"))) {
                JsonObject p = product(s, trade.get("stockId").getAsString());
                JsonObject row = cartRow(s, trade);
                row.add("productName", p.get("productName"));
                row.add("lowTradePrice", p.get("lowTradePrice"));
                row.addProperty("deafultDelivery", delivery(p));
                rows.add(row);
            }
            return rows;
        });
        s.on("user/app/shoppingcart/personalordersubmit.do", r -> {
            JsonObject user = r.user();
            List<JsonObject> trades = trades(s, user, r.get("tradeId").split("@"));
            JsonObject address = address(s, user, r.get("addressId"));
            long points = r.getInt("edimiAmount", -1);
            if (points < 0 || points > user.get("edimi").getAsLong()) {
                throw new ShopServer.Fail("小米数量不足");
            }
            JsonObject order = newOrder(s, user, trades, address, points);
            user.addProperty("edimi", user.get("edimi").getAsLong() - points);
            for (JsonObject trade : trades) {
                s.list(trade.has("quick") ? "quicks" : "carts").remove(trade);
            }
            return new ShopServer.Answer("下单成功", order.get("orderId").getAsString());
        });

        s.on("user/app/order/getpayorder.do", r -> {
            JsonObject order = unpaid(s, r);
            JsonObject data = new JsonObject();
            data.add("paymentAmount", order.get("paymentAmount"));
            data.addProperty("cashPay", order.get("point").getAsLong() / 100.0);
            return data;
        });
        s.on("app/paypwd.do", r -> {
            JsonObject user = r.user();
            if (!user.has("payPassword")) {
                throw new ShopServer.Fail("您还没有支付密码，请先设置支付密码");
            }
            // a password may come RSA-encrypted with the app's public key (isEncoded=1)
            String password = "1".equals(r.get("isEncoded")) ? Money.decrypt(r.get("payPassword")) : r.get("payPassword");
            if (!user.get("payPassword").getAsString().equals(password)) {
                throw new ShopServer.Fail("支付密码错误");
            }
            return new ShopServer.Answer("支付密码正确", null);
        });
        s.on("app/bigedimipay/payforbigedimi.do", r -> {
            JsonObject user = r.user();
            JsonObject order = unpaid(s, r);
            long cost = order.get("paymentAmount").getAsBigDecimal().movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValue();
            if (cost > user.get("bigEdimi").getAsLong()) {
                throw new ShopServer.Fail("大米余额不足");
            }
            user.addProperty("bigEdimi", user.get("bigEdimi").getAsLong() - cost);
            JsonObject log = Money.record(user);
            log.addProperty("bigEdimi", cost);
            log.addProperty("type", 2);
            s.list("bigEdimiLogs").add(log);
            order.addProperty("orderStatus", "2");
            order.addProperty("paymentStatus", "1");
            order.addProperty("payType", 1);
            return new ShopServer.Answer("支付成功", null);
        });
        s.on("app/zfbpay/getprocessforebusiness.do", r -> {
            JsonObject order = unpaid(s, r);
            return "out_trade_no=" + order.get("orderId").getAsString() + "&total_amount=" + order.get("paymentAmount").getAsString()
                    + "&subject=" + order.getAsJsonArray("thOrderDetailList").get(0).getAsJsonObject().get("productName").getAsString();
        });

        s.on("user/app/address/goodsadresslist.do", r -> ShopServer.page(s.mine("addresses", r.user()), r));
        s.on("user/app/address/getdeafultaddress.do", r -> {
            for (JsonObject a : s.mine("addresses", r.user())) {
                if (a.get("isDefault").getAsInt() == 0) {
                    return a;
                }
            }
            throw new ShopServer.Fail("还没有默认地址");
        });
        s.on("user/app/address/addgoodsadress.do", r -> {
            JsonObject user = r.user();
            JsonObject a = new JsonObject();
            int id = 0;
            for (JsonElement e : s.list("addresses")) {
                id = Math.max(id, e.getAsJsonObject().get("addressId").getAsInt());
            }
            a.addProperty("addressId", String.valueOf(id + 1));
            a.add("userId", user.get("id"));
            fillAddress(s, user, a, r);
            s.list("addresses").add(a);
            return new ShopServer.Answer("添加成功", null);
        });
        s.on("user/app/address/editgoodsadress.do", r -> {
            JsonObject user = r.user();
            fillAddress(s, user, address(s, user, r.get("addressId")), r);
            return new ShopServer.Answer("修改成功", null);
        });
        s.on("user/app/address/deletegoodsadress.do", r -> {
            s.list("addresses").remove(address(s, r.user(), r.get("addressId")));
            return new ShopServer.Answer("删除成功", null);
        });
        s.on("app/areainfomgr/getareainfo.do", r -> {
            String parent = r.get("areaId").isEmpty() ? "100000" : r.get("areaId");
            JsonArray areas = new JsonArray();
            for (JsonElement e : s.list("regions")) {
                if (e.getAsJsonObject().get("parentId").getAsString().equals(parent)) {
                    JsonObject area = new JsonObject();
                    area.add("areaId", e.getAsJsonObject().get("id"));
                    area.add("areaName", e.getAsJsonObject().get("name"));
                    areas.add(area);
                }
            }
            return areas;
        });
    }

    /** The user's new order of cart or quick-buy trades in the fields myorderdetail.do and myorderlist.do give, plus "userId"; orderStatus/paymentStatus "1"/"2" (unpaid), or "2"/"1" when the points pay it all. */
    static JsonObject newOrder(ShopServer s, JsonObject user, List<JsonObject> trades, JsonObject address, long points) throws ShopServer.Fail {
        String orderId;
        int seq = s.list("orders").size();
        do {
            orderId = new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%05d", ++seq);
        } while (s.findBy("orders", "orderId", orderId) != null);
        BigDecimal total = BigDecimal.ZERO, freight = BigDecimal.ZERO;
        long left = points;
        JsonArray rows = new JsonArray();
        for (JsonObject trade : trades) {
            JsonObject p = product(s, trade.get("stockId").getAsString());
            JsonObject sku = trade.has("skuId") ? sku(p, "id", trade.get("skuId").getAsString()) : null;
            int quantity = trade.get("stockNum").getAsInt();
            checkStock(s, trade, quantity);
            BigDecimal price = price(p, sku), amount = price.multiply(BigDecimal.valueOf(quantity));
            long point = Math.min(left, Math.min(p.get("lowTradePrice").getAsLong(), price.movePointRight(2).longValue()) * quantity);
            left -= point;
            total = total.add(amount);
            freight = freight.max(BigDecimal.valueOf(delivery(p)));
            JsonObject row = new JsonObject();
            row.addProperty("ordDetailId", orderId + (rows.size() + 1));
            row.add("productId", p.get("productId"));
            row.add("productName", p.get("productName"));
            row.add("filePath", p.get("filePath"));
            row.addProperty("skuAttrValues", skuName(p, sku));
            row.addProperty("unitPrice", price);
            row.addProperty("orderPrice", amount);
            row.addProperty("payAmount", amount.subtract(BigDecimal.valueOf(point, 2)));
            row.addProperty("quantity", quantity);
            row.addProperty("point", point);
            rows.add(row);
        }
        if (left > 0) {
            throw new ShopServer.Fail("小米抵扣数量超出最大限制");
        }
        for (JsonObject trade : trades) {
            JsonObject p = product(s, trade.get("stockId").getAsString());
            int quantity = trade.get("stockNum").getAsInt();
            if (trade.has("skuId")) {
                JsonObject sku = sku(p, "id", trade.get("skuId").getAsString());
                sku.addProperty("skuNum", sku.get("skuNum").getAsInt() - quantity);
            }
            p.addProperty("num", p.get("num").getAsInt() - quantity);
            p.addProperty("tradingVolume", p.get("tradingVolume").getAsInt() + quantity);
        }
        BigDecimal pay = total.add(freight).subtract(BigDecimal.valueOf(points, 2));
        boolean paid = pay.signum() == 0;
        JsonObject order = new JsonObject();
        order.addProperty("orderId", orderId);
        order.add("userId", user.get("id"));
        order.addProperty("custId", user.get("id").getAsString());
        order.addProperty("saleCustId", "1");
        order.addProperty("orderStatus", paid ? "2" : "1");
        order.addProperty("evaluate", 0);
        order.addProperty("paymentStatus", paid ? "1" : "2");
        order.addProperty("payType", 0);
        order.addProperty("orderDate", now());
        order.add("receiveName", address.get("consignee"));
        order.add("contactPhone", address.get("phone"));
        order.addProperty("sureAddress", address.get("areaName").getAsString() + address.get("streetAddress").getAsString());
        order.addProperty("paymentFee", pay);
        order.addProperty("paymentAmount", pay);
        order.addProperty("deliveryFee", freight);
        order.addProperty("point", points);
        order.addProperty("logisticsCom", "");
        order.addProperty("logisticsNu", "");
        order.add("thOrderDetailList", rows);
        s.list("orders").add(order);
        return order;
    }

    /** A new trade (a cart line) of the user from stockId, stockNum and, for a product with sku, skuId. */
    private static JsonObject trade(ShopServer s, JsonObject user, ShopServer.Request r) throws ShopServer.Fail {
        JsonObject p = product(s, r.get("stockId"));
        JsonObject trade = new JsonObject();
        // ids count on from the last one handed out, so a deleted line's id is never given again
        int id = s.state.has("lastTradeId") ? s.state.get("lastTradeId").getAsInt() : 0;
        for (String list : new String[]{"carts", "quicks"}) {
            for (JsonElement e : s.list(list)) {
                id = Math.max(id, e.getAsJsonObject().get("tradeId").getAsInt());
            }
        }
        s.state.addProperty("lastTradeId", id + 1);
        trade.addProperty("tradeId", String.valueOf(id + 1));
        trade.add("userId", user.get("id"));
        trade.add("stockId", p.get("productId"));
        if (p.has("productSkuList")) {
            if (sku(p, "id", r.get("skuId")) == null) {
                throw new ShopServer.Fail("请选择商品属性");
            }
            trade.addProperty("skuId", r.get("skuId"));
        }
        int num = r.getInt("stockNum", 0);
        if (num < 1) {
            throw new ShopServer.Fail("购买数量不能小于1");
        }
        checkStock(s, trade, num);
        trade.addProperty("stockNum", num);
        return trade;
    }

    /** A cart line as CartProParam and OrderConfirmProParam read it. */
    private static JsonObject cartRow(ShopServer s, JsonObject trade) throws ShopServer.Fail {
        JsonObject p = product(s, trade.get("stockId").getAsString());
        JsonObject sku = trade.has("skuId") ? sku(p, "id", trade.get("skuId").getAsString()) : null;
        JsonObject row = new JsonObject();
        row.add("tradeId", trade.get("tradeId"));
        row.add("stockId", trade.get("stockId"));
        row.add("stockNum", trade.get("stockNum"));
        row.addProperty("stockPrice", price(p, sku));
        row.add("stockName", p.get("productName"));
        row.addProperty("skuName", skuName(p, sku));
        row.add("filePath", p.get("filePath"));
        return row;
    }

    private static void checkStock(ShopServer s, JsonObject trade, int num) throws ShopServer.Fail {
        JsonObject p = product(s, trade.get("stockId").getAsString());
        JsonObject sku = trade.has("skuId") ? sku(p, "id", trade.get("skuId").getAsString()) : null;
        if (num > (sku != null ? sku : p).get(sku != null ? "skuNum" : "num").getAsInt()) {
            throw new ShopServer.Fail("库存不足");
        }
    }

    /** The user's trades named by the ids, from the cart and from quick buys. */
    private static List<JsonObject> trades(ShopServer s, JsonObject user, String[] ids) throws ShopServer.Fail {
        List<JsonObject> found = new ArrayList<>();
        for (String id : ids) {
            for (String list : new String[]{"carts", "quicks"}) {
                for (JsonObject trade : s.mine(list, user)) {
                    if (trade.get("tradeId").getAsString().equals(id)) {
                        found.add(trade);
                    }
                }
            }
        }
        if (found.isEmpty()) {
            throw new ShopServer.Fail("请选择商品");
        }
        return found;
    }

    /** Gives a cancelled order's points back to the user and its items back to the stock. */
    static void cancel(ShopServer s, JsonObject user, JsonObject order) throws ShopServer.Fail {
        user.addProperty("edimi", user.get("edimi").getAsLong() + order.get("point").getAsLong());
        for (JsonElement e : order.getAsJsonArray("thOrderDetailList")) {
            JsonObject row = e.getAsJsonObject();
            JsonObject p = product(s, row.get("productId").getAsString());
            int quantity = row.get("quantity").getAsInt();
            for (JsonElement sku : p.has("skus") ? p.getAsJsonArray("skus") : new JsonArray()) {
                if (skuName(p, sku.getAsJsonObject()).equals(row.get("skuAttrValues").getAsString())) {
                    sku.getAsJsonObject().addProperty("skuNum", sku.getAsJsonObject().get("skuNum").getAsInt() + quantity);
                }
            }
            p.addProperty("num", p.get("num").getAsInt() + quantity);
        }
    }

    private static JsonObject product(ShopServer s, String id) throws ShopServer.Fail {
        JsonObject p = s.findBy("products", "productId", id);
        if (p == null) {
            throw new ShopServer.Fail("商品不存在");
        }
        return p;
    }

    /** The sku of a product whose field has the value, or null. */
    private static JsonObject sku(JsonObject p, String field, String value) {
        if (p.has("skus")) {
            for (JsonElement e : p.getAsJsonArray("skus")) {
                if (e.getAsJsonObject().get(field).getAsString().equals(value)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static BigDecimal price(JsonObject p, JsonObject sku) {
        return (sku != null ? sku.get("skuPrice") : p.get("productPrice")).getAsBigDecimal().setScale(2, RoundingMode.HALF_UP);
    }

    /** The sku's attribute values joined with ",", e.g. "白色,L"; "" without sku. */
    private static String skuName(JsonObject p, JsonObject sku) {
        StringBuilder name = new StringBuilder();
        if (sku != null) {
            for (String id : sku.get("attrListId").getAsString().split("@")) {
                for (JsonElement group : p.getAsJsonArray("productSkuList")) {
                    for (JsonElement value : group.getAsJsonObject().getAsJsonArray("skuAttrList")) {
                        if (value.getAsJsonObject().get("sdId").getAsString().equals(id)) {
                            name.append(name.length() > 0 ? "," : "").append(value.getAsJsonObject().get("sdValue").getAsString());
                        }
                    }
                }
            }
        }
        return name.toString();
    }

    private static double delivery(JsonObject p) {
        return p.get("freeDelivery").getAsInt() == 1 ? 0 : p.get("deliveryFee").getAsDouble();
    }

    private static List<JsonObject> evaluations(ShopServer s, String productId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.list("evaluations")) {
            if (e.getAsJsonObject().get("productId").getAsString().equals(productId)) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    /** 1 good (4-5 stars), 2 middle (3 stars), 3 bad (1-2 stars); totalAmount is stars x 2. */
    private static int level(JsonObject evaluation) {
        int score = evaluation.get("totalAmount").getAsInt();
        return score >= 8 ? 1 : score >= 6 ? 2 : 3;
    }

    /** The user's order named by "orderId", refused unless it waits for payment. */
    private static JsonObject unpaid(ShopServer s, ShopServer.Request r) throws ShopServer.Fail {
        JsonObject order = s.findBy("orders", "orderId", r.get("orderId"));
        if (order == null || !order.get("userId").equals(r.user().get("id"))) {
            throw new ShopServer.Fail("订单不存在");
        }
        if (!"1".equals(order.get("orderStatus").getAsString())) {
            throw new ShopServer.Fail("该订单不是待支付订单");
        }
        return order;
    }

    private static JsonObject address(ShopServer s, JsonObject user, String id) throws ShopServer.Fail {
        for (JsonObject a : s.mine("addresses", user)) {
            if (a.get("addressId").getAsString().equals(id)) {
                return a;
            }
        }
        throw new ShopServer.Fail("请选择收货地址");
    }

    /** Sets an address from the form; the area name is the region's path; a default (0) makes the user's others not default (1). */
    private static void fillAddress(ShopServer s, JsonObject user, JsonObject a, ShopServer.Request r) throws ShopServer.Fail {
        if (r.get("consignee").trim().isEmpty() || r.get("streetAddress").trim().isEmpty()) {
            throw new ShopServer.Fail("请填写收货人和详细地址");
        }
        if (!r.get("phone").matches("1\\d{10}")) {
            throw new ShopServer.Fail("手机号格式有误！");
        }
        String areaName = "";
        for (JsonObject region = s.findBy("regions", "id", r.get("areaId")); region != null; region = s.findBy("regions", "id", region.get("parentId").getAsString())) {
            areaName = region.get("name").getAsString() + areaName;
        }
        if (areaName.isEmpty()) {
            throw new ShopServer.Fail("请选择所在地区！");
        }
        int isDefault = r.getInt("isDefault", 1) == 0 ? 0 : 1;
        if (isDefault == 0) {
            for (JsonObject other : s.mine("addresses", user)) {
                other.addProperty("isDefault", 1);
            }
        }
        a.addProperty("consignee", r.get("consignee").trim());
        a.addProperty("phone", r.get("phone"));
        a.addProperty("areaId", r.get("areaId"));
        a.addProperty("areaName", areaName);
        a.addProperty("streetAddress", r.get("streetAddress").trim());
        a.addProperty("isDefault", isDefault);
    }



    /** The picture paths (filePath, headFilePath) found in the state. */
    private static Set<String> pictures(JsonElement e, Set<String> found) {
        if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                pictures(item, found);
            }
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
                if (field.getKey().endsWith("ilePath") && field.getValue().getAsString().endsWith(".jpg")) {
                    found.add(field.getValue().getAsString());
                }
                pictures(field.getValue(), found);
            }
        }
        return found;
    }

    /** A small one-colour picture, its colour taken from the path. */
    private static byte[] picture(String path) throws Exception {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 64 * 64; i++) {
            image.setRGB(i % 64, i / 64, path.hashCode() & 0xFFFFFF);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
