/*
 * Collects ad consent, loads a banner and an interstitial to match it, and sends each of three
 * buttons to FirstCallActivity. onCreate takes one of two paths. In or possibly in the EEA,
 * requestConsentStatus fetches the consent status and then either loads ads through
 * loadAdsByConsent or builds a ConsentForm whose load, show and close callbacks lead back to
 * loadAdsByConsent. Elsewhere, setupAds loads both ads with plain requests. Both paths write the
 * interstitialAd field that the button handlers read, and the status saved here is the one
 * FirstCallActivity reads later.
 */
package call.ladybug.incomingcallmiraculous;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.net.MalformedURLException;
import java.net.URL;

public class MainActivity extends AppCompatActivity {

    /**
     * It is public and static so that FirstCallActivity logs under the same tag.
     */
    public static String TAG = "ADTAG";

    private Button firstButton;
    private Button secondButton;
    private Button thirdButton;
    private Button rateButton;

    private AdView adView;
    private InterstitialAd interstitialAd;

    private ConsentForm consentForm;
    /**
     * The URL is parsed only when showConsentForm builds the form. publisherId is the single entry
     * of the array sent with the consent update request.
     */
    private final String privacyUrl = "https://your.privacy.url/";
    private final String publisherId = "YOUR_ADMOB_PUBLISHER_ID";

    /**
     * Loads the banner and the interstitial without checking consent status, which is why onCreate
     * calls it only outside the EEA-or-unknown branch. The interstitial field is set synchronously
     * here, but isLoaded() stays false until the request completes.
     */
    private void setupAds(){

    /*
    *
    * Banner
    *
    * */
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    /*
    *
    * Inter
    *
    * */
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.inter_unit_id));

        AdRequest adInterRequest = new AdRequest.Builder().build();

        interstitialAd.loadAd(adInterRequest);

        // Reloads a new interstitial each time the listener's onAdClosed() callback fires, so a later
        // click can show one again; only this path sets such a listener.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                AdRequest adInterRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adInterRequest);
            }
        });


    }

    /**
     * Reads the stored status again and compares its string form. NON_PERSONALIZED attaches
     * createAdExtras to both requests through AdMobAdapter, while PERSONALIZED and UNKNOWN get
     * plain requests. The banner goes into a local variable, so the adView field stays unset on
     * this path. Each call creates a new InterstitialAd and replaces the field.
     */
    private void loadAdsByConsent(){
        ConsentStatus consentStatus = ConsentInformation.getInstance(this).getConsentStatus();

    /*
    *
    * Banner
    *
    * */

        if (consentStatus.toString().equals("NON_PERSONALIZED")){
            AdView adView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, createAdExtras())
                    .build();
            adView.loadAd(adRequest);
            Log.d(MainActivity.TAG, "MainActivity NonPersonalized Banner AD loaded");

        }else{
            AdView adView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            Log.d(MainActivity.TAG, "MainActivity Personalized Banner AD loaded");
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
     * The status comes back asynchronously through the listener, not as a return value. Nothing
     * that runs after this call in onCreate can assume ads are loaded.
     */
    private void requestConsentStatus(){
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {publisherId};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // PERSONALIZED and NON_PERSONALIZED both go to loadAdsByConsent, which reads the
                // status again itself. UNKNOWN opens the form only if the location check still
                // reports EEA or unknown; otherwise no ads are requested and interstitialAd stays
                // null.
                switch (consentStatus){
                    case PERSONALIZED:
                        Log.d(TAG, "Showing Personalized ads");
                        loadAdsByConsent();
                        break;
                    case NON_PERSONALIZED:
                        Log.d(TAG, "Showing Non-Personalized ads");
                        loadAdsByConsent();
                        break;
                    case UNKNOWN:
                        Log.d(TAG, "Requesting Consent");
                        if (ConsentInformation.getInstance(getBaseContext()).isRequestLocationInEeaOrUnknown()){
                            showConsentForm();
                        }
                        break;
                }
            }

            // This callback does nothing, so when the update fails no ads load and interstitialAd
            // stays null for the button handlers.
            @Override
            public void onFailedToUpdateConsentInfo(String error) {
            }
        });
    }

    /**
     * Builds the form with both ad options and starts loading it. The form is shown later, from
     * onConsentFormLoaded through showLoadedConsentForm. If the privacy URL doesn't parse, the
     * stack trace is printed and null is passed to the builder.
     */
    private void showConsentForm(){
        URL privacyUrlModel = null;
        try {
            privacyUrlModel = new URL(privacyUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        consentForm = new ConsentForm.Builder(this, privacyUrlModel)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded(){
                        Log.d(TAG, "Requesting Consent: onConsentFormLoaded");
                        showLoadedConsentForm();
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree){
                        Log.d(TAG, "Requesting Consent: onConsentFormClosed");
                        // Choosing ad-free only logs a message: no status is stored and no ads are
                        // requested.
                        if(userPrefersAdFree){
                            Log.d(TAG, "Requesting Consent: User prefers AdFree");
                        }else{
                            Log.d(TAG, "Requesting Consent: Requesting consent again");
                            switch (consentStatus){
                                case PERSONALIZED:
                                    Log.d(TAG, "Personalized ads selected");
                                    // The chosen status is stored so FirstCallActivity reads the
                                    // same choice through getConsentStatus().
                                    ConsentInformation.getInstance(MainActivity.this).setConsentStatus(ConsentStatus.PERSONALIZED);
                                    loadAdsByConsent();
                                    break;
                                case NON_PERSONALIZED:
                                    Log.d(TAG, "Non-Personalized ads selected");
                                    ConsentInformation.getInstance(MainActivity.this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                                    loadAdsByConsent();
                                    break;
                                // UNKNOWN is stored as well. loadAdsByConsent then takes its
                                // plain-request branch, because the string form isn't
                                // NON_PERSONALIZED.
                                case UNKNOWN:
                                    Log.d(TAG, "Unknown");
                                    ConsentInformation.getInstance(MainActivity.this).setConsentStatus(ConsentStatus.UNKNOWN);
                                    loadAdsByConsent();
                                    break;
                            }
                        }

                    }

                    @Override
                    public void onConsentFormError(String errorDescription){
                        Log.d(TAG, "Requesting Consent: onConsentFormError. Error - " + errorDescription);
                    }

                    @Override
                    public void onConsentFormOpened(){
                        Log.d(TAG, "Requesting Consent: onConsentFormOpened");

                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();

        // load() fetches the form in the background. Showing it is left to onConsentFormLoaded.
        consentForm.load();
    }

    /**
     * consentForm is assigned only in showConsentForm, before load() runs, so the loaded callback
     * normally finds it set.
     */
    private void showLoadedConsentForm(){
        if (consentForm == null){
            Log.d(TAG, "Consent form is null");
        }
        if (consentForm != null){
            Log.d(TAG, "Showing consent form");
            consentForm.show();
        }else {
            Log.d(TAG, "Not Showing consent form");
        }
    }

    /**
     * Each call returns a new Bundle with the key npa set to "1". loadAdsByConsent attaches it
     * only on its NON_PERSONALIZED branch.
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

        setContentView(R.layout.activity_main);

        firstButton = findViewById(R.id.first);
        secondButton = findViewById(R.id.second);
        thirdButton = findViewById(R.id.third);
        rateButton = findViewById(R.id.rate);

        // The consent flow runs only when isRequestLocationInEeaOrUnknown() is true; otherwise ads
        // load at once with no consent check.
        if (ConsentInformation.getInstance(getBaseContext()).isRequestLocationInEeaOrUnknown()){
            requestConsentStatus();
        }else {
            setupAds();
        }

        // the interstitial is only created once consent is known, so it may still be null here
        firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three buttons do the same thing. MainActivity isn't finished, so it stays
                // below FirstCallActivity, and a click made before the interstitial has loaded
                // just navigates with no ad.
                startActivity(new Intent(MainActivity.this, FirstCallActivity.class));
                if (interstitialAd != null && interstitialAd.isLoaded()){
                    interstitialAd.show();
                }
            }
        });

        secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, FirstCallActivity.class));
                if (interstitialAd != null && interstitialAd.isLoaded()){
                    interstitialAd.show();
                }
            }
        });

        thirdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, FirstCallActivity.class));
                if (interstitialAd != null && interstitialAd.isLoaded()){
                    interstitialAd.show();
                }
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String appPackageName = getPackageName(); // package name of the app
                // Tries the store app's market: scheme first. startActivity throws when no
                // installed app handles that scheme, and the catch then opens the same package's
                // details page over https. FLAG_ACTIVITY_NEW_TASK puts the store in its own task.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse("market://details?id=" + appPackageName));
                    startActivity(intent);
                } catch (Exception e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }

            }
        });

    }

}
