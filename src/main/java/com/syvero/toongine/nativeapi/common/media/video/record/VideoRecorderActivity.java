/*
 * Full-screen activity that hosts VideoRecorderLayout and the VideoMediaRecorder it drives,
 * configured from the path, name and maximum duration put in the intent by initializationIntent. A
 * sensor listener combines accelerometer and magnetic-field readings into pitch and roll,
 * classifies them into orientation codes 1–4, and passes each change to the layout. When a
 * recording with a positive duration finishes, the file is given to the media scanner. A
 * background task then builds a thumbnail and JSON, posts it on GlobalEventBus from the UI thread,
 * and closes the activity. Pausing finishes the activity, and onDestroy ends any recording.
 */
package com.syvero.toongine.nativeapi.common.media.video.record;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.syvero.adapter.R;
import com.syvero.tdispatcher.TaskDispatcher;
import com.syvero.tlog.TLog;
import com.syvero.toongine.utils.DateHelper;
import com.syvero.tutils.CameraUtils;
import com.syvero.toongine.utils.FileHelper;
import com.syvero.toongine.utils.event.GlobalEventBus;
import com.syvero.toongine.utils.event.bean.GlobalBean;
import com.syvero.toongine.utils.event.bean.Value;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoRecorderActivity extends Activity implements IRecordView {

    private static final String TAG = VideoRecorderActivity.class.getSimpleName();
    public static final String VIDEO_RECORD_MAXDURATION = "VIDEO_RECORD_MAXDURATION", VIDEO_RECORD_FILEPATH = "VIDEO_RECORD_FILEPATH", VIDEO_RECORD_FILENAME = "VIDEO_RECORD_FILENAME";
    public static final int RECODER_PHOTO = 0, RECODER_VIDEO = 1;
    public static final int DEFAULT_MAX_DURATION = 10000;
    /**
     * Starts at 1, the code used for pitch and roll outside every tilt band.
     */
    private int mOrient = 1;

    private SensorManager sensorManager = null;
    private Sensor accelerometer;//加速度
    private Sensor magnetic;//地磁场
    /**
     * These are replaced by each event's own values array, holding the latest reading of each
     * sensor.
     */
    private float[] accelerometerValues = new float[3];
    private float[] magneticFieldValues = new float[3];
    SensorEventListener mSensorListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {  //获取加速度传感器数据
                accelerometerValues = event.values;
            }
            if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {  //获取地磁场传感器数据
                magneticFieldValues = event.values;
            }
            // Every event from either sensor recomputes the orientation from the latest readings
            // of both.
            float[] values = new float[3];
            float[] R = new float[9];
            SensorManager.getRotationMatrix(R, null, accelerometerValues, magneticFieldValues);
            SensorManager.getOrientation(R, values);
            // getOrientation puts pitch in values[1] and roll in values[2] as radians; both are
            // converted to degrees.
            double pitch = (float) Math.toDegrees(values[1]);
            double roll = (float) Math.toDegrees(values[2]);

            int orient = mOrient;
            // Roll in (30,150) with pitch within ±30 gives 4, and roll in (-150,-30) with pitch
            // within ±30 gives 2. Otherwise pitch in (25,150) gives 3, and anything else gives 1.
            // Roll 90 with pitch 0 gives 4. A roll in either side band with pitch outside ±30
            // keeps the previous code.
            if (roll > 30 && roll < 150) {
                if (pitch > -30 && pitch < 30) {
                    mOrient = 4;
                }
            } else if (roll < -30 && roll > -150) {
                if (pitch > -30 && pitch < 30) {
                    mOrient = 2;
                }
            } else if (pitch > 25 && pitch < 150) {
                mOrient = 3;
            } else {
                mOrient = 1;
            }
            // The layout is told only on a real change, and receives both the old and the new
            // code.
            if (mOrient != orient) {
                orientChanged(orient, mOrient);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    private VideoRecorderLayout recorderLayout;
    private String fileName, filePath;
    private int maxDuration;
    private VideoMediaRecorder recorder;
    private int videoDuration;

    public static Intent initializationIntent(Activity context, String filePath,
                                              String fileName, int maxDuraion) {
        Intent intent = new Intent(context, VideoRecorderActivity.class);
        intent.putExtra(VIDEO_RECORD_MAXDURATION, maxDuraion);
        intent.putExtra(VIDEO_RECORD_FILEPATH, filePath);
        intent.putExtra(VIDEO_RECORD_FILENAME, fileName);
        return intent;
    }

    public void getIntentData() {
        Intent intent = getIntent();
        this.fileName = intent.getStringExtra(VIDEO_RECORD_FILENAME);
        this.filePath = intent.getStringExtra(VIDEO_RECORD_FILEPATH);
        // The default is the field itself, which is still 0 here, so a missing extra gives a limit
        // of 0.
        this.maxDuration = intent.getIntExtra(VIDEO_RECORD_MAXDURATION, maxDuration);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.toongine_activity_videorecord);
        // Must run before initRecorderLayout so the recorder is built with the intent's path and
        // name.
        getIntentData();
        initRecorderLayout();
        initSensorManager();
    }

    private void initSensorManager() {
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        if (sensorManager != null) {
            List<Sensor> senorList = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
            if (senorList != null && senorList.size() > 0) {
                accelerometer = senorList.get(0);
            }
            senorList = sensorManager.getSensorList(Sensor.TYPE_MAGNETIC_FIELD);
            if (senorList != null && senorList.size() > 0) {
                magnetic = senorList.get(0);
            }
        } else {
            TLog.logE(TAG, "mSensorManager is null");
        }
        // Immersive sticky flags hide the status and navigation bars on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            if (decorView != null) {
                int flags = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                decorView.setSystemUiVisibility(flags);
            }
        }
    }

    private void initRecorderLayout() {
        recorderLayout = (VideoRecorderLayout) findViewById(R.id.sv_recorder_layout);
        recorderLayout.setRecordView(this);
        recorderLayout.setRecordDuration(maxDuration);
        // Kept in a field as well as given to the layout, so onDestroy can end the recording.
        recorder = new VideoMediaRecorder(filePath, fileName);
        recorderLayout.setRecorder(recorder);
    }

    @Override
    protected void onResume() {
        // Registering here and unregistering in onPause limits orientation updates to while the
        // activity is in the foreground.
        sensorManager.registerListener(mSensorListener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(mSensorListener, magnetic, SensorManager.SENSOR_DELAY_NORMAL);
        super.onResume();
    }

    @Override
    protected void onPause() {
        sensorManager.unregisterListener(mSensorListener);
        // Leaving the screen ends the session; the activity is not resumed later.
        finish();
        super.onPause();
    }

    @Override
    public void orientChanged(int originOrient, int orient) {
        recorderLayout.requestOrient(originOrient, orient);
    }

    @Override
    public void onCloseRecord() {
        setResult(RESULT_CANCELED);
        onBackPressed();
    }

    @Override
    public void onFinished(int type, String path, int width, int height, int duration) {
        // A duration of 0 or less sends no result and leaves the activity open.
        if (duration > 0) {
            CameraUtils.refreshingMediaScanner(this, path);
            returnData(path, duration);
        }
    }

    private void returnData(String path, int duration) {
        // Stored in fields because sendResult reads them later on a TaskDispatcher thread.
        filePath = path;
        videoDuration = duration;
        TaskDispatcher.exec(sendResult);
    }

    Runnable sendResult = () -> {
        // Runs on a TaskDispatcher thread, so the thumbnail and encoding stay off the UI thread; a
        // null thumbnail is only logged and the activity stays open.
        Bitmap bitmap = FileHelper.createVideoThumbnail(filePath);
        if (bitmap == null) {
            TLog.logE(TAG, "bitmap is null");
        } else {
            // JPEG quality 50; newlines are stripped so the Base64 text is a single line.
            String base64 = FileHelper.bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG, 50).replaceAll("\n", "");
            JSONObject json = new JSONObject();
            try {
                json.put("base64", base64);
                // videoDuration is multiplied by 1000 before formatting. For example, 8 becomes 8000.
                json.put("videoDuration", DateHelper.showTime(videoDuration * 1000));
                json.put("videoPath", FileHelper.getFileNameFormUrl(filePath));

                final String result = json.toString();

                // Event 901 carries status 0, "msg-success" and the JSON string, and is posted
                // from the UI thread.
                runOnUiThread(() -> GlobalEventBus.post(new GlobalBean(901, new Value(0, "msg-success", result))));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Closes after a successful post and also after a JSONException.
            runOnUiThread(this::onBackPressed);
        }
    };

    @Override
    public void onBackPressed() {
        // super is not called; the activity finishes with the top_out exit animation.
        overridePendingTransition(0, R.anim.top_out);
        finish();
    }

    @Override
    protected void onDestroy() {
        // With a null wrapper, endRecord releases the recorder but leaves the camera preview
        // alone.
        recorder.endRecord(null);
        super.onDestroy();
    }

}
