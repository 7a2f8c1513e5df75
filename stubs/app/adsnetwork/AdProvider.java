// Stand-in for the ad network's provider.
package app.adsnetwork;

public class AdProvider {
}
