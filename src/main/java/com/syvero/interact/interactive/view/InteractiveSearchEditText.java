/*
 * A RelativeLayout search bar that finds its keyword field, close button, progress indicator and
 * btn_voice view once inflated, then raises the soft keyboard 100 ms later. Text typed into the
 * field drives the close icon through a TextWatcher unless the view's tag is "v2". The keyboard's
 * search action and a non-empty string returned by the router call both go to the
 * OnSearchListener. The owning screen calls showProgressBar while a search runs, which disables
 * the field, and hideProgressBar afterwards, which re-enables it and resets the icons from the
 * current text.
 */
package com.syvero.interact.interactive.view;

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

import com.syvero.interact.interactive.R;
import com.syvero.interact.interactive.lisener.BasicAnimationListener;
import com.syvero.interact.interactive.util.CircleSoftInputTool;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;

import java.util.HashMap;
import java.util.Map;

public class InteractiveSearchEditText extends RelativeLayout implements View.OnClickListener {


    private EditText keyword;
    private View closeBtn;
    private View voiceBtn;
    private View searchProgressBar;
    private OnSearchListener onSearchListener;

    /**
     * Must be set through setActivity before the btn_voice branch of onClick runs, because that
     * branch passes it to the router under "activity".
     */
    private Activity mActivity;

    public InteractiveSearchEditText(Context context) {
        super(context);
    }

    public InteractiveSearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InteractiveSearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Runs on every focus change, gained or lost, before the base handling.
        hideSoftInput();
        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftInput() {
        // getContext() must be an Activity; any other context makes this cast throw
        // ClassCastException.
        if (CircleSoftInputTool.isSoftInputOpen((Activity) getContext())) {
            CircleSoftInputTool.hideSoftInput(getContext(), keyword);
        }
    }

    /**
     * 显示进度条并禁用输入
     */
    public void showProgressBar() {
        searchProgressBar.setVisibility(VISIBLE);
        closeInputState();
    }

    /**
     * 隐藏进度条并还原输入状态
     */
    public void hideProgressBar() {
        searchProgressBar.setVisibility(INVISIBLE);
        restoreInputState();
    }

    /**
     * close Input_state
     */
    public void closeInputState() {
        // Runs without a visibility check, unlike the calls in the text watcher.
        hideCloseIcon();
        keyword.setEnabled(false);
    }

    private void restoreInputState() {
        String text = keyword.getText().toString();

        // With the "v2" tag the close icon shows whatever the text is; otherwise it shows only for
        // non-empty text. The visibility checks avoid restarting an 80 ms fade on an icon already
        // in place.
        if ("v2".equals(getTag())) {
            //FAQ_v2 互动
            if (closeBtn.getVisibility() != VISIBLE) {

                showCloseIcon();
            }
            if (voiceBtn.getVisibility() != GONE) {

                hideVoiceIcon();
            }
        } else {
            if (text.length() > 0) {
                if (voiceBtn.getVisibility() != GONE) {

                    hideVoiceIcon();
                }
                if (closeBtn.getVisibility() != VISIBLE) {
                    showCloseIcon();
                }
                // Moves the cursor to the end, e.g. position 5 for "hello".
                keyword.setSelection(text.length());
            } else {
                if (voiceBtn.getVisibility() != VISIBLE) {
                    showVoiceIcon();
                }
                if (closeBtn.getVisibility() != GONE) {
                    hideCloseIcon();
                }
            }
        }

        keyword.setEnabled(true);
    }


    public String getText() {
        // Trimmed, so "  tea " returns "tea"; the search listener receives the raw text instead.
        return keyword.getText().toString().trim();
    }

    public void setHideText(String hideStr) {
        // keyword stays null until onFinishInflate runs, so a call before that is ignored.
        if (keyword != null) {
            keyword.setHint(hideStr);
        }
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        searchProgressBar = findViewById(R.id.searchProgressBar);
        voiceBtn = findViewById(R.id.btn_voice);
        keyword = (EditText) findViewById(R.id.keyword);
        // Registered here because the child views exist only once inflation has finished.
        keyword.addTextChangedListener(textWatcher);
        //--------增加一个监听回车的动作
        keyword.setOnEditorActionListener(onEditorActionListener);
        closeBtn = findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(this);
        TextView cancelBtn = (TextView) findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(this);
        // Posted with a 100 ms delay, so the keyboard request runs on the UI thread after
        // onFinishInflate has returned.
        keyword.postDelayed(new Runnable() {
            @Override
            public void run() {
                CircleSoftInputTool.showSoftInput(getContext(), keyword);
            }
        }, 100);
    }

    public void closeText() {
        // Clearing fires the text watcher, which outside the "v2" tag hides the close icon,
        // reopens the keyboard and calls editClearText.
        keyword.setText("");
        keyword.setFocusable(true);
        keyword.requestFocus();
        showVoiceIcon();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // cancelBtn clicks match neither branch and do nothing here; closeBtn also reaches this
        // method from the activity's own listener.
        if (id == R.id.closeBtn) {
            closeText();
        } else if (id == R.id.btn_voice) {
            hideSoftInput();
            Map<String, Object> hashMap = new HashMap<>();
            //传递当前的activity上下文
            hashMap.put("activity", mActivity);

            AndroidRouter.open("toon", "tooSearchProvider", "/getWordByXunFei", hashMap)
                    .call(new Resolve<String>() {
                        @Override
                        public void call(String response) {
                            /*
                             * 获取到语音转文字，自动填充到搜索框.
                             * */
                            if (!TextUtils.isEmpty(response)) {
                                // Runs only for a non-empty response. setText fires the text
                                // watcher; the explicit showCloseIcon below covers the "v2" tag,
                                // where the watcher does nothing, and onSearch gets the text
                                // untrimmed.
                                keyword.setText(response);
                                keyword.setSelection(response.length());
                                showCloseIcon();
                                if (onSearchListener != null) {
                                    onSearchListener.onSearch(response);
                                }
                            }
                        }
                    }, new Reject() {
                        @Override
                        public void call(Exception e) {
                            // Failures are only logged under tag "XF"; the field and the listener
                            // are left untouched.
                            Log.d("XF", "getWordByXunFei  Error :  " + e.getMessage());
                        }
                    });
        }
    }

    private void showCloseIcon() {
        // Visibility is set before the 80 ms fade from transparent to opaque, so the fade is
        // drawn.
        Animation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(80);
        closeBtn.setVisibility(VISIBLE);
        closeBtn.startAnimation(alphaAnimation);
    }

    private void hideCloseIcon() {
        // The icon stays VISIBLE during this 80 ms fade and becomes GONE only when it ends, so
        // visibility checks made in that window still see it as shown.
        Animation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(80);
        alphaAnimation.setAnimationListener(new BasicAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                closeBtn.setVisibility(GONE);
            }
        });
        closeBtn.startAnimation(alphaAnimation);
    }

    private void showVoiceIcon() {
    }

    private void hideVoiceIcon() {
    }

    /**
     * 文本监控
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            // The "v2" tag skips all icon and keyboard changes on edits.
            if ("v2".equals(getTag())) {
                //FAQ_v2 互动
            } else {
                if (s.length() > 0) {
                    if (closeBtn.getVisibility() != VISIBLE) {
                        showCloseIcon();
                    }
                    if (voiceBtn.getVisibility() != GONE) {
                        hideVoiceIcon();
                    }
                } else {
                    if (closeBtn.getVisibility() == VISIBLE) {
                        hideCloseIcon();
                    }
                    if (voiceBtn.getVisibility() != VISIBLE) {
                        showVoiceIcon();
                    }
                    // Once the field is empty, the keyboard reopens and the listener hears of it
                    // through editClearText, after the icons change.
                    CircleSoftInputTool.showSoftInput(getContext(), keyword);
                    if (onSearchListener != null) {

                        onSearchListener.editClearText();
                    }
                }
            }
        }
    };


    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            String content = v.getText().toString();
            // Only the keyboard search action searches, passing the untrimmed text. Every action
            // returns true, so other editor actions such as done are consumed without effect.
            if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                if (onSearchListener != null) {

                    onSearchListener.onSearch(content);
                }
            }

            return true;
        }

    };

    public void setOnSearchListener(OnSearchListener onSearchListener) {
        this.onSearchListener = onSearchListener;
    }

    /**
     * onSearch gets the raw text, which the activity's listener trims. editClearText fires when
     * the field becomes empty outside the "v2" tag.
     */
    public interface OnSearchListener {
        void onSearch(String keyword);

        void editClearText();
    }

    public void setHint(String hint) {
        keyword.setHint(hint);
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }
}
