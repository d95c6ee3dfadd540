/*
 * Tests that several fingers on Main's window play several pads at once, each finger kept apart
 * from the others. PadTouch.touch gives each finger the pointer id equal to its index. A finger
 * added or lifted is the last pad listed, sent as a pointer down or up.
 */
package com.quarelio.launchpad;

import static com.quarelio.launchpad.PadTouch.background;
import static com.quarelio.launchpad.PadTouch.player;
import static com.quarelio.launchpad.PadTouch.playable;
import static com.quarelio.launchpad.PadTouch.store;
import static com.quarelio.launchpad.PadTouch.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Fingers sent to Main's window play several pads at once, through MultiTouchActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiTouchTest {
	private Main main;

	@Before
	public void openMain() throws Exception {
		PadTouch.reset();
		main = Robolectric.buildActivity(Main.class).setup().get();
	}

	@Test
	public void twoFingersPlayTwoPadsAndEachLiftReleasesItsOwn() throws Exception {
		store("1", playable("/sdcard/two.wav"), 2);
		store("5", playable("/sdcard/six.wav"), 2);
		touch(main, MotionEvent.ACTION_DOWN, Main.btn2);
		// Pointer 0 on pad 2 is already down, so this adds pointer 1 on pad 6 as a pointer down.
		touch(main, MotionEvent.ACTION_DOWN, Main.btn2, Main.btn6);
		MediaPlayer two = player(2);
		MediaPlayer six = player(6);
		assertTrue(two.isPlaying() && six.isPlaying());
		assertEquals(R.drawable.selected, background(Main.btn6));

		// Moves reach both pads: in pad mode each then watches for its sample's end.
		touch(main, MotionEvent.ACTION_MOVE, Main.btn2, Main.btn6);
		assertNotNull(shadowOf(two).getOnCompletionListener());
		assertNotNull(shadowOf(six).getOnCompletionListener());

		// With two fingers, the up becomes a pointer up for index 1, so only pad 6, under pointer
		// 1, is released.
		touch(main, MotionEvent.ACTION_UP, Main.btn2, Main.btn6);
		assertFalse(six.isPlaying());
		assertEquals(R.drawable.idle, background(Main.btn6));
		assertTrue(two.isPlaying());
		assertEquals(R.drawable.selected, background(Main.btn2));

		// A single up carries pointer id 0, which is pad 2's finger.
		touch(main, MotionEvent.ACTION_UP, Main.btn2);
		assertFalse(two.isPlaying());
	}

	@Test
	public void secondFingerOnAHeldDrumPadPlaysItAgain() throws Exception {
		store("3", playable("/sdcard/four.wav"), 1);
		touch(main, MotionEvent.ACTION_DOWN, Main.btn4);
		MediaPlayer first = player(4);
		// Drum mode: a second finger on the same pad starts a new player, and the first keeps
		// playing.
		touch(main, MotionEvent.ACTION_DOWN, Main.btn4, Main.btn4);
		assertNotSame(first, player(4));
		assertTrue(first.isPlaying() && player(4).isPlaying());
		assertEquals(2, PadTouch.numCount(4));
	}
}
