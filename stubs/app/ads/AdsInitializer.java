// Stand-in for the ad network's start-up: there is no ad network here, so nothing starts.
package app.ads;

import android.content.Context;

import app.adsconfig.AdsConfig;
import app.adsnetwork.AdProvider;

public class AdsInitializer {
    public static void init(Context context, AdsConfig config, AdProvider provider, String osId) {
    }
}
