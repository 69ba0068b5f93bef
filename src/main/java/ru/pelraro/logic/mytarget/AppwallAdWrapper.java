package ru.pelraro.logic.mytarget;

/**
 * Stand-in for an app-wall ad of the ad SDK (not rebuilt): carries the fields the app shows.
 */
public class AppwallAdWrapper {

    private final String title;
    private final String description;
    private final String url;

    public AppwallAdWrapper(String title, String description, String url) {
        this.title = title;
        this.description = description;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }
}
