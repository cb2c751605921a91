/*
 * Hosts a voice-recording screen that records one take to a caller-chosen file and returns it
 * through the global event bus. A caller builds the launch intent with initializationIntent, and
 * onCreate reads those extras into finalPath and maxDuration. It then embeds a recording panel
 * whose listener callbacks enable or disable the save button and show a playback view for a
 * finished take. Tapping save posts JSON with the path and duration, then finishes. Any other exit
 * deletes the file in onDestroy, because isSave stays false.
 */
package com.syvero.toongine.nativeapi.common.media.audio.record;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.adapter.R;
import com.syvero.tutils.ui.ScreenUtil;
import com.syvero.toongine.nativeapi.common.media.audio.play.VoicePlayHelper;
import com.syvero.toongine.nativeapi.common.media.audio.record.view.PanelVoiceUpCancelView;
import com.syvero.toongine.nativeapi.common.media.audio.record.view.VoicePlayView;
import com.syvero.toongine.utils.FileHelper;
import com.syvero.toongine.utils.event.GlobalEventBus;
import com.syvero.toongine.utils.event.bean.GlobalBean;
import com.syvero.toongine.utils.event.bean.Value;
import com.syvero.tutils.TAppManager;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioRecordActivity extends AppCompatActivity {
	
	private static final String TAG = AudioRecordActivity.class.getSimpleName();
	protected VoicePlayHelper voicePlayHelper;
	protected LinearLayout voiceItems;
	protected RelativeLayout recordPanel;
	protected TextView cancelAudio;
	protected TextView saveAudio;
	protected RelativeLayout uploadingView;
	protected VoicePlayView voicePlayView;
	private long audioDuration = 0;
	private static final float AUDIO_PLAYVIEW_PX = 15f;
	private static final int AUDIO_PLAYVIEWBOTTOM_PX = 0;
	private static final int START_CURRENTTIME = 0;
	
	private String fileName;
	
	private String filePath;
	private String finalPath;
	private boolean isSave;
	private int maxDuration;
	public static final int AUDIO_RECORD_DEFAULTDURATION = 60;
	public static final String AUDIO_RECORD_FILENAME = "AUDIO_RECORD_FILENAME";
	public static final String AUDIO_RECORD_FILEPATH = "AUDIO_RECORD_FILEPATH";
	public static final String AUDIO_RECORD_MAXDURATION = "AUDIO_RECORD_MAXDURATION";
	
	
	
	/**
	 * Packs the three extras under the same keys that getIntentData reads back.
	 */
	public static Intent initializationIntent(Activity activity, String filePath, String fileName, int maxDuration){
		Intent intent = new Intent(activity,AudioRecordActivity.class);
		intent.putExtra(AUDIO_RECORD_FILEPATH,filePath);
		intent.putExtra(AUDIO_RECORD_FILENAME,fileName);
		intent.putExtra(AUDIO_RECORD_MAXDURATION,maxDuration);
		
		return intent;
	}
	
	public void getIntentData(){
		Intent intent = getIntent();
		fileName = intent.getStringExtra(AUDIO_RECORD_FILENAME);
		filePath = intent.getStringExtra(AUDIO_RECORD_FILEPATH);
		// A missing max-duration extra falls back to 60. For example, filePath "/x" and fileName
		// "a.amr" give finalPath "/x/a.amr" where the separator is "/". A missing extra is
		// concatenated as the text "null".
		maxDuration = intent.getIntExtra(AUDIO_RECORD_MAXDURATION,AUDIO_RECORD_DEFAULTDURATION);
		
		finalPath = filePath+ File.separator +fileName;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toongine_activity_audiorecord);
		TAppManager.pushActivityStack(this);
		// Order matters: initView passes finalPath and maxDuration to the panel, so the intent
		// must be read first. initListren needs the views that initView looks up.
		getIntentData();
		initView();
		initListren();
	}
	
	private void initView() {
		voiceItems = (LinearLayout) this.findViewById(R.id.toongine_audiorecoder_voiceitem);
		recordPanel = (RelativeLayout) this.findViewById(R.id.toogine_audiorecoder_start);
		cancelAudio = (TextView) this.findViewById(R.id.toongine_audiorecoder_cancle);
		saveAudio = (TextView) this.findViewById(R.id.toongine_audiorecoder_save);
		uploadingView = (RelativeLayout) this.findViewById(R.id.toogine_audiorecoder_uploading);
		voicePlayHelper = new VoicePlayHelper(this);
		// The panel records into finalPath and reports progress through
		// onVoiceButtonClickListener.
		PanelVoiceUpCancelView cancelView = new PanelVoiceUpCancelView(this, finalPath, onVoiceButtonClickListener);
		cancelView.setMaxDuration(maxDuration);
		View view = cancelView.obtainView();
		view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		recordPanel.addView(view);
	}
	
	private void initListren() {
		cancelAudio.setOnClickListener(v -> finish());
		saveAudio.setOnClickListener(v-> {
            //收录完成
            uploadingView.setVisibility(View.VISIBLE);
            // The flag is set before returnData finishes the activity, so onDestroy keeps the
            // saved file instead of deleting it.
            isSave =true;
            returnData();
        });
		// Setting the listener made save clickable; it stays off until a take is recorded.
		saveAudio.setClickable(false);
	}
	
	OnVoiceButtonClickListener onVoiceButtonClickListener = new OnVoiceButtonClickListener() {
		@Override
		public void onVoiceRecordStart(long currentRecordTime) {
			// A new take invalidates the previous one, so save is disabled and its playback view
			// is cleared.
			setSaveAudioStates(false);
		}
		
		@Override
		public void onVoiceRecording(long currentRecordTime, boolean isCancel) {
		
		}
		
		@Override
		public void onVoiceRecordCancel(long currentRecordTime) {
			setSaveAudioStates(false);
		}
		
		@Override
		public void onVoiceRecordFinish(long currentRecordTime, String voicePath) {
			// A finish with zero recorded time counts as no take. It leaves save disabled rather
			// than offering an empty recording.
			if (currentRecordTime == 0) {
				setSaveAudioStates(false);
			} else {
				// Kept for returnData, which reports this value as "duration".
				audioDuration = currentRecordTime;
				setSaveAudioStates(true);
				addView(voicePath, (int) currentRecordTime);
			}
		}
		
		@Override
		public void onVoiceRecordTimeOut(long currentRecordTime, String voicePath) {
		
		}
	};

	
	/**
	 * Toggles clickability and text colour together. Disabling also empties voiceItems, so only
	 * the current take's playback view remains shown.
	 */
	private void setSaveAudioStates(boolean isClickable) {
		saveAudio.setClickable(isClickable);
		
		if (isClickable) {
			saveAudio.setTextColor(getResources().getColor(R.color.c2));
		} else {
			voiceItems.removeAllViews();
			saveAudio.setTextColor(getResources().getColor(R.color.c7));
		}
		
	}
	
	private void addView(final String voicePath, int currentRecordTime) {
		
		voicePlayView = new VoicePlayView(this);
		voicePlayView.setVoice(voicePath, currentRecordTime);
		// Uses the same converted padding on the left, top and right, with zero padding at the
		// bottom.
		voicePlayView.setPadding(ScreenUtil.px2dp(AUDIO_PLAYVIEW_PX), ScreenUtil.px2dp(AUDIO_PLAYVIEW_PX), ScreenUtil.px2dp(AUDIO_PLAYVIEW_PX), AUDIO_PLAYVIEWBOTTOM_PX);
		
		voiceItems.addView(voicePlayView);
	}
	
	/**
	 * voicePlayView stays null until the first finished take, hence the check.
	 */
	private void stopPlaying() {
		if (voicePlayView != null) {
			voicePlayView.stop();
		}
		
	}
	
	private void returnData(){
		// Stops any playback before the activity is finished.
		stopPlaying();
		JSONObject json = new JSONObject();
		try {
			json.put("path", FileHelper.getFileNameFormUrl(finalPath));
			json.put("duration", audioDuration);
		} catch (JSONException e) {
			// On a JSONException the event is still posted with whatever fields were already put.
			e.printStackTrace();
		}
		GlobalEventBus.post(new GlobalBean(900, new Value(0, "msg-success", json.toString())));
		finish();
	}
	
	
	
	
	
	@Override
	protected void onDestroy() {
		// Every exit without save, including cancel or back, removes the recorded file at
		// finalPath.
		if (!isSave){
			FileHelper.delPath(finalPath);
		}
		super.onDestroy();
	}
}
