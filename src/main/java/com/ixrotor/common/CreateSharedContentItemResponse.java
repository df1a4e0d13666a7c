/*
 * Carries the ID of a newly created shared content item and whether an SMS is needed, as a plain
 * holder with getters and setters.
 */
package com.ixrotor.common;

public class CreateSharedContentItemResponse {

	private String itemID;
	private boolean needSMS;
	
	public CreateSharedContentItemResponse(String itemID, boolean needSMS) {
		this.itemID = itemID;
		this.needSMS = needSMS;
	}
	
	public String getItemID() {
		return itemID;
	}
	public void setItemID(String itemID) {
		this.itemID = itemID;
	}
	public boolean isNeedSMS() {
		return needSMS;
	}
	public void setNeedSMS(boolean needSMS) {
		this.needSMS = needSMS;
	}

	/**
	 * Omits itemID when it is null, and labels the output CreateSharedContentItem without the
	 * Response suffix.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("CreateSharedContentItem [");
		if (itemID != null) {
			builder.append("itemID=").append(itemID).append(", ");
		}
		builder.append("needSMS=").append(needSMS);
		builder.append("]");
		return builder.toString();
	}
	
}
