// Stand-in for the ad network's configuration.
package app.adsconfig;

public class AdsConfig {
    public boolean enabled;
    public String configId;
    public Long boxId;
    public long intervalMillis;
}
