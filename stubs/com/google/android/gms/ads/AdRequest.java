// Stand-in for the Google Mobile Ads SDK's AdRequest, which no registry here serves: it only holds
// the network extras that the app adds; nothing is fetched.
package com.google.android.gms.ads;

import android.os.Bundle;

/**
 * Unlike the real class, it has no getNetworkExtrasBundle, so the stored extras are never read
 * back.
 */
public class AdRequest {

    private final Bundle networkExtras;

    private AdRequest(Bundle networkExtras) {
        this.networkExtras = networkExtras;
    }

    public static class Builder {

        private final Bundle networkExtras = new Bundle();

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            networkExtras.putBundle(adapterClass.getName(), extras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(networkExtras);
        }
    }
}
