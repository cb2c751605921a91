/*
 * Records MP4 video (H.264 video, AAC stereo audio) from the camera held by a CameraWrapper
 * through an Android MediaRecorder, and captures still pictures rotated to the device orientation.
 * startRecord resets or recreates the recorder, picks a video size through CameraUtils, unlocks
 * the camera, configures the recorder and starts it. endRecord stops and releases the recorder and
 * returns the output path, or null. The recorder, isRecording and outputPath are shared between
 * the two calls, so a path comes back only when endRecord follows a successful startRecord.
 * Orientation codes from the caller are turned into rotation degrees the same way for the
 * orientation hint and for pictures.
 */
package com.syvero.toongine.nativeapi.common.media.video.record;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.MediaRecorder;

import com.syvero.tutils.CameraUtils;

import java.io.File;
import java.io.IOException;

public class VideoMediaRecorder implements IRecorder2 {

    private static final int AUDIO_SAMPLING_RATE = 44100;// 音频采样率
    private static final int AUDIO_CHANNELS = 2;
    private static final long DEFAULT_RECORDER_MAXDURATION = 10000L;//最大录制时长，默认10S
    /**
     * Static, so a size chosen by one instance stays in place for every later recording, and it is
     * the fallback when no optimal size is found.
     */
    public static int videoWidth = 640;
    public static int videoHeight = 480;
    /**
     * Set to true only after start() succeeds; endRecord uses it to decide whether outputPath is
     * returned.
     */
    private boolean isRecording = false;
    private String filePath;
    private String fileName;
    /**
     * Built once from filePath + fileName with no separator added, so filePath needs its own
     * trailing separator for the file to land in the directory that startRecord creates; later
     * sessions write to the same path again.
     */
    private String outputPath;
    private MediaRecorder recorder;

    public VideoMediaRecorder(String filePath, String fileName) {
        this.recorder = new MediaRecorder();
        this.filePath = filePath;
        this.fileName = fileName;
    }

    /**
     * 初始化录像机配置
     */
    private void initMediaRecorder(Camera.Size videoSize, int width, int height) {
        // MediaRecorder requires the sources to be set before the output format, and the encoders
        // and sizes after it; setCamera has already been called by startRecord.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);// 音频源
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);// 视频源

        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);// 视频输出格式为mp4

        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);// 视频编码方式
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);// 音频编码
        recorder.setAudioChannels(AUDIO_CHANNELS);// 声道
        recorder.setAudioSamplingRate(AUDIO_SAMPLING_RATE);// 采样率

        // When no supported size matched, the last static size is kept (640×480 at first).
        if (videoSize != null) {
            videoWidth = videoSize.width;
            videoHeight = videoSize.height;
        }
        recorder.setVideoSize(videoWidth, videoHeight);// 视频尺寸
        // The bitrate comes from the requested dimensions, not the chosen video size: a 1280×720
        // request gives 921600 bits per second.
        recorder.setVideoEncodingBitRate(width * height);//视频码率，影响视频大小

        // If the media server dies, the recorder is released and the field is nulled, so the next
        // startRecord builds a new MediaRecorder.
        recorder.setOnErrorListener((mr, what, extra) -> {
            if (what == MediaRecorder.MEDIA_ERROR_SERVER_DIED) {
                mr.reset();
                mr.release();
                recorder = null;
            }
        });
    }

    /**
     * For the back camera, orient 1→0, 2→270, 3→180 and anything else →90, plus the sensor
     * orientation mod 360: a sensor at 90 with orient 2 gives (90+270)%360 = 0. For the front
     * camera, 1→270, 2→0, 3→90, 4→180, other codes give 0, and the sensor orientation is not
     * added.
     */
    public int getDegrees(CameraWrapper cameraWrapper, int orient) {
        int degrees;
        if (cameraWrapper.isBackCamera()) {
            degrees = 0;
            switch (orient) {
                case 1:
                    degrees = 0;
                    break;
                case 2:
                    degrees = 270;
                    break;
                case 3:
                    degrees = 180;
                    break;
                default:
                    degrees = 90;
                    break;
            }

            degrees = (cameraWrapper.cameraInfo.orientation + degrees) % 360;
        } else {
            degrees = 0;
            switch (orient) {
                case 1:
                    degrees = 270;
                    break;
                case 2:
                    degrees = 0;
                    break;
                case 3:
                    degrees = 90;
                    break;
                case 4:
                    degrees = 180;
                    break;
            }
        }
        return degrees;
    }

    @Override
    public boolean startRecord(CameraWrapper cameraWrapper, int width, int height, int orient) {
        // Refuses a second start while recording, so a running recorder is never reconfigured.
        if (cameraWrapper == null || cameraWrapper.camera == null || isRecording) {
            return false;
        }

        if (recorder == null) {
            recorder = new MediaRecorder();
        } else {
            // reset returns the recorder to its initial state so a previous session's
            // configuration can be replaced.
            recorder.reset();// 如果录像机已存在，清除配置
        }
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }

        if (outputPath == null) {
            outputPath = filePath + fileName;
        }

        try {
            // The orientation hint has to be set before prepare(); it is written into the MP4
            // metadata and the frames themselves are not rotated.
            recorder.setOrientationHint(getDegrees(cameraWrapper, orient));
            Camera.Parameters parameters = cameraWrapper.camera.getParameters();
            CameraUtils.setVideoStabilization(parameters);
            Camera.Size videoSize = CameraUtils.getOptimalVideoSize(parameters.getSupportedVideoSizes(), width, height);
            // The camera must be unlocked before setCamera so that MediaRecorder can take control
            // of it.
            cameraWrapper.camera.unlock();
            recorder.setCamera(cameraWrapper.camera);// 配置Camera
            initMediaRecorder(videoSize, width, height);// 录像机初始化配置
            recorder.setOutputFile(outputPath);
            recorder.prepare();
            recorder.start();
        } catch (IOException | IllegalStateException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        isRecording = true;

        return true;
    }

    @Override
    public boolean isRecording() {
        return isRecording;
    }

    @Override
    public String endRecord(CameraWrapper cameraWrapper) {

        // The path is returned only for a session that actually started.
        String videoPath = null;
        if (isRecording) {
            videoPath = outputPath;
        }
        if (recorder != null) {
            try {
                // stop() throws when no valid data has been recorded, for example when it is
                // called right after start(). The partial file is then deleted and null is
                // returned.
                recorder.stop();
            } catch (Exception e) {
                videoPath = null;
                if (outputPath != null) {
                    File file = new File(outputPath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
            recorder.reset();// 清理Recorder
            recorder.release();
            // Nulled after release so that startRecord creates a fresh MediaRecorder.
            recorder = null;
        }

        if (cameraWrapper != null) {
            cameraWrapper.stopPreview();
        }
        isRecording = false;

        return videoPath;
    }

    @Override
    public void takePicture(CameraWrapper cameraWrapper, final ITakePictureCallback callback, int orient) {
        // In the capture callback the preview is stopped, then the decoded and rotated bitmap is
        // handed to the callback, if there is one.
        cameraWrapper.takePicture((data, camera) -> {
            camera.stopPreview();
            if (callback != null) {
                callback.onPicture(savePicture(cameraWrapper, data, orient));
            }
        });
    }

    /**
     * Uses the same mapping as getDegrees, except that an unknown orient for the front camera
     * gives 180 here. With a back camera whose sensor is at 90 and orient 1, the bitmap is rotated
     * 90 degrees about its centre with filtering.
     */
    private Bitmap savePicture(CameraWrapper cameraWrapper, byte[] data, int orient) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

        int degrees;
        if (cameraWrapper.isBackCamera()) {
            degrees = 0;
            switch (orient) {
                case 1:
                    degrees = 0;
                    break;
                case 2:
                    degrees = 270;
                    break;
                case 3:
                    degrees = 180;
                    break;
                default:
                    degrees = 90;
                    break;
            }
            degrees = (cameraWrapper.cameraInfo.orientation + degrees) % 360;
        } else {
            degrees = 0;
            switch (orient) {
                case 1:
                    degrees = 270;
                    break;
                case 2:
                    degrees = 0;
                    break;
                case 3:
                    degrees = 90;
                    break;
                default:
                    degrees = 180;
                    break;
            }
        }

        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(degrees, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);

            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
        }

        return bitmap;
    }

    @Override
    public long getMaxDuration() {
        // Always returns the fixed 10-second limit in milliseconds.
        return DEFAULT_RECORDER_MAXDURATION;
    }

}
