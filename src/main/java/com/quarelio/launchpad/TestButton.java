/*
 * Pad 1: on each touch it rereads its sample URI (key "0") and mode (key "m1"), then drives a
 * static MediaPlayer shared by every TestButton instance. Mode 0 toggles a looping player on and
 * off with alternate presses, mode 1 starts a one-shot on each press that releases itself when
 * done, and mode 2 plays while the pad is held and stops on release. numCount tracks one-shots
 * still playing, so Main.btn1 returns to idle only after the last one ends. Main resets these
 * statics when loading defaults.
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

public class TestButton extends Button {
	public static MediaPlayer player;
	static int numCount = 0;
	static int toggleCount = 2;
	String samplePath;
	boolean toLoop = false;
	int mode;

	public TestButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Read on every event, so changes saved elsewhere take effect on the next touch.
		loadprefs();
		/* Set up the MediaPlayer */
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// With no live player, no one-shots can still be counted, so the counter restarts from
			// zero.
			if (player == null)
				numCount = 0;

			// Modes 1 and 2 build a new player on each press, and player keeps only the newest one.
			if (mode == 1 || mode == 2) {
				// MediaPlayer.create returns null if the URI can't be opened, e.g. an empty stored
				// path; that case reaches the toast below.
				player = MediaPlayer.create(getContext(), Uri.parse(samplePath));
			} else {
				// In toggle mode the parity of toggleCount flips on each press. From toggleCount=2,
				// press one gives 3 (odd) and starts a looping player. Press two gives 4 (even) and
				// stops it.
				toggleCount++;

				if (toggleCount % 2 != 0) {
					player = MediaPlayer.create(getContext(), Uri.parse(samplePath));
				}
			}

			if (player != null) {
				if (mode == 0) {
					player.setLooping(true);
					toLoop = true;
				} else if (mode == 1) {
					player.setLooping(false);
					toLoop = false;
				} else if (mode == 2) {
					toLoop = false;
				}
			}

			if (player != null) {
				if (toLoop) {
					if (toggleCount % 2 != 0) {
						player.start();
						Main.btn1.setBackgroundResource(R.drawable.selected);

					} else {

						// On an even toggle press the player is stopped only if it is still
						// playing.
						if (player.isPlaying()) {
							player.stop();
							player.release();
							player = null;
							Main.btn1.setBackgroundResource(R.drawable.idle);
						}
					}
				} else {
					player.start();
					numCount++;
					Main.btn1.setBackgroundResource(R.drawable.selected);

					if (mode == 1) {
						player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer mp) {
								numCount--;
								mp.stop();
								mp.release();

								// Only the last of several overlapping one-shots returns the pad
								// to idle; e.g. two presses give numCount 2, and the first
								// completion leaves it at 1.
								if (numCount == 0)
									Main.btn1.setBackgroundResource(R.drawable.idle);

								// Cleared only if no newer press has replaced the static player,
								// which would otherwise be lost.
								if (player == mp)
									player = null;

							}
						});
					}
				}
			} else {
				Toast.makeText(getContext(), "Sample file doesn't exist",
						Toast.LENGTH_SHORT).show();
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (player != null) {
				if (!toLoop) {
					if (mode == 2) {
						numCount--;
						Main.btn1.setBackgroundResource(R.drawable.idle);

						if (player.isPlaying()) {
							player.stop();
						}
						player.release();
						player = null;

					}
				}
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// A held sample that ends on its own before release is freed here and player set to
			// null, so ACTION_UP then skips its stop and release.
			if (player != null && mode == 2) {
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.stop();
						mp.release();
						player = null;
					}
				});
			}
		}
		return super.onTouchEvent(event);
	}

	private void loadprefs() {
		SharedPreferences sharedp = PreferenceManager
				.getDefaultSharedPreferences(getContext());
		samplePath = sharedp.getString("0", "");
		// Defaults to mode 0, looping toggle, when no mode has been saved.
		mode = sharedp.getInt("m1", 0);
	}
}
