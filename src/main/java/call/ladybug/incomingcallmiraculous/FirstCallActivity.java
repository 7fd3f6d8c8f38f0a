/*
 * Loops an audio clip from the app's assets while showing answer and reject buttons. onCreate
 * loads a banner and an interstitial through loadAds, following the consent status MainActivity
 * stored, and then starts the clip through playSound. Either button stops the clip, starts the
 * next screen, shows the interstitial if it has loaded, and finishes this screen, after which
 * onDestroy releases the player.
 */
package call.ladybug.incomingcallmiraculous;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class FirstCallActivity extends AppCompatActivity {

    private MediaPlayer player;
    private String soundFile = "calling.mp3";

    private Button answerButton;
    private Button rejectButton;
    private InterstitialAd interstitialAd;

    /**
     * This is the same routine as in AnsweredActivity: the player is assigned before the try, so
     * onDestroy can release it even when the asset fails. Looping keeps the clip playing until a
     * button calls stop().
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

    /**
     * Only the exact string form NON_PERSONALIZED adds createAdExtras to the requests, so
     * PERSONALIZED and UNKNOWN both take the plain branch. Both branches create the interstitial,
     * so the click handlers find it set, but loading runs asynchronously and isLoaded() may still
     * be false.
     */
    private void loadAds(){
        ConsentStatus consentStatus = ConsentInformation.getInstance(this).getConsentStatus();

        if (consentStatus.toString().equals("NON_PERSONALIZED")){
            AdView adView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, createAdExtras())
                    .build();
            adView.loadAd(adRequest);
            Log.d(MainActivity.TAG, "FirstCallActivity NonPersonalized Banner AD loaded");

        }else{
            AdView adView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            Log.d(MainActivity.TAG, "FirstCallActivity Personalized Banner AD loaded");
        }

        /*
        *
        * Inter
        *
        * */

        if (consentStatus.toString().equals("NON_PERSONALIZED")){
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.inter_unit_id));

            AdRequest adInterRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, createAdExtras())
                    .build();

            interstitialAd.loadAd(adInterRequest);
            Log.d(MainActivity.TAG, "Non-Personalized interstitial showed");
        }else{
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.inter_unit_id));

            AdRequest adInterRequest = new AdRequest.Builder().build();

            interstitialAd.loadAd(adInterRequest);
            Log.d(MainActivity.TAG, "Personalized interstitial showed");
        }

    }

    /**
     * Each call returns a new Bundle holding the key npa with value "1". It is attached only on
     * the NON_PERSONALIZED branches.
     */
    public Bundle createAdExtras(){
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_first_call);

        answerButton = findViewById(R.id.answer);
        rejectButton = findViewById(R.id.reject);

        // Ads are requested before the clip starts. loadAd returns without waiting, so prepare()
        // in playSound is the only blocking step here.
        loadAds();

        playSound(soundFile);

        answerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                player.stop();
                startActivity(new Intent(FirstCallActivity.this, AnsweredActivity.class));
                // A click made before the interstitial has loaded moves on with no ad, and this
                // screen requests no replacement after one is shown.
                if (interstitialAd.isLoaded()){
                    interstitialAd.show();
                }
                finish();
            }
        });

        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reject goes back to MainActivity instead of AnsweredActivity; otherwise it
                // follows the same steps as answer.
                player.stop();
                startActivity(new Intent(FirstCallActivity.this, MainActivity.class));
                if (interstitialAd.isLoaded()){
                    interstitialAd.show();
                }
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
