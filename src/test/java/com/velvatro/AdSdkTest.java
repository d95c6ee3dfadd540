/*
 * Tests two pieces of the ad SDK through what AdController logs under the "AdController" tag: the
 * boot service's re-engagement request and the result code of the audio ad fetch.
 */
package com.velvatro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The SDK's boot service and its audio ad fetch, on the stand-in controller.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {

	private static String lastControllerLog() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AdController");
		return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
	}

	@Test
	public void bootServiceAsksForReEngagementOfTheSectionInItsExtras() {
		// The section goes under the extra key AdJSInterface.d returns; the logged message shows
		// the service read it from there.
		Intent start = new Intent().putExtra(AdJSInterface.d(""), "SECTION_7");
		AdBootReceiverService service = Robolectric.buildService(AdBootReceiverService.class,
				start).create().get();
		assertEquals(Service.START_STICKY, service.onStartCommand(start, 0, 1));
		assertEquals("no re-engagement for section SECTION_7", lastControllerLog());

		assertEquals(Service.START_STICKY, service.onStartCommand(new Intent(), 0, 2));
		// A start without that extra logs nothing new, so the count stays at one.
		assertEquals(1, ShadowLog.getLogsForTag("AdController").size());
	}

	@Test
	public void audioTaskHandsItsErrorCodeToTheController() throws Exception {
		AdController controller = new AdController(RuntimeEnvironment.getApplication(), "AUDIO");
		for (String url : new String[] { "not a url", "http://localhost/audio.mp3" }) {
			AdAudioTask task = new AdAudioTask(controller, RuntimeEnvironment.getApplication());
			// get() waits for the background work; idling then runs the part posted to the main
			// looper. The test expects code 2 for text that is not a URL and 3 for the http URL.
			task.execute(url).get();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(url.startsWith("http") ? "audio ad result 3" : "audio ad result 2",
					lastControllerLog());
		}
	}
}
