/*
 * Each test calls one CheckInputFormat check. For refused input it asserts both the false result
 * and the text of the latest toast read through Robolectric's ShadowToast, so every refusal tested
 * here is expected to show a message.
 */
package com.lanraria.dimi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The input rules that login and register rest on, with the messages they show. */
@RunWith(RobolectricTestRunner.class)
public class CheckInputFormatTest {

    /**
     * JUnit builds a new test object for each test, so each test gets its own checker on the
     * Robolectric application context.
     */
    private final CheckInputFormat check = new CheckInputFormat(RuntimeEnvironment.getApplication());

    private void assertRefused(boolean result, String message) {
        assertFalse(result);
        // Only the most recent toast is compared, so the text must match what the call just made
        // showed, or an earlier toast in the same test with the same text.
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneNumbers() {
        // Prefixes 138, 166 and 199 pass; a 154 prefix and a ten-digit number are refused with the
        // same format message.
        assertTrue(check.isMobileNO("13812345678"));
        assertTrue(check.isMobileNO("16612345678"));
        assertTrue(check.isMobileNO("19912345678"));
        // Empty input gets its own prompt, separate from the one for a malformed number.
        assertRefused(check.isMobileNO(""), "请输入手机号！");
        assertRefused(check.isMobileNO("15412345678"), "手机号格式有误！");
        assertRefused(check.isMobileNO("1381234567"), "手机号格式有误！");
    }

    @Test
    public void refereePhoneIsRequired() {
        assertTrue(check.isRecommendMobileNO("18912345678"));
        assertTrue(check.isRecommendMobileNO("19912345678"));
        assertRefused(check.isRecommendMobileNO(""), "请输入推荐人手机号！");
        // A 129 prefix is refused for the referee's phone, and the delivery phone below refuses it
        // too, but with the plain phone message.
        assertRefused(check.isRecommendMobileNO("12912345678"), "推荐人手机号格式有误！");
    }

    @Test
    public void deliveryPhoneTakesTheSamePrefixes() {
        assertTrue(check.isAddressMobileNO("16612345678"));
        assertTrue(check.isAddressMobileNO("19912345678"));
        assertRefused(check.isAddressMobileNO("12912345678"), "手机号格式有误！");
    }

    @Test
    public void emails() {
        assertTrue(check.isEmail("li.ming@mail.shop-host.example"));
        assertTrue(check.isEmail("li@shop.info"));
        // A domain without a dotted suffix is refused, while multi-part and short suffixes pass.
        assertRefused(check.isEmail("li@shop"), "邮箱格式有误，请重新填写");
    }

    @Test
    public void passwords() {
        // Six letters and digits pass, five characters fail, and an underscore fails even at the
        // right length.
        assertTrue(check.numAndLetter("abc123"));
        assertRefused(check.numAndLetter("abc12"), "密码为6-20位数字字母组合！");
        assertRefused(check.numAndLetter("abc_123"), "密码为6-20位数字字母组合！");
        // isEmpty returns true when the text is not empty, and it shows the given message only for
        // empty text.
        assertTrue(check.isEmpty("x", "请输入密码！"));
        assertRefused(check.isEmpty("", "请输入密码！"), "请输入密码！");
    }
}
