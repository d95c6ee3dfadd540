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
 * Pad button that plays the sample stored under preference key "10", using the mode stored under
 * "m11". player, numCount and toggleCount are static, so all instances of this class share one
 * player, one counter and one toggle.
 */
public class TestButton11 extends Button {
    public TestButton11(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public static MediaPlayer player = null;
    String samplePath;
    int mode;
    static int numCount = 0;
    /**
     * In mode 0 the parity of toggleCount acts as an on/off toggle. Starting at 2, the first press
     * makes it 3 (odd, start); the next makes it 4 (even, stop).
     */
    static int toggleCount = 2;
    boolean toLoop = false;

    public boolean onTouchEvent(MotionEvent event) {
        // Preferences are read again on every touch event, so a new sample path or mode takes
        // effect on the next touch.
        loadprefs();

        if(event.getAction()== MotionEvent.ACTION_DOWN) {

            if(player == null)
            {
                // When no player is held, the count of started players begins again from zero.
                numCount = 0;
            }

            if (mode == 1 || mode == 2)
            {
                // Modes 1 and 2 build a new player on every press and replace whatever player held.
                player = MediaPlayer.create(getContext(), Uri.parse(samplePath));
            }

            else
            {
                toggleCount++;


                // In mode 0 only odd presses create a player. Even presses keep the looping one so
                // it can be stopped below.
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

                    // An odd toggleCount means this press just created the player. On an even
                    // press, a playing loop is stopped, released and cleared; one that is not
                    // playing is left as is.
                    if (toggleCount%2 != 0) {
                        player.start();
                        Main.btn11.setBackgroundResource(R.drawable.selected);}
                    else if (player.isPlaying()){

                        player.stop();
                        player.release();
                        player = null;

                        Main.btn11.setBackgroundResource(R.drawable.idle);}
                }else{
                    // numCount counts the players started in modes 1 and 2. In mode 1 the idle
                    // background comes back only when the count drops to zero.
                    player.start();
                    numCount++;
                    Main.btn11.setBackgroundResource(R.drawable.selected);
                    if(mode==1){
                        // Mode 1 plays once: when the sample ends, this listener frees the player.
                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                numCount--;
                                mp.stop();
                                mp.release();

                                if(numCount==0){
                                    Main.btn11.setBackgroundResource(R.drawable.idle);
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

                    // Mode 2 is hold-to-play. Lifting the finger lowers the count, shows idle,
                    // stops the player if it is still sounding, and frees it.
                    if (mode == 2) {
                        numCount--;
                        Main.btn11.setBackgroundResource(R.drawable.idle);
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

                    // If the sample ends while the finger is still down in mode 2, this listener
                    // frees the player. The background is not changed here.
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.stop();
                            mp.release();
                            player = null;
                        }
                    });
                }
            }
        }

        // Passing the event on keeps the Button's normal press and click handling.
        return super.onTouchEvent(event);
    }

    private void loadprefs(){
        SharedPreferences sharedp = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Key "10" holds the sample path, and "m11" the mode. Mode defaults to 1, which plays
        // once.
        samplePath = sharedp.getString("10", "");


        //check the loop mode and assign appropriate settings
        mode = sharedp.getInt("m11", 1);
    }
}
