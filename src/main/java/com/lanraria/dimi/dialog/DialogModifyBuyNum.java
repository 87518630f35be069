/*
 * Builds a quantity-editing dialog: a Builder gathers the starting number, button labels and
 * listeners, and create() inflates the layout and wires the minus, plus, text field and two action
 * buttons. The current text is mirrored in the Builder's inputText, which the minus and plus
 * handlers read and rewrite and a TextWatcher refreshes on every edit. A positive-button listener
 * can therefore read the chosen amount through getInputText.
 */
package com.lanraria.dimi.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.lanraria.dimi.R;

public class DialogModifyBuyNum extends Dialog{

    public DialogModifyBuyNum(Context context) {
        super(context);
    }

    /**
     * This is the constructor create() uses, passing the CartDialog theme.
     */
    public DialogModifyBuyNum(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Holds both the configuration and the views of the last dialog it created; calling create()
     * again rebinds mReduceBtn, mAddBtn, mEditText and inputText to the newer dialog.
     */
    public static class Builder {
        private Context context;
        private String num;
        private String negativeButtonText;
        private String positiveButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        /**
         * Latest text of the quantity field, not checked to be a number; it starts as num when
         * create() runs.
         */
        private String inputText;


        private Button mReduceBtn;
        private Button mAddBtn;
        private EditText mEditText;

        /**
         * 构造函数
         * @param context
         */
        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 设置数量的显示内容
         * @param num
         * @return
         */
        public Builder setNum(int num) {
            // The cast needs an unstyled string resource: Context.getText returns a styled
            // CharSequence rather than a String for text with markup, and the cast then throws
            // ClassCastException.
            this.num = (String) context.getText(num);
            return this;
        }

        /**
         * 设置数量的显示内容
         * @param num
         * @return
         */
        public Builder setNum(String num) {
            this.num = num;
            return this;
        }

        /**
         * 设置确认按钮的显示内容及点击事件
         * @param positiveButtonText
         * @param listener
         * @return
         */
        public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = (String) context.getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * 设置确认按钮的显示内容及点击事件
         * @param positiveButtonText
         * @param listener
         * @return
         */
        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * 设置取消按钮的显示内容及点击事件
         * @param negativeButtonText
         * @param listener
         * @return
         */
        public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = (String) context.getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * 设置取消按钮的显示内容及点击事件
         * @param negativeButtonText
         * @param listener
         * @return
         */
        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public String getInputText() {
            return inputText;
        }

        /**
         * 创建自定对话框
         */
        @SuppressLint("InflateParams")
        public DialogModifyBuyNum create() {
            // setNum must be called before create: inputText is seeded from num, and the minus and
            // plus handlers call equals on it, which throws on null.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 在这里传入主题style
            final DialogModifyBuyNum dialog = new DialogModifyBuyNum(context, R.style.CartDialog);
            // 设置自定义对话框
            View layout = inflater.inflate(R.layout.dialog_modify_buy_num, null);
            //布局添加到对话框
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            mReduceBtn = (Button) layout.findViewById(R.id.dialog_reduce);
            mReduceBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty text is ignored and values of 1 or less stay as they are, so minus
                    // never goes below 1; e.g. "3" becomes "2", then "1", then stays "1".
                    // Non-numeric text makes Integer.valueOf throw NumberFormatException.
                    if (!inputText.equals("")) {
                        if (Integer.valueOf(inputText) > 1) {
                            inputText = String.valueOf(Integer.valueOf(inputText) - 1);
                            // setText fires the TextWatcher, which writes the same value back into
                            // inputText.
                            mEditText.setText(inputText);
                        }
                    }
                }
            });
            mAddBtn = (Button) layout.findViewById(R.id.dialog_add);
            mAddBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty text restarts at "1"; otherwise the value grows by one, e.g. "5"
                    // becomes "6", with no upper limit checked.
                    if (inputText.equals("")) {
                        inputText = "1";
                        mEditText.setText(inputText);
                    } else {
                        inputText = String.valueOf(Integer.valueOf(inputText) + 1);
                        mEditText.setText(inputText);
                    }
                }
            });
            // mEditText is assigned after the minus and plus listeners are created; this works
            // because those listeners only run on a click, after create() has returned.
            mEditText = (EditText) layout.findViewById(R.id.dialog_edit);
            mEditText.requestFocus();
            mEditText.setText(num);
            // The watcher is attached after setText, so the initial text does not reach it; this
            // line seeds inputText directly instead.
            inputText = num;
            mEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    inputText = s.toString();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // 设置确认按钮
            if (positiveButtonText != null) {
                ((Button) layout.findViewById(R.id.dialog_sure))
                        .setText(positiveButtonText);
                // With text but no listener the button is shown but does nothing on tap. The
                // listener receives the dialog and BUTTON_POSITIVE; nothing here dismisses the
                // dialog, so the listener has to.
                if (positiveButtonClickListener != null) {
                    ((Button) layout.findViewById(R.id.dialog_sure))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                // 未设置文字则隐藏按钮
                layout.findViewById(R.id.dialog_sure).setVisibility(View.GONE);
            }
            // 设置取消按钮
            if (negativeButtonText != null) {
                ((Button) layout.findViewById(R.id.dialog_cancle))
                        .setText(negativeButtonText);
                // Same rules as the confirm button, reporting BUTTON_NEGATIVE instead.
                if (negativeButtonClickListener != null) {
                    ((Button) layout.findViewById(R.id.dialog_cancle))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                // 未设置文字则隐藏按钮
                layout.findViewById(R.id.dialog_cancle).setVisibility(View.GONE);
            }
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
