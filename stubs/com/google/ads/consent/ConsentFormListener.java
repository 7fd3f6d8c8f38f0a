// Stand-in for the Google consent SDK's ConsentFormListener, which no registry here serves.
package com.google.ads.consent;

public abstract class ConsentFormListener {

    /** Called when the form has loaded. */
    public void a() {
    }

    /** Called when the form has opened. */
    public void b() {
    }

    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
    }

    public void onConsentFormError(String reason) {
    }
}
