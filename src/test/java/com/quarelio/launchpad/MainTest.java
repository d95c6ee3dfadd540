/*
 * Tests Main itself: its twelve pads, its buttons, the banner and the promo dialog, the
 * default-samples dialog, and back. The static helpers click and loadDefaults are also used by
 * LoaderTest, which drives the same dialogs and default samples from the Loader. Ad requests are
 * checked through the messages logged under the "AdController" tag. Each test resets the pads'
 * static state and builds a new Main.
 */
package com.quarelio.launchpad;

import static com.quarelio.launchpad.PadTouch.background;
import static com.quarelio.launchpad.PadTouch.player;
import static com.quarelio.launchpad.PadTouch.playable;
import static com.quarelio.launchpad.PadTouch.prefs;
import static com.quarelio.launchpad.PadTouch.source;
import static com.quarelio.launchpad.PadTouch.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen, its promo dialog, its buttons and back.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
	private Main main;

	@Before
	public void openMain() throws Exception {
		PadTouch.reset();
		main = Robolectric.buildActivity(Main.class).setup().get();
	}

	/**
	 * Idling the main looper after the click runs the work the button posted, such as dismissing,
	 * toasts or further dialogs, before the test asserts.
	 */
	static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Matches the whole message exactly, not a part of it.
	 */
	static boolean logged(String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdController")) {
			if (item.msg.equals(message))
				return true;
		}
		return false;
	}

	private Intent clickAndCatch(int id) {
		main.findViewById(id).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void opensWithPadsButtonsBannerAndPromo() {
		for (int number = 1; number <= 12; number++) {
			Button pad = (Button) PadTouch.pad(main, number);
			assertEquals(PadTouch.PADS[number - 1], pad.getClass());
			assertEquals(String.valueOf(number), pad.getText().toString());
			assertEquals(R.drawable.idle, background(pad));
		}
		for (int id : new int[] { R.id.like, R.id.def, R.id.load })
			assertTrue(main.findViewById(id) instanceof ImageButton);
		WebView banner = (WebView) main.findViewById(R.id.webView1);
		assertTrue(banner.getSettings().getJavaScriptEnabled());
		// Colour 0 is transparent.
		assertEquals(0, shadowOf(banner).getBackgroundColor());
		assertTrue(shadowOf(banner).getLastLoadData().data.contains("show_app_ad.js"));

		AlertDialog promo = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(promo.isShowing());
		assertFalse(shadowOf(promo).isCancelable());
		assertEquals(AudioManager.STREAM_MUSIC, main.getVolumeControlStream());
		assertTrue(logged("no re-engagement for section YOUR_REENGAGEMENT_SECTION_ID"));
	}

	@Test
	public void promoDownloadOpensStoreAndNotNowAsksForTheInterstitial() {
		AlertDialog promo = ShadowAlertDialog.getLatestAlertDialog();
		click(promo, AlertDialog.BUTTON_POSITIVE);
		Intent store = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.example.beatbeast",
				store.getDataString());

		// The first promo is already closed, so a second Main is built to show a new one for "not
		// now".
		Robolectric.buildActivity(Main.class).setup();
		promo = ShadowAlertDialog.getLatestAlertDialog();
		click(promo, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(promo.isShowing());
		assertTrue(logged("no ad for section YOUR_AD_SECTION_ID"));
	}

	@Test
	public void likeOpensTheSocialPage() {
		Intent like = clickAndCatch(R.id.like);
		assertEquals(Intent.ACTION_VIEW, like.getAction());
		assertEquals("https://social.example/launchpad", like.getDataString());
	}

	@Test
	public void loadOpensTheLoaderByItsAction() {
		Intent load = clickAndCatch(R.id.load);
		assertEquals("com.example.genypad.load", load.getAction());
		// Resolving through the package manager checks that the manifest maps the custom action to
		// Loader.
		assertEquals(Loader.class.getName(),
				main.getPackageManager().resolveActivity(load, 0).activityInfo.name);
	}

	@Test
	public void defaultSamplesYesResetsPadsAndStoresDefaultsNoStoresNothing() throws Exception {
		loadDefaults(main, main.storePath, main.storeMode);
	}

	/**
	 * The screen's def button: "No!" stores nothing. With pad 1 looping, "Yes!" stops it and idles
	 * every pad; then each pad plays its default sample, an app raw resource, in its default mode.
	 */
	static void loadDefaults(Activity screen, String[] storePath, String[] storeMode)
			throws Exception {
		View def = screen.findViewById(R.id.def);
		def.performClick();
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(prefs().getAll().isEmpty());

		// Every raw resource is registered under its android.resource URI, built from the resource
		// id, so the default samples can play.
		for (Field raw : R.raw.class.getFields())
			playable("android.resource://" + screen.getPackageName() + "/" + raw.getInt(null));
		// Pad 1 gets a sample in mode 0, which loops, so it is still playing when "Yes!" has to
		// stop it.
		PadTouch.store("0", playable("/sdcard/old.wav"), 0);
		// The pads are static fields of Main, so their context gives the Main that holds them even
		// when screen is a Loader.
		Main main = (Main) Main.btn1.getContext();
		tap(main, Main.btn1);
		MediaPlayer old = player(1);

		def.performClick();
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("Done!", ShadowToast.getTextOfLatestToast());
		assertFalse(old.isPlaying());
		for (int i = 0; i < 12; i++) {
			assertEquals(main.resStore[i], prefs().getString(storePath[i], null));
			// Default modes: 0, loop, for pad 1 and 1, drum, for the others.
			assertEquals(i == 0 ? 0 : 1, prefs().getInt(storeMode[i], -1));
		}
		for (int number = 1; number <= 12; number++) {
			View pad = PadTouch.pad(main, number);
			assertEquals(R.drawable.idle, background(pad));
			tap(main, pad);
			assertEquals("pad " + number, source(main.resStore[number - 1]),
					shadowOf(player(number)).getDataSource());
			// Only pad 1, in loop mode, loops.
			assertEquals(number == 1, player(number).isLooping());
		}
	}

	@Test
	public void backToastsSavingAndFinishesWhenTheExitAdFails() {
		// A full key press, down then up, is dispatched; the looper is then idled so the toast and
		// the exit ad request are run.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Saving..", ShadowToast.getTextOfLatestToast());
		assertTrue(logged("no ad for section YOUR_EXIT_AD_SECTION_ID"));
		assertTrue(main.isFinishing());
	}
}
