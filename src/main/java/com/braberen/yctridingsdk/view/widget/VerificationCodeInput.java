/*
 * The constructor builds the six EditText boxes itself and adds them as children 0 to 5, so a
 * child index doubles as the box position. Each box has a one-character filter, a watcher that
 * reports a filled box, and a key listener for delete. onBoxFilled moves focus forward and
 * rebuilds the whole code from all the boxes each time. The listener therefore fires whenever all
 * six hold text, not only after the last box is typed.
 */
package com.braberen.yctridingsdk.view.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A row of one-digit boxes for an SMS code. Typing moves on to the next box, delete on an empty box
 * goes back; when every box holds a digit the listener gets the whole code.
 */
public class VerificationCodeInput extends LinearLayout {

    public interface Listener {
        void onComplete(String content);
    }

    private static final int BOX_COUNT = 6;
    private Listener mListener;

    public VerificationCodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < BOX_COUNT; i++) {
            final EditText box = new EditText(context);
            box.setGravity(Gravity.CENTER);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() > 0) {
                        // Emptying a box does nothing here; only a non-empty box advances focus
                        // and checks for completion.
                        onBoxFilled(indexOfChild(box));
                    }
                }
            });
            box.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    int index = indexOfChild(box);
                    // Acts on ACTION_DOWN only, so one press acts once. The key is consumed only
                    // on an empty box after the first, where it clears the previous box and moves
                    // focus there; a box that still holds its digit deletes it normally.
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                            && box.length() == 0 && index > 0) {
                        EditText previous = (EditText) getChildAt(index - 1);
                        previous.setText("");
                        previous.requestFocus();
                        return true;
                    }
                    return false;
                }
            });
            // Zero width with weight 1 shares the row equally among the six boxes.
            addView(box, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void onBoxFilled(int index) {
        if (index < BOX_COUNT - 1) {
            getChildAt(index + 1).requestFocus();
        }
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < BOX_COUNT; i++) {
            code.append(((EditText) getChildAt(i)).getText());
        }
        // Example: boxes holding 1,2,3,empty,5,6 join to "12356" (length 5), so nothing fires;
        // filling the gap gives "123456" and fires.
        if (code.length() == BOX_COUNT && mListener != null) {
            mListener.onComplete(code.toString());
        }
    }

    public void setOnCompleteListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Empties every box and puts the cursor back in the first.
     */
    public void clear() {
        // The watcher ignores empty text, so clearing the boxes triggers no focus moves or
        // completion.
        for (int i = BOX_COUNT - 1; i >= 0; i--) {
            ((EditText) getChildAt(i)).setText("");
        }
        getChildAt(0).requestFocus();
    }
}
