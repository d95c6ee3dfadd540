/*
 * Tests each pad through touches on Main's window: the sample and mode stored under its keys, the
 * three modes, overlapping drum plays and an unset sample. Keys are zero-based, so store("4", ...)
 * sets pad 5's sample and its mode "m5". Mode 0 toggles a loop, 1 plays each press as a drum, and
 * 2 plays while held.
 */
package com.quarelio.launchpad;

import static com.quarelio.launchpad.PadTouch.background;
import static com.quarelio.launchpad.PadTouch.player;
import static com.quarelio.launchpad.PadTouch.playable;
import static com.quarelio.launchpad.PadTouch.source;
import static com.quarelio.launchpad.PadTouch.store;
import static com.quarelio.launchpad.PadTouch.tap;
import static com.quarelio.launchpad.PadTouch.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Each pad plays its stored sample in its stored mode, touched through Main's window.
 */
@RunWith(RobolectricTestRunner.class)
public class PadTest {
	private Main main;

	@Before
	public void openMain() throws Exception {
		PadTouch.reset();
		main = Robolectric.buildActivity(Main.class).setup().get();
	}

	private View pad(int number) {
		return PadTouch.pad(main, number);
	}

	@Test
	public void everyPadPlaysTheSampleAndModeStoredUnderItsKeys() throws Exception {
		for (int i = 0; i < 12; i++) {
			// Not each pad's default mode: pad 1 defaults to loop, the others to drum.
			store(main.storePath[i], playable("/sdcard/pad" + i + ".wav"), i == 0 ? 1 : 0);
		}
		for (int number = 1; number <= 12; number++) {
			tap(main, pad(number));
			MediaPlayer played = player(number);
			assertEquals("pad " + number, source("/sdcard/pad" + (number - 1) + ".wav"),
					shadowOf(played).getDataSource());
			assertEquals("pad " + number, number != 1, played.isLooping());
			assertEquals(R.drawable.selected, background(pad(number)));
		}
	}

	@Test
	public void loopTogglesDrumPlaysEachPressAndPadStopsOnLift() throws Exception {
		View pad = pad(5);
		// Mode 0: the first tap starts a looping play.
		store("4", playable("/sdcard/five.wav"), 0);
		tap(main, pad);
		MediaPlayer loop = player(5);
		assertTrue(loop.isPlaying() && loop.isLooping());
		assertEquals(R.drawable.selected, background(pad));
		// A second tap stops the loop and clears the pad's player.
		tap(main, pad);
		assertFalse(loop.isPlaying());
		assertNull(player(5));
		assertEquals(R.drawable.idle, background(pad));

		// The path is already registered as playable earlier in this test, so only the mode
		// changes.
		store("4", "/sdcard/five.wav", 1);
		tap(main, pad);
		MediaPlayer first = player(5);
		tap(main, pad);
		MediaPlayer second = player(5);
		assertNotSame(first, second);
		assertTrue(first.isPlaying() && second.isPlaying());
		// numCount counts the plays still going. The pad goes idle only when the last of them
		// completes, as the next lines show.
		assertEquals(2, PadTouch.numCount(5));
		shadowOf(first).invokeCompletionListener();
		assertEquals(R.drawable.selected, background(pad));
		shadowOf(second).invokeCompletionListener();
		assertEquals(R.drawable.idle, background(pad));

		store("4", "/sdcard/five.wav", 2);
		touch(main, MotionEvent.ACTION_DOWN, pad);
		MediaPlayer held = player(5);
		assertTrue(held.isPlaying());
		assertEquals(R.drawable.selected, background(pad));
		touch(main, MotionEvent.ACTION_UP, pad);
		assertFalse(held.isPlaying());
		assertEquals(R.drawable.idle, background(pad));
	}

	@Test
	public void everyDrumPadStaysSelectedWhileAnOverlappingPlayGoesOn() throws Exception {
		for (int number = 1; number <= 12; number++) {
			View pad = pad(number);
			store(String.valueOf(number - 1), playable("/sdcard/pad" + number + ".wav"), 1);
			tap(main, pad);
			MediaPlayer first = player(number);
			tap(main, pad);
			MediaPlayer second = player(number);
			shadowOf(first).invokeCompletionListener();
			// A press after the first play ended still counts the second, which goes on.
			tap(main, pad);
			MediaPlayer third = player(number);
			shadowOf(second).invokeCompletionListener();
			// The third play is still going, so the pad stays selected.
			assertEquals("pad " + number, R.drawable.selected, background(pad));
			shadowOf(third).invokeCompletionListener();
			assertEquals("pad " + number, R.drawable.idle, background(pad));
		}
	}

	@Test
	public void unsetSampleToastsThatItDoesNotExist() throws Exception {
		// Pad 3 has nothing stored under its key.
		tap(main, pad(3));
		assertEquals("Sample file doesn't exist", ShadowToast.getTextOfLatestToast());
		assertNull(player(3));
	}
}
