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
 * Pad button that plays the sample under key "3", in the mode under "m4". player, numCount and
 * toggleCount are static, so all instances of this class share one player, counter and toggle.
 */
public class TestButton4 extends Button {
    public TestButton4(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static MediaPlayer player = null;
    String samplePath;
    int mode;
    static int numCount = 0;
    /**
     * toggleCount's parity toggles mode 0. It starts at 2: the first press makes 3 (odd, start
     * looping), the second makes 4 (even, stop).
     */
    static int toggleCount = 2;
    boolean toLoop = false;

    public boolean onTouchEvent(MotionEvent event) {
        // Preferences are reloaded on every event, so a new path or mode applies on the next
        // touch.
        loadprefs();

        if(event.getAction()== MotionEvent.ACTION_DOWN) {

            if(player == null)
            {
                // When no player is held, the count of started players is reset to zero.
                numCount = 0;
            }

            if (mode == 1 || mode == 2)
            {
                // Modes 1 and 2 build a fresh player on each press, replacing whatever player held.
                player = MediaPlayer.create(getContext(), Uri.parse(samplePath));
            }

            else
            {
                toggleCount++;


                // In mode 0 only odd presses create a player. Even presses keep the looping one so
                // it can be stopped.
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

                    // Odd toggleCount means the player was just made, so it starts looping. Even
                    // toggleCount stops, releases and clears a playing loop; a silent one is left
                    // as is.
                    if (toggleCount%2 != 0) {
                        player.start();
                        Main.btn4.setBackgroundResource(R.drawable.selected);}
                    else if (player.isPlaying()){

                        player.stop();
                        player.release();
                        player = null;

                        Main.btn4.setBackgroundResource(R.drawable.idle);}
                }else{
                    // In modes 1 and 2 numCount counts started players. Mode 1 returns to idle
                    // only when the count reaches zero.
                    player.start();
                    numCount++;
                    Main.btn4.setBackgroundResource(R.drawable.selected);
                    if(mode==1){
                        // Mode 1 plays once: this listener frees the player when the sample ends.
                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                numCount--;
                                mp.stop();
                                mp.release();

                                if(numCount==0){
                                    Main.btn4.setBackgroundResource(R.drawable.idle);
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
                // MediaPlayer.create yields null when the source cannot be opened.
                Toast.makeText(getContext(), "Sample file doesn't exist", Toast.LENGTH_SHORT).show();
            }
        }else if(event.getAction()== MotionEvent.ACTION_UP){

            if(player != null){

                if(toLoop==false){

                    // Mode 2 is hold-to-play. Lifting the finger lowers the count, shows idle,
                    // stops a player that is still playing, and frees it.
                    if (mode == 2) {
                        numCount--;
                        Main.btn4.setBackgroundResource(R.drawable.idle);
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

                    // If the mode 2 sample ends while still held, this listener shows idle and
                    // releases the player.
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            Main.btn4.setBackgroundResource(R.drawable.idle);
                            mp.stop();
                            mp.release();
                            player = null;
                        }
                    });
                }
            }
        }

        // Passing the event up keeps the Button's normal press and click handling.
        return super.onTouchEvent(event);
    }

    private void loadprefs(){
        SharedPreferences sharedp = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Key "3" stores the sample path and "m4" the mode. Mode defaults to 1, which plays once.
        samplePath = sharedp.getString("3", "");


        //check the loop mode and assign appropriate settings
        mode = sharedp.getInt("m4", 1);
    }
}
