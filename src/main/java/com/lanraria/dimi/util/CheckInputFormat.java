/*
 * Validates form input strings against fixed formats: phone numbers, ID cards, email, fax,
 * postcodes, passwords, bank cards and more. Most validators return true on a match, or show a
 * toast through ToastUtil with the stored context and return false, so a caller can just stop on
 * false. The has* helpers and isNoEmoji's helper return silently instead. One instance can be
 * shared through getInstance, and every method compiles its Pattern again on each call.
 */
package com.lanraria.dimi.util;

import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckInputFormat {
    private Context context;
    /**
     * Static cache used by getInstance; it keeps whichever context came with the first call for as
     * long as the class stays loaded.
     */
    private static CheckInputFormat checkInputFormat;

    /**
     * Only the first call builds the instance, and later calls return it with their cx ignored.
     * The public constructor still allows separate instances with their own context.
     */
    public static CheckInputFormat getInstance(Context cx) {
        if (checkInputFormat == null) {
            checkInputFormat = new CheckInputFormat(cx);
        }

        return checkInputFormat;
    }

    public CheckInputFormat(Context context) {
        this.context = context;
    }

    /**
     * 验证手机格式
     */
    public boolean isMobileNO(String mobiles) {
        // Empty input is checked before the regex so it gets its own toast instead of the format
        // toast; a null argument throws NullPointerException from length().
        if (mobiles.length() == 0) {
            ToastUtil.showToast(context, "\u8bf7\u8f93\u5165\u624b\u673a\u53f7\uff01");
            return false;
        }

        // Eleven digits in all: a two-digit prefix from 13x to 19x, then eight digits. 15[^4,\D]
        // allows any digit but 4 after 15, so "15412345678" fails and "15912345678" passes.
        String telRegex = "^((13[0-9])|(14[0-9])|(15[^4,\\D])|(16[0-9])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$";

        //测试字符串是否匹配
        Pattern p = Pattern.compile(telRegex);
        Matcher m = p.matcher(mobiles);
        if (m.matches()) {
            return true;
        } else {
            ToastUtil.showToast(context, "\u624b\u673a\u53f7\u683c\u5f0f\u6709\u8bef\uff01");
            return false;
        }
    }

    /**
     * 验证推荐人手机格式
     */
    public boolean isRecommendMobileNO(String RecommendMobileNO) {
        // Same empty check and mobile pattern as isMobileNO; only the toast texts differ.
        if (RecommendMobileNO.length() == 0) {
            ToastUtil.showToast(context, "\u8bf7\u8f93\u5165\u63a8\u8350\u4eba\u624b\u673a\u53f7\uff01");
            return false;
        }
        String telRegex = "^((13[0-9])|(14[0-9])|(15[^4,\\D])|(16[0-9])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$";
        //测试字符串是否匹配
        Pattern p = Pattern.compile(telRegex);
        Matcher m = p.matcher(RecommendMobileNO);
        if (m.matches()) {
            return true;
        } else {
            ToastUtil.showToast(context, "\u63a8\u8350\u4eba\u624b\u673a\u53f7\u683c\u5f0f\u6709\u8bef\uff01");
            return false;
        }
    }

    /**
     * 验证收货手机格式
     */
    public boolean isAddressMobileNO(String addressMobile) {
        if (addressMobile.length() == 0) {
            ToastUtil.showToast(context, "\u8bf7\u8f93\u5165\u6536\u8d27\u4eba\u7684\u8054\u7cfb\u7535\u8bdd\uff01");
            return false;
        }
        // The same prefixes as isMobileNO.
        String telRegex = "^((13[0-9])|(14[0-9])|(15[^4,\\D])|(16[0-9])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$";

        //测试字符串是否匹配
        Pattern p = Pattern.compile(telRegex);
        Matcher m = p.matcher(addressMobile);
        if (m.matches()) {
            return true;
        } else {
            ToastUtil.showToast(context, "\u624b\u673a\u53f7\u683c\u5f0f\u6709\u8bef\uff01");
            return false;
        }
    }

    /**
     * 验证身份证号码
     * <p>
     * 18位数字 后一位X
     * 以1-9开头的6位
     */
    public boolean isCardIdNO(String cardNo) {
        if (cardNo.length() == 0) {
            ToastUtil.showToast(context, "\u8bf7\u8f93\u5165\u8eab\u4efd\u8bc1\u53f7\u7801\uff01");
            return false;
        }
        // Six area digits starting 1-9, a four-digit year starting 1-9, then month and day: 01-31
        // for months 01,03,05,07,08,10,12; 01-30 for 04,06,09,11; 01-29 for February in any year.
        // Last come four digits, or three digits and X/x. Example: "11010119900307451X" passes,
        // and a date part of 0230 fails.
        String cardNoRegex = "^[1-9]\\d{5}[1-9]\\d{3}"
                + "(((0[13578]|1[02])(0[1-9]|[12]\\d|3[0-1]))|((0[469]|11)(0[1-9]|[12]\\d|30))|(02(0[1-9]|[12]\\d)))"
                + "(\\d{4}|\\d{3}[xX])$";
        Pattern p = Pattern.compile(cardNoRegex);
        Matcher m = p.matcher(cardNo);

        if (!m.matches()) {
            ToastUtil.showToast(context, "\u8eab\u4efd\u8bc1\u53f7\u7801\u683c\u5f0f\u6709\u8bef\uff01");
            return false;
        }
        return true;
    }

    /**
     * 验证邮箱格式
     */
    public boolean isEmail(String email) {
        String emailRegex = "^([0-9A-Za-z\\-_\\.]+)@(([0-9A-Za-z\\-]+\\.)+[A-Za-z]{2,})$";
        Pattern p = Pattern.compile(emailRegex);
        Matcher m = p.matcher(email);
        if (m.matches()) {
            return true;
        } else {
            ToastUtil.showToast(context, "\u90ae\u7bb1\u683c\u5f0f\u6709\u8bef\uff0c\u8bf7\u91cd\u65b0\u586b\u5199");
            return false;
        }
    }

    /*
     * 验证固定电话
     */
    public boolean HomePhone(String HomePhone) {
        // Accepts a landline written as 0 plus 2-3 digits, a hyphen and 7-8 digits (e.g.
        // "0551-12345678"), or an 11-digit number starting 13, 14, 15 or 18.
        String phoneRegex = "^((0\\d{2,3}-\\d{7,8})|(1[3584]\\d{9}))$";
        Pattern p = Pattern.compile(phoneRegex);
        Matcher m = p.matcher(HomePhone);
        if (m.matches()) {
            return true;
        } else {
            ToastUtil.showToast(context, "\u7535\u8bdd\u683c\u5f0f\u4e0d\u6b63\u786e\uff0c\u59820551-12345678!");
            return false;
        }
    }

    /*
     * 验证传真
     */
    public boolean HomeFax(String Fax) {
        // An optional prefix group holds an area code (0 plus 2-3 digits) and a hyphen, itself
        // optionally preceded by a 0/+ code of 2-3 digits and a hyphen. Then 7-8 digits, then an
        // optional hyphen and extension of three or more digits. "0551-1234567-801" passes with
        // the prefix code omitted.
        Pattern p = Pattern.compile("^(([0\\+]\\d{2,3}-)?(0\\d{2,3})-)?(\\d{7,8})(-(\\d{3,}))?$");

        Matcher m = p.matcher(Fax);
        if (!m.matches()) {
            ToastUtil.showToast(context, "\u4f20\u771f\u53f7\u7801\u6709\u8bef\uff01");
            return false;
        }
        return true;
    }

    /*
    * 验证是否为空内容
    * */
    public boolean isEmpty(String text, String tips) {
        // True means text has content despite the method name. A null text makes the second test
        // false, so it reaches the caller's tips toast without throwing.
        if (text != "" && text != null && text.length() != 0) {
            return true;
        } else {
            ToastUtil.showToast(context, tips);
            return false;
        }
    }

    /**
     * 验证邮编
     */
    public boolean checkZipCode(String zip) {
        // Only the length is checked: any six characters pass, so "12345a" is accepted. Null or
        // empty input gets the "fill in" toast instead of the format toast.
        if (zip != "" && zip != null && zip.length() != 0) {
            if (zip.length() != 6) {
                ToastUtil.showToast(context, "\u586b\u5199\u7684\u90ae\u7f16\u683c\u5f0f\u4e0d\u6b63\u786e\uff0c\u8bf7\u91cd\u65b0\u586b\u5199");
                return false;
            } else {
                return true;
            }
        } else {
            ToastUtil.showToast(context, "\u8bf7\u586b\u5199\u90ae\u7f16");
            return false;
        }

    }

    /**
     * 验证固定长度的密码
     */
    public boolean checkPsw(String psw, String hint) {
        // Six to sixteen letters, digits or underscores; the toast text comes from the caller's
        // hint.
        String value = "^[a-zA-Z0-9_]{6,16}$";
        Pattern pattern = Pattern.compile(value);
        if (pattern.matcher(psw).matches()) {
            return true;
        }
        ToastUtil.showToast(context, hint);
        return false;
    }

    /**
     * 组织机构代码验证
     */
    public boolean checkOrganization(String organizationCode) {
        // Eight letters or digits, a hyphen, then one letter or digit, e.g. "12345678-9".
        String value = "^[a-zA-Z0-9]{8}-[a-zA-Z0-9]$";
        Pattern pattern = Pattern.compile(value);
        if (pattern.matcher(organizationCode).matches()) {
            return true;
        }
        ToastUtil.showToast(context, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u7ec4\u7ec7\u673a\u6784\u4ee3\u7801\u53f7\uff01");
        return false;
    }

    /**
     * 网站地址验证
     */
    public boolean checkWebSite(String website) {
        // The pattern has no anchors, but matches() still requires the whole string to fit. The
        // scheme is optional, and the host needs at least one dot, so "example.com" passes and
        // "localhost" fails.
        String value = "((http|ftp|https):\\/\\/)?[\\w\\-_]+(\\.[\\w\\-_]+)+([\\w\\-\\.,@?^=%&amp;:\\/~\\+#]*[\\w\\-\\@?^=%&amp;\\/~\\+#])?";
        Pattern pattern = Pattern.compile(value);
        if (pattern.matcher(website).matches()) {
            return true;
        }
        ToastUtil.showToast(context, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u7f51\u7ad9\u5730\u5740\uff01");
        return false;
    }

    /**
     * 验证固定长度且字母开头的字符串
     */
    public boolean startWithLetter(String str) {
        // A leading letter plus 5-20 more letters, digits or underscores, so the total length is 6
        // to 21.
        String value = "^[a-zA-Z][a-zA-Z0-9_]{5,20}$";
        Pattern pattern = Pattern.compile(value);
        if (pattern.matcher(str).matches()) {
            return true;
        }
        ToastUtil.showToast(context, "\u8bf7\u8f93\u5165\u4ee5\u5b57\u6bcd\u5f00\u5934\u76846-20\u4f4d\u5b57\u7b26\uff01");
        return false;
    }

    /**
     * 银行卡号验证，以1-9开头的十六位或十九位数字
     */
    public boolean checkBack(String bank) {
        // The first digit is 1-9, followed by 15 or 18 more, giving exactly 16 or 19 digits.
        String bankStr = "^([1-9]{1})(\\d{15}|\\d{18})$";
        Pattern pattern = Pattern.compile(bankStr);
        if (pattern.matcher(bank).matches()) {
            return true;
        }
        ToastUtil.showToast(context, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u94f6\u884c\u5361\u53f7\uff01");
        return false;
    }

    public boolean onlyLetterNumber(String name, String type) {
        // One or more ASCII letters or digits; type is prefixed to the toast to name the field.
        String Data = "^[0-9a-zA-Z]+$";
        Pattern pattern = Pattern.compile(Data);
        if (pattern.matcher(name).matches()) {
            return true;
        }
        ToastUtil.showToast(context, type + "\u53ea\u80fd\u586b\u5199\u6570\u5b57\u6216\u82f1\u6587\u5b57\u6bcd!");
        return false;
    }

    /**
     * 英文或数字或英文和数字的组合，长度6-30
     */
    public boolean numAndLetter(String name) {
        // Six to thirty ASCII letters or digits in any mix.
        String data = "^[0-9A-Za-z]{6,30}$";
        Pattern pattern = Pattern.compile(data);
        if (pattern.matcher(name).matches()) {
            return true;
        }
        ToastUtil.showToast(context, "\u5bc6\u7801\u4e3a6-20\u4f4d\u6570\u5b57\u5b57\u6bcd\u7ec4\u5408\uff01");
        return false;
    }

    /**
     * 6位数字
     */
    public boolean nInputNumer(String name) {
        // Exactly six ASCII digits.
        String data = "^[0-9]{6}$";
        Pattern pattern = Pattern.compile(data);
        if (pattern.matcher(name).matches()) {
            return true;
        }
        ToastUtil.showToast(context, "\u5bc6\u7801\u4e3a6\u4f4d\u6570\u5b57\u7ec4\u5408\uff01");
        return false;
    }

    /**
     * 验证汉字
     */
    public boolean chinese(String name, String type) {
        // Only characters from U+4E00 through U+9FA5, at least one, so spaces, digits and
        // punctuation fail.
        String value = "^[\u4E00-\u9FA5]+$";

        Pattern pattern = Pattern.compile(value);

        if (pattern.matcher(name).matches()) {
            return true;
        }

        ToastUtil.showToast(context, type + "\u53ea\u80fd\u586b\u5199\u4e2d\u6587\u6c49\u5b57\uff01");

        return false;
    }

    /*
    * 验证表情字符
    * */
    public boolean isNoEmoji(String source) {
        // This walks UTF-16 units, so any character outside the Basic Multilingual Plane (most
        // emoji) appears as a surrogate. Those fall outside every range in isNonEmojiCharacter and
        // are rejected. An empty string passes.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isNonEmojiCharacter(codePoint)) { //如果不能匹配,则该字符是Emoji表情
                ToastUtil.showToast(context, "\u975e\u6cd5\u5b57\u7b26\uff0c\u8bf7\u52ff\u8f93\u5165\u8868\u60c5\uff01");
                return false;
            }

        }
        return true;
    }

    /**
     * 验证包含数字
     */
    public boolean hasNum(String str) {
        // The .* on both sides turns matches() into a "contains a digit" test. '.' does not cross
        // line terminators, so a digit after a newline is not found. No toast is shown, so callers
        // combine this with the other has* checks.
        String value = ".*\\d+.*";
        Pattern pattern = Pattern.compile(value);
        if (pattern.matcher(str).matches()) {

            return true;
        } else {

            return false;

        }

    }

    /**
     * 验证包含小写英文
     */
    public boolean hasSmallLetters(String str) {
        // Same "contains" test as hasNum, for a-z only; no toast.
        String value = ".*[a-z]+.*";
        Pattern pattern = Pattern.compile(value);
        if (pattern.matcher(str).matches()) {

            return true;
        } else {

            return false;

        }

    }

    /**
     * 验证包含大写英文
     */
    public boolean hasBigLetters(String str) {
        // Same "contains" test as hasNum, for A-Z only; no toast.
        String value = ".*[A-Z]+.*";
        Pattern pattern = Pattern.compile(value);
        if (pattern.matcher(str).matches()) {

            return true;
        } else {

            return false;

        }

    }


    /**
     * 两次输入是否一样
     */
    public boolean checkDifferent(String one, String two) {
        // Returns false when the two strings are equal, so true means they differ; a null one
        // throws NullPointerException.
        if (one.equals(two)) {
            ToastUtil.showToast(context, "\u4e24\u6b21\u8f93\u5165\u5185\u5bb9\u4e0d\u80fd\u4e00\u81f4\uff0c\u8bf7\u4fee\u6539");
            return false;
        }
        return true;
    }

    /**
     * 检测字符是否为非emoji的普通字符
     *
     * @param codePoint 输入的字符
     * @return 普通字符返回true，emoji字符返回false
     */
    private boolean isNonEmojiCharacter(char codePoint) {

        // Accepts NUL, tab, LF and CR, then 0x20-0xD7FF and 0xE000-0xFFFD. Other control
        // characters, surrogate halves and 0xFFFE/0xFFFF return false.
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000)
                && (codePoint <= 0x10FFFF));
    }

}
