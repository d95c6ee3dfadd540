/*
 * Lets the user assign a sample and a playback mode to each of twelve pads, and saves both to the
 * default SharedPreferences. Tapping pad button i first resets that pad's state held in
 * TestButton..TestButton12 and Main, then opens the audio picker with request code i+1.
 * onActivityResult maps the code back to the slot, resolves the URI to a file path through
 * storePath(), saves it, and asks for a mode that saveMode() stores. Another button restores
 * built-in resource samples for every slot, and a third closes the screen. A help dialog appears
 * on create unless the user has opted out.
 */
package com.quarelio.launchpad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

/**
 * Picks samples for the twelve pads and stores them in the default SharedPreferences. Slot i keeps
 * its file path under key storePath[i] ("0".."11") and its mode under storeMode[i] ("m1".."m12").
 */
public class Loader extends Activity {

	/**
	 * Last resolved file path per slot, filled by storePath(); null when the pick gave no readable
	 * path.
	 */
	String[] path = new String[12];
	/**
	 * Content URI returned by the picker for each slot, read by storePath().
	 */
	Uri[] uri = new Uri[12];
	String[] storePath = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};
	String[] storeMode = {"m1", "m2", "m3", "m4", "m5", "m6", "m7", "m8", "m9", "m10", "m11", "m12"};
	String res = "android.resource://com.quarelio.launchpad/";
	/**
	 * Built-in sample per slot as android.resource URI strings; the default button writes
	 * resStore[i] under storePath[i]. Entries follow the listed order, not the order of the
	 * resource names, e.g. index 4 is R.raw.twelve.
	 */
	String[] resStore = {res + R.raw.one, res + R.raw.two, res + R.raw.three, res + R.raw.four,
			res + R.raw.twelve, res + R.raw.five, res + R.raw.seven, res + R.raw.eight, res + R.raw.nine,
			res + R.raw.ten, res + R.raw.eleven, res + R.raw.six};
	/**
	 * Mode per slot, as written by saveMode(): 0 is Loop, 1 is Drum, 2 is Pad.
	 */
	int option[] = new int[12];
	/**
	 * Slot i uses request code requestCodes[i], which is i + 1. onActivityResult scans this array
	 * to find the slot, so the codes must stay distinct. Example: code 5 maps back to slot 4.
	 */
	protected static final int[] requestCodes = {1,2,3,4,5,6,7,8,9,10,11,12};
	ContentResolver contentResolver;
	/**
	 * Read once in onCreate. Choosing "Don't show again" writes the preference but leaves this
	 * field alone, so the change applies from the next onCreate.
	 */
	boolean dontShow;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loader);
		// Hardware volume keys adjust the music stream while this screen is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);	
		
		dontShow = settings.getBoolean("dontshowload", false);	
		
		WebView wv = findViewById(R.id.webView1);
		// The page holds only an external script tag, so JavaScript must be on for it to render
		// anything.
		wv.getSettings().setJavaScriptEnabled(true);
		// Transparent, so the layout shows through behind the page.
		wv.setBackgroundColor(Color.TRANSPARENT);
		String html = "<html><body style='margin:0;padding:0;'> <script type='text/javascript' src='https://ad.leadboltads.net/show_app_ad.js?section_id=YOUR_SECTION_ID'></script></body></html>";
		wv.loadData(html,"text/html","utf-8");
		
		// Index i of this array is slot i, and the click loop below relies on that order.
		Button[] button = {findViewById(R.id.button1), findViewById(R.id.button2),
				findViewById(R.id.button3), findViewById(R.id.button4), findViewById(R.id.button5),
				findViewById(R.id.button6), findViewById(R.id.button7), findViewById(R.id.button8),
				findViewById(R.id.button9), findViewById(R.id.button10), findViewById(R.id.button11),
				findViewById(R.id.button12)};
		
		ImageButton[] buttonDown = {findViewById(R.id.like), findViewById(R.id.load),
				findViewById(R.id.def)}; 
		
		// The help dialog can't be dismissed by back or outside taps; only its two buttons close
		// it.
		if(dontShow==false){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("How to load samples?");
		builder.setMessage("Press on the button to which you want to assign a sample or track, and then choose "
				+ "either loop mode, drum mode or pad mode. Exit by pressing back or pressing the play button on the bottom.");
		builder.setCancelable(false); 
		
		builder.setPositiveButton("Got it!", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		
		builder.setNegativeButton("Don't show again!", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Persists the opt-out with a synchronous commit; the dialog closes itself
						// after this handler returns.
						SharedPreferences.Editor pref = PreferenceManager.getDefaultSharedPreferences(Loader.this.getBaseContext()).edit();
						pref.putBoolean("dontshowload", true);
						pref.commit();
					}
				});
		
		AlertDialog dialog = builder.create();
		dialog.show();
		}
		
		// Opens a fixed web page in whatever app handles ACTION_VIEW.
		buttonDown[0].setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, 
			               Uri.parse("https://www.facebook.com/examplepage"));
			        startActivity(browserIntent);
			}
		});
		
		// Asks for confirmation before overwriting every slot with built-in samples.
		buttonDown[2].setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(Loader.this);
				builder.setTitle("Are you sure you want to load default samples?");
				builder.setCancelable(false); 
				builder.setPositiveButton("Yes!", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Toast.makeText(getBaseContext(), "Done!", Toast.LENGTH_SHORT).show();
						
						// Each pass resets the player state of all twelve pads, skipping stop for
						// a player that is null or not playing. It then stores slot i's built-in
						// sample and mode: slot 0 gets Loop (0) and the others Drum (1). The
						// slot's key then holds an android.resource URI string rather than a file
						// path.
						for(int i=0;i<12;i++){
							
							//resetting everything
							if (TestButton.player!=null && TestButton.player.isPlaying()) {
	        					TestButton.player.stop();
	        					}
						TestButton.numCount=0;
						TestButton.toggleCount=2;
						Main.btn1.setBackgroundResource(R.drawable.idle);
						
						if (TestButton2.player!=null && TestButton2.player.isPlaying()) {
	        					TestButton2.player.stop();
	        					}
						TestButton2.numCount=0;
						TestButton2.toggleCount=2;
						Main.btn2.setBackgroundResource(R.drawable.idle);
											
						if (TestButton3.player!=null && TestButton3.player.isPlaying()) {
	        					TestButton3.player.stop();
	        					}
						TestButton3.numCount=0;
						TestButton3.toggleCount=2;
						Main.btn3.setBackgroundResource(R.drawable.idle);
						
						if (TestButton4.player!=null && TestButton4.player.isPlaying()) {
	        					TestButton4.player.stop();
	        					}
						TestButton4.numCount=0;
						TestButton4.toggleCount=2;
						Main.btn4.setBackgroundResource(R.drawable.idle);
						
						if (TestButton5.player!=null && TestButton5.player.isPlaying()) {
	        					TestButton5.player.stop();
	        					}
						TestButton5.numCount=0;
						TestButton5.toggleCount=2;
						Main.btn5.setBackgroundResource(R.drawable.idle);
						
						if (TestButton6.player!=null && TestButton6.player.isPlaying()) {
	        					TestButton6.player.stop();
	        					}
						TestButton6.numCount=0;
						TestButton6.toggleCount=2;
						Main.btn6.setBackgroundResource(R.drawable.idle);
						
						if (TestButton7.player!=null && TestButton7.player.isPlaying()) {
	        					TestButton7.player.stop();
	        					}
						TestButton7.numCount=0;
						TestButton7.toggleCount=2;
						Main.btn7.setBackgroundResource(R.drawable.idle);
						
						if (TestButton8.player!=null && TestButton8.player.isPlaying()) {
	        					TestButton8.player.stop();
	        					}
						TestButton8.numCount=0;
						TestButton8.toggleCount=2;
						Main.btn8.setBackgroundResource(R.drawable.idle);
						
						if (TestButton9.player!=null && TestButton9.player.isPlaying()) {
	        					TestButton9.player.stop();
	        					}
						TestButton9.numCount=0;
						TestButton9.toggleCount=2;
						Main.btn9.setBackgroundResource(R.drawable.idle);
						
						if (TestButton10.player!=null && TestButton10.player.isPlaying()) {
	        					TestButton10.player.stop();
	        					}
						TestButton10.numCount=0;
						TestButton10.toggleCount=2;
						Main.btn10.setBackgroundResource(R.drawable.idle);
						
						if (TestButton11.player!=null && TestButton11.player.isPlaying()) {
	        					TestButton11.player.stop();
	        					}
						TestButton11.numCount=0;
						TestButton11.toggleCount=2;
						Main.btn11.setBackgroundResource(R.drawable.idle);
						
						if (TestButton12.player!=null && TestButton12.player.isPlaying()) {
	        					TestButton12.player.stop();
	        					}
						TestButton12.numCount=0;
						TestButton12.toggleCount=2;
						Main.btn12.setBackgroundResource(R.drawable.idle);
						// savePrefs and saveMode each commit separately, so every slot costs two
						// synchronous writes.
						savePrefs(storePath[i], resStore[i]);
						if(i==0){
							saveMode(storeMode[i], 0);
						} else {
							saveMode(storeMode[i], 1);
						}
						}					
					}	
				});
				builder.setNegativeButton("No!", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		});
		
		// Closing returns to the previous activity. Picks are already committed, so nothing is
		// saved here.
		buttonDown[1].setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					finish();
			}
		});		
	
				
				
		for (int i=0;i<12;i++){
			// Copies i because the anonymous listener can capture only an effectively final local.
			final int slot = i;
			button[i].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Before the picker opens, the chosen pad's player is stopped if it is
					// playing, and its counters and button background are reset, so the pad is
					// idle while its sample is replaced. Slots 0..11 pair with TestButton,
					// TestButton2..TestButton12 and Main.btn1..btn12.
					switch(slot){
					case 0:
						if (TestButton.player!=null && TestButton.player.isPlaying()) {
        					TestButton.player.stop();
        					}
						TestButton.numCount=0;
						TestButton.toggleCount=2;
						Main.btn1.setBackgroundResource(R.drawable.idle);
						break;
						
					case 1:
						if (TestButton2.player!=null && TestButton2.player.isPlaying()) {
        					TestButton2.player.stop();
        					}
						TestButton2.numCount=0;
						TestButton2.toggleCount=2;
						Main.btn2.setBackgroundResource(R.drawable.idle);
						break;
											
					case 2:
						if (TestButton3.player!=null && TestButton3.player.isPlaying()) {
        					TestButton3.player.stop();
        					}
						TestButton3.numCount=0;
						TestButton3.toggleCount=2;
						Main.btn3.setBackgroundResource(R.drawable.idle);
						break;
						
					case 3:
						if (TestButton4.player!=null && TestButton4.player.isPlaying()) {
        					TestButton4.player.stop();
        					}
						TestButton4.numCount=0;
						TestButton4.toggleCount=2;
						Main.btn4.setBackgroundResource(R.drawable.idle);
						break;
						
					case 4:
						if (TestButton5.player!=null && TestButton5.player.isPlaying()) {
        					TestButton5.player.stop();
        					}
						TestButton5.numCount=0;
						TestButton5.toggleCount=2;
						Main.btn5.setBackgroundResource(R.drawable.idle);
						break;
						
					case 5:
						if (TestButton6.player!=null && TestButton6.player.isPlaying()) {
        					TestButton6.player.stop();
        					}
						TestButton6.numCount=0;
						TestButton6.toggleCount=2;
						Main.btn6.setBackgroundResource(R.drawable.idle);
						break;
						
					case 6:
						if (TestButton7.player!=null && TestButton7.player.isPlaying()) {
        					TestButton7.player.stop();
        					}
						TestButton7.numCount=0;
						TestButton7.toggleCount=2;
						Main.btn7.setBackgroundResource(R.drawable.idle);
						break;
						
					case 7:
						if (TestButton8.player!=null && TestButton8.player.isPlaying()) {
        					TestButton8.player.stop();
        					}
						TestButton8.numCount=0;
						TestButton8.toggleCount=2;
						Main.btn8.setBackgroundResource(R.drawable.idle);
						break;
						
					case 8:
						if (TestButton9.player!=null && TestButton9.player.isPlaying()) {
        					TestButton9.player.stop();
        					}
						TestButton9.numCount=0;
						TestButton9.toggleCount=2;
						Main.btn9.setBackgroundResource(R.drawable.idle);
						break;
						
					case 9:
						if (TestButton10.player!=null && TestButton10.player.isPlaying()) {
        					TestButton10.player.stop();
        					}
						TestButton10.numCount=0;
						TestButton10.toggleCount=2;
						Main.btn10.setBackgroundResource(R.drawable.idle);
						break;
						
					case 10:
						if (TestButton11.player!=null && TestButton11.player.isPlaying()) {
        					TestButton11.player.stop();
        					}
						TestButton11.numCount=0;
						TestButton11.toggleCount=2;
						Main.btn11.setBackgroundResource(R.drawable.idle);
						break;
					case 11:
						if (TestButton12.player!=null && TestButton12.player.isPlaying()) {
        					TestButton12.player.stop();
        					}
						TestButton12.numCount=0;
						TestButton12.toggleCount=2;
						Main.btn12.setBackgroundResource(R.drawable.idle);
						break;
					}
					// Opens the system picker for audio in external media storage. The chosen item
					// comes back to onActivityResult under request code requestCodes[slot].
					Intent chooseFile = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(chooseFile, requestCodes[slot]);
				}
			});
		}
	}
	
	/**
	 * Acts only when resultCode is RESULT_OK; a cancelled pick leaves the slot's saved path and
	 * mode untouched. The slot is found by matching requestCode against requestCodes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		for(int i=0; i<12;i++){
			if(requestCode==requestCodes[i]&&resultCode==Activity.RESULT_OK){
				final int slot=i;
				// getData() on the picker result is the chosen item's content URI.
				uri[i]= data.getData();
				// The path is saved before the mode dialog appears, so the new sample is stored
				// while the mode key still holds its previous value until a button is tapped.
				storePath(i);
				// An item without a file path changes nothing, as a cancelled pick does.
				if (path[i] == null)
					return;
				Log.v("TheShiz", path[i]);
				
				// Not cancelable, so one of the three buttons must be chosen. Each writes its mode
				// under storeMode[slot], e.g. Pad on slot 4 stores 2 under "m5".
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Choose mode:");
				builder.setCancelable(false); 
				builder.setPositiveButton("Loop", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						option[slot]=0;
						saveMode(storeMode[slot], option[slot]);
					}
				});
				builder.setNeutralButton("Drum", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						option[slot]=1;
						saveMode(storeMode[slot], option[slot]);
					}	
				});
				builder.setNegativeButton("Pad", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						option[slot]=2;
						saveMode(storeMode[slot], option[slot]);
					}
				});
				AlertDialog dialog = builder.create();
				dialog.show();
			}
	}}
	
	/**
	 * Resolves the picked content URI to a file path via the MediaStore DATA column and saves it
	 * under the slot's key. Only the first row of the query is read. With no row, column or value,
	 * path[position] is null and nothing is saved.
	 */
	void storePath(int position){
		// All columns are requested; the DATA column is then looked up by name.
		Cursor c = getContentResolver().query(uri[position], null, null, null,null);
		// Cleared first so a path from an earlier pick for this slot can't be saved again.
		path[position] = null;
		if (c == null)
			return;
		// getColumnIndex returns -1 when the result has no DATA column.
		int column = c.getColumnIndex(MediaStore.Audio.Media.DATA);
		// moveToNext from the cursor's start position lands on the first row, and it is false for
		// an empty result.
		if (c.moveToNext() && column != -1)
			path[position] = c.getString(column);
		c.close();
		if (path[position] != null)
			savePrefs(storePath[position], path[position]);
	}
	
	/**
	 * Stores a string under key in the default preferences. commit writes synchronously, and its
	 * boolean result is ignored.
	 */
	private void savePrefs(String key, String value) {
		SharedPreferences settings = 
				PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor edit = settings.edit().putString(key, value);
		edit.commit();
		}
	
	/**
	 * Int counterpart of savePrefs, used for slot modes.
	 */
	private void saveMode(String key, int value) {
		SharedPreferences settings = 
				PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor edit = settings.edit().putInt(key, value);
		edit.commit();
		}
	
	/**
	 * Only delegates to the base class, since every choice is already committed when it is made.
	 */
	@Override
	protected void onPause(){
		super.onPause();
	}
}
