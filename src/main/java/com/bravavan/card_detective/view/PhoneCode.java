/*
 * A numeric EditText capped at six characters whose own text never paints: the text colour is
 * transparent, the cursor and background are off, and onDraw does not call super. onDraw redraws
 * the text as six boxes holding one digit each. A TextWatcher calls the listener's onInput on
 * every change and also calls onSucess with the whole code when the length reaches six. onDraw and
 * callers both read the text through getPhoneCode, and showSoftInput focuses the field and asks
 * the keyboard to appear.
 */
package com.bravavan.card_detective.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 六位验证码输入框: six boxes, one digit each; the listener hears every change and the full code.
 */
public class PhoneCode extends AppCompatEditText {
    public static final int LENGTH = 6;
    public OnInputListener onInputListener;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PhoneCode(Context context) {
        this(context, null);
    }

    public PhoneCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter cuts longer input, such as a paste, to six characters. Because of
        // that, the length check below fires onSucess exactly when the sixth digit arrives.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        setBackground(null);
        setTextColor(Color.TRANSPARENT);
        paint.setTextAlign(Paint.Align.CENTER);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Changes made before a listener is set are not reported. Set the listener before
                // typing starts to hear every change.
                if (onInputListener == null) {
                    return;
                }
                onInputListener.onInput();
                // Deleting below six calls only onInput. Retyping the sixth digit calls onSucess
                // again, so it can fire more than once.
                if (s.length() == LENGTH) {
                    onInputListener.onSucess(s.toString());
                }
            }
        });
    }

    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }

    public String getPhoneCode() {
        return getText() == null ? "" : getText().toString();
    }

    /** Focuses the boxes and brings up the keyboard. */
    public void showSoftInput(Activity activity) {
        requestFocus();
        // post defers the keyboard request to the view's message queue, so it runs after
        // requestFocus has taken effect.
        post(() -> ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(this, InputMethodManager.SHOW_IMPLICIT));
    }

    @Override
    public void onDraw(Canvas canvas) {
        String code = getPhoneCode();
        // Each box gets a sixth of the width, and the square side is 80% of the smaller of that
        // and the height. For example, a 600×120 view gives box 100, side 80 and a text size of
        // 48.
        float box = getWidth() / (float) LENGTH;
        float side = Math.min(box, getHeight()) * 0.8f;
        paint.setTextSize(side * 0.6f);
        for (int i = 0; i < LENGTH; i++) {
            float cx = box * i + box / 2, cy = getHeight() / 2f;
            paint.setStyle(Paint.Style.STROKE);
            // The box at index code.length(), the next one to fill, is outlined in red. When all
            // six are filled, no box is red.
            paint.setColor(i == code.length() ? Color.parseColor("#E8453C") : Color.GRAY);
            canvas.drawRect(cx - side / 2, cy - side / 2, cx + side / 2, cy + side / 2, paint);
            if (i < code.length()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.BLACK);
                // ascent is negative, so subtracting half of ascent plus descent centres the glyph
                // vertically on cy.
                canvas.drawText(code.substring(i, i + 1), cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
            }
        }
    }

    public interface OnInputListener {
        void onInput();

        void onSucess(String code);
    }
}
