package app.messages;

/** The campaign suffix appended to store links. */
public class CampaignReferrer {
    private final String source;
    private final String medium;

    public CampaignReferrer(String source, String medium) {
        this.source = source;
        this.medium = medium;
    }

    /**
     * Builds the referrer parameter with '=' and '&' percent-encoded. For example, source "app"
     * and medium "menu" give "&referrer=utm_source%3Dapp%26utm_medium%3Dmenu". Source and medium
     * are inserted as given.
     */
    public String suffix() {
        return "&referrer=utm_source%3D" + source + "%26utm_medium%3D" + medium;
    }
}
