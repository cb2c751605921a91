/*
 * A TextWatcher rewrites the text after every edit, stripping non-digits and re-inserting the
 * spaces. getNumStr and checkNum read the digits back out of that same text.
 */
package com.braberen.yctridingsdk.view.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Phone number field: shows the digits grouped 3-4-4 ("138 1234 5678"); getNumStr() gives the
 * digits alone.
 */
public class PhoneEditView extends EditText {

    public PhoneEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_PHONE);
        // 13 characters fit 11 digits plus the two spaces.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String digits = s.toString().replaceAll("\\D", "");
                StringBuilder grouped = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    // Spaces go before the 4th and 8th digits, so "1381" becomes "138 1"; a typed
                    // space or letter is stripped on the next pass.
                    if (i == 3 || i == 7) {
                        grouped.append(' ');
                    }
                    grouped.append(digits.charAt(i));
                }
                // Replacing only on a difference ends the recursion: replace() fires this watcher
                // again, and the second pass finds the text already grouped.
                if (!grouped.toString().equals(s.toString())) {
                    s.replace(0, s.length(), grouped);
                }
            }
        });
    }

    public String getNumStr() {
        return getText().toString().replaceAll("\\D", "");
    }

    /**
     * A mainland mobile number: 11 digits starting with 1 and 3-9.
     */
    public boolean checkNum() {
        return getNumStr().matches("1[3-9]\\d{9}");
    }
}
