/*
 * Runs the pad screen: it shows a modal promo dialog and a script-driven banner in a WebView,
 * wires three image buttons, and registers twelve pad views whose statics it keeps in the static
 * btn fields. Each pad rereads its sample URI and mode from the default SharedPreferences on every
 * touch, so the default-sample button only has to stop every pad's static player, reset its
 * counters and background, and rewrite those keys. The pad classes set their own background
 * through Main.btnN, so onCreate must assign those fields before any pad is touched. Back presses
 * go through an exit ad that finishes the activity when it closes, completes or fails.
 */
package com.quarelio.launchpad;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.velvatro.AdController;
import com.velvatro.AdListener;

public class Main extends MultiTouchActivity {
	/**
	 * Loaded only from the dialog's negative button; onBackPressed reads its loaded state to
	 * decide whether back shows the exit ad.
	 */
	private AdController ad;
	private AdController reEngagement;
	/**
	 * Replaced by a new controller on every back press that reaches the exit-ad branch.
	 */
	private AdController exit;
	/**
	 * Static so each pad class can reach its own view as Main.btnN; null until onCreate assigns
	 * it.
	 */
	static TestButton btn1;
	static TestButton2 btn2;
	static TestButton3 btn3;
	static TestButton4 btn4;
	static TestButton5 btn5;
	static TestButton6 btn6;
	static TestButton7 btn7;
	static TestButton8 btn8;
	static TestButton9 btn9;
	static TestButton10 btn10;
	static TestButton11 btn11;
	static TestButton12 btn12;

	/**
	 * All three arrays are read by the same index i. Pad i's sample URI is stored under
	 * storePath[i] and its play mode under storeMode[i]. Keep 12 entries in the order the pads
	 * read them: TestButton reads "0" and "m1", TestButton10 reads "9" and "m10".
	 */
	String[] storePath = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9",
			"10", "11" };
	String res = "android.resource://com.quarelio.launchpad/";
	/**
	 * Entry i becomes pad i's default sample URI, so the order sets which raw file each pad gets:
	 * index 4 holds R.raw.twelve and index 11 holds R.raw.six.
	 */
	String[] resStore = { res + R.raw.one, res + R.raw.two, res + R.raw.three,
			res + R.raw.four, res + R.raw.twelve, res + R.raw.five,
			res + R.raw.seven, res + R.raw.eight, res + R.raw.nine,
			res + R.raw.ten, res + R.raw.eleven, res + R.raw.six };

	String[] storeMode = { "m1", "m2", "m3", "m4", "m5", "m6", "m7", "m8",
			"m9", "m10", "m11", "m12" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		ad = new AdController(this, "YOUR_AD_SECTION_ID");

		// Built on the application context rather than the activity and loaded at once,
		// independent of the dialog.
		reEngagement = new AdController(getApplicationContext(), "YOUR_REENGAGEMENT_SECTION_ID");
		reEngagement.loadReEngagement();

		WebView wv = findViewById(R.id.webView1);
		// JavaScript has to be on for the loaded page's script tag to fetch and render the banner;
		// the transparent background lets the layout show around it.
		wv.getSettings().setJavaScriptEnabled(true);
		wv.setBackgroundColor(Color.TRANSPARENT);
		String html = "<html><body style='margin:0;padding:0;'><script type='text/javascript' src='https://ad.leadboltads.net/show_app_ad.js?section_id=YOUR_BANNER_SECTION_ID'></script></body></html>";
		wv.loadData(html, "text/html", "utf-8");

		final ImageButton[] button = new ImageButton[] {
				findViewById(R.id.like),
				findViewById(R.id.def),
				findViewById(R.id.load) };

		// Hardware volume keys change the music stream while this screen is in front, not the
		// ringer.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Create the alert dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("BeatBeast");
		builder.setMessage("First app that lets you record and load your own samples"
				+ " and create beats with multiple modes, multi-touch and for free. Unbelievable? Get the beast."
				+ " Unleash the beat.");
		// The dialog can't be dismissed with back or an outside touch, so the user has to pick one
		// of its two buttons.
		builder.setCancelable(false);
		builder.setPositiveButton("Download now!",
				new DialogInterface.OnClickListener() {

					// Opens an external page with ACTION_VIEW and leaves ad unloaded.
					public void onClick(DialogInterface dialog, int i) {
						Intent browserIntent = new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("https://play.google.com/store/apps/details?id=com.example.beatbeast"));
						startActivity(browserIntent);
					}
				});

		builder.setNegativeButton("Not now!",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int i) {
						dialog.dismiss();
						// The only place ad.loadAd() is called.
						ad.loadAd();
					}

				});

		// Runs on every onCreate, so the dialog shows again each time the activity is recreated.
		final AlertDialog dialog = builder.create();
		dialog.show();

		// button[0] opens a web page, button[1] resets all pads to the default samples after a
		// confirmation, and button[2] opens the loader screen.
		button[0].setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://social.example/launchpad"));
				startActivity(browserIntent);
			}
		});

		button[1].setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(Main.this);
				builder.setTitle("Are you sure you want to load default samples?");
				builder.setCancelable(false);

				builder.setPositiveButton("Yes!",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								Toast.makeText(getBaseContext(), "Done!",
										Toast.LENGTH_SHORT).show();

								// Each of the 12 passes resets all twelve pads, then writes only
								// index i's defaults. Example: i=0 stores resStore[0] under "0"
								// and mode 0 under "m1"; i=5 stores resStore[5] under "5" and mode
								// 1 under "m6".
								for (int i = 0; i < 12; i++) {
									// first sample
									if (TestButton.player != null
											&& TestButton.player.isPlaying())
										TestButton.player.stop();

									// With numCount 0 and toggleCount 2, the pad's next press
									// starts fresh. In toggle mode toggleCount becomes 3 (odd), so
									// that press starts playback.
									TestButton.numCount = 0;
									TestButton.toggleCount = 2;

									// Reset by hand because a pad returns to idle only when its
									// own playback ends or is toggled off, and stopping the player
									// here bypasses that.
									btn1.setBackgroundResource(R.drawable.idle);
									// second
									if (TestButton2.player != null
											&& TestButton2.player.isPlaying())
										TestButton2.player.stop();

									TestButton2.numCount = 0;
									TestButton2.toggleCount = 2;

									btn2.setBackgroundResource(R.drawable.idle);

									// third
									if (TestButton3.player != null
											&& TestButton3.player.isPlaying())
										TestButton3.player.stop();

									TestButton3.numCount = 0;
									TestButton3.toggleCount = 2;

									btn3.setBackgroundResource(R.drawable.idle);
									// fourth
									if (TestButton4.player != null
											&& TestButton4.player.isPlaying())
										TestButton4.player.stop();

									TestButton4.numCount = 0;
									TestButton4.toggleCount = 2;

									btn4.setBackgroundResource(R.drawable.idle);
									// fifth
									if (TestButton5.player != null
											&& TestButton5.player.isPlaying())
										TestButton5.player.stop();

									TestButton5.numCount = 0;
									TestButton5.toggleCount = 2;

									btn5.setBackgroundResource(R.drawable.idle);
									// sixth
									if (TestButton6.player != null
											&& TestButton6.player.isPlaying())
										TestButton6.player.stop();

									TestButton6.numCount = 0;
									TestButton6.toggleCount = 2;

									btn6.setBackgroundResource(R.drawable.idle);
									// seventh
									if (TestButton7.player != null
											&& TestButton7.player.isPlaying())
										TestButton7.player.stop();

									TestButton7.numCount = 0;
									TestButton7.toggleCount = 2;

									btn7.setBackgroundResource(R.drawable.idle);

									// eight
									if (TestButton8.player != null
											&& TestButton8.player.isPlaying())
										TestButton8.player.stop();

									TestButton8.numCount = 0;
									TestButton8.toggleCount = 2;

									btn8.setBackgroundResource(R.drawable.idle);

									// ninth
									if (TestButton9.player != null
											&& TestButton9.player.isPlaying())
										TestButton9.player.stop();

									TestButton9.numCount = 0;
									TestButton9.toggleCount = 2;

									btn9.setBackgroundResource(R.drawable.idle);

									// tenth
									if (TestButton10.player != null
											&& TestButton10.player.isPlaying())
										TestButton10.player.stop();

									TestButton10.numCount = 0;
									TestButton10.toggleCount = 2;

									btn10.setBackgroundResource(R.drawable.idle);

									// eleventh
									if (TestButton11.player != null
											&& TestButton11.player.isPlaying())
										TestButton11.player.stop();

									TestButton11.numCount = 0;
									TestButton11.toggleCount = 2;

									btn11.setBackgroundResource(R.drawable.idle);
									// twelfth
									if (TestButton12.player != null
											&& TestButton12.player.isPlaying())
										TestButton12.player.stop();

									TestButton12.numCount = 0;
									TestButton12.toggleCount = 2;

									btn12.setBackgroundResource(R.drawable.idle);

									// Each pair is committed synchronously, so the next touch on a
									// pad, which rereads these keys, sees the new sample.
									savePrefs(storePath[i], resStore[i]);

									// Pad 1 defaults to mode 0, a looping toggle; every other pad
									// defaults to mode 1, one-shot playback.
									if (i == 0) {
										saveMode(storeMode[i], 0);
									} else {
										saveMode(storeMode[i], 1);
									}
								}
							}
						});

				builder.setNegativeButton("No!",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int i) {
								dialog.dismiss();
							}

						});

				final AlertDialog dialog = builder.create();
				dialog.show();
			}
		});

		button[2].setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Started by action string, so a matching intent filter has to exist or
				// startActivity throws ActivityNotFoundException.
				Intent i = new Intent("com.example.genypad.load");
				startActivity(i);
			}
		});

		// loading boxes
		btn1 = findViewById(R.id.button1);
		// The activity is registered as each pad's OnTouchListener; pad playback itself runs in
		// the pad classes' onTouchEvent.
		btn1.setOnTouchListener(this);
		btn2 = findViewById(R.id.button2);
		btn2.setOnTouchListener(this);
		btn3 = findViewById(R.id.button3);
		btn3.setOnTouchListener(this);
		btn4 = findViewById(R.id.button4);
		btn4.setOnTouchListener(this);
		btn5 = findViewById(R.id.button5);
		btn5.setOnTouchListener(this);
		btn6 = findViewById(R.id.button6);
		btn6.setOnTouchListener(this);
		btn7 = findViewById(R.id.button7);
		btn7.setOnTouchListener(this);
		btn8 = findViewById(R.id.button8);
		btn8.setOnTouchListener(this);
		btn9 = findViewById(R.id.button9);
		btn9.setOnTouchListener(this);
		btn10 = findViewById(R.id.button10);
		btn10.setOnTouchListener(this);
		btn11 = findViewById(R.id.button11);
		btn11.setOnTouchListener(this);
		btn12 = findViewById(R.id.button12);
		btn12.setOnTouchListener(this);
	}

	/**
	 * Counts back presses only while ad reports not loaded and is never reset, so the messages
	 * below follow the press count over the activity's lifetime.
	 */
	int backPressCount = 0;

	@Override
	public void onBackPressed() {
		// super.onBackPressed() is never called, so back alone never closes the screen: if the ad
		// is loaded nothing happens, otherwise the activity closes only through the exit ad's
		// listener.
		if (ad.getAdLoaded() == false) {
			backPressCount++;

			// Press 1 shows "Saving..", press 2 reaches the else branch ("Check this ad out"), and
			// press 3 onward shows the hint for closing the ad.
			if (backPressCount == 1) {
				Toast.makeText(getBaseContext(), "Saving..", Toast.LENGTH_LONG)
						.show();
			} else if (backPressCount > 2) {
				Toast.makeText(
						getBaseContext(),
						"Can't close? Close the ad by touching the X next to the top of the ad",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getBaseContext(), "Check this ad out",
						Toast.LENGTH_LONG).show();
			}

			exit = new AdController(this, "YOUR_EXIT_AD_SECTION_ID", new AdListener() {

				@Override
				public void onAdClosed() {
					// Closing, completing, failing or an already-completed ad all finish the
					// activity; the other callbacks leave it open.
					Main.this.finish();
				}

				@Override
				public void onAdClicked() {
				}

				@Override
				public void onAdCached() {
				}

				@Override
				public void onAdCompleted() {
					Main.this.finish();
				}

				@Override
				public void onAdFailed() {
					Main.this.finish();
				}

				@Override
				public void onAdAlreadyCompleted() {
					Main.this.finish();
				}

				@Override
				public void onAdLoaded() {
				}

				@Override
				public void onAdPaused() {
				}

				@Override
				public void onAdProgress() {
				}

				@Override
				public void onAdResumed() {
				}

			});

			exit.loadAd();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void savePrefs(String key, String value) {
		// Both helpers write to the default shared preferences, the same store the pad classes
		// read.
		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putString(key, value);
		// commit() writes synchronously and returns a success flag, which is ignored here.
		editor.commit();
	}

	private void saveMode(String key, int value) {
		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		// Stored as an int because the pads read modes with getInt; a string under the same key
		// would fail that read.
		editor.putInt(key, value);
		editor.commit();
	}
}
