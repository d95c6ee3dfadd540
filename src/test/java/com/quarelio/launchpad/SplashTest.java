/*
 * Checks the launcher entry: the launcher intent resolves to Splash, which shows the logo. Within
 * 10 s of real time, Splash starts Main by its custom action and finishes.
 */
package com.quarelio.launchpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The launcher entry opens Splash, which opens Main after 3 s and finishes.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Test
	public void launcherOpensSplashWhichOpensMainAndFinishes() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo entry = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(launch, 0);
		assertEquals(Splash.class.getName(), entry.activityInfo.name);

		// Gives the intent the resolved class, as the launcher would.
		Splash splash = Robolectric.buildActivity(Splash.class,
				launch.setClassName(entry.activityInfo.packageName, entry.activityInfo.name))
				.setup().get();
		ImageView logo = (ImageView) splash.findViewById(R.id.imageView1);
		assertEquals(R.drawable.logo, shadowOf(logo.getDrawable()).getCreatedFromResId());

		// Waits on the real clock, polling every 100 ms for at most 10 s, and stops as soon as
		// Splash is finishing. Idling the main looper afterwards runs any work posted to it
		// meanwhile.
		long until = System.currentTimeMillis() + 10000;
		while (!splash.isFinishing() && System.currentTimeMillis() < until) {
			Thread.sleep(100);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertNotNull(next);
		assertEquals("com.example.genypad.main", next.getAction());
		assertEquals(Main.class.getName(), splash.getPackageManager().resolveActivity(next, 0)
				.activityInfo.name);
	}
}
