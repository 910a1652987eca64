// Replacement for the BlurLockView library (not served by any registry): a passcode view with a number pad.
package com.zlok.blurlockview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BlurLockView extends LinearLayout {

    public interface OnPasswordInputListener {
        void input(String inputPassword);

        void correct(String inputPassword);

        void incorrect(String inputPassword);
    }

    public interface OnLeftButtonClickListener {
        void onClick();
    }

    private final TextView titleView;
    private final TextView inputView;
    private final Button leftButton;
    private final Button rightButton;
    private String correctPassword = "";
    private String input = "";
    private OnPasswordInputListener passwordInputListener;
    private OnLeftButtonClickListener leftButtonClickListener;

    public BlurLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        titleView = addText(20);
        inputView = addText(28);
        LinearLayout row = null;
        for (int i = 1; i <= 9; i++) {
            if (i % 3 == 1) row = addRow();
            addDigit(row, String.valueOf(i));
        }
        row = addRow();
        leftButton = addButton(row, "");
        leftButton.setOnClickListener(v -> {
            if (leftButtonClickListener != null) leftButtonClickListener.onClick();
        });
        addDigit(row, "0");
        rightButton = addButton(row, "");
        rightButton.setOnClickListener(v -> setInput(""));
        setInput("");
    }

    private TextView addText(int size) {
        TextView text = new TextView(getContext());
        text.setTextSize(size);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        addView(text);
        return text;
    }

    private LinearLayout addRow() {
        LinearLayout row = new LinearLayout(getContext());
        addView(row);
        return row;
    }

    private Button addButton(LinearLayout row, String text) {
        Button button = new Button(getContext());
        button.setText(text);
        row.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    private void addDigit(LinearLayout row, String digit) {
        addButton(row, digit).setOnClickListener(v -> onDigit(digit));
    }

    private void setInput(String value) {
        input = value;
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < correctPassword.length(); i++) dots.append(i < input.length() ? '\u25CF' : '\u25CB');
        inputView.setText(dots);
    }

    private void onDigit(String digit) {
        setInput(input + digit);
        if (passwordInputListener == null) return;
        passwordInputListener.input(input);
        if (input.length() < correctPassword.length()) return;
        String entered = input;
        setInput("");
        if (entered.equals(correctPassword)) passwordInputListener.correct(entered);
        else passwordInputListener.incorrect(entered);
    }

    public void setType(PasswordType type, boolean animate) {
        setInput("");
        if (animate) {
            setAlpha(0f);
            animate().alpha(1f);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setCorrectPassword(String password) {
        correctPassword = password;
        setInput("");
    }

    public void setLeftButton(String text) {
        leftButton.setText(text);
    }

    public void setRightButton(String text) {
        rightButton.setText(text);
    }

    public void setOnPasswordInputListener(OnPasswordInputListener listener) {
        passwordInputListener = listener;
    }

    public void setOnLeftButtonClickListener(OnLeftButtonClickListener listener) {
        leftButtonClickListener = listener;
    }
}
