package com.welreren.tuser.common.provider;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.tdispatcher.TaskDispatcher;
import com.syvero.tdns.HttpDns;
import com.welreren.tuser.common.utils.UserSharedPreferenceUtils;

import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in of the user module's screens (the module is not in this program): a plain screen with
 * its title and the text it was given. As the sign-in screen it signs a phone number in against
 * the backend stand-in (POST user/login), stores the user and answers RESULT_OK.
 */
public class TUserStandInActivity extends Activity {
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_TEXT = "text";
    static final String EXTRA_LOGIN = "login";

    private TextView message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 96, 48, 48);
        TextView title = new TextView(this);
        title.setId(android.R.id.title);
        title.setTextSize(22);
        title.setText(getTitle());
        layout.addView(title);
        message = new TextView(this);
        message.setId(android.R.id.message);
        message.setText(getIntent().getStringExtra(EXTRA_TEXT));
        layout.addView(message);
        if (getIntent().getBooleanExtra(EXTRA_LOGIN, false)) {
            final EditText phone = new EditText(this);
            phone.setId(android.R.id.edit);
            phone.setHint("手机号");
            phone.setInputType(InputType.TYPE_CLASS_PHONE);
            layout.addView(phone);
            Button signIn = new Button(this);
            signIn.setId(android.R.id.button1);
            signIn.setText("登录");
            signIn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    signIn(phone.getText().toString().trim());
                }
            });
            layout.addView(signIn);
        }
        setContentView(layout);
    }

    private void signIn(final String phone) {
        TaskDispatcher.exec(new Runnable() {
            @Override
            public void run() {
                String error;
                try {
                    Request request = new Request.Builder().url(HttpDns.firstIp("api.user.syvero.com") + "user/login")
                            .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                                    new JSONObject().put("phone", phone).toString())).build();
                    JSONObject answer;
                    try (Response response = new OkHttpClient().newCall(request).execute()) {
                        answer = new JSONObject(response.body().string());
                    }
                    if (answer.optInt("code", -1) == 0) {
                        JSONObject user = answer.getJSONObject("data");
                        UserSharedPreferenceUtils.getInstance().putUser(user.getString("token"), user.getString("userId"),
                                user.getString("phone"), "86", user.getString("personToken"));
                        UserSharedPreferenceUtils.getInstance().putCertInfo(user.optInt("certLevel"), user.optString("certName"));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
                        return;
                    }
                    error = answer.optString("message");
                } catch (Exception e) {
                    error = e.toString();
                }
                final String shown = error;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        message.setText(shown);
                    }
                });
            }
        });
    }
}
