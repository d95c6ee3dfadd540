/*
 * Shows the splash layout, then a background thread sleeps three seconds and starts the main
 * screen by intent action; finish() sits in finally so the splash closes even if the sleep is
 * interrupted.
 */
package com.quarelio.launchpad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class Splash extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		Thread timer = new Thread() {
			@Override
			public void run() {
				try {
					sleep(3000);
					Intent i = new Intent("com.example.genypad.main");
					startActivity(i);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					finish();
				}
			}
		};
		timer.start();
	}
}
