package standin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The one plain screen of the stand-ins of modules this program does not hold (chat, contacts,
 * forums, scan, map, cards, share, voice search, real-name auth...): it names the module, shows
 * the parameters its route got and, where the caller waits for an answer, takes it as typed text.
 * OK hands the text to the provider's Answer, which resolves the caller's promise and/or makes
 * the Intent returned to the caller's request code; Cancel or Back answers null (RESULT_CANCELED).
 */
public class StandInActivity extends Activity {

    /** Made by the provider from the typed text (null when cancelled): the result Intent, or null. */
    public interface Answer {
        Intent answer(String typed);
    }

    private static final Map<String, Answer> WAITING = new HashMap<>();
    private static final Gson GSON = new Gson();

    /**
     * Opens the screen from caller (an Activity, or any Context), for requestCode when it is not
     * null. answerLabel null shows no answer box.
     */
    public static void open(Context caller, String module, Integer requestCode, Map<String, ?> params,
                            String answerLabel, String proposal, Answer answer) {
        ArrayList<String> shown = new ArrayList<>();
        for (Map.Entry<String, ?> param : params.entrySet()) {
            shown.add(param.getKey() + " = " + show(param.getValue()));
        }
        String token = UUID.randomUUID().toString();
        if (answer != null) {
            WAITING.put(token, answer);
        }
        Intent intent = new Intent(caller, StandInActivity.class)
                .putExtra("module", module)
                .putStringArrayListExtra("params", shown)
                .putExtra("answerLabel", answerLabel)
                .putExtra("proposal", proposal)
                .putExtra("token", token);
        if (caller instanceof Activity && requestCode != null) {
            ((Activity) caller).startActivityForResult(intent, requestCode);
        } else {
            if (!(caller instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            caller.startActivity(intent);
        }
    }

    /** The shown parameters, in order: name, value, name, value... */
    public static Map<String, Object> params(Object... namesAndValues) {
        Map<String, Object> params = new LinkedHashMap<>();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            params.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return params;
    }

    private static String show(Object value) {
        if (value == null || value instanceof CharSequence || value instanceof Number || value instanceof Boolean) {
            return String.valueOf(value);
        }
        if (value instanceof Context) {
            return value.getClass().getSimpleName();
        }
        try {
            return GSON.toJson(value);
        } catch (RuntimeException e) {
            return String.valueOf(value);
        }
    }

    private EditText answerBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        setTitle(intent.getStringExtra("module") + " (stand-in)");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 32);
        TextView module = new TextView(this);
        module.setText("Module " + intent.getStringExtra("module") + " is not part of this app.");
        root.addView(module);
        for (String param : intent.getStringArrayListExtra("params")) {
            TextView line = new TextView(this);
            line.setText(param);
            root.addView(line);
        }
        String label = intent.getStringExtra("answerLabel");
        if (label != null) {
            answerBox = new EditText(this);
            answerBox.setHint(label);
            answerBox.setText(intent.getStringExtra("proposal"));
            root.addView(answerBox);
        }
        Button ok = new Button(this);
        ok.setText("OK");
        ok.setOnClickListener(v -> done(answerBox == null ? "" : answerBox.getText().toString()));
        root.addView(ok);
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(v -> done(null));
        root.addView(cancel);
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        done(null);
    }

    private void done(String typed) {
        Answer answer = WAITING.remove(getIntent().getStringExtra("token"));
        Intent data = answer == null ? null : answer.answer(typed);
        setResult(typed != null && data != null ? RESULT_OK : RESULT_CANCELED, data);
        finish();
    }
}
