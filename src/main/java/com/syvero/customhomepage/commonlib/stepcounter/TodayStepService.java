/*
 * Runs as a started and bound service. It registers for the step counter sensor, stores each
 * reading through TodayStepManager, and answers binder queries with today's count read from the
 * same store.
 */
package com.syvero.customhomepage.commonlib.stepcounter;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

/**
 * Counts steps from the step counter sensor and serves today's count to the home page.
 */
public class TodayStepService extends Service implements SensorEventListener {
    private SensorManager mSensorManager;

    private final ISportStepInterface.Stub mBinder = new ISportStepInterface.Stub() {
        @Override
        public int getCurrentTimeSportStep() {
            return TodayStepManager.getTodayStep();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Prepares the store before any sensor reading can arrive, since onStepCounter reads it.
        TodayStepManager.init(getApplication());
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        // Without a step counter sensor no readings arrive, and the count stays at what the store
        // last held for today, or 0.
        if (sensor != null) {
            mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, so counting
        // resumes.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The sensor reports steps since boot as a float, which is truncated to int before it is
        // stored.
        TodayStepManager.onStepCounter((int) event.values[0]);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onDestroy() {
        mSensorManager.unregisterListener(this);
        super.onDestroy();
    }
}
