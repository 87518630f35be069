/*
 * Runs a countdown on a TextView button. Each tick disables the button and shows the seconds left,
 * and onFinish restores the original text and enables it again. start(), inherited from
 * CountDownTimer, begins the count.
 */
package com.lanraria.dimi.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码倒计时
 */
public class TimeCountUtil extends CountDownTimer {
    private TextView mButton;
    private CharSequence mText;

    public TimeCountUtil(long millisInFuture, long countDownInterval, TextView button) {
        super(millisInFuture, countDownInterval);
        this.mButton = button;
        // Captures the label before any tick so that onFinish can put it back.
        this.mText = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mButton.setEnabled(false);
        // Rounds up to whole seconds: 59001 ms left gives (59001 + 999) / 1000 = 60, so the text
        // never shows 0 before onFinish.
        mButton.setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        mButton.setText(mText);
        mButton.setEnabled(true);
    }
}
