/*
 * Part of the stand-in shop server (see ShopServer): bank cards, cashier channels and collections, withdrawals and records, offline halls, wallet and power.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Scanner;

import javax.crypto.Cipher;

/**
 * Keeps bank cards, cash collections, withdrawals, balance logs, offline halls and coin and power
 * records as JSON lists on the server: register loads money.json, sets each user's bindingCard
 * from the card marked cvn2 "1", then binds the request paths, including one collection path per
 * channel and an SMS confirm path where the channel names one. New records are stamped with the
 * user id and current time by record(). Listings are filtered to the request's date range, then
 * paged newest first. A withdrawal takes amount times 100 from bigEdimi and logs it.
 */
class Money {

    static void register(final ShopServer s) {
        s.load("money.json");
        // a user's bound savings card (cvn2 "1") is the user's bindingCard
        for (JsonElement e : s.list("cards")) {
            JsonObject card = e.getAsJsonObject();
            if ("1".equals(card.get("cvn2").getAsString())) {
                s.findBy("users", "id", card.get("userId").getAsInt()).add("bindingCard", card);
            }
        }
        s.on("app/card/addBindingCard.do", r -> addCard(s, r.user(), 0, r.get("bankid"), r.get("cardno"), r.get("phone"), "1".equals(r.get("isCvn2"))));
        s.on("app/card/addcreditcard.do", r -> addCard(s, r.user(), 1, r.get("bankid"), r.get("cardno"), r.get("phone"), false));
        s.on("app/card/findByUserIdAndType.do", r -> cards(s, r.user(), r.getInt("type", 0)));
        s.on("app/card/removecreditcard.do", r -> {
            s.list("cards").remove(card(s, r, 1));
            return new ShopServer.Answer("删除成功", null);
        });
        s.on("app/card/defaultCode.do", r -> {
            bind(s, r.user(), card(s, r, 0));
            return new ShopServer.Answer("设置成功", null);
        });
        s.on("app/card/findByUserBank.do", r -> {
            JsonArray all = cards(s, r.user(), 1), usable = new JsonArray();
            if (all.size() == 0) {
                throw new ShopServer.Fail(3, "您还没有添加信用卡");
            }
            JsonArray banks = s.findBy("channels", "id", r.get("tdId")).getAsJsonArray("banks");
            for (JsonElement c : all) {
                if (banks != null && banks.contains(c.getAsJsonObject().getAsJsonObject("bank").get("id"))) {
                    usable.add(c);
                }
            }
            if (usable.size() == 0) {
                throw new ShopServer.Fail(4, "您添加的信用卡与此通道不匹配");
            }
            return usable;
        });
        s.on("app/card/findPassWay.do", r -> {
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            JsonArray list = new JsonArray();
            for (JsonElement e : s.list("channels")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                c.addProperty("sTime", today + " " + c.get("sTime").getAsString());
                c.addProperty("eTime", today + " " + c.get("eTime").getAsString());
                list.add(c);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });
        for (JsonElement e : s.list("channels")) {
            final JsonObject channel = e.getAsJsonObject();
            s.on(channel.get("path").getAsString(), r -> collect(s, r, channel));
            if (channel.has("smsPath")) {
                s.on(channel.get("smsPath").getAsString(), r -> {
                    JsonObject pending = null;
                    for (JsonObject c : s.mine("collections", r.user())) {
                        if (c.get("channelId").equals(channel.get("id")) && c.get("status").getAsInt() == 0) {
                            pending = c;
                        }
                    }
                    if (pending == null) {
                        throw new ShopServer.Fail("没有待确认的收款");
                    }
                    Accounts.checkSms(s, pending.getAsJsonObject("card").getAsJsonObject("user").get("userPhone").getAsString(), r.get("password"));
                    pending.addProperty("status", 1);
                    return new ShopServer.Answer("收款成功", null);
                });
            }
        }
        s.on("app/card/cashierrecordList.do", r -> {
            JsonObject user = r.user(), owner = new JsonObject();
            owner.add("id", user.get("id"));
            return page(inRange(s.mine("collections", user), r), r, owner);
        });
        s.on("app/card/cashierrSum.do", r -> sum(s.mine("collections", r.user()), "accAmount", 0, 2));
        s.on("app/account/withdrawal.do", r -> {
            JsonObject user = r.user();
            long amount = r.getInt("amount", 0), bigEdimi = user.get("bigEdimi").getAsLong();
            if (amount * 100 > bigEdimi) {
                throw new ShopServer.Fail("您的可提现金额没有那么多");
            }
            if (!user.has("bindingCard")) {
                throw new ShopServer.Fail("请先绑定储蓄卡");
            }
            user.addProperty("bigEdimi", bigEdimi - amount * 100);
            JsonObject w = record(user), card = new JsonObject(), log = record(user);
            card.add("cardNo", user.getAsJsonObject("bindingCard").get("cardNo"));
            card.add("bank", user.getAsJsonObject("bindingCard").get("bank"));
            w.addProperty("orderNo", "TX" + w.get("createTime").getAsString().replaceAll("\\D", ""));
            w.addProperty("amount", amount);
            w.addProperty("status", 0);
            w.add("card", card);
            s.list("withdrawals").add(w);
            log.addProperty("bigEdimi", amount * 100);
            log.addProperty("type", 0);
            s.list("bigEdimiLogs").add(log);
            return new ShopServer.Answer("提现申请已提交", null);
        });
        s.on("app/account/withdrawalList.do", r -> {
            JsonObject data = page(inRange(s.mine("withdrawals", r.user()), r), r, null);
            for (JsonElement e : data.getAsJsonArray("list")) {
                JsonObject row = e.getAsJsonObject(), owner = new JsonObject();
                owner.add("bindingCard", row.get("card"));
                row.add("user", owner);
            }
            return data;
        });
        s.on("app/account/withdrawalSum.do", r -> sum(s.mine("withdrawals", r.user()), "amount", 3, 11));
        s.on("app/edimi/getuseredimi.do", r -> {
            JsonObject user = r.user(), owner = new JsonObject();
            owner.add("edimi", user.get("edimi"));
            return page(inRange(s.mine("edimiLogs", user), r), r, owner);
        });
        s.on("app/edimi/getuserbigedimi.do", r -> {
            JsonObject user = r.user(), owner = new JsonObject();
            owner.add("bigEdimi", user.get("bigEdimi"));
            return page(inRange(s.mine("bigEdimiLogs", user), r), r, owner);
        });
        s.on("offLine/offLineFind.do", r -> {
            List<JsonObject> halls = new ArrayList<>();
            for (JsonElement e : s.list("halls")) {
                halls.add(e.getAsJsonObject());
            }
            JsonObject data = new JsonObject();
            data.add("list", ShopServer.GSON.toJsonTree(Credit.page(halls, r, "pageNo")));
            data.addProperty("total", halls.size());
            return data;
        });
        s.on("chr/getBTCInfo.do", r -> {
            JsonObject user = r.user(), data = new JsonObject();
            String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
            BigDecimal income = BigDecimal.ZERO, lastDay = BigDecimal.ZERO;
            for (JsonObject i : s.mine("btcIncomes", user)) {
                income = income.add(i.get("btcAmount").getAsBigDecimal());
                if (i.get("createTime").getAsString().startsWith(yesterday)) {
                    lastDay = lastDay.add(i.get("btcAmount").getAsBigDecimal());
                }
            }
            data.addProperty("totalAsset", asset(s, user).toPlainString());
            data.addProperty("yesterdayIncome", lastDay.stripTrailingZeros().toPlainString());
            data.addProperty("totalIncome", income.stripTrailingZeros().toPlainString());
            data.add("feeRate", s.state.get("btcFeeRate"));
            return data;
        });
        s.on("chr/getBTCDetail.do", r -> page(s.mine("btcIncomes", r.user()), r, null));
        s.on("chr/transferInfo.do", r -> page(s.mine("btcTransfers", r.user()), r, null));
        s.on("chr/transfer.do", r -> {
            JsonObject user = r.user();
            BigDecimal amount;
            try {
                amount = new BigDecimal(r.get("amount"));
            } catch (NumberFormatException e) {
                throw new ShopServer.Fail("请输入可提币数量");
            }
            if (amount.compareTo(asset(s, user)) > 0) {
                throw new ShopServer.Fail("可提币数量不足");
            }
            JsonObject t = record(user);
            t.addProperty("btcAmount", amount.toPlainString());
            t.addProperty("address", r.get("address"));
            s.list("btcTransfers").add(t);
            return new ShopServer.Answer("提币申请已提交", null);
        });
        s.on("chr/getCHRInfo.do", r -> {
            JsonArray groups = new JsonArray();
            for (int status = 1; status <= 3; status++) {
                BigDecimal amount = null;
                for (JsonObject p : powers(s, r)) {
                    if (p.get("status").getAsInt() == status) {
                        amount = p.get("amount").getAsBigDecimal().add(amount == null ? BigDecimal.ZERO : amount);
                    }
                }
                if (amount != null) {
                    JsonObject g = new JsonObject();
                    g.addProperty("status", status);
                    g.addProperty("amount", amount.toPlainString());
                    groups.add(g);
                }
            }
            return groups;
        });
        s.on("chr/getDetailInfo.do", r -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject p : powers(s, r)) {
                if (p.get("status").getAsString().equals(r.get("status"))) {
                    found.add(p);
                }
            }
            return page(found, r, null);
        });
    }

    /** Adds a card of the user (type 0 savings, 1 credit); a savings card is bound when asked or when none is. */
    static ShopServer.Answer addCard(ShopServer s, JsonObject user, int type, String bankId, String cardNo, String phone, boolean bound)
            throws ShopServer.Fail {
        JsonObject bank = s.findBy("banks", "id", bankId), card = new JsonObject(), holder = new JsonObject();
        if (bank == null) {
            throw new ShopServer.Fail("请选择发卡行");
        }
        int id = 0;
        for (JsonElement e : s.list("cards")) {
            id = Math.max(id, e.getAsJsonObject().get("cardId").getAsInt());
        }
        card.addProperty("cardId", id + 1);
        card.add("userId", user.get("id"));
        card.addProperty("type", type);
        card.addProperty("cardNo", cardNo);
        card.addProperty("cvn2", "0");
        card.add("bank", bank);
        holder.addProperty("userPhone", phone);
        card.add("user", holder);
        s.list("cards").add(card);
        if (type == 0 && (bound || !user.has("bindingCard"))) {
            bind(s, user, card);
        }
        return new ShopServer.Answer("添加成功", null);
    }

    private static void bind(ShopServer s, JsonObject user, JsonObject card) {
        for (JsonElement c : cards(s, user, 0)) {
            c.getAsJsonObject().addProperty("cvn2", "0");
        }
        card.addProperty("cvn2", "1");
        user.add("bindingCard", card);
    }

    private static JsonArray cards(ShopServer s, JsonObject user, int type) {
        JsonArray found = new JsonArray();
        for (JsonObject c : s.mine("cards", user)) {
            if (c.get("type").getAsInt() == type) {
                found.add(c);
            }
        }
        return found;
    }

    /** The request's cardId among the user's cards of the type. */
    private static JsonObject card(ShopServer s, ShopServer.Request r, int type) throws ShopServer.Fail {
        for (JsonElement c : cards(s, r.user(), type)) {
            if (c.getAsJsonObject().get("cardId").getAsString().equals(r.get("cardId"))) {
                return c.getAsJsonObject();
            }
        }
        throw new ShopServer.Fail("该银行卡不存在");
    }

    /** A collection through the channel: a credit card with CVN (cvnto 1), or a payment page (cvnto 0). */
    private static ShopServer.Answer collect(ShopServer s, ShopServer.Request r, JsonObject channel) throws ShopServer.Fail {
        JsonObject user = r.user(), c = record(user), card;
        BigDecimal price;
        try {
            price = new BigDecimal(r.get("price"));
        } catch (NumberFormatException e) {
            throw new ShopServer.Fail("请输入收银金额");
        }
        if (price.compareTo(channel.get("amountOff").getAsBigDecimal()) < 0 || price.compareTo(channel.get("amountOn").getAsBigDecimal()) > 0) {
            throw new ShopServer.Fail("单笔收款金额须在" + channel.get("amountOff").getAsString() + "~" + channel.get("amountOn").getAsString() + "元之间");
        }
        boolean withCard = "1".equals(channel.get("cvnto").getAsString());
        if (withCard) {
            card = s.findBy("cards", "cardId", r.get("cardid"));
            if (card == null || !card.get("userId").equals(user.get("id")) || card.get("type").getAsInt() != 1) {
                throw new ShopServer.Fail("请选择信用卡");
            }
        } else if ((card = (JsonObject) user.get("bindingCard")) == null) {
            throw new ShopServer.Fail("请先绑定储蓄卡");
        }
        BigDecimal feerate = channel.get("rate").getAsBigDecimal().movePointLeft(2);
        c.add("channelId", channel.get("id"));
        c.addProperty("orderNo", "SK" + c.get("createTime").getAsString().replaceAll("\\D", ""));
        c.addProperty("price", price);
        c.addProperty("feerate", feerate);
        c.addProperty("accAmount", price.subtract(price.multiply(feerate)).subtract(channel.get("charge").getAsBigDecimal()).setScale(2, RoundingMode.HALF_UP));
        c.addProperty("status", withCard && !"1".equals(channel.get("sms").getAsString()) ? 1 : 0);
        c.add("card", card.deepCopy());
        s.list("collections").add(c);
        if (!withCard) {
            return new ShopServer.Answer("https://api.payapp.example/cashier/pay.html?orderNo=" + c.get("orderNo").getAsString(), null);
        }
        if ("1".equals(channel.get("sms").getAsString())) {
            String phone = card.getAsJsonObject("user").get("userPhone").getAsString();
            s.smsCodes.put(phone, s.code(6));
            return new ShopServer.Answer("验证码已发送至尾号" + phone.substring(phone.length() - 4) + "的手机", null);
        }
        return new ShopServer.Answer("收款成功，订单号" + c.get("orderNo").getAsString() + "，到账" + c.get("accAmount").getAsString() + "元", null);
    }

    private static BigDecimal asset(ShopServer s, JsonObject user) {
        BigDecimal asset = BigDecimal.ZERO;
        for (JsonObject i : s.mine("btcIncomes", user)) {
            asset = asset.add(i.get("btcAmount").getAsBigDecimal());
        }
        for (JsonObject t : s.mine("btcTransfers", user)) {
            asset = asset.subtract(t.get("btcAmount").getAsBigDecimal());
        }
        return asset.stripTrailingZeros();
    }

    /** The user's power of the request's type (1 bought, 2 leased, 3 reward). */
    private static List<JsonObject> powers(ShopServer s, ShopServer.Request r) throws ShopServer.Fail {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : s.mine("powers", r.user())) {
            if (p.get("type").getAsString().equals(r.get("type"))) {
                found.add(p);
            }
        }
        return found;
    }

    /** The pay password sent RSA-encrypted with the app's public key (Base64). */
    static String decrypt(String base64) throws Exception {
        String pem = new Scanner(ShopServer.class.getResourceAsStream("rsa_private_key.pem"), "UTF-8").useDelimiter("\\A").next();
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", "")))));
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
    }


    /** A new record of the user, made now. */
    static JsonObject record(JsonObject user) {
        JsonObject o = new JsonObject();
        o.add("userId", user.get("id"));
        o.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return o;
    }

    /** The records whose day lies within the request's startDate and endDate. */
    private static List<JsonObject> inRange(List<JsonObject> records, ShopServer.Request r) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : records) {
            String day = o.get("createTime").getAsString().substring(0, 10);
            if (day.compareTo(r.get("startDate")) >= 0 && day.compareTo(r.get("endDate")) <= 0) {
                found.add(o);
            }
        }
        return found;
    }

    /** One page (pageNo, pageSize) of the records, newest first, as copies carrying the owner as "user" if given. */
    private static JsonObject page(List<JsonObject> records, ShopServer.Request r, JsonObject owner) {
        records.sort((a, b) -> b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString()));
        int size = r.getInt("pageSize", 10), no = r.getInt("pageNo", 1);
        JsonArray list = new JsonArray();
        for (int i = (no - 1) * size; i >= 0 && i < Math.min(records.size(), no * size); i++) {
            JsonObject row = records.get(i).deepCopy();
            if (owner != null) {
                row.add("user", owner);
            }
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalPage", (records.size() + size - 1) / size);
        data.add("list", list);
        return data;
    }

    /** The sum of a field over the records whose status is none of the given (null when there are none). */
    private static BigDecimal sum(List<JsonObject> records, String field, int... left) {
        BigDecimal sum = null;
        for (JsonObject o : records) {
            boolean counts = true;
            for (int f : left) {
                counts &= o.get("status").getAsInt() != f;
            }
            if (counts) {
                sum = o.get(field).getAsBigDecimal().add(sum == null ? BigDecimal.ZERO : sum);
            }
        }
        return sum;
    }
}
