/*
 * Wraps an EditText with close, voice and progress views that are found by id once inflation
 * finishes, and reports searches through an OnSearchListener. Pressing the IME search action, or
 * getting non-empty text back from the router's voice route, calls onSearch with the untrimmed
 * text. A TextWatcher shows the close icon while text exists; when the text becomes empty, it
 * hides the icon, reopens the keyboard and calls editClearText. showProgressBar and
 * hideProgressBar bracket a search by disabling the edit text and later restoring it along with
 * the icons. A tag of "v2" skips the watcher and keeps the close icon shown on restore.
 */
package com.syvero.toutiao.interactive.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toutiao.interactive.R;
import com.syvero.toutiao.interactive.lisener.BasicAnimationListener;
import com.syvero.interact.interactive.util.CircleSoftInputTool;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义搜索输入框, 包含清除按钮、删除按钮, 搜索中添加状态按钮.
 */
public class InteractiveSearchEditText extends RelativeLayout implements View.OnClickListener {

    private EditText keyword;
    private View closeBtn;
    private View voiceBtn;
    private View searchProgressBar;
    private OnSearchListener onSearchListener;
    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            String text = v.getText().toString();
            // True is returned for every action, so other actions are consumed too.
            if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                if (onSearchListener != null) {
                    // Passes the untrimmed text; trimming is left to the listener.
                    onSearchListener.onSearch(text);
                }
            }
            return true;
        }
    };
    /**
     * Passed to the voice route under the "activity" key; it is set by setActivity and is null
     * until then.
     */
    private Activity mActivity;

    public InteractiveSearchEditText(Context context, AttributeSet attrs,
                                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public InteractiveSearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InteractiveSearchEditText(Context context) {
        super(context);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // The keyboard is hidden on every window focus change, whether focus is gained or lost.
        hideSoftInput();
        super.onWindowFocusChanged(hasWindowFocus);
    }

    public void hideSoftInput() {
        // getContext must be an Activity here, or the cast throws.
        if (CircleSoftInputTool.isSoftInputOpen((Activity) getContext())) {
            CircleSoftInputTool.hideSoftInput(getContext(), keyword);
        }
    }

    public void showProgressBar() {
        searchProgressBar.setVisibility(VISIBLE);
        closeInputState();
    }

    public void hideProgressBar() {
        searchProgressBar.setVisibility(INVISIBLE);
        restoreInputState();
    }

    public void closeInputState() {
        hideCloseIcon();
        // Disabled so the text cannot change while a search is in progress.
        keyword.setEnabled(false);
    }

    private void restoreInputState() {

        //控制语音图标和关闭图标的显隐

        String text = keyword.getText().toString();
        // A "v2" tag always ends with the close icon shown and the voice icon hidden, whatever the
        // text.
        if ("v2".equals(getTag())) {// 隐藏语音图标
            if (closeBtn.getVisibility() != View.VISIBLE) {
                showCloseIcon();
            }

            if (voiceBtn.getVisibility() != View.GONE) {
                hideVoiceIcon();
            }

        } else {// 处理setText后的结果
            // Otherwise the icons follow the text: "abc" shows the close icon and moves the cursor
            // to index 3, while "" shows the voice icon and hides the close icon.
            if (text.length() > 0) {

                if (voiceBtn.getVisibility() != View.GONE) {
                    hideVoiceIcon();
                }

                if (closeBtn.getVisibility() != View.VISIBLE) {
                    showCloseIcon();
                }
                keyword.setSelection(text.length());
            } else {
                if (voiceBtn.getVisibility() != View.VISIBLE) {
                    showVoiceIcon();
                }

                if (closeBtn.getVisibility() != View.GONE) {
                    hideCloseIcon();
                }
            }
        }

        // Editing is re-enabled in every branch, undoing closeInputState.
        keyword.setEnabled(true);
    }

    public String getText() {
        // Trimmed, unlike the text sent to onSearch.
        return keyword.getText().toString().trim();
    }

    /**
     * 设置输入框的提示文字
     *
     * @param hideStr
     */
    public void setHideText(String hideStr) {
        // keyword is assigned only in onFinishInflate, so calls made before inflation are ignored;
        // setHint has no such guard.
        if (keyword != null) {
            keyword.setHint(hideStr);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        searchProgressBar = findViewById(R.id.searchProgressBar);
        voiceBtn = findViewById(R.id.btn_voice);
        // 添加文本输入监听器
        keyword = (EditText) findViewById(R.id.keyword);
        keyword.addTextChangedListener(textWatcher);
        keyword.setOnEditorActionListener(onEditorActionListener);
        closeBtn = findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(this);
        TextView cancelBtn = (TextView) findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(this);
        // The keyboard is requested 100 ms later through a posted Runnable rather than during
        // inflation.
        keyword.postDelayed(new Runnable() {
            @Override
            public void run() {
                CircleSoftInputTool.showSoftInput(getContext(), keyword);
            }
        }, 100);
    }

    public void closeText() {
        // Clearing the text fires afterTextChanged with an empty Editable, which, unless the tag
        // is "v2", hides the close icon, shows the keyboard and calls editClearText.
        keyword.setText("");
        keyword.setFocusable(true);
        keyword.requestFocus();
        showVoiceIcon();
    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!"v2".equals(getTag())) {
                if (s.length() > 0) {

                    // Visibility checks keep the fade from restarting on each keystroke: typing
                    // "ab" fades the icon in on "a" and leaves it alone on "b".
                    if (closeBtn.getVisibility() != View.VISIBLE) {
                        showCloseIcon();
                    }

                    if (voiceBtn.getVisibility() != View.GONE) {
                        hideVoiceIcon();
                    }

                } else {
                    // hideCloseIcon sets GONE only when its fade ends, so the icon still reads
                    // VISIBLE during those 80 ms.
                    if (closeBtn.getVisibility() == View.VISIBLE) {
                        hideCloseIcon();
                    }

                    if (voiceBtn.getVisibility() != View.VISIBLE) {
                        showVoiceIcon();
                    }

                    CircleSoftInputTool.showSoftInput(getContext(), keyword);

                    if (onSearchListener != null) {
                        onSearchListener.editClearText();
                    }
                }
            }

        }
    };

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Views are matched by id, so the header close button that the activity forwards here
        // takes this branch too.
        if (viewId == R.id.closeBtn) {//输入框右侧关闭按钮
            closeText();

        } else if (viewId == R.id.btn_voice) {//输入框右侧语音按钮
            hideSoftInput();//隐藏键盘

            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put("activity", mActivity);
            // Asks the router route for a recognized string; a non-empty result is put in the box
            // and searched, an empty one is dropped, and failures are only logged under the "XF"
            // tag.
            AndroidRouter.open("toon", "tooSearchProvider", "/getWordByXunFei", hashMap).call(new Resolve<String>() {
                        @Override
                        public void call(String str) {
                            if (!TextUtils.isEmpty(str)) {
                                keyword.setText(str);//显示到输入框
                                keyword.setSelection(str.length());//将光标移动到文字末尾
                                showCloseIcon();//显示输入框右侧关闭按钮
                                if (onSearchListener != null) {
                                    onSearchListener.onSearch(str);//开始搜索
                                }
                            }
                        }
                    },
                    new Reject() {
                        @Override
                        public void call(Exception e) {
                            Log.d("XF", "getWordByXunFei  Error :  " + e.getMessage());
                        }
                    });
        }
    }

    private void showCloseIcon() {
        Animation animation = new AlphaAnimation(0, 1);
        animation.setDuration(80);
        // The icon is made visible before the fade-in starts so the animation is drawn.
        closeBtn.setVisibility(View.VISIBLE);
        closeBtn.startAnimation(animation);
    }

    private void hideCloseIcon() {
        Animation animation = new AlphaAnimation(1, 0);
        animation.setDuration(80);
        // GONE is applied only after the 80 ms fade-out, so the fade can be seen.
        animation.setAnimationListener(new BasicAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                closeBtn.setVisibility(View.GONE);
            }
        });
        closeBtn.startAnimation(animation);
    }

    private void showVoiceIcon() {
    }

    private void hideVoiceIcon() {
    }

    public void setOnSearchListener(OnSearchListener onSearchListener) {
        // Holds a single listener; each call replaces the previous one.
        this.onSearchListener = onSearchListener;
    }

    public static interface OnSearchListener {
        public void onSearch(String keyword);

        public void editClearText();
    }

    public void setHint(String message) {
        keyword.setHint(message);
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }
}
