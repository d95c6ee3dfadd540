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
 * Pad button for the sample under key "2", with its mode under "m3". Because player, numCount and
 * toggleCount are static, every instance of this class shares them.
 */
public class TestButton3 extends Button {
    public TestButton3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public static MediaPlayer player= null;
    String samplePath;
    int mode;
    static int numCount = 0;
    /**
     * Mode 0 uses toggleCount's parity as a toggle. From 2, the first press yields 3 and starts the
     * loop; the second yields 4 and stops it.
     */
    static int toggleCount = 2;
    boolean toLoop = false;

    public boolean onTouchEvent(MotionEvent event) {
        // Settings are read again on every touch, so changes take effect on the next one.
        loadprefs();

if(event.getAction()== MotionEvent.ACTION_DOWN) {

    if(player == null)
    {
        // With no player held, the started-player count resets to zero.
        numCount = 0;
    }

        if (mode == 1 || mode == 2)
        {
        // Modes 1 and 2 make a new player per press and overwrite player.
        player = MediaPlayer.create(getContext(), Uri.parse(samplePath));
        }

        else
        {
            toggleCount++;


                // Only odd presses create a player in mode 0. Even presses keep the existing loop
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

                    // For odd toggleCount, the freshly created player starts looping. For even
                    // toggleCount, a playing loop is stopped, released and cleared; a silent one is
                    // not touched.
                    if (toggleCount%2 != 0) {
                        player.start();
                        Main.btn3.setBackgroundResource(R.drawable.selected);}
                    else if (player.isPlaying()){

                        player.stop();
                        player.release();
                        player = null;

                        Main.btn3.setBackgroundResource(R.drawable.idle);}
                }else{
                    // numCount tracks players started in modes 1 and 2. Mode 1 resets to idle only
                    // when it drops to zero.
                    player.start();
                    numCount++;
                    Main.btn3.setBackgroundResource(R.drawable.selected);
                    if(mode==1){
                        // Mode 1 plays once, and the listener releases the player when playback
                        // completes.
                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                numCount--;
                                mp.stop();
                                mp.release();

                                if(numCount==0){
                                    Main.btn3.setBackgroundResource(R.drawable.idle);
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
                // MediaPlayer.create returns null if the source cannot be opened.
                Toast.makeText(getContext(), "Sample file doesn't exist", Toast.LENGTH_SHORT).show();
            }
}else if(event.getAction()== MotionEvent.ACTION_UP){

            if(player != null){

                if(toLoop==false){

                    // Mode 2 sounds only while held. Lifting decrements the count, shows idle,
                    // stops the player if it is still playing, and frees it.
                    if (mode == 2) {
                        numCount--;
                        Main.btn3.setBackgroundResource(R.drawable.idle);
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

            // Handles a mode 2 sample that ends before release: the background goes back to idle
            // and the player is freed.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Main.btn3.setBackgroundResource(R.drawable.idle);
                    mp.stop();
                    mp.release();
                    player = null;
                }
            });
        }
    }
}

        // The superclass call keeps the Button's default press and click behaviour.
        return super.onTouchEvent(event);
    }

    private void loadprefs(){
        SharedPreferences sharedp = PreferenceManager.getDefaultSharedPreferences(getContext());
        // The sample path comes from key "2" and the mode from "m3". Mode defaults to 1, which
        // plays once.
        samplePath = sharedp.getString("2", "");


        //check the loop mode and assign appropriate settings
        mode = sharedp.getInt("m3", 1);
    }
}
