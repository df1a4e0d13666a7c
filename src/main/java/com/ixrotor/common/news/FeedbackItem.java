/*
 * Holds feedback on one news item for one contact: the subtopic code it was filed under, two
 * viewing durations in milliseconds, and three flags for the kinds of action used. The static
 * factory sets the item and contact ids and the subtopic, starting both durations at zero and all
 * three flags at false. Setters then record what happened, and getters read it back. Nothing here
 * checks or combines the values.
 */
package com.ixrotor.common.news;

public class FeedbackItem {
	public enum Action {
		Special,
		Normal,
		Sending;
	}
		
	// Short field names keep the serialized form compact
	private String ni;
	private long ci;
	private int s; //NewsSubtopic
	private long vdm;
	private long vddcm;
	private boolean uspa;
	private boolean una;
	private boolean usea;
	

	/**
	 * Leaves the news id null, every number zero and every flag false until the setters are
	 * called.
	 */
	public FeedbackItem() {}
	
	public static FeedbackItem newFeedbackItem(String newsId,
	        long contactId, 
	        int subtopic, 
	        boolean isDuringCall
	        ) {
        return new FeedbackItem(newsId,
                contactId,
                subtopic,
                isDuringCall);
    }
	
	/**
	 * Private, so outside code builds instances through newFeedbackItem or the no-argument
	 * constructor.
	 */
	private FeedbackItem(String newsId,
	        final long contactId,
	        final int subtopic, 
			final boolean isDuringCall){
		this.ni = newsId;
		this.ci = contactId;
		this.s = subtopic;
		this.vdm = 0;
		this.vddcm = 0;
		this.uspa = false;
		this.una = false;
		this.usea = false;
	}
	
	public String getNewsId() {
		return ni;
	}
	public void setNewsID(String newsID) {
		this.ni = newsID;
	}
	public long getViewDurationMilli() {
		return vdm;
	}
	public void setViewDurationMilli(long viewDurationMilli) {
		this.vdm = viewDurationMilli;
	}
	public long getViewDurationDuringCallMilli() {
		return vddcm;
	}
	public void setViewDurationDuringCallMilli(long viewDurationDuringCallMilli) {
		this.vddcm = viewDurationDuringCallMilli;
	}
	public boolean isUsedSpecialAction() {
		return uspa;
	}
	public void setUsedSpecialAction(boolean usedSpecialAction) {
		this.uspa = usedSpecialAction;
	}
	public boolean isUsedNormalAction() {
		return una;
	}
	public void setUsedNormalAction(boolean usedNormalAction) {
		this.una = usedNormalAction;
	}
	public boolean isUsedSendAction() {
		return usea;
	}
	public void setUsedSentAction(boolean usedSentAction) {
		this.usea = usedSentAction;
	}
	public long getContactId() {
		return ci;
	}
	public void setContactId(long contactId) {
		this.ci = contactId;
	}
	public int getSubtopic() {
		return s;
	}
	public void setSubtopic(int subtopic) {
		this.s = subtopic;
	}

}
