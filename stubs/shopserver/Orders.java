/*
 * Part of the stand-in shop server (see ShopServer): order lists and details, cancel, receipt, returns and exchanges, logistics, evaluations, attachments.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class Orders {

    static void register(final ShopServer s) {
        s.load("orders.json");
        s.on("user/app/order/myorderlist.do", r -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject o : s.mine("orders", r.user())) {
                if ((r.get("orderStatus").isEmpty() || r.get("orderStatus").equals(o.get("orderStatus").getAsString()))
                        && (r.get("evaluate").isEmpty() || r.get("evaluate").equals(o.get("evaluate").getAsString()))) {
                    found.add(o);
                }
            }
            found.sort((a, b) -> b.get("orderDate").getAsString().compareTo(a.get("orderDate").getAsString()));
            return ShopServer.page(found, r);
        });
        s.on("user/app/order/myorderdetail.do", r -> order(s, r));
        s.on("user/app/order/cancelorder.do", r -> {
            JsonObject order = order(s, r);
            if (!"1".equals(order.get("orderStatus").getAsString())) {
                throw new ShopServer.Fail("该订单不能取消");
            }
            order.addProperty("orderStatus", "3");
            Shop.cancel(s, r.user(), order);
            return new ShopServer.Answer("取消成功", null);
        });
        s.on("user/app/order/signorder.do", r -> {
            JsonObject order = order(s, r);
            String status = order.get("orderStatus").getAsString();
            if ("2".equals(r.get("signType"))) {
                JsonObject ret = null;
                for (JsonObject t : s.mine("returns", r.user())) {
                    if (t.get("orderId").getAsString().equals(r.get("orderId")) && t.get("validity").getAsInt() == 6) {
                        ret = t;
                    }
                }
                if (ret == null) {
                    throw new ShopServer.Fail("商家还未发货");
                }
                ret.addProperty("validity", 7);
                order.addProperty("orderStatus", "13");
            } else if ("7".equals(status) || "10".equals(status)) {
                order.addProperty("orderStatus", "8");
                order.addProperty("evaluate", 0);
            } else {
                throw new ShopServer.Fail("该订单不能确认收货");
            }
            return new ShopServer.Answer("收货成功", null);
        });
        s.on("user/app/order/getordernum.do", r -> {
            JsonObject user = r.user();
            int waitPay = 0, waitSign = 0, waitEvaluation = 0, returning = 0;
            for (JsonObject o : s.mine("orders", user)) {
                String status = o.get("orderStatus").getAsString();
                waitPay += "1".equals(status) ? 1 : 0;
                waitSign += "7".equals(status) ? 1 : 0;
                waitEvaluation += "8".equals(status) && o.get("evaluate").getAsInt() == 0 ? 1 : 0;
            }
            for (JsonObject t : s.mine("returns", user)) {
                int validity = t.get("validity").getAsInt();
                returning += validity != 3 && validity != 7 ? 1 : 0;
            }
            JsonObject num = new JsonObject();
            num.addProperty("waitPay", waitPay);
            num.addProperty("waitSign", waitSign);
            num.addProperty("waitEvaluation", waitEvaluation);
            num.addProperty("returningNum", returning);
            return num;
        });
        s.on("user/app/thorderreturn/applyreturnorder.do", r -> {
            JsonObject user = r.user();
            JsonObject order = order(s, r);
            if (!"7".equals(order.get("orderStatus").getAsString())) {
                throw new ShopServer.Fail("该订单不能申请退换货");
            }
            int type = r.getInt("type", 0);
            if (type != 2 && type != 3) {
                throw new ShopServer.Fail("请选择退货或换货");
            }
            if (r.get("returnReasonValue").isEmpty()) {
                throw new ShopServer.Fail("请选择你退换货的原因");
            }
            JsonArray asked = r.json != null && r.json.has("productList") ? r.json.getAsJsonArray("productList") : new JsonArray();
            if (asked.size() == 0) {
                throw new ShopServer.Fail("请选择退换货的商品");
            }
            BigDecimal amount = BigDecimal.ZERO;
            int integral = 0;
            JsonArray products = new JsonArray();
            for (JsonElement e : asked) {
                JsonObject row = null;
                for (JsonElement d : order.getAsJsonArray("thOrderDetailList")) {
                    if (d.getAsJsonObject().get("ordDetailId").getAsString().equals(e.getAsJsonObject().get("ordDetailId").getAsString())) {
                        row = d.getAsJsonObject();
                    }
                }
                int num = e.getAsJsonObject().get("returnNum").getAsInt();
                int quantity = row == null ? 0 : row.get("quantity").getAsInt();
                if (num < 1 || num > quantity) {
                    throw new ShopServer.Fail("退换数量不可大于购买的数量");
                }
                BigDecimal paid = row.get("payAmount").getAsBigDecimal();
                int point = row.get("point").getAsInt();
                if (num == quantity) {
                    amount = amount.add(paid);
                    integral += point;
                } else {
                    amount = amount.add(paid.multiply(BigDecimal.valueOf(num)).divide(BigDecimal.valueOf(quantity), 2, RoundingMode.HALF_UP));
                    integral += point / quantity * num;
                }
                JsonObject product = new JsonObject();
                product.add("productName", row.get("productName"));
                product.add("filePath", row.get("filePath"));
                product.add("skuCodeName", row.get("skuAttrValues"));
                product.add("price", row.get("unitPrice"));
                product.add("orderPrice", row.get("orderPrice"));
                product.addProperty("returnNum", num);
                products.add(product);
            }
            JsonObject ret = new JsonObject();
            int tradeId = 1;
            for (JsonElement e : s.list("returns")) {
                tradeId = Math.max(tradeId, e.getAsJsonObject().get("tradeId").getAsInt() + 1);
            }
            ret.addProperty("tradeId", tradeId);
            ret.add("userId", user.get("id"));
            ret.add("orderId", order.get("orderId"));
            ret.addProperty("type", type);
            ret.addProperty("addTime", now());
            ret.addProperty("amount", type == 2 ? amount.doubleValue() : 0);
            ret.addProperty("returnIntegral", type == 2 ? integral : 0);
            ret.addProperty("validity", 1);
            ret.addProperty("returnReasonValue", r.get("returnReasonValue"));
            ret.addProperty("returnReason", r.get("returnReason"));
            ret.addProperty("remark", r.get("remark"));
            ret.add("productList", products);
            ret.add("filePathList", attachs(s, r.get("attachRootId")));
            s.list("returns").add(ret);
            order.addProperty("orderStatus", "9");
            return new ShopServer.Answer("申请成功", null);
        });
        s.on("user/app/thorderreturn/myorderreturnlist.do", r -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject t : s.mine("returns", r.user())) {
                if (r.get("type").equals(t.get("type").getAsString())) {
                    found.add(0, t);
                }
            }
            return ShopServer.page(found, r);
        });
        s.on("user/app/thorderreturn/myorderretrundetail.do", r -> trade(s, r));
        s.on("user/app/thorderreturn/getappallexpresscompanylist.do", r -> s.list("expressCompanies"));
        s.on("user/app/thorderreturn/returnsendgoods.do", r -> {
            JsonObject ret = trade(s, r);
            if (ret.get("validity").getAsInt() != 2) {
                throw new ShopServer.Fail("该退换货不能发货");
            }
            if (s.findBy("expressCompanies", "expressNo", r.get("returnSendDeliveryNo")) == null) {
                throw new ShopServer.Fail("请选择物流公司！");
            }
            if (r.get("returnSendDeliveryNum").trim().isEmpty()) {
                throw new ShopServer.Fail("请输入你的运单编号！");
            }
            ret.addProperty("returnSendDeliveryNo", r.get("returnSendDeliveryNo"));
            ret.addProperty("returnSendDeliveryNum", r.get("returnSendDeliveryNum").trim());
            ret.addProperty("returnSendRemark", r.get("returnSendRemark"));
            ret.addProperty("validity", 4);
            s.findBy("orders", "orderId", ret.get("orderId").getAsString()).addProperty("orderStatus", "12");
            return new ShopServer.Answer("发货成功", null);
        });
        s.on("user/app/order/ajaxaddproductevaluate.do", r -> {
            JsonObject user = r.user();
            JsonObject order = order(s, r);
            if (!"8".equals(order.get("orderStatus").getAsString()) || order.get("evaluate").getAsInt() != 0) {
                throw new ShopServer.Fail("该订单不能评价");
            }
            JsonArray list = r.json != null && r.json.has("productEvaluateList") ? r.json.getAsJsonArray("productEvaluateList") : new JsonArray();
            JsonArray evaluations = new JsonArray();
            for (JsonElement e : list) {
                JsonObject p = e.getAsJsonObject();
                String desc = p.has("buyerDesc") ? p.get("buyerDesc").getAsString().trim() : "";
                int stars = p.has("totalAmount") ? p.get("totalAmount").getAsInt() : 0;
                if (desc.isEmpty()) {
                    throw new ShopServer.Fail("请输入评价内容！");
                }
                if (stars < 1 || stars > 10) {
                    throw new ShopServer.Fail("请选择评分");
                }
                JsonObject eva = new JsonObject();
                eva.add("productId", p.get("productId"));
                eva.add("orderId", order.get("orderId"));
                eva.addProperty("custName", user.has("userName") ? user.get("userName").getAsString() : user.get("userPhone").getAsString());
                eva.addProperty("headFilePath", user.has("headImage") ? user.get("headImage").getAsString() : "");
                eva.addProperty("totalAmount", String.valueOf(stars));
                eva.addProperty("buyerAddTime", now());
                eva.addProperty("buyerDesc", desc);
                eva.add("attachs", attachs(s, p.has("attachId") ? p.get("attachId").getAsString() : ""));
                evaluations.add(eva);
            }
            if (evaluations.size() == 0) {
                throw new ShopServer.Fail("请输入评价内容！");
            }
            s.list("evaluations").addAll(evaluations);
            order.addProperty("evaluate", 1);
            return new ShopServer.Answer("评价成功", null);
        });
        s.on("app/attachmgr/getattachroothid.do", r -> rootId(s));
        s.on("app/attachmgr/getlistattachroothid.do", r -> {
            JsonArray ids = new JsonArray();
            for (int i = 0; i < r.getInt("num", 0); i++) {
                ids.add(rootId(s));
            }
            return ids;
        });
        s.on("app/attachmgr/ajaxaddattach.do", r -> {
            JsonObject user = r.user();
            if (r.get("attachRootId").isEmpty()) {
                throw new ShopServer.Fail("附件编号为空，请重新进入页面");
            }
            if (r.files.isEmpty()) {
                throw new ShopServer.Fail("请选择图片");
            }
            String fileId = rootId(s);
            JsonObject attach = new JsonObject();
            attach.addProperty("fileId", fileId);
            attach.add("userId", user.get("id"));
            attach.addProperty("attachRootId", r.get("attachRootId"));
            attach.addProperty("filePath", "upload/attach/" + fileId + ".jpg");
            s.list("attachs").add(attach);
            s.serve(attach.get("filePath").getAsString(), r.files.values().iterator().next());
            return fileId;
        });
        s.on("app/attachmgr/removefile.do", r -> {
            JsonObject user = r.user();
            JsonObject attach = s.findBy("attachs", "fileId", r.get("fileId"));
            if (attach == null || !attach.get("userId").equals(user.get("id"))) {
                throw new ShopServer.Fail("图片不存在");
            }
            s.list("attachs").remove(attach);
            return new ShopServer.Answer("删除成功", null);
        });
    }



    /** The user's order named by "orderId". */
    private static JsonObject order(ShopServer s, ShopServer.Request r) throws ShopServer.Fail {
        JsonObject order = s.findBy("orders", "orderId", r.get("orderId"));
        if (order == null || !order.get("userId").equals(r.user().get("id"))) {
            throw new ShopServer.Fail("订单不存在");
        }
        return order;
    }

    /** The user's return or exchange named by "tradeId". */
    private static JsonObject trade(ShopServer s, ShopServer.Request r) throws ShopServer.Fail {
        JsonObject ret = s.findBy("returns", "tradeId", r.get("tradeId"));
        if (ret == null || !ret.get("userId").equals(r.user().get("id"))) {
            throw new ShopServer.Fail("退换货记录不存在");
        }
        return ret;
    }

    /** The pictures uploaded under an attachment root, as [{"filePath"}]. */
    private static JsonArray attachs(ShopServer s, String rootId) {
        JsonArray files = new JsonArray();
        for (JsonElement e : s.list("attachs")) {
            if (!rootId.isEmpty() && e.getAsJsonObject().get("attachRootId").getAsString().equals(rootId)) {
                JsonObject file = new JsonObject();
                file.add("filePath", e.getAsJsonObject().get("filePath"));
                files.add(file);
            }
        }
        return files;
    }

    private static String rootId(ShopServer s) {
        return Long.toString(System.currentTimeMillis(), 36) + s.code(6);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
