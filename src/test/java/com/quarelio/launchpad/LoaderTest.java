/*
 * Tests the Loader screen, reached the way a user reaches it: clicking Main's load button,
 * catching the intent Main starts and building Loader from it. The tests cover the how-to dialog
 * and its saved choice, the like button, the default samples, closing, and picking a slot's sample
 * through a test media provider. Main stays open behind the Loader, so its pads can still be
 * touched. Pad state lives in static fields, so each test resets it first.
 */
package com.quarelio.launchpad;

import static com.quarelio.launchpad.MainTest.click;
import static com.quarelio.launchpad.PadTouch.background;
import static com.quarelio.launchpad.PadTouch.player;
import static com.quarelio.launchpad.PadTouch.playable;
import static com.quarelio.launchpad.PadTouch.prefs;
import static com.quarelio.launchpad.PadTouch.source;
import static com.quarelio.launchpad.PadTouch.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The Loader, opened from Main's load button as the app opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class LoaderTest {
	private Main main;

	/** The host's media store: each audio item's file is /sdcard/Music/ITEM.wav; item 0 is gone. */
	public static class MediaProvider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		/**
		 * Ignores the projection, selection and order. Every query returns the single DATA column,
		 * built from the last path segment: .../media/42 gives /sdcard/Music/42.wav.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args,
				String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Audio.Media.DATA });
			if (!"0".equals(uri.getLastPathSegment()))
				cursor.addRow(new Object[] { "/sdcard/Music/" + uri.getLastPathSegment() + ".wav" });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Pads keep their players and counters in static fields that outlive a test, so they are reset
	 * before Main is built through its whole start-up.
	 */
	@Before
	public void openMain() throws Exception {
		PadTouch.reset();
		main = Robolectric.buildActivity(Main.class).setup().get();
	}

	/**
	 * getNextStartedActivity consumes the intent Main started, so every call builds a new Loader
	 * from a fresh click.
	 */
	private Loader openLoader() {
		main.findViewById(R.id.load).performClick();
		return Robolectric.buildActivity(Loader.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
	}

	/**
	 * The third opening shows no new dialog, so the latest dialog is still the one closed with
	 * "don't show again".
	 */
	@Test
	public void howToGotItClosesAndDontShowAgainIsRemembered() {
		openLoader();
		AlertDialog howTo = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(shadowOf(howTo).isCancelable());
		click(howTo, AlertDialog.BUTTON_POSITIVE);
		assertFalse(howTo.isShowing());

		openLoader();
		howTo = ShadowAlertDialog.getLatestAlertDialog();
		click(howTo, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(prefs().getBoolean("dontshowload", false));
		openLoader();
		assertSame(howTo, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void likeOpensItsPage() {
		Loader loader = openLoader();
		loader.findViewById(R.id.like).performClick();
		Intent like = shadowOf(loader).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, like.getAction());
		assertEquals("https://www.facebook.com/examplepage", like.getDataString());
	}

	/**
	 * Runs the same default-samples scenario as Main, on Loader's def button and with Loader's own
	 * key arrays.
	 */
	@Test
	public void defaultSamplesFromTheLoader() throws Exception {
		Loader loader = openLoader();
		MainTest.loadDefaults(loader, loader.storePath, loader.storeMode);
	}

	@Test
	public void playButtonClosesTheLoader() {
		Loader loader = openLoader();
		loader.findViewById(R.id.load).performClick();
		assertTrue(loader.isFinishing());
	}

	@Test
	public void slotPicksAudioStoresItsFileAndModeAndCancelChangesNothing() throws Exception {
		// Registers the provider under the authority "media", so Loader's query for the picked
		// item reaches it.
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		Loader loader = openLoader();
		loader.findViewById(R.id.button8).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(loader).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
		// The request code is the slot number, 8 here.
		assertEquals(8, pick.requestCode);

		// Slot 8 stores its file under key "7", one less, and its mode under "m8". The negative
		// button of the mode dialog gives mode 2, the mode that plays while held.
		shadowOf(loader).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/audio/media/42")));
		assertEquals("/sdcard/Music/42.wav", prefs().getString("7", null));
		AlertDialog mode = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Choose mode:", shadowOf(mode).getTitle().toString());
		click(mode, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(2, prefs().getInt("m8", -1));

		playable("/sdcard/Music/42.wav");
		// Main's pad 8 now plays the stored file for as long as the finger is down.
		touch(main, MotionEvent.ACTION_DOWN, Main.btn8);
		MediaPlayer held = player(8);
		assertEquals(source("/sdcard/Music/42.wav"), shadowOf(held).getDataSource());
		assertTrue(held.isPlaying());

		// Choosing the slot again stops the pad; cancelling the pick keeps its sample and mode.
		loader.findViewById(R.id.button8).performClick();
		assertFalse(held.isPlaying());
		assertEquals(R.drawable.idle, background(Main.btn8));
		pick = shadowOf(loader).getNextStartedActivityForResult();
		shadowOf(loader).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		// The latest dialog is still the earlier mode dialog, so a cancelled pick asks for no
		// mode.
		assertSame(mode, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("/sdcard/Music/42.wav", prefs().getString("7", null));
		assertEquals(2, prefs().getInt("m8", -1));

		// Nor does picking an item that the media store no longer holds.
		loader.findViewById(R.id.button8).performClick();
		pick = shadowOf(loader).getNextStartedActivityForResult();
		// Item 0 gives an empty cursor, so neither the file nor a mode dialog changes.
		shadowOf(loader).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/audio/media/0")));
		assertSame(mode, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("/sdcard/Music/42.wav", prefs().getString("7", null));
	}
}
