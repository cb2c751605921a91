/*
 * An EditText for decimal quantities that checks each edit before it is applied. initView sets a
 * decimal number keyboard and installs one InputFilter. The filter refuses a second dot, a "0"
 * typed at the start, a result above mMaxQuantity and a third digit after the dot, and it turns a
 * leading dot into "0.". A TextWatcher then moves the cursor to the end after every change.
 * Pasting from the context menu empties the clipboard first. getNumStr returns the raw text, and
 * getNum parses it into a float.
 */
package com.braberen.yctridingsdk.widget;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class QuantityEditView extends EditText {
    //允许输入的最大数字
    private float mMaxQuantity = 1000000000000000f;
    public QuantityEditView(Context context) {
        super(context);
        initView();
    }

    public QuantityEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public QuantityEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        this.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        InputFilter quantityFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // The dot and maximum checks only run when the field already has text.
                if(!TextUtils.isEmpty(dest.toString())){
                    if(dest.toString().contains(".") && source.equals(".")){
                        return "";
                    }
                    String s = dest.toString();
                    // A "0" is prepended so that text such as ".5" parses as "0.5".
                    if(s.startsWith(".")){
                        s = "0" + s;
                    }

                    // Builds the candidate text by inserting source at dstart. For example, dest
                    // "12" with "5" at dstart 1 gives "152".
                    s = s.substring(0, dstart) + source + s.substring(dstart);
                    Float quantity = Float.valueOf(s);
                    if(quantity>mMaxQuantity){
                        return "";
                    }

                }

                // A "0" at position 0 is refused, both in an empty field and before "5". A value
                // such as 0.5 has to start with "." instead.
                if("0".equals(source) && dstart==0){
                    return "";
                }
                else if(source.equals(".") && dest.toString().length()==0){
                    return "0.";
                }

                // 最多保留两位小数
                if(dest.toString().contains(".")) {
                    int index = dest.toString().indexOf(".");
                    // after includes the dot, so a length of 3 means two decimals. For "3.14" the
                    // index is 1 and after is ".14". Any insertion with dstart greater than 1 is
                    // refused, while digits before the dot are still accepted.
                    String after = dest.toString().substring(index);

                    if ((after.length() == 3) && (dstart > dest.toString().length() - 3)) {
                        return "";
                    }
                }
                // Returning null keeps source as typed.
                return null;
            }
        };
        InputFilter[] filtersArray = {quantityFilter};
        this.setFilters(filtersArray);
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    // This keeps the cursor after the last character whenever text is present.
                    setSelection(s.toString().length());
                }
            }
        });
    }

    /**
     * 重写此方法，拦截点击粘贴动作
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {//__粘贴
            // The clipboard is cleared before super handles the paste, so the paste inserts empty
            // text.
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText("");
        }
        return super.onTextContextMenuItem(id);
    }

    /**
     * 返回用户输入的数字
     */
    public String getNumStr() {
        // Returns "" when there is no editable text.
        String s = "";
        Editable text = getEditableText();
        if (null != text) {
            s = text.toString();
        }
        return s;
    }

    /**
     * 返回用户输入的个数
     */
    public float getNum() {
        // Empty text yields 0.
        float num = 0;
        String numStr = getNumStr();
        if (!TextUtils.isEmpty(numStr)) {
            // Pads both ends so bare dots parse: "." becomes "0.0", and "5." becomes "5.0".
            if (numStr.startsWith(".")) {
                numStr = "0" + numStr;
            }
            if (numStr.endsWith(".")) {
                numStr = numStr + "0";
            }
            num = Float.valueOf(numStr);
        }
        return num;
    }
}
