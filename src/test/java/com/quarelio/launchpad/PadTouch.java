/*
 * Test helpers shared by the pad tests. They reach the pad classes' static fields by reflection,
 * register sample files with Robolectric's media player shadow, write samples and modes to default
 * shared preferences, and build MotionEvents with one finger per pad. These events are sent
 * through an activity's dispatchTouchEvent, so they reach the pads as real touches would.
 */
package com.quarelio.launchpad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Test helper: the pads' shared static state, samples the host can play, and touches sent to a
 * screen's window as fingers on pads.
 */
final class PadTouch {
	/**
	 * One class per pad, in pad order: index 0 is pad 1. Each class holds its own static player,
	 * numCount and toggleCount.
	 */
	static final Class<?>[] PADS = { TestButton.class, TestButton2.class, TestButton3.class,
			TestButton4.class, TestButton5.class, TestButton6.class, TestButton7.class,
			TestButton8.class, TestButton9.class, TestButton10.class, TestButton11.class,
			TestButton12.class };

	private PadTouch() {
	}

	/** Static state outlives a test, so each starts from the pads' initial values. */
	static void reset() throws Exception {
		for (Class<?> pad : PADS) {
			pad.getField("player").set(null, null);
			// getDeclaredField finds fields declared on that class only. With no setAccessible
			// call, numCount and toggleCount must be reachable from this package. toggleCount
			// starts at 2.
			pad.getDeclaredField("numCount").setInt(null, 0);
			pad.getDeclaredField("toggleCount").setInt(null, 2);
		}
	}

	/** The player pad number (1 to 12) holds. */
	static MediaPlayer player(int number) throws Exception {
		return (MediaPlayer) PADS[number - 1].getField("player").get(null);
	}

	static int numCount(int number) throws Exception {
		return PADS[number - 1].getDeclaredField("numCount").getInt(null);
	}

	/** Declares the sample playable to the host, one second long. */
	static String playable(String path) {
		// MediaInfo gives a 1000 ms duration and no preparation delay, so the shadow player can
		// prepare and play this source.
		ShadowMediaPlayer.addMediaInfo(source(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
		return path;
	}

	static DataSource source(String path) {
		// Built the same way for any path or URI, so it can be compared with the source a shadow
		// player recorded.
		return DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(path));
	}

	static void store(String key, String path, int mode) {
		SharedPreferences.Editor edit = prefs().edit().putString(key, path);
		// The mode key is "m" plus the numeric key plus one: store("4", p, 2) sets "4" to p and
		// "m5" to 2. commit writes at once, so the next touch reads it. A key that is not a number
		// throws.
		edit.putInt("m" + (Integer.parseInt(key) + 1), mode).commit();
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/**
	 * Sends one event to the window with a finger on the centre of each pad, pointer id = index.
	 * With several fingers, DOWN and UP become POINTER_DOWN and POINTER_UP of the last one.
	 */
	static void touch(Activity screen, int action, View... pads) {
		int count = pads.length;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			int[] at = new int[2];
			pads[i].getLocationInWindow(at);
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = at[0] + pads[i].getWidth() / 2f;
			coords[i].y = at[1] + pads[i].getHeight() / 2f;
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		// Pointer index count - 1 is put in bits from ACTION_POINTER_INDEX_SHIFT (8). Three pads
		// with DOWN give POINTER_DOWN | 2 << 8, for the third finger.
		if (count > 1 && action != MotionEvent.ACTION_MOVE) {
			action = (action == MotionEvent.ACTION_DOWN ? MotionEvent.ACTION_POINTER_DOWN
					: MotionEvent.ACTION_POINTER_UP)
					| (count - 1) << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		}
		// Times, meta and button state are 0, precisions 1, source touchscreen. Coordinates are
		// window ones: a pad at (40, 300) sized 100 by 80 is touched at (90, 340).
		MotionEvent event = MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1,
				1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
		screen.dispatchTouchEvent(event);
		event.recycle();
		// Idling runs what the touch posted, such as completion callbacks and toasts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void tap(Activity screen, View pad) {
		touch(screen, MotionEvent.ACTION_DOWN, pad);
		touch(screen, MotionEvent.ACTION_UP, pad);
	}

	/** Pad number (1 to 12) on the screen, found by its id buttonN. */
	static View pad(Activity screen, int number) {
		return screen.findViewById(screen.getResources().getIdentifier("button" + number, "id",
				screen.getPackageName()));
	}

	static int background(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}
}
