// Stand-in for the myTarget ad SDK (not served here; an ad service, no network): a banner's content (texts, images, rating, click area, slide timeout) and links.
package com.my.target.core.models.banners;

import com.my.target.ClickAreas;
import com.my.target.NativeAd;
import com.my.target.common.models.ImageData;
import com.my.target.core.models.StatHolder;

public class Banner implements NativeAd {
    private final String id;
    private final String type;
    private final StatHolder statHolder = new StatHolder();
    private String title;
    private String description;
    private String disclaimer;
    private String ctaText;
    private String ageRestrictions;
    private String domain;
    private ImageData image;
    private ImageData icon;
    private int votes;
    private float rating;
    private ClickAreas clickArea = ClickAreas.STANDARD;
    private int timeout = 5;
    private String trackingLink;

    /** type: "banner" (an image banner) or "teaser" (icon and texts). */
    public Banner(String id, String type) {
        this.id = id;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public StatHolder getStatHolder() {
        return statHolder;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public void setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
    }

    public String getCtaText() {
        return ctaText;
    }

    public void setCtaText(String ctaText) {
        this.ctaText = ctaText;
    }

    public String getAgeRestrictions() {
        return ageRestrictions;
    }

    public void setAgeRestrictions(String ageRestrictions) {
        this.ageRestrictions = ageRestrictions;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public ImageData getImage() {
        return image;
    }

    public void setImage(ImageData image) {
        this.image = image;
    }

    public ImageData getIcon() {
        return icon;
    }

    public void setIcon(ImageData icon) {
        this.icon = icon;
    }

    public int getVotes() {
        return votes;
    }

    public void setVotes(int votes) {
        this.votes = votes;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public ClickAreas getClickArea() {
        return clickArea;
    }

    public void setClickArea(ClickAreas clickArea) {
        this.clickArea = clickArea;
    }

    /** Seconds the banner stays on screen in a slot. */
    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public String getTrackingLink() {
        return trackingLink;
    }

    public void setTrackingLink(String trackingLink) {
        this.trackingLink = trackingLink;
    }
}
