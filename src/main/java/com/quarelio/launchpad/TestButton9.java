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

	String Output;
	int loop;
	
	public static MediaPlayer rone;
	static int numCount = 0;
	static int k = 2;
	boolean toLoop = false;
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
		loadprefs();
		if (event.getAction() == MotionEvent.ACTION_DOWN)  {
			{if (rone == null) {numCount=0;}
			if (loop != 1 && loop != 2) {k++; if (k%2 != 0) {rone = MediaPlayer.create(getContext(), Uri.parse(Output));}} 
			else {rone = MediaPlayer.create(getContext(), Uri.parse(Output));}
			if (rone != null) {
				if (loop == 0) {rone.setLooping(true);toLoop=true;}
				else if (loop == 1) {rone.setLooping(false);toLoop=false;}
				else if (loop == 2) {toLoop=false;}}
			
			if (rone != null) {
				if (toLoop == true) {
					if (k%2 != 0) {
						rone.start();
						Main.btn9.setBackgroundResource(R.drawable.selected);
					} else {
						if (rone.isPlaying()) { //kill the current clip:
							rone.stop(); rone.release(); rone = null;
							Main.btn9.setBackgroundResource(R.drawable.idle);
						}
					}
				}
				else {
					rone.start(); numCount++;
					Main.btn9.setBackgroundResource(R.drawable.selected);
					if (loop == 1) {
						rone.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								numCount--; mp.stop(); mp.release();
								if (numCount == 0) {
									Main.btn9.setBackgroundResource(R.drawable.idle);
								}
								if (rone == mp) {rone = null;}
							}});
					}
				}
			}
			else {
				Toast.makeText(getContext(), "Sample file doesn't exist", Toast.LENGTH_SHORT).show();
			}}

		} else if(event.getAction() == MotionEvent.ACTION_UP) {
			if (rone != null && toLoop == false) {
				if (loop == 2) {
					numCount--;
					Main.btn9.setBackgroundResource(R.drawable.idle);
					if (rone.isPlaying()) {
						rone.stop();
					}
					rone.release(); rone = null;
				}
			}
    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
    	if (rone != null) {
    		if (loop == 2) {
		    	rone.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						Main.btn9.setBackgroundResource(R.drawable.idle);
						mp.stop(); mp.release(); rone = null;
					}});}
    	}
    }
	return super.onTouchEvent(event);
	}
	
	private void loadprefs() {
		SharedPreferences sharedp = PreferenceManager.getDefaultSharedPreferences(getContext());
		Output = sharedp.getString("8", "");
		loop = sharedp.getInt("m9", 1);
	}
}
