/*
 * Fragment that shows the user's authentication level in a single TextView. The text is fetched
 * through a router call when the view is created, and again each time the exposed callback's
 * onRefresh fires. The reply's "certLevel" value decides which string is shown.
 */
package com.syvero.customhomepage.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Resolve;
import com.syvero.customhomepage.R;
import com.syvero.customhomepage.listener.HeadFragmentCallback;

import java.util.Map;

/**
 * The home page's card of the user's real-name authentication level.
 */
public class HPAuthFragment extends Fragment {
    private TextView mAuthText;

    /**
     * Made along with the fragment, so a host can hold it before the view exists. Each onRefresh
     * starts a fresh router request.
     */
    private final HeadFragmentCallback mCallback = new HeadFragmentCallback() {
        @Override
        public void onRefresh() {
            refreshAuth();
        }
    };

    public HeadFragmentCallback getCallback() {
        return mCallback;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root view must itself be a TextView, because the inflated view is cast and
        // returned as the whole fragment view.
        mAuthText = (TextView) inflater.inflate(R.layout.hp_fragment_auth, container, false);
        refreshAuth();
        return mAuthText;
    }

    private void refreshAuth() {
        // The answer arrives in the Resolve callback. The text is set there, not on return from
        // call().
        AndroidRouter.open("toon", "CSTAuthProvider", "/getUserAuthInfo").call(new Resolve<Map<String, String>>() {
            @Override
            public void call(Map<String, String> info) {
                String level = info == null ? null : info.get("certLevel");
                // A null map, a missing or empty level, or "0" all count as not certified. For
                // example, "2" shows hp_auth_level formatted with 2, and "0" shows hp_auth_none.
                boolean certified = !TextUtils.isEmpty(level) && !"0".equals(level);
                // Guards against a reply that comes before the view has been created.
                if (mAuthText != null) {
                    mAuthText.setText(certified ? getString(R.string.hp_auth_level, level) : getString(R.string.hp_auth_none));
                }
            }
        });
    }
}
