/*
 * Carries the parameters of a request for news items: user and contact ids, a topic profile
 * vector, the item count and category code, a flag for more items, locale and language strings, a
 * position, and gender and age codes. It is a plain mutable holder with a getter and a setter for
 * each field and no checks on any value. The full constructor stores each argument as given; the
 * empty one leaves every field at its Java default.
 */
package com.ixrotor.common.news;

public class GetNewsItemsRequest {

	public static long INVALID_ID = -999666;
	// Short field names keep the serialized form compact
	private long u;
    private long ci;
    private float[] tp;
    private int n;
    private int c;
    private boolean i;
    private String o;
    private String l;
    private double d;
    private double g;
    private int m;
    private int a;
    
	/**
	 * Leaves ids, counts, codes and coordinates at zero, the flag false, and the profile and
	 * strings null.
	 */
	public GetNewsItemsRequest() {
	}
	
	public GetNewsItemsRequest(long userId, long contactId, float[] topicProfile, int numItems, int newsCategoryType,
			boolean isMore, String locale, String language, double latitude, double longitude, int gender, int age) {

		this.u = userId;
		this.ci = contactId;
        // Keeps the caller's array itself, not a copy, so later changes to that array show through
        // getTopicProfile.
        this.tp = topicProfile;
        this.n = numItems;
        this.c = newsCategoryType;
        this.i = isMore;
        this.o = locale;
        this.l = language;
        // Latitude goes into d and longitude into g; the one-letter names do not follow the
        // parameter names, so keep this mapping in step with the getters.
        this.d = latitude;
        this.g = longitude;
        this.m = gender;
        this.a = age;
	}
	
    public float[] getTopicProfile() {
		return tp;
	}
	public void setTopicProfile(float[] topicProfile) {
		this.tp = topicProfile;
	}
	public int getNumItems() {
		return n;
	}
	public void setNumItems(int numItems) {
		this.n = numItems;
	}
	public int getNewsCategoryType() {
		return c;
	}
	public void setNewsCategoryType(int newsCategoryType) {
		this.c = newsCategoryType;
	}
	public boolean isMore() {
		return i;
	}
	public void setMore(boolean isMore) {
		this.i = isMore;
	}
	public String getLocale() {
		return o;
	}
	public void setLocale(String locale) {
		this.o = locale;
	}
	public String getLanguage() {
		return l;
	}
	public void setLanguage(String language) {
		this.l = language;
	}
	public double getLatitude() {
		return d;
	}
	public void setLatitude(double latitude) {
		this.d = latitude;
	}
	public double getLongitude() {
		return g;
	}
	public void setLongitude(double longitude) {
		this.g = longitude;
	}
	public int getGender() {
		return m;
	}
	public void setGender(int gender) {
		this.m = gender;
	}
	public int getAge() {
		return a;
	}
	public void setAge(int age) {
		this.a = age;
	}
	public long getUserId() {
		return u;
	}
	public void setUserId(long userId) {
		this.u = userId;
	}

    public long getContactId() {
        return ci;
    }

    public void setContactId(long contactId) {
        this.ci = contactId;
    }
}
