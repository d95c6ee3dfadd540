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
 * Pad button for the sample under key "4", with its mode under "m5". The static player, numCount
 * and toggleCount are shared across every instance of this class.
 */
public class TestButton5 extends Button {
    public TestButton5(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static MediaPlayer player = null;
    String samplePath;
    int mode;
    static int numCount = 0;
    /**
     * In mode 0, toggleCount's parity is the on/off switch. From 2, the first press gives 3 and
     * starts looping; the next gives 4 and stops.
     */
    static int toggleCount = 2;
    boolean toLoop = false;

    public boolean onTouchEvent(MotionEvent event) {
        // Settings are reread on each touch event, so edits apply to the next touch.
        loadprefs();

        if(event.getAction()== MotionEvent.ACTION_DOWN) {

            if(player == null)
            {
                // If no player is held, counting of started players restarts at zero.
                numCount = 0;
            }

            if (mode == 1 || mode == 2)
            {
                // Modes 1 and 2 create a new player on every press and overwrite player.
                player = MediaPlayer.create(getContext(), Uri.parse(samplePath));
            }

            else
            {
                toggleCount++;


                // Mode 0 creates a player on odd presses only. Even presses keep the current loop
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

                    // Odd toggleCount starts the newly created player looping. Even toggleCount
                    // stops, releases and clears a loop that is playing; a silent one is left
                    // alone.
                    if (toggleCount%2 != 0) {
                        player.start();
                        Main.btn5.setBackgroundResource(R.drawable.selected);}
                    else if (player.isPlaying()){

                        player.stop();
                        player.release();
                        player = null;

                        Main.btn5.setBackgroundResource(R.drawable.idle);}
                }else{
                    // numCount tracks players started in modes 1 and 2. Mode 1 goes back to idle
                    // only when the count hits zero.
                    player.start();
                    numCount++;
                    Main.btn5.setBackgroundResource(R.drawable.selected);
                    if(mode==1){
                        // Mode 1 is play-once, and this listener releases the player after the
                        // sample finishes.
                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                numCount--;
                                mp.stop();
                                mp.release();

                                if(numCount==0){
                                    Main.btn5.setBackgroundResource(R.drawable.idle);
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
                // MediaPlayer.create returns null when the source cannot be opened.
                Toast.makeText(getContext(), "Sample file doesn't exist", Toast.LENGTH_SHORT).show();
            }
        }else if(event.getAction()== MotionEvent.ACTION_UP){

            if(player != null){

                if(toLoop==false){

                    // Mode 2 plays only while pressed. Lifting decrements the count, shows idle,
                    // stops the player if it is still playing, and frees it.
                    if (mode == 2) {
                        numCount--;
                        Main.btn5.setBackgroundResource(R.drawable.idle);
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

                    // If the mode 2 sample finishes before the finger lifts, the listener shows
                    // idle and frees the player.
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            Main.btn5.setBackgroundResource(R.drawable.idle);
                            mp.stop();
                            mp.release();
                            player = null;
                        }
                    });
                }
            }
        }

        // Forwarding to the superclass keeps the Button's default press and click behaviour.
        return super.onTouchEvent(event);
    }

    private void loadprefs(){
        SharedPreferences sharedp = PreferenceManager.getDefaultSharedPreferences(getContext());
        // The sample path is under key "4" and the mode under "m5". Mode defaults to 1, which
        // plays once.
        samplePath = sharedp.getString("4", "");


        //check the loop mode and assign appropriate settings
        mode = sharedp.getInt("m5", 1);
    }
}
