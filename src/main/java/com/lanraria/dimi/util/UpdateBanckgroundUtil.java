/*
 * Colors a bank-card view from its bank id and sets a logo image.
 */
package com.lanraria.dimi.util;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanraria.dimi.R;

/**
 * 按银行设置银行卡背景和图标
 */
public class UpdateBanckgroundUtil {
    /**
     * Background colors in ARGB form, chosen by bank id modulo their count.
     */
    private static final int[] BACKGROUNDS = {0xFFC0392B, 0xFF2471A3, 0xFF1E8449};

    public static void setBanckground(RelativeLayout background, ImageView logo, int bankId) {
        // Math.abs keeps negative ids in range, so bankId 4 and bankId -4 both pick index 1. The
        // logo is the same default image for every bank.
        background.setBackgroundColor(BACKGROUNDS[Math.abs(bankId) % BACKGROUNDS.length]);
        logo.setImageResource(R.mipmap.default_image);
    }
}
