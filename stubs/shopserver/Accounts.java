/*
 * Part of the stand-in shop server (see ShopServer): users, sessions, captcha and SMS codes,
 * passwords, profile, regions, real-name authentication, adverts.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

class Accounts {

    /** Which of the seven segments (top, upper right, lower right, bottom, lower left, upper left, middle) each digit lights. */
    private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};

    static void register(final ShopServer s) {
        s.on("getValidCode.do", r -> {
            s.captcha = s.code(4);
            return new ShopServer.Raw("image/png", picture(s.captcha));
        });
        s.on("app/findUserByPhone.do", r -> {
            if (s.findBy("users", "userPhone", r.get("phone")) != null) {
                throw new ShopServer.Fail(1, "该用户已注册");
            }
            return new ShopServer.Answer("该用户不存在", null);
        });
        s.on("app/sms.do", r -> {
            checkCaptcha(s, r);
            String code = s.code(6);
            // Nothing goes out by SMS here, unlike the real server, which texts the code to the
            // phone: the code is only kept in smsCodes under the phone number until checkSms takes
            // it.
            s.smsCodes.put(r.get("phone"), code);
            return new ShopServer.Answer("短信验证码已发送", null);
        });
        s.on("app/register.do", r -> {
            String phone = r.get("phone");
            if (s.findBy("users", "userPhone", phone) != null) {
                throw new ShopServer.Fail("该用户已注册");
            }
            checkCaptcha(s, r);
            checkSms(s, phone, r.get("sms"));
            JsonObject referee = s.findBy("users", "userPhone", r.get("refereephone"));
            if (referee == null) {
                throw new ShopServer.Fail("推荐人不存在");
            }
            JsonObject user = new JsonObject();
            user.addProperty("id", s.nextId("users"));
            user.addProperty("userPhone", phone);
            user.addProperty("password", r.get("password"));
            user.addProperty("status", 0);
            user.addProperty("edimi", 0);
            user.addProperty("bigEdimi", 0);
            user.addProperty("sex", 0);
            user.addProperty("refereeId", referee.get("id").getAsInt());
            user.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            user.add("userAddress", new JsonArray());
            setAddress(s, user, r);
            s.list("users").add(user);
            r.login(user);
            return new ShopServer.Answer("注册成功", view(s, user));
        });
        s.on("app/login.do", r -> {
            JsonObject user = s.findBy("users", "userPhone", r.get("phone"));
            if (user == null || !user.get("password").getAsString().equals(r.get("password"))) {
                throw new ShopServer.Fail("账号或密码错误");
            }
            r.login(user);
            return new ShopServer.Answer("登录成功", view(s, user));
        });
        s.on("app/logOut.do", r -> {
            r.user();
            r.logout();
            return new ShopServer.Answer("退出成功", null);
        });
        s.on("app/getuser.do", r -> view(s, r.user()));
        s.on("app/forget_pwd.do", r -> {
            JsonObject user = s.findBy("users", "userPhone", r.get("phone"));
            if (user == null) {
                throw new ShopServer.Fail("该用户不存在");
            }
            checkCaptcha(s, r);
            checkSms(s, r.get("phone"), r.get("sms"));
            user.addProperty("password", r.get("newPassword"));
            return new ShopServer.Answer("修改成功", null);
        });
        s.on("app/update_pwd.do", r -> {
            JsonObject user = r.user();
            if ("2".equals(r.get("type"))) {
                checkCaptcha(s, r);
                checkSms(s, user.get("userPhone").getAsString(), r.get("sms"));
                user.addProperty("payPassword", r.get("newPassword"));
            } else {
                if (!user.get("password").getAsString().equals(r.get("userPassword"))) {
                    throw new ShopServer.Fail("原始密码错误");
                }
                user.addProperty("password", r.get("newPassword"));
            }
            return new ShopServer.Answer("修改成功", null);
        });
        s.on("app/update_user.do", r -> {
            JsonObject user = r.user();
            if (!r.get("userName").isEmpty()) {
                user.addProperty("userName", r.get("userName"));
            }
            if (!r.get("sex").isEmpty()) {
                user.addProperty("sex", r.getInt("sex", 0));
            }
            if (!r.get("age").isEmpty()) {
                user.addProperty("age", r.getInt("age", 0));
            }
            setAddress(s, user, r);
            return view(s, user);
        });
        s.on("app/region.do", r -> {
            String parent = r.get("parentId").isEmpty() ? "100000" : r.get("parentId");
            JsonArray children = new JsonArray();
            for (JsonElement e : s.list("regions")) {
                if (e.getAsJsonObject().get("parentId").getAsString().equals(parent)) {
                    children.add(e);
                }
            }
            return children;
        });
        s.on("app/bank.do", r -> s.list("banks"));
        s.on("app/uploadImage.do", r -> {
            JsonObject user = r.user();
            if (r.files.isEmpty()) {
                throw new ShopServer.Fail("请选择图片");
            }
            String path = "upload/" + user.get("id") + "_" + System.nanoTime() + ".jpg";
            String field = PHOTO_FIELDS[Math.max(0, Math.min(r.getInt("type", 1), 5)) ];
            user.addProperty(field, path);
            s.serve(path, r.files.values().iterator().next());
            return path;
        });
        s.on("app/authenticatenew.do", r -> {
            JsonObject user = r.user();
            if (s.findBy("banks", "id", r.get("bankId")) == null) {
                throw new ShopServer.Fail("请选择开户行");
            }
            user.addProperty("name", r.get("name"));
            user.addProperty("idCard", r.get("idCard"));
            user.addProperty("status", 13);
            Money.addCard(s, user, 0, r.get("bankId"), r.get("cardNo"), r.get("phone"), true);
            return new ShopServer.Answer("认证成功", null);
        });
        s.on("app/findCards.do", r -> {
            JsonObject user = r.user();
            JsonObject photos = new JsonObject();
            for (String field : PHOTO_FIELDS) {
                if (user.has(field) && !field.equals("headImage")) {
                    photos.add(field, user.get(field));
                }
            }
            return photos;
        });
        s.on("yeepay/register.do", r -> {
            JsonObject user = r.user();
            for (int i = 2; i < PHOTO_FIELDS.length; i++) {
                if (!user.has(PHOTO_FIELDS[i])) {
                    throw new ShopServer.Fail("请先上传证件照片");
                }
            }
            user.addProperty("status", 11);
            return new ShopServer.Answer("提交成功", null);
        });
        s.on("app/adver/queryadvbyadcode.do", r -> {
            JsonArray adverts = new JsonArray();
            for (JsonElement e : s.list("adverts")) {
                if (e.getAsJsonObject().get("adCode").getAsString().equals(r.get("adCode"))) {
                    adverts.add(e);
                }
            }
            return adverts;
        });
    }

    /** Upload types: 1 avatar, 2 ID front, 3 ID back, 4 holding ID and card, 5 bank card front. */
    static final String[] PHOTO_FIELDS = {"headImage", "headImage", "idFront", "idBack", "idInHand", "cardFront"};

    /** The user as the app's CenterDataBean reads it: no password, the pay password only as set or not. */
    static JsonObject view(ShopServer s, JsonObject user) {
        JsonObject v = user.deepCopy();
        v.remove("password");
        if (v.has("payPassword")) {
            v.addProperty("payPassword", "******");
        }
        if (user.has("refereeId")) {
            JsonObject referee = new JsonObject();
            referee.add("userPhone", s.findBy("users", "id", user.get("refereeId").getAsInt()).get("userPhone"));
            v.add("referee", referee);
        }
        return v;
    }

    private static void setAddress(ShopServer s, JsonObject user, ShopServer.Request r) {
        JsonObject province = s.findBy("regions", "id", r.get("provinceId"));
        JsonObject city = s.findBy("regions", "id", r.get("cityId"));
        JsonObject area = s.findBy("regions", "id", r.get("areaId"));
        if (province == null || city == null || area == null) {
            return;
        }
        JsonObject address = new JsonObject();
        address.add("provinceName", province.get("name"));
        address.add("cityName", city.get("name"));
        address.add("areaName", area.get("name"));
        JsonArray list = new JsonArray();
        list.add(address);
        user.add("userAddress", list);
    }

    static void checkCaptcha(ShopServer s, ShopServer.Request r) throws ShopServer.Fail {
        if (s.captcha == null || !s.captcha.equalsIgnoreCase(r.get("numCode"))) {
            throw new ShopServer.Fail("图形验证码错误");
        }
    }

    static void checkSms(ShopServer s, String phone, String sms) throws ShopServer.Fail {
        if (sms.isEmpty() || !sms.equals(s.smsCodes.get(phone))) {
            throw new ShopServer.Fail("短信验证码错误");
        }
        s.smsCodes.remove(phone);
    }

    /** The code drawn as seven-segment digits, dark on light. */
    private static byte[] picture(String code) throws Exception {
        int w = 20, h = 36, pad = 6;
        BufferedImage image = new BufferedImage(pad + code.length() * (w + pad), h + 2 * pad, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, 0xEEEEEE);
            }
        }
        for (int i = 0; i < code.length(); i++) {
            int on = SEGMENTS[code.charAt(i) - '0'];
            int x0 = pad + i * (w + pad), y0 = pad, m = h / 2;
            int[][] bars = {{x0, y0, w, 3}, {x0 + w - 3, y0, 3, m}, {x0 + w - 3, y0 + m, 3, m}, {x0, y0 + h - 3, w, 3},
                    {x0, y0 + m, 3, m}, {x0, y0, 3, m}, {x0, y0 + m - 1, w, 3}};
            for (int b = 0; b < 7; b++) {
                if ((on & (1 << b)) != 0) {
                    for (int x = bars[b][0]; x < bars[b][0] + bars[b][2]; x++) {
                        for (int y = bars[b][1]; y < bars[b][1] + bars[b][3]; y++) {
                            image.setRGB(x, y, 0x333333);
                        }
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
