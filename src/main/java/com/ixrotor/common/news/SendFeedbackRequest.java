package com.ixrotor.common.news;

import java.util.List;

/**
 * Message to send the feedback to server
 *
 */
public class SendFeedbackRequest {

	/**
	 * the owner Id
	 */
	private long ui;
	
	/**
	 * the contact Id
	 */
	private long ci;

	/**
	 * the user profile
	 */
	private UserProfile up;

	/**
	 * the feedback of the user for the result
	 */
	private List<FeedbackItem> fl;

	/**
	 * user's news average read time
	 */
	private int art;

	/**
	 * user's news count read time
	 */
	private int crt;

	/**
	 * debug flag
	 */
	private boolean isd;

	/**
	 * Leaves both ids and counters at 0, the profile and feedback list null, and the debug flag
	 * false.
	 */
	public SendFeedbackRequest(){
	}

	/**
	 * The feedback list and profile are kept by reference, not copied, so later changes by the
	 * caller show in the request.
	 */
	public SendFeedbackRequest(long userId, long contactId,
            UserProfile userProfile,
			List<FeedbackItem> feedbackItemsList,
			int userAverageReadTime,
			int userCountReadTime,
			boolean isDebugMode) {
		super();
		this.ui = userId;
		this.ci = contactId;
		this.up = userProfile;
		this.fl = feedbackItemsList;
		this.art = userAverageReadTime;
		this.crt = userCountReadTime;
		this.isd = isDebugMode;
	}

	public long getUserId() {
		return ui;
	}

	public void setUserId(long userId) {
		this.ui = userId;
	}

	public long getContactId() {
		return ci;
	}

	public void setContactId(long contactId) {
		this.ci = contactId;
	}

	public UserProfile getUserProfile() {
		return up;
	}

	public void setUserProfile(UserProfile userProfile) {
		this.up = userProfile;
	}

	public List<FeedbackItem> getFeedbackItemsList() {
		return fl;
	}

	public void setFeedbackItemsList(List<FeedbackItem> feedbackItemsList) {
		this.fl = feedbackItemsList;
	}

	public int getUserAverageReadTime() {
		return art;
	}

	public void setUserAverageReadTime(int userAverageReadTime) {
		this.art = userAverageReadTime;
	}

	public int getUserCountReadTime() {
		return crt;
	}

	public void setUserCountReadTime(int userCountReadTime) {
		this.crt = userCountReadTime;
	}
	
	/**
	 * The debug flag has no setter, so only the full constructor can set it true.
	 */
	public boolean isDebug() {
		return isd;
	}

	
}
