/*
 * Holds a user's topic profile array, gender, age and coordinates, set either through the
 * five-argument constructor or through the setters.
 */
package com.ixrotor.common.news;

public class UserProfile {
	
	// topic profile
	private float[] tp;
    // gender
    private int m;
    // age
    private int g;
    // latitude
    private double la;
    // longitude
    private double lo;
    
	/**
	 * Leaves the topic profile null and the numbers at 0.
	 */
	public UserProfile(){

	}

    public UserProfile(float[] topicProfile,
                       int gender,
                       int age,
                       double latitude,
                       double longitude) {
        super();
        // Keeps the caller's array by reference, so later changes to it show through
        // getTopicProfile.
        this.tp = topicProfile;
        this.m = gender;
        this.g = age;
        this.la = latitude;
        this.lo = longitude;
    }

    public float[] getTopicProfile() {
        return tp;
    }

    public void setTopicProfile(float[] topicProfile) {
        this.tp = topicProfile;
    }

    public int getGender() {
        return m;
    }

    public void setGender(int gender) {
        this.m = gender;
    }

    public int getAge() {
        return g;
    }

    public void setAge(int age) {
        this.g = age;
    }

    public double getLatitude() {
        return la;
    }

    public void setLatitude(double latitude) {
        this.la = latitude;
    }

    public double getLongitude() {
        return lo;
    }

    public void setLongitude(double longitude) {
        this.lo = longitude;
    }
    
}
