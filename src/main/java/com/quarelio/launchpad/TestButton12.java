package com.quarelio.launchpad;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.Toast;

/**
 * Pad button for the sample under key "11", with its mode under "m12". The static player, numCount
 * and toggleCount are shared by every instance of this class.
 */
public class TestButton12 extends Button {
    public TestButton12(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public static MediaPlayer player= null;
    String samplePath;
    int mode;
    static int numCount = 0;
    /**
     * toggleCount toggles mode 0 by parity. It starts at 2, so the first press makes 3 and starts
     * the loop; the second makes 4 and stops it.
     */
    static int toggleCount = 2;
    boolean toLoop = false;

    public boolean onTouchEvent(MotionEvent event) {
        // Preferences are reloaded on each touch event, so changed settings apply on the next
        // touch.
        loadprefs();

        if(event.getAction()== MotionEvent.ACTION_DOWN) {

            if(player == null)
            {
                // With no player held, the running count of started players is reset.
                numCount = 0;
            }

            if (mode == 1 || mode == 2)
            {
                // Modes 1 and 2 create a fresh player on every press, overwriting the previous
                // reference in player.
                player = MediaPlayer.create(getContext(), Uri.parse(samplePath));
            }

            else
            {
                toggleCount++;


                // Mode 0 only creates a player on odd presses. Even presses reuse the looping one
                // so it can be stopped.
                if (toggleCount%2 != 0) {
                    player = MediaPlayer.create(getContext(), Uri.parse(samplePath));
                }



            }




            if(player != null) {
                if (mode == 0) {
                    player.setLooping(true);
                    toLoop = true;
                }
                else if(mode == 1 || mode == 2){
                    if (mode == 1){
                        player.setLooping(false);
                        toLoop = false;
                    }
                    else if(mode == 2){
                        toLoop = false;
                    }
                }
            }
            if(player != null)
            {
                if(toLoop){

                    // Odd toggleCount means the player was just created and starts looping. On even
                    // toggleCount, a playing loop is stopped, released and cleared; a silent one is
                    // left untouched.
                    if (toggleCount%2 != 0) {
                        player.start();
                        Main.btn12.setBackgroundResource(R.drawable.selected);}
                    else if (player.isPlaying()){

                        player.stop();
                        player.release();
                        player = null;

                        Main.btn12.setBackgroundResource(R.drawable.idle);}
                }else{
                    // In modes 1 and 2 numCount tracks started players. Mode 1 returns to the idle
                    // background only when the count reaches zero.
                    player.start();
                    numCount++;
                    Main.btn12.setBackgroundResource(R.drawable.selected);
                    if(mode==1){
                        // Mode 1 plays once, and this listener releases the player when playback
                        // ends.
                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                numCount--;
                                mp.stop();
                                mp.release();

                                if(numCount==0){
                                    Main.btn12.setBackgroundResource(R.drawable.idle);
                                }
                                if (player == mp) {
                                    player = null;
                                }
                            }
                        });
                    }
                }


            }
            else
            {
                // MediaPlayer.create gives null if the source cannot be opened.
                Toast.makeText(getContext(), "Sample file doesn't exist", Toast.LENGTH_SHORT).show();
            }
        }else if(event.getAction()== MotionEvent.ACTION_UP){

            if(player != null){

                if(toLoop==false){

                    // Mode 2 plays only while held. Releasing the touch drops the count, shows
                    // idle, stops the player if it is still playing, and frees it.
                    if (mode == 2) {
                        numCount--;
                        Main.btn12.setBackgroundResource(R.drawable.idle);
                        if (player.isPlaying()) {

                            player.stop();

                        }
                        player.release();
                        player = null;
                    }
                }
            }


        }else if(event.getAction()== MotionEvent.ACTION_MOVE){

            if(player != null) {

                if (mode == 2) {

                    // Covers a mode 2 sample that ends before the finger lifts. The listener
                    // resets the background and frees the player.
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            Main.btn12.setBackgroundResource(R.drawable.idle);
                            mp.stop();
                            mp.release();
                            player = null;
                        }
                    });
                }
            }
        }

        // Handing the event to the superclass keeps the Button's default press and click
        // behaviour.
        return super.onTouchEvent(event);
    }

    private void loadprefs(){
        SharedPreferences sharedp = PreferenceManager.getDefaultSharedPreferences(getContext());
        // The sample path is under key "11" and the mode under "m12". Mode defaults to 1, which
        // plays once.
        samplePath = sharedp.getString("11", "");


        //check the loop mode and assign appropriate settings
        mode = sharedp.getInt("m12", 1);
    }
}
