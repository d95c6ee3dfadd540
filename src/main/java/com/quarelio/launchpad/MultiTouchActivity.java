/*
 * Routes each finger of a multi-touch gesture to the view it first landed on. onTouch records, by
 * pointer id in fingers, the deepest visible view under the finger at its down, found by viewAt
 * from the root view. handOn then rebuilds each event of that finger as a one-pointer event in
 * that view's frame. Entries are added on down, read on move and removed on up.
 */
package com.quarelio.launchpad;

import android.app.Activity;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lets several fingers play pads at once. Android reports each finger after the first as
 * ACTION_POINTER_DOWN or ACTION_POINTER_UP to the view that took the first one, which the pads
 * don't read. As the touch listener of every pad, this hands each finger to the view under it as
 * that view's own ACTION_DOWN, ACTION_MOVE and ACTION_UP.
 */
public class MultiTouchActivity extends Activity implements View.OnTouchListener {
	/** The view each finger went down on, by pointer id. */
	private final SparseArray<View> fingers = new SparseArray<View>();

	/**
	 * Down, move and up return true, so the listened view keeps getting the rest of the gesture;
	 * any other action returns false.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int index = event.getActionIndex();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			float[] point = onScreen(v, event, index);
			View target = viewAt(v.getRootView(), point[0], point[1]);
			// The listened view is the fallback when the point is outside the root view. The entry
			// must exist before handOn, which finds its target by pointer id.
			fingers.put(event.getPointerId(index), target != null ? target : v);
			handOn(v, event, index, MotionEvent.ACTION_DOWN);
			return true;
		case MotionEvent.ACTION_MOVE:
			for (int i = 0; i < event.getPointerCount(); i++)
				handOn(v, event, i, MotionEvent.ACTION_MOVE);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Sent before the entry is removed, because handOn needs it to find the view.
			handOn(v, event, index, MotionEvent.ACTION_UP);
			fingers.remove(event.getPointerId(index));
			return true;
		default:
			return false;
		}
	}

	/**
	 * Sends one finger of the event to the view it went down on, in that view's frame.
	 */
	private void handOn(View v, MotionEvent event, int index, int action) {
		View target = fingers.get(event.getPointerId(index));
		if (target == null)
			return;
		float[] point = onScreen(v, event, index);
		int[] at = new int[2];
		target.getLocationOnScreen(at);
		// Screen point minus the target's screen origin: v at (100, 200) with the finger at (30,
		// 40) in v gives (130, 240), and a target at (120, 230) gets (10, 10).
		MotionEvent single = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), action,
				point[0] - at[0], point[1] - at[1], event.getMetaState());
		// onTouchEvent, not dispatchTouchEvent, so the target's own touch listener, which for a
		// pad is this activity, is not called again.
		target.onTouchEvent(single);
		single.recycle();
	}

	private float[] onScreen(View v, MotionEvent event, int index) {
		int[] at = new int[2];
		v.getLocationOnScreen(at);
		return new float[] { at[0] + event.getX(index), at[1] + event.getY(index) };
	}

	/**
	 * The deepest visible view that holds the point, or null when the point is outside view.
	 */
	private View viewAt(View view, float x, float y) {
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		if (view.getVisibility() != View.VISIBLE || x < at[0] || y < at[1]
				|| x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight())
			return null;
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Children are tried last first, so the one drawn on top wins. A view that is not
			// visible hides its whole subtree.
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View child = viewAt(group.getChildAt(i), x, y);
				if (child != null)
					return child;
			}
		}
		return view;
	}
}
