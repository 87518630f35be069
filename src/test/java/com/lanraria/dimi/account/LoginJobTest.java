/*
 * Tests for the login screen against the local server. They cover the saved phone being prefilled,
 * a successful login opening MainActivity with a four-page pager and the customer stored in
 * ApplicationData, and an empty and then a wrong password each refused by toast with no next
 * screen started.
 */
package com.lanraria.dimi.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;

import com.lanraria.dimi.JobTestBase;
import com.lanraria.dimi.MainActivity;
import com.lanraria.dimi.R;
import com.lanraria.dimi.bean.ApplicationData;
import com.lanraria.dimi.ui.activity.LoginActivity;
import com.lanraria.dimi.util.PreferUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoginJobTest extends JobTestBase {

    @Test
    public void launchShowsTheLastPhone() {
        // Written to the preference key that the login screen reads on create, before the screen
        // is started.
        PreferUtil.setPrefString(RuntimeEnvironment.getApplication(), "account_pohone", "13912345678");
        LoginActivity login = start(LoginActivity.class);
        assertEquals("13912345678", text(login, R.id.lg_login_accounts));
    }

    @Test
    public void loginOpensTheFourTabs() throws Exception {
        MainActivity main = login("13912345678", "abc123");
        assertEquals("13912345678", ApplicationData.mCustomer.getUserPhone());
        // first() searches the window depth-first and returns the first ViewPager it meets, or
        // null.
        ViewPager pager = first(main.getWindow().getDecorView(), ViewPager.class);
        assertNotNull(pager);
        assertEquals(4, pager.getAdapter().getCount());
    }

    @Test
    public void wrongAndEmptyPasswords() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.lg_login_accounts, "13912345678");
        click(login, R.id.lg_login_btn);
        waitForToast("请输入密码！");
        type(login, R.id.lg_password_hint, "wrong123");
        click(login, R.id.lg_login_btn);
        // The wrong password gets past the local empty check and is refused by the server.
        waitForToast("账号或密码错误");
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }


}
