/*
 * Drives a KeyboardView from the symbols layout to fill a caller-owned list with up to six
 * single-character entries. Each key press edits the list in place and then tells the
 * KeyBoardListener, if one is set. onComplete fires whenever a press leaves six entries.
 * showKeyboard and hideKeyboard toggle the view's visibility.
 */
package com.lanraria.dimi.util;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;

import com.lanraria.dimi.R;

import java.util.List;

public class KeyboardUtil {
    private Keyboard keyboard;
    private KeyboardView keyboardView;
    private Context ctx;
    /**
     * The caller's list, mutated in place; the caller reads the entered characters from it.
     */
    List<String> datas;

    public KeyboardUtil(KeyboardView keyboardView, Context ctx, List<String> datas) {
        this.ctx = ctx;
        this.datas = datas;

        // The view is disabled and key previews are turned off. The listener field is already set
        // here because field initializers run before the constructor body.
        keyboard = new Keyboard(ctx, R.xml.symbols);
        this.keyboardView = keyboardView;
        this.keyboardView.setKeyboard(keyboard);
        this.keyboardView.setEnabled(false);
        this.keyboardView.setPreviewEnabled(false);
        this.keyboardView.setOnKeyboardActionListener(listener);

    }

    public void setListener(KeyBoardListener listener) {
        this.mListener = listener;
    }

    private KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void swipeUp() {

        }

        @Override
        public void swipeRight() {

        }

        @Override
        public void swipeLeft() {

        }

        @Override
        public void swipeDown() {

        }

        @Override
        public void onText(CharSequence text) {

        }

        @Override
        public void onRelease(int primaryCode) {

        }

        @Override
        public void onPress(int primaryCode) {

        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            // Cancel hides the view, delete removes the last entry, and delete on an empty list
            // does nothing.
            if (primaryCode == Keyboard.KEYCODE_CANCEL) {
                hideKeyboard();
            } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
                if (datas.size() > 0) {
                    datas.remove(datas.size() - 1);
                }
            } else {
                // Any other key adds its code as one character, but only while fewer than six
                // entries exist. A press at six changes nothing, yet still notifies below.
                if (datas.size() < 6) {
                    datas.add(Character.toString((char) primaryCode));
                }
            }


            // onChange fires after every key, cancel included. With five entries, one digit makes
            // six, and onChange then onComplete follow.
            if (mListener != null) {
                mListener.onChange();
                if (datas.size() == 6) {
                    mListener.onComplete();
                }
            }
        }
    };

    public void showKeyboard() {
        int visibility = keyboardView.getVisibility();
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            keyboardView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * INVISIBLE keeps the view's layout space, unlike GONE.
     */
    public void hideKeyboard() {
        int visibility = keyboardView.getVisibility();
        if (visibility == View.VISIBLE) {
            keyboardView.setVisibility(View.INVISIBLE);
        }
    }

    public KeyBoardListener mListener;

    /**
     * Lowercases str and tests whether it is a substring of the alphabet: "Cd" gives "cd" and
     * returns true, and "ca" returns false.
     */
    private boolean isword(String str) {
        String wordstr = "abcdefghijklmnopqrstuvwxyz";
        if (wordstr.indexOf(str.toLowerCase()) > -1) {
            return true;
        }
        return false;
    }

    public interface KeyBoardListener {
        void onChange();

        void onComplete();
    }

}
