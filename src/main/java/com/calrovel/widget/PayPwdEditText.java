/*
 * Overlays a transparent numeric EditText on a row of TextView boxes: the EditText takes the
 * keyboard and the touches, and the boxes only display. Each text change redraws the dots from the
 * text length and, when the length reaches pwdLength, passes the whole text to the listener.
 * initStyle must run before use, because it builds the boxes, sets pwdLength and the length
 * filter, and clears the text; until then pwdLength is 0 and nothing is reported.
 */
package com.calrovel.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A row of password boxes over a hidden digit field: each typed digit shows as a dot in its box,
 * and once all boxes are filled the password goes to the OnTextFinishListener.
 */
public class PayPwdEditText extends RelativeLayout {

    public interface OnTextFinishListener {
        void onFinish(String str);
    }

    private final EditText editText;
    private final LinearLayout boxes;
    private OnTextFinishListener listener;
    private int pwdLength;

    public PayPwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        boxes = new LinearLayout(context);
        // The boxes are added first and the EditText second, so the EditText lies on top and gets
        // the taps.
        addView(boxes, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        editText.setCursorVisible(false);
        // Transparent text and background, with no cursor, leave only the boxes visible.
        editText.setTextColor(Color.TRANSPARENT);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setLongClickable(false);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showDots(s.length());
                // pwdLength > 0 blocks a report before initStyle; the length filter keeps s at
                // most pwdLength long, so on a 6-box row the report comes with the sixth digit.
                if (listener != null && pwdLength > 0 && s.length() == pwdLength) {
                    listener.onFinish(s.toString());
                }
            }
        });
    }

    /**
     * @param bgDrawableRes     background of the whole row
     * @param pwdLength         number of boxes (digits)
     * @param splitLineWidth    width in dp of the lines between boxes
     * @param splitLineColorRes colour of those lines
     * @param pwdColorRes       colour of the dots
     * @param pwdTextSize       dot size in sp
     */
    public void initStyle(int bgDrawableRes, int pwdLength, float splitLineWidth, int splitLineColorRes, int pwdColorRes, int pwdTextSize) {
        this.pwdLength = pwdLength;
        boxes.setBackgroundResource(bgDrawableRes);
        // Clearing first lets initStyle run again without stacking old boxes.
        boxes.removeAllViews();
        // Converts dp to pixels with a minimum of 1: 0.5 dp at density 1.5 is 0.75, which
        // truncates to 0 and is then raised to 1.
        int lineWidth = Math.max(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, splitLineWidth, getResources().getDisplayMetrics()));
        for (int i = 0; i < pwdLength; i++) {
            // A divider precedes every box but the first, so the boxes sit at even child indexes:
            // 6 boxes make 11 children, with boxes at 0, 2, ..., 10.
            if (i > 0) {
                View line = new View(getContext());
                line.setBackgroundColor(getResources().getColor(splitLineColorRes));
                boxes.addView(line, new LinearLayout.LayoutParams(lineWidth, LayoutParams.MATCH_PARENT));
            }
            TextView box = new TextView(getContext());
            box.setGravity(Gravity.CENTER);
            box.setTextColor(getResources().getColor(pwdColorRes));
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, pwdTextSize);
            // Zero width with weight 1 splits the width left after the dividers equally between
            // the boxes.
            boxes.addView(box, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(pwdLength)});
        // Setting empty text fires afterTextChanged, which blanks every box.
        editText.setText("");
    }

    private void showDots(int typed) {
        // Visits only the even children, which are the boxes; box number i/2 gets a dot when it is
        // below typed, so typed 2 fills children 0 and 2 and blanks the rest.
        for (int i = 0; i < boxes.getChildCount(); i += 2) {
            ((TextView) boxes.getChildAt(i)).setText(i / 2 < typed ? "●" : "");
        }
    }

    public void setOnTextFinishListener(OnTextFinishListener listener) {
        this.listener = listener;
    }

    /** Focuses the field and opens the digit keyboard. */
    public void setFocus() {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
