/*
 * Loops an audio clip from the app's assets while the end-call button is shown. onCreate sets up a
 * full-screen layout, starts the clip through playSound, and wires the button to stop playback,
 * open LastActivity and finish. onDestroy releases the player that playSound created.
 */
package call.ladybug.incomingcallmiraculous;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

public class AnsweredActivity extends AppCompatActivity {

    private MediaPlayer player;
    private String soundFile = "penny.mp3";

    private Button endCallButton;


    /**
     * The player is assigned before the try, so onDestroy has an object to release even if opening
     * or preparing the asset throws and the exception is dropped.
     */
    private void playSound(String audioName){
        player = new MediaPlayer();
        try {
            AssetFileDescriptor descriptor = getAssets().openFd(audioName);
            player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();

            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setLooping(true);
            player.setVolume(0.5f, 0.5f);

            player.prepare();
            player.start();
        }catch (Exception e){
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView adds content, so both window
        // settings come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.activity_answered);

        endCallButton = findViewById(R.id.endcall);


        playSound(soundFile);


        endCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Audio
                player.stop();
                //Activities
                startActivity(new Intent(AnsweredActivity.this, LastActivity.class));
                // finish() keeps this screen out of the back stack, so Back from LastActivity
                // doesn't return here, and it leads to onDestroy releasing the stopped player.
                finish();
            }
        });




    }


    @Override
    protected void onDestroy() {
        // Releases the player however the screen is left, Back included, so no clip keeps looping.
        player.release();
        super.onDestroy();
    }

}
