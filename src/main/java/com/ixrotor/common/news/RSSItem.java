/*
 * Holds one news item as a mutable object: feed text, dates, source details, a location with
 * radius, ranking figures and a commercial highlight. Items come from the no-argument constructor,
 * the full constructor, or a field-by-field copy. The String overloads of the coordinate and
 * radius setters parse through getDoubleFromString, which gives 0 for bad input.
 * setCommercialHighlight fills either the highlight thumbnail or the highlight text, depending on
 * whether its input looks like a URL.
 */
package com.ixrotor.common.news;

import java.util.Date;
import java.util.Locale;

public class RSSItem {
    /**
     * Fixed marker that setCommercialHighlight stores as the highlight text when its input is not
     * a URL.
     */
    public static final String HIGHLIGHT_DYNAMIC_DATE = "^dd$";

	private String title;
	private String link;
	private String description;
	private Date pubDate;
	private String guid;
	/**
	 * Fields given "" start non-null. Fields with no initializer start as null (sourceOwnerName,
	 * both dates, sourceCommercialType, sourceTumbnail, sourceSubtopic) or as 0 for the numbers.
	 */
	private String rssItemString = "";
	private String imageUrl = "";
	private String author = "";
    private Date expDate;

    private String id = "";
    private String sourceOwnerName;
    private CommercialType sourceCommercialType;
    private String sourceTumbnail;
    private String originThumbnail = "";
    /**
     * These three default to 0.0, which is also the value that unparseable strings give in the
     * String setters.
     */
    private double latitude;
    private double longitude;
    private double radius;

    private NewsSubtopic sourceSubtopic;
    private int feedbackTotalLikedUsers;
    private float trendingLevel;

    private String commercialHighlightText = "";
    private String commercialHighlightThumbnail = "";

	/**
	 * Sets only title, link, description and guid to "". pubDate, expDate and the other fields
	 * without initializers stay null.
	 */
	public RSSItem(){
		title = "";
		link = "";
		description = "";
		guid = "";
	}

	public Date getExpDate() {
		return expDate;
	}

	/**
	 * Stores each argument exactly as passed, with no null-to-"" conversion, so a null argument
	 * replaces the "" defaults.
	 */
	public RSSItem(String newsItemId, String rssItemString, String title,
			String link, String description, Date pubDate, Date expDate,
			String guid, String imageUrl, String sourceOwnerName,
			CommercialType sourceCommercialType, String sourceTumbnail, String originThumbnail,
            double latitude, double longitude, NewsSubtopic sourceSubtopic,
			int feedbackTotalLikedUsers, float trendingLevel, String commercialHighlightText,
            String commercialHighlightThumbnail, String author, double radius) {
		super();
		id = newsItemId;
		this.rssItemString = rssItemString;
		this.title = title;
		this.link = link;
		this.description = description;
		this.pubDate = pubDate;
		this.expDate = expDate;
		this.guid = guid;
		this.imageUrl = imageUrl;
		this.sourceOwnerName = sourceOwnerName;
		this.sourceCommercialType = sourceCommercialType;
		this.sourceTumbnail = sourceTumbnail;
		this.originThumbnail = originThumbnail;
		this.latitude = latitude;
		this.longitude = longitude;
		this.sourceSubtopic = sourceSubtopic;
		this.feedbackTotalLikedUsers = feedbackTotalLikedUsers;
		this.trendingLevel = trendingLevel;
        this.commercialHighlightText = commercialHighlightText;
        this.commercialHighlightThumbnail = commercialHighlightThumbnail;
        this.author = author;
        this.radius = radius;
	}

	/**
	 * Shallow copy: the pubDate and expDate Date objects are shared with the source, so changing
	 * one through setTime also changes the other. A null item throws NullPointerException.
	 */
	public RSSItem(RSSItem item) {
		this.id = item.id;
		this.rssItemString = item.rssItemString;
		this.title = item.title;
		this.link = item.link;
		this.description = item.description;
		this.pubDate = item.pubDate;
		this.expDate = item.expDate;
		this.guid = item.guid;
		this.imageUrl = item.imageUrl;
		this.sourceOwnerName = item.sourceOwnerName;
		this.sourceCommercialType = item.sourceCommercialType;
		this.sourceTumbnail = item.sourceTumbnail;
        this.originThumbnail = item.originThumbnail;
		this.latitude = item.latitude;
		this.longitude = item.longitude;
		this.sourceSubtopic = item.sourceSubtopic;
		this.feedbackTotalLikedUsers = item.feedbackTotalLikedUsers;
		this.trendingLevel = item.trendingLevel;
        this.commercialHighlightText = item.commercialHighlightText;
        this.commercialHighlightThumbnail = item.commercialHighlightThumbnail;
        this.author = item.author;
        this.radius = item.radius;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setPubDate(Date pubDate) {
		this.pubDate = pubDate;
	}

	public void testSomething(){

	}

	public void setExpDate(Date expDate) {
		this.expDate = expDate;
	}

	public Date getPubDate() {
		return pubDate;
	}


	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getGuid() {
		return guid;
	}
	public String getLink(){
		return link;
	}

	@Override
	public String toString(){
		// Only title, imageUrl, link and description appear in the text.
		return "[RSSItem : title = " + title + ",imageUrl = " + imageUrl + ", link = " + link + ", description = " + description + " ]";
	}

	public void setRSSItemString(String rssItemString) {
		this.rssItemString = rssItemString;
	}

	public String getRSSItemString() {
		return rssItemString;
	}
	
	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getNewsItemId() {
		return id;
	}

	public void setNewsItemId(String newsItemId) {
		this.id = newsItemId;
	}

	public String getSourceOwnerName() {
		return sourceOwnerName;
	}

	public void setSourceOwnerName(String sourceOwnerName) {
		this.sourceOwnerName = sourceOwnerName;
	}

	public CommercialType getSourceCommercialType() {
		return sourceCommercialType;
	}

	public void setSourceCommercialType(CommercialType sourceCommercialType) {
		this.sourceCommercialType = sourceCommercialType;
	}

	public String getSourceThumbnail() {
		return sourceTumbnail;
	}

	public void setSourceTumbnail(String sourceTumbnail) {
		this.sourceTumbnail = sourceTumbnail;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

	public NewsSubtopic getSourceSubtopic() {
		return sourceSubtopic;
	}

	public void setSourceSubtopic(NewsSubtopic sourceSubtopic) {
		this.sourceSubtopic = sourceSubtopic;
	}

	public float getTrendingLevel() {
		return trendingLevel;
	}

	public void setTrendingLevel(float trendingLevel) {
		this.trendingLevel = trendingLevel;
	}

	public int getFeedbackTotalLikedUsers() {
		return feedbackTotalLikedUsers;
	}

	public void setFeedbackTotalLikedUsers(int feedbackTotalLikedUsers) {
		this.feedbackTotalLikedUsers = feedbackTotalLikedUsers;
	}

	/**
	 * Unparseable text such as "abc" or "" sets 0.0. A null string still throws, because
	 * Double.parseDouble throws NullPointerException for null, and that is not the
	 * NumberFormatException being caught.
	 */
	public void setLatitude(String latitudeString) {
		this.latitude = getDoubleFromString(latitudeString);

	}

	public void setLongitude(String longitudeString) {
		this.longitude = getDoubleFromString(longitudeString);

	}

    public void setRadius(String radiusString) {
        this.radius = getDoubleFromString(radiusString);

    }

    public String getCommercialHighlightText() {
        return commercialHighlightText;
    }

    public void setCommercialHighlightText(String highlightText){
        this.commercialHighlightText = highlightText;
    }

    public String getCommercialHighlightThumbnail() {
        return commercialHighlightThumbnail;
    }

    public void setCommercialHighlightThumbnail(String thumbnailURL) {
        this.commercialHighlightThumbnail = thumbnailURL;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getOriginThumbnail() {
        return originThumbnail;
    }

    public void setOriginThumbnail(String originThumbnail) {
        this.originThumbnail = originThumbnail;
    }

    public static boolean isTextURL(String text){
        return text.toLowerCase(Locale.US).startsWith("www") || text.toLowerCase(Locale.US).startsWith("http");
    }

    /**
     * parseDouble trims surrounding whitespace, so " 12.5 " gives 12.5, while "12,5" fails and
     * gives 0.
     */
    public static double getDoubleFromString(String strDouble){
        try{
            return Double.parseDouble(strDouble);
        }
        catch(NumberFormatException nfe){
            return 0;
        }
    }

    /**
     * Afterwards exactly one of the two highlight fields is non-null. With a URL, the thumbnail
     * gets the text and the highlight text becomes null. Otherwise the thumbnail becomes null and
     * the text becomes the marker, so the passed text itself is not kept. For example, "sale"
     * stores the marker, not "sale".
     */
    public void setCommercialHighlight(String text) {
        if (RSSItem.isTextURL(text)) {
            this.setCommercialHighlightThumbnail(text);
            this.setCommercialHighlightText(null);
        } else {
            this.setCommercialHighlightThumbnail(null);
            this.setCommercialHighlightText(HIGHLIGHT_DYNAMIC_DATE);
        }
    }
}
