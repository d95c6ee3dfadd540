/*
 * A launchpad pad button that plays the audio sample whose URI is stored under preference key "8",
 * using the play mode stored under "m9" (default 1). Both values are reread on every touch event,
 * so settings changes apply on the next touch. Mode 0 starts a looping clip on one press and stops
 * it on the next, mode 1 plays the whole clip on each press, and mode 2 plays only while the
 * finger is down. The player and counters are static, so every instance of this class shares them,
 * and the pad highlight is always drawn on Main.btn9.
 */
package com.quarelio.launchpad;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.Toast;

public class TestButton9 extends Button{
	
	public TestButton9(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	String samplePath;
	int mode;
	
	public static MediaPlayer player;
	static int numCount = 0;
	/**
	 * Starts even, so the first mode 0 press makes it 3 (odd) and starts the loop, and the second
	 * makes it 4 (even) and stops it.
	 */
	static int toggleCount = 2;
	boolean toLoop = false;
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
		loadprefs();
		if (event.getAction() == MotionEvent.ACTION_DOWN)  {
			{if (player == null) {numCount=0;}
			// In toggle modes a new player is created only on odd counts; on even counts the
			// existing player is kept so it can be stopped below.
			if (mode != 1 && mode != 2) {toggleCount++; if (toggleCount%2 != 0) {player = MediaPlayer.create(getContext(), Uri.parse(samplePath));}} 
			else {player = MediaPlayer.create(getContext(), Uri.parse(samplePath));}
			if (player != null) {
				if (mode == 0) {player.setLooping(true);toLoop=true;}
				else if (mode == 1) {player.setLooping(false);toLoop=false;}
				else if (mode == 2) {toLoop=false;}}
			
			if (player != null) {
				if (toLoop == true) {
					if (toggleCount%2 != 0) {
						player.start();
						Main.btn9.setBackgroundResource(R.drawable.selected);
					} else {
						if (player.isPlaying()) { //kill the current clip:
							player.stop(); player.release(); player = null;
							Main.btn9.setBackgroundResource(R.drawable.idle);
						}
					}
				}
				else {
					// numCount tracks overlapping mode 1 plays; each completion decrements it, and
					// the pad returns to idle only when it reaches 0.
					player.start(); numCount++;
					Main.btn9.setBackgroundResource(R.drawable.selected);
					if (mode == 1) {
						player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								numCount--; mp.stop(); mp.release();
								if (numCount == 0) {
									Main.btn9.setBackgroundResource(R.drawable.idle);
								}
								// A later press may already have replaced the shared player, so it
								// is cleared only if it still refers to the clip that finished.
								if (player == mp) {player = null;}
							}});
					}
				}
			}
			else {
				Toast.makeText(getContext(), "Sample file doesn't exist", Toast.LENGTH_SHORT).show();
			}}

		} else if(event.getAction() == MotionEvent.ACTION_UP) {
			if (player != null && toLoop == false) {
				if (mode == 2) {
					numCount--;
					Main.btn9.setBackgroundResource(R.drawable.idle);
					if (player.isPlaying()) {
						player.stop();
					}
					player.release(); player = null;
				}
			}
    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
    	if (player != null) {
    		if (mode == 2) {
		    	// A mode 2 clip that ends while still held releases itself and resets the pad.
		    	player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						Main.btn9.setBackgroundResource(R.drawable.idle);
						mp.stop(); mp.release(); player = null;
					}});}
    	}
    }
	return super.onTouchEvent(event);
	}
	
	private void loadprefs() {
		SharedPreferences sharedp = PreferenceManager.getDefaultSharedPreferences(getContext());
		// An empty default path makes MediaPlayer.create return null, which leads to the toast.
		samplePath = sharedp.getString("8", "");
		mode = sharedp.getInt("m9", 1);
	}
}
