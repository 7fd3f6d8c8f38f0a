// Stand-in for the Google consent SDK's ConsentInformation, which no registry here serves: it keeps
// the consent status, and whether the request location is in the EEA or unknown, in the app's
// SharedPreferences. No consent server tells the location here, so it stays true until stored false.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

public class ConsentInformation {

    private final SharedPreferences preferences;

    private ConsentInformation(Context context) {
        preferences = context.getSharedPreferences("consent", Context.MODE_PRIVATE);
    }

    public static ConsentInformation getInstance(Context context) {
        // Each call builds a new object over the same preferences file; the real class returns one
        // shared instance.
        return new ConsentInformation(context.getApplicationContext());
    }

    /** Answers the listener with the stored status. */
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        // Answers synchronously without contacting a server and never calls
        // onFailedToUpdateConsentInfo; the real update is a network request answered later.
        listener.onConsentInfoUpdated(getConsentStatus());
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return preferences.getBoolean("eea_or_unknown", true);
    }

    /** The stored consent status, UNKNOWN until one is set. */
    public ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(preferences.getString("status", ConsentStatus.UNKNOWN.name()));
    }

    public void setConsentStatus(ConsentStatus consentStatus) {
        preferences.edit().putString("status", consentStatus.name()).apply();
    }
}
