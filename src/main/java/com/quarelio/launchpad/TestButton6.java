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
 * Pad button that plays the sample under key "5", using the mode under "m6". player, numCount and
 * toggleCount are static, so every instance of this class shares one player, counter and toggle.
 */
public class TestButton6 extends Button {
    public TestButton6(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static MediaPlayer player = null;
    String samplePath;
    int mode;
    static int numCount = 0;
    /**
     * toggleCount's parity drives mode 0. Starting at 2, the first press makes 3 (odd, start the
     * loop) and the second makes 4 (even, stop it).
     */
    static int toggleCount = 2;
    boolean toLoop = false;

    public boolean onTouchEvent(MotionEvent event) {
        // Preferences are read again on every event, so a changed path or mode takes effect on the
        // next touch.
        loadprefs();

        if(event.getAction()== MotionEvent.ACTION_DOWN) {

            if(player == null)
            {
                // With no player held, the count of started players resets to zero.
                numCount = 0;
            }

            if (mode == 1 || mode == 2)
            {
                // In modes 1 and 2 each press builds a new player and replaces the one in player.
                player = MediaPlayer.create(getContext(), Uri.parse(samplePath));
            }

            else
            {
                toggleCount++;


                // Only odd presses create a player in mode 0. Even presses keep the looping one
                // for stopping.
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

                    // Odd toggleCount: the just-created player starts looping. Even toggleCount: a
                    // playing loop is stopped, released and cleared, while a silent one is not
                    // touched.
                    if (toggleCount%2 != 0) {
                        player.start();
                        Main.btn6.setBackgroundResource(R.drawable.selected);}
                    else if (player.isPlaying()){

                        player.stop();
                        player.release();
                        player = null;

                        Main.btn6.setBackgroundResource(R.drawable.idle);}
                }else{
                    // numCount counts players started in modes 1 and 2. Mode 1 restores idle only
                    // when it falls back to zero.
                    player.start();
                    numCount++;
                    Main.btn6.setBackgroundResource(R.drawable.selected);
                    if(mode==1){
                        // Mode 1 plays once: the listener frees the player when playback ends.
                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                numCount--;
                                mp.stop();
                                mp.release();

                                if(numCount==0){
                                    Main.btn6.setBackgroundResource(R.drawable.idle);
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

                    // Mode 2 is hold-to-play. Lifting lowers the count, shows idle, stops the
                    // player if it is still sounding, and releases it.
                    if (mode == 2) {
                        numCount--;
                        Main.btn6.setBackgroundResource(R.drawable.idle);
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

                    // When a mode 2 sample ends while still held, this listener shows idle and
                    // releases the player.
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            Main.btn6.setBackgroundResource(R.drawable.idle);
                            mp.stop();
                            mp.release();
                            player = null;
                        }
                    });
                }
            }
        }

        // Handing the event on keeps the Button's standard press and click handling.
        return super.onTouchEvent(event);
    }

    private void loadprefs(){
        SharedPreferences sharedp = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Key "5" holds the sample path and "m6" the mode. Mode defaults to 1, which plays once.
        samplePath = sharedp.getString("5", "");


        //check the loop mode and assign appropriate settings
        mode = sharedp.getInt("m6", 1);
    }
}
