/*
 * Collects static helpers for decimal arithmetic, date strings, JSON maps, phone-number carrier
 * lookup, the app version, TabLayout spacing and a Glide rounded-corner transform. The arithmetic
 * methods convert doubles or strings to BigDecimal, round half-up and convert back, so callers get
 * decimal rounding rather than binary rounding. Each date method builds its own formatter and
 * reads the device clock, and getCountDownTime builds on getTimeDiff. None of the static methods
 * keeps state between calls.
 */
package com.lanraria.dimi.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 金额计算、日期和界面小工具
 */
public class MathExtend {

    /**
     * Number of decimal places used by the two-argument divide, so 1 divided by 3 gives
     * 0.3333333333.
     */
    private static final int DEFAULT_SCALE = 10;

    /**
     * 四舍五入保留scale位小数
     */
    public static String round(String v, int scale) {
        // HALF_UP rounds ties away from zero, so "2.345" at scale 2 gives "2.35" and "-2.345"
        // gives "-2.35". toPlainString keeps the result out of exponent form. A string that is not
        // a number makes the BigDecimal constructor throw NumberFormatException.
        return new BigDecimal(v).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    public static String round(double v, int scale) {
        // BigDecimal.valueOf goes through Double.toString, so 2.675 is rounded as the text "2.675"
        // and gives "2.68". The exact binary value of 2.675 lies just below it and would give
        // "2.67".
        return BigDecimal.valueOf(v).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    public static double multiply(double v1, double v2) {
        // The product is exact before the final conversion, so 0.1 times 0.2 returns 0.02 rather
        // than the 0.020000000000000004 of plain double multiplication.
        return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double divide(double v1, double v2) {
        return divide(v1, v2, DEFAULT_SCALE);
    }

    public static double divide(double v1, double v2, int scale) {
        // The fixed scale is required, because a quotient with no finite decimal form, such as
        // 1/3, would otherwise make BigDecimal throw. A zero divisor throws ArithmeticException.
        return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static String divide(String v1, String v2, int scale) {
        // Follows the same rule as the double version, but the result stays a plain string, so no
        // precision is lost on the way out; for example "10" divided by "4" at scale 2 gives
        // "2.50".
        return new BigDecimal(v1).divide(new BigDecimal(v2), scale, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 当前日期 yyyy-MM-dd
     */
    public static String getNewTime() {
        // A new formatter is built on each call so that SimpleDateFormat, which is not
        // thread-safe, is never shared. The date is taken in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /**
     * 当前时间 yyyy-MM-dd HH:mm:ss
     */
    public static String getNowTimehh() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * 结束日期不早于开始日期时返回true
     */
    public static boolean getTwoDateYMD(String startDate, String endDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            // Equal days count as valid, since only an end strictly before the start returns
            // false. If either string fails to parse, the result is also false. Any text after the
            // date part is ignored by parse.
            return !format.parse(endDate).before(format.parse(startDate));
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * nowTime是否在[startTime, endTime]区间内
     */
    public static boolean isEffectiveDate(Date nowTime, Date startTime, Date endTime) {
        // Both ends are inclusive, so a nowTime equal to startTime or to endTime returns true. If
        // startTime is after endTime, no date can pass.
        return !nowTime.before(startTime) && !nowTime.after(endTime);
    }

    /**
     * 距结束时间(yyyy-MM-dd HH:mm:ss)的毫秒数
     */
    public static long getTimeDiff(String endDate) {
        try {
            Date end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(endDate);
            // The result is negative once the end time has passed. An unparsable string returns 0,
            // the same value as an end time of exactly now.
            return end.getTime() - System.currentTimeMillis();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * 倒计时文字，如 1天02时03分04秒
     */
    public static String getCountDownTime(String endDate) {
        // Negative differences are clamped to zero before conversion to whole seconds, so a
        // deadline that has passed shows all zeros.
        long diff = Math.max(getTimeDiff(endDate), 0) / 1000;
        // Worked example: 93784 seconds gives 93784/86400 = 1 day, 93784%86400/3600 = 2 hours,
        // 93784%3600/60 = 3 minutes and 93784%60 = 4 seconds. Days are not zero-padded and have no
        // upper limit.
        return String.format(Locale.CHINA, "%d天%02d时%02d分%02d秒",
                diff / 86400, diff % 86400 / 3600, diff % 3600 / 60, diff % 60);
    }

    /**
     * 只显示日期部分
     */
    public static String subTime(String time) {
        // Keeps the first ten characters, which is the length of a yyyy-MM-dd date. Null and
        // strings of ten characters or fewer are returned unchanged.
        return time != null && time.length() > 10 ? time.substring(0, 10) : time;
    }

    /**
     * 解析 {"等级":"数量"} 形式的json
     */
    public static Map<String, String> parseDataStr(String json) {
        // LinkedHashMap keeps the keys in their JSON order, which a plain HashMap would not. Gson
        // returns null for null or empty input and throws JsonSyntaxException on malformed JSON.
        return new Gson().fromJson(json, new TypeToken<LinkedHashMap<String, String>>() {
        }.getType());
    }

    public static Map<String, Integer> parseData(String json) {
        // Works like parseDataStr, but each value is read as an Integer, so a value that is not a
        // whole number makes Gson throw.
        return new Gson().fromJson(json, new TypeToken<LinkedHashMap<String, Integer>>() {
        }.getType());
    }

    /**
     * 图片宽度适配屏幕
     */
    public static String getNewContent(String html) {
        if (html == null) {
            return "";
        }
        // The (?i) flag matches the tag name in any letter case. The style is inserted right after
        // the tag name, so every image is limited to the view's width and keeps its aspect ratio.
        return html.replaceAll("(?i)<img", "<img style=\"max-width:100%;height:auto\"");
    }

    /**
     * 手机号运营商
     */
    public static String getPhoneCarrier(String phone) {
        // All non-digits are removed, so spaces, dashes and a leading plus sign do not matter.
        // Null becomes an empty string and falls through to the unknown result.
        String number = phone == null ? "" : phone.replaceAll("\\D", "");
        // A 13-digit number starting with 86 has its country code dropped, which leaves the
        // 11-digit mobile number that the patterns expect.
        if (number.length() == 13 && number.startsWith("86")) {
            number = number.substring(2);
        }
        // Each pattern needs a 1, then one of the listed two-digit groups, then exactly 8 more
        // digits, 11 digits in all. The groups are tried in order and the first match decides
        // which carrier name is returned.
        if (number.matches("^1(3[4-9]|47|5[0-27-9]|72|78|8[2-478]|9[578])\\d{8}$")) {
            return "中国移动";
        } else if (number.matches("^1(3[0-2]|45|5[56]|6[67]|7[156]|8[56]|96)\\d{8}$")) {
            return "中国联通";
        } else if (number.matches("^1(33|49|53|7[347]|8[019]|9[0139])\\d{8}$")) {
            return "中国电信";
        }
        return "未知";
    }

    public static String getAppVersionName(Context context) {
        try {
            // Returns the versionName of the app's own package, or an empty string if the package
            // manager cannot find it.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 设置TabLayout每个tab左右的间距(dp)，指示器随之变短
     */
    public static void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        // Relies on the first child of the TabLayout being the LinearLayout that holds the tab
        // views; the cast fails if it is not.
        LinearLayout strip = (LinearLayout) tabs.getChildAt(0);
        float density = tabs.getResources().getDisplayMetrics().density;
        for (int i = 0; i < strip.getChildCount(); i++) {
            View child = strip.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Zero width with weight 1 shares the strip equally among the tabs. Clearing the tab's
            // own padding leaves the margins alone to set the gap.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            // Converts dp to px with rounding: 3 dp at density 2.75 is 8.25, and adding 0.5 then
            // truncating gives 8 px.
            params.leftMargin = (int) (leftDip * density + 0.5f);
            params.rightMargin = (int) (rightDip * density + 0.5f);
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    /**
     * 指示器宽度与文字宽度一致
     */
    public static void showTabTextAdapteIndicator(TabLayout tabs, Context context) {
        // Turns off full-width indicators, so TabLayout sizes each indicator to its tab's content.
        tabs.setTabIndicatorFullWidth(false);
    }

    /**
     * Glide圆角
     */
    public static class GlideRoundTransform extends BitmapTransformation {
        /**
         * Corner radius in pixels, fixed at construction.
         */
        private float radius;

        public GlideRoundTransform(Context context, int dp) {
            super(context);
            // Converts dp using the system display density rather than the passed context; for
            // example 5 dp at density 3.0 gives a 15 px radius.
            radius = Resources.getSystem().getDisplayMetrics().density * dp;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // The output keeps the source bitmap's size and ignores outWidth and outHeight. A
            // pooled bitmap of that size is reused when Glide has one; otherwise a new one is
            // allocated.
            Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
            }
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The shader fills the shape with the source pixels at their own coordinates, and
            // CLAMP repeats the edge pixels wherever the shape extends past them.
            paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            // Only the area inside the rounded rectangle is drawn, so the corners stay transparent
            // in a newly created bitmap.
            new Canvas(result).drawRoundRect(new RectF(0, 0, toTransform.getWidth(), toTransform.getHeight()), radius, radius, paint);
            return result;
        }

        @Override
        public String getId() {
            // The id acts as Glide's cache key, so transforms with different radii are cached
            // separately. Because the radius is rounded, radii that round to the same whole pixel
            // share one key.
            return getClass().getName() + Math.round(radius);
        }
    }
}
