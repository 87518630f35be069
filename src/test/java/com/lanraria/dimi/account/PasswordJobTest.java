/*
 * Drives the password screens end to end: resetting a forgotten login password by SMS code,
 * changing the login password from settings, setting the pay password by SMS code, and the checks
 * each form makes. Each test types into views, clicks and waits for the expected toast. It then
 * confirms the outcome by logging in with the new password or by reading the user record the
 * server holds. The settings helper logs in with abc123 and walks from the centre tab to the
 * settings screen, so every test that uses it depends on that account accepting abc123.
 */
package com.lanraria.dimi.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.lanraria.dimi.MainActivity;
import com.lanraria.dimi.R;
import com.lanraria.dimi.modules.personal.ModifyPassActivity;
import com.lanraria.dimi.modules.personal.SetUpActivity;
import com.lanraria.dimi.modules.personal.UpdatePayWordActivity;
import com.lanraria.dimi.ui.activity.LoginActivity;
import com.lanraria.dimi.ui.activity.ResetPassActivity;
import com.lanraria.dimi.ui.fragment.MainCenterFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PasswordJobTest extends AccountJobs {

    @Test
    public void forgottenPasswordIsReset() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.lg_forget_password);
        ResetPassActivity reset = (ResetPassActivity) startNext(login);
        assertEquals("忘记密码", text(reset, R.id.top_title));
        type(reset, R.id.p_phone_eidt, "13912345678");
        // Lets pending work settle after the phone is typed, because typing a phone already
        // triggers a lookup: the later test shows an unknown phone toasting on typing alone.
        idle(reset);
        type(reset, R.id.p_image_code_eidt, captcha());
        click(reset, R.id.p_get_message_code);
        waitForToast("获取短信验证码成功！");
        // The SMS code is read back from the server for that phone, so this only works after the
        // request above reported success.
        type(reset, R.id.p_message_code_eidt, server.smsCode("13912345678"));
        type(reset, R.id.p_new_pass_eidt, "new456");
        type(reset, R.id.p_sure_pass_eidt, "new456");
        click(reset, R.id.p_submit);
        waitForToast("修改成功！");
        assertTrue(reset.isFinishing());
        // Logging in with the new password proves the reset, and the refused attempt with abc123
        // below shows the old password no longer works.
        login("13912345678", "new456");
        login = start(LoginActivity.class);
        type(login, R.id.lg_login_accounts, "13912345678");
        type(login, R.id.lg_password_hint, "abc123");
        click(login, R.id.lg_login_btn);
        waitForToast("账号或密码错误");
    }

    @Test
    public void changedLoginPasswordLogsIn() throws Exception {
        SetUpActivity setUp = settings("13912345678");
        click(setUp, R.id.s_modify_pass);
        ModifyPassActivity modify = (ModifyPassActivity) startNext(setUp);
        type(modify, R.id.input_password, "abc123");
        type(modify, R.id.input_new_password, "xyz789");
        click(modify, R.id.submit);
        waitForToast("修改密码成功，请重新登录");
        // After the change the screen starts the login activity, which matches the toast asking
        // the user to log in again.
        assertEquals(LoginActivity.class.getName(), shadowOf(modify).getNextStartedActivity().getComponent().getClassName());
        login("13912345678", "xyz789");
    }

    @Test
    public void payPasswordIsSetBySmsCode() throws Exception {
        SetUpActivity setUp = settings("13912345678");
        click(setUp, R.id.s_modify_play);
        UpdatePayWordActivity pay = (UpdatePayWordActivity) startNext(setUp);
        assertEquals("13912345678", text(pay, R.id.uw_phone_eidt));
        type(pay, R.id.uw_image_code_eidt, captcha());
        click(pay, R.id.uw_get_message_code);
        waitForToast("获取短信验证码成功！");
        type(pay, R.id.uw_message_code_eidt, server.smsCode("13912345678"));
        type(pay, R.id.uw_new_pass_eidt, "654321");
        click(pay, R.id.uw_submit);
        waitForToast("修改成功！");
        assertTrue(pay.isFinishing());
        // The pay password is read straight from the server's user record, since the screen itself
        // only finishes.
        assertEquals("654321", user("13912345678").get("payPassword").getAsString());
    }

    private SetUpActivity settings(String phone) throws Exception {
        MainActivity main = login(phone, "abc123");
        // Opens the centre tab's fragment and taps its settings entry; startNext then returns the
        // activity that tap started.
        tab(main, R.id.main_tab_center, MainCenterFragment.class).findViewById(R.id.c_set).performClick();
        return (SetUpActivity) startNext(main);
    }

    @Test
    public void passwordFormsCheckTheirRules() throws Exception {
        ResetPassActivity reset = start(ResetPassActivity.class);
        type(reset, R.id.p_phone_eidt, "13655556666");
        waitForToast("该用户不存在！");
        type(reset, R.id.p_image_code_eidt, "0000");
        type(reset, R.id.p_message_code_eidt, "000000");
        type(reset, R.id.p_new_pass_eidt, "new456");
        type(reset, R.id.p_sure_pass_eidt, "new457");
        click(reset, R.id.p_submit);
        // The mismatch is reported at once, so the latest toast is read without waiting.
        assertEquals("两次密码输入不一致，请重新输入！", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.p_sure_pass_eidt, "new456");
        click(reset, R.id.p_submit);
        waitForToast("该用户不存在");
        // After the server refuses the reset, the image code field is empty again, so a new code
        // would have to be typed.
        assertEquals("", text(reset, R.id.p_image_code_eidt));

        SetUpActivity setUp = settings("13912345678");
        click(setUp, R.id.s_modify_pass);
        ModifyPassActivity modify = (ModifyPassActivity) startNext(setUp);
        type(modify, R.id.input_password, "abc123");
        type(modify, R.id.input_new_password, "abc123");
        click(modify, R.id.submit);
        // An identical old and new password is refused at once, before any answer is awaited.
        assertEquals("两次输入内容不能一致，请修改", ShadowToast.getTextOfLatestToast());
        type(modify, R.id.input_password, "abc999");
        type(modify, R.id.input_new_password, "xyz789");
        click(modify, R.id.submit);
        // A wrong original password is only refused after waiting, by the server's answer.
        waitForToast("原始密码错误");

        // Reuses the settings screen that is still open from the login password checks above.
        click(setUp, R.id.s_modify_play);
        UpdatePayWordActivity pay = (UpdatePayWordActivity) startNext(setUp);
        type(pay, R.id.uw_image_code_eidt, captcha());
        type(pay, R.id.uw_message_code_eidt, "000000");
        type(pay, R.id.uw_new_pass_eidt, "abc123");
        click(pay, R.id.uw_submit);
        // abc123 breaks the six-digit rule and is reported at once, without waiting.
        assertEquals("密码为6位数字组合！", ShadowToast.getTextOfLatestToast());
        type(pay, R.id.uw_new_pass_eidt, "654321");
        click(pay, R.id.uw_submit);
        waitForToast("短信验证码错误");
        // The stored pay password is still 123456, so the refused SMS code changed nothing.
        assertEquals("123456", user("13912345678").get("payPassword").getAsString());
    }
}
