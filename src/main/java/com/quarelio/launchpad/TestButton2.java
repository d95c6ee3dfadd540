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
 * Pad button that plays the sample saved under key "1", in the mode saved under "m2". player,
 * numCount and toggleCount are static and shared by all instances of this class.
 */
public class TestButton2 extends Button {
    public TestButton2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static MediaPlayer player;
    String samplePath;
    int mode;
    boolean toLoop=false;
    static int numCount = 0;
    /**
     * In mode 0, toggleCount's parity is the toggle. From 2, the first press gives 3 (odd, start
     * looping) and the next gives 4 (even, stop).
     */
    static int toggleCount = 2;


    public boolean onTouchEvent(MotionEvent event) {
        // Preferences are reread on every event, so an edited path or mode applies to the next
        // touch.
        loadprefs();

        if(event.getAction()== MotionEvent.ACTION_DOWN) {


            if (player == null) {
                // If no player is held, the count of started players starts again from zero.
                numCount = 0;
            }


            if (mode == 1 || mode == 2) {
                // In modes 1 and 2 every press creates a new player and replaces the one
                // referenced by player.
                player = MediaPlayer.create(getContext(), Uri.parse(samplePath));
            } else {
                toggleCount++;


                // Mode 0 creates a player only on odd presses. Even presses keep the current loop
                // so it can be stopped.
                if (toggleCount % 2 != 0) {
                    player = MediaPlayer.create(getContext(), Uri.parse(samplePath));
                }


            }


            if (player != null) {
                if (mode == 0) {
                    player.setLooping(true);
                    toLoop = true;
                } else if (mode == 1 || mode == 2) {
                    if (mode == 1) {
                        player.setLooping(false);
                        toLoop = false;
                    } else if (mode == 2) {
                        toLoop = false;
                    }
                }
            }
            if (player != null) {
                if (toLoop) {

                    // Odd toggleCount: the new player starts looping. Even toggleCount: a playing
                    // loop is stopped, released and cleared, while a silent one is left alone.
                    if (toggleCount % 2 != 0) {
                        player.start();
                        Main.btn2.setBackgroundResource(R.drawable.selected);
                    } else if (player.isPlaying()) {

                        player.stop();
                        player.release();
                        player = null;

                        Main.btn2.setBackgroundResource(R.drawable.idle);
                    }
                } else {
                    // numCount counts players started in modes 1 and 2. Mode 1 shows idle again
                    // only once it falls to zero.
                    player.start();
                    numCount++;
                    Main.btn2.setBackgroundResource(R.drawable.selected);
                    if (mode == 1) {
                        // Mode 1 is play-once: this listener releases the player when the sample
                        // finishes.
                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                numCount--;
                                mp.stop();
                                mp.release();

                                if(numCount==0){
                                    Main.btn2.setBackgroundResource(R.drawable.idle);
                                }
                                if (player == mp) {
                                    player = null;
                                }
                            }
                        });
                    }
                }


            } else {
                // MediaPlayer.create returns null when the source cannot be opened.
                Toast.makeText(getContext(), "Sample file doesn't exist", Toast.LENGTH_SHORT).show();
            }
        }else if(event.getAction()== MotionEvent.ACTION_UP){

            if(player != null){

                if(toLoop==false){

                    // Mode 2 is hold-to-play. Lifting lowers the count, shows idle, stops the
                    // player if it is still playing, and frees it.
                    if (mode == 2) {
                        numCount--;
                        Main.btn2.setBackgroundResource(R.drawable.idle);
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

                    // If the mode 2 sample finishes while the finger is still down, this listener
                    // restores idle and frees the player.
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            Main.btn2.setBackgroundResource(R.drawable.idle);
                            mp.stop();
                            mp.release();
                            player = null;
                        }
                    });
                }
            }
        }

        // Forwarding the event keeps the Button's usual press and click handling.
        return super.onTouchEvent(event);
    }

    private void loadprefs(){
        SharedPreferences sharedp = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Key "1" holds the sample path and "m2" the mode. Mode defaults to 1, which plays once.
        samplePath = sharedp.getString("1", "");


        //check the loop mode and assign appropriate settings
        mode = sharedp.getInt("m2", 1);
    }
}
