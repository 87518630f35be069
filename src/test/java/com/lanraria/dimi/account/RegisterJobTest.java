/*
 * Covers registration reached from the login screen: a full successful sign-up, refusal of a phone
 * that is already registered, and the order in which the form reports missing or invalid fields.
 * The successful path requests an SMS code, reads it back from the server, and picks province,
 * city and district from list dialogs. It then hands the register screen's result back to login,
 * which must open the main screen. Outcomes are confirmed on the server's user record, which stays
 * absent when registration fails.
 */
package com.lanraria.dimi.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.lanraria.dimi.MainActivity;
import com.lanraria.dimi.R;
import com.lanraria.dimi.ui.activity.LoginActivity;
import com.lanraria.dimi.ui.activity.RegisterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RegisterJobTest extends AccountJobs {

    @Test
    public void registerOpensMain() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.lg_register);
        // The request is peeked before startNext consumes it, because deliverResult needs this
        // intent to route the register result back to login.
        Intent request = shadowOf(login).peekNextStartedActivity();
        final RegisterActivity register = (RegisterActivity) startNext(login);
        type(register, R.id.r_phone, "13655556666");
        idle(register);
        type(register, R.id.r_image_code_edit, captcha());
        click(register, R.id.r_get_message_code);
        waitForToast("获取短信验证码成功！");
        type(register, R.id.r_message_code_edit, server.smsCode("13655556666"));
        type(register, R.id.r_recommend, "16612345678"); // a member with a 16x phone
        type(register, R.id.r_password, "pass123");
        click(register, R.id.r_area_re);
        pick("广东省");
        pick("广州市");
        pick("天河区");
        // The area text appears only after the three picks are handled, so the test waits for it
        // instead of reading it at once.
        waitUntil(() -> text(register, R.id.r_area_edit).equals("广东省广州市天河区"));
        click(register, R.id.regiter_iagreetothe);
        click(register, R.id.r_next_step);
        waitForToast("注册成功！");
        assertTrue(register.isFinishing());
        deliverResult(login, request, register);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        JsonObject user = user("13655556666");
        assertEquals("pass123", user.get("password").getAsString());
        // refereeId holds the id of the member found by the recommender phone, which is 4 here.
        assertEquals(4, user.get("refereeId").getAsInt());
        assertEquals("天河区", user.getAsJsonArray("userAddress").get(0).getAsJsonObject().get("areaName").getAsString());
    }

    @Test
    public void existingPhoneIsRefused() throws Exception {
        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.r_phone, "13912345678");
        waitForToast("该用户已注册");
        type(register, R.id.r_image_code_edit, captcha());
        click(register, R.id.r_get_message_code);
        waitForToast("该用户已注册！");
        // No SMS code was stored for the taken phone, so smsCode returns null.
        assertNull(server.smsCode("13912345678"));
    }

    @Test
    public void registerChecksInOrder() throws Exception {
        RegisterActivity register = start(RegisterActivity.class);
        // Each press reports only the first failing check. Filling one field at a time therefore
        // walks the checks in order: phone, image code, SMS code, referee, password presence,
        // password length, area, agreement.
        submit(register, "请输入手机号！");
        type(register, R.id.r_phone, "13655556666");
        idle(register);
        submit(register, "请输入图形验证码！");
        type(register, R.id.r_image_code_edit, "0000");
        submit(register, "请输入验证码！");
        type(register, R.id.r_message_code_edit, "000000");
        submit(register, "请输入推荐人手机号！");
        type(register, R.id.r_recommend, "13800000000");
        submit(register, "请设置密码！");
        type(register, R.id.r_password, "abc");
        submit(register, "密码为6-20位数字字母组合！");
        type(register, R.id.r_password, "abc123");
        submit(register, "请选择所在地区！");
        click(register, R.id.r_area_re);
        pick("北京市");
        // Closing the list after choosing only a province leaves the area unset, so the area check
        // fails again.
        dismissList();
        submit(register, "请选择所在地区！");
        click(register, R.id.r_area_re);
        pick("北京市");
        pick("北京市");
        pick("朝阳区");
        idle(register);
        submit(register, "请先同意用户协议！");
        click(register, R.id.regiter_iagreetothe);
        click(register, R.id.r_next_step);
        // Only once every immediate check passes is the form sent. There the typed image code 0000
        // is refused, and no user is created.
        waitForToast("图形验证码错误");
        assertNull(user("13655556666"));
    }

    /**
     * Presses next and reads the latest toast at once, so it fits only checks that answer without
     * waiting for the server.
     */
    private void submit(RegisterActivity register, String message) {
        click(register, R.id.r_next_step);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }
}
