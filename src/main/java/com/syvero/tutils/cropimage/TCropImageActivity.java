/*
 * Shows a full-screen crop step. It reads the crop settings, an image path and a target file path
 * from the launching Intent, and shows the image in a TCropImageView whose bar colors come from
 * ThemeConfigUtil. On confirm it writes the cropped Bitmap as JPEG and returns RESULT_OK with a
 * "path" extra. onCreate must bind the views before getIntentData runs, because that method writes
 * into cropImageView and tvTitle, and getIntentData must run before setSize so the crop size comes
 * from the extras.
 */
package com.syvero.tutils.cropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.tutils.CameraUtils;
import com.syvero.tutils.FileUtils;
import com.syvero.tutils.R;
import com.syvero.tutils.TAppManager;
import com.syvero.tutils.ThemeConfigUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class TCropImageActivity extends Activity {
    private TCropImageView cropImageView;
    private ImageView ivLeft;
    private TextView tvTitle, tvRight;
    private String savePicName;
    private String savePath;
    /**
     * Crop size taken from the extras; it stays 0 when the extras are missing or carry 0.
     */
    private int xLength;
    private int yLength;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_utils_crop_image);

        cropImageView = (TCropImageView) findViewById(R.id.v_crop_view);
        RelativeLayout rlNavbar = (RelativeLayout) findViewById(R.id.rl_nav_bar);
        View vDivider = findViewById(R.id.v_divider);
        ivLeft = (ImageView) findViewById(R.id.iv_crop_back);
        tvTitle = (TextView) findViewById(R.id.tv_crop_title);
        tvRight = (TextView) findViewById(R.id.tv_crop_right);

        tvTitle.setText(R.string.crop_image_set);
        tvRight.setText(R.string.crop_image_confirm);

        rlNavbar.setBackgroundColor(ThemeConfigUtil.getColor("navBar_backgroundColor"));
        tvTitle.setTextColor(ThemeConfigUtil.getColor("navBar_centerTitleColor"));
        tvRight.setTextColor(ThemeConfigUtil.getColor("navBar_rightTitleColor"));
        vDivider.setBackgroundColor(ThemeConfigUtil.getColor("navBar_separatorColor"));
        getIntentData();
        // Called after getIntentData so the size read from the extras reaches the view; with no
        // extras both values are 0.
        cropImageView.setSize(xLength, yLength);
        setViewListener();
    }

    private void getIntentData() {
        // Without extras nothing is configured: the default title stays, no image path is set and
        // savePath stays null.
        if (getIntent() == null || getIntent().getExtras() == null) {
            return;
        }
        Bundle bundle = getIntent().getExtras();
        // A missing cropType falls back to 1.
        cropImageView.setCropType(bundle.getInt("cropType", 1));
        if (!TextUtils.isEmpty(bundle.getString("title"))) {
            tvTitle.setText(bundle.getString("title"));
        }
        if (!TextUtils.isEmpty(bundle.getString("path"))) {
            cropImageView.setImagePath(bundle.getString("path"));
        }
        if (!TextUtils.isEmpty(bundle.getString("savePath"))) {
            savePath = bundle.getString("savePath");
        }
        if (!TextUtils.isEmpty(bundle.getString("savePicName"))) {
            savePicName = bundle.getString("savePicName");
        }
        // getInt returns 0 for an absent key, so 0 is treated as not supplied and the field keeps
        // its current value.
        if (bundle.getInt("xLength") != 0) {
            xLength = bundle.getInt("xLength");
        }
        if (bundle.getInt("yLength") != 0) {
            yLength = bundle.getInt("yLength");
        }
    }

    private void setViewListener() {
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The crop is written before the result is set, and the returned "path" is
                // savePath exactly as it came in the extras.
                saveBitmap(cropImageView.saveCrop());
                Intent intent = new Intent();
                intent.putExtra("path", savePath);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Splits savePath at its last slash into a folder and a file name, creates the folder if
     * needed and writes the bitmap as JPEG at quality 100. For "/data/out/a.jpg" the folder is
     * "/data/out" and savePicName becomes "a.jpg", replacing any savePicName from the extras.
     */
    public void saveBitmap(Bitmap bmp) {
        FileOutputStream fos;
        // An empty path, or one without a dot or a separator, is ignored and nothing is written.
        if (TextUtils.isEmpty(savePath) || !savePath.contains(".") || !savePath.contains(File.separator)) {
            return;
        }
        File appDir = new File(savePath.substring(0, savePath.lastIndexOf("/")));
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        savePicName = savePath.substring(savePath.lastIndexOf("/") + 1, savePath.length());
        File file = new File(appDir, savePicName);
        try {
            fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // The media scanner is given just the file name when FileUtils.saveFile returns true,
            // and the full folder-plus-name path otherwise.
            if (FileUtils.saveFile(file.getAbsolutePath(), savePicName)) {
                CameraUtils.refreshingMediaScanner(TAppManager.getContext(), savePicName);
            } else {
                CameraUtils.refreshingMediaScanner(TAppManager.getContext(), appDir.getAbsolutePath() + "/" + savePicName);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
