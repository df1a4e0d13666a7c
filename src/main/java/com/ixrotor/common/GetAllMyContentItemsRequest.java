/*
 * Wraps the single facebookID sent when asking for all of a user's content items, with a no-arg
 * constructor for filling through the setter.
 */
package com.ixrotor.common;

public class GetAllMyContentItemsRequest {
	private String facebookID;

	public GetAllMyContentItemsRequest() { }
	public GetAllMyContentItemsRequest(String facebookID) {
		this.setFacebookID(facebookID);
	}
	public String getFacebookID() {
		return facebookID;
	}

	public void setFacebookID(String facebookID) {
		this.facebookID = facebookID;
	}
	
	/**
	 * Prints an empty bracket pair when facebookID is null.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("GetAllMyContentItemsRequest [");
		if (facebookID != null) {
			builder.append("facebookID=").append(facebookID);
		}
		builder.append("]");
		return builder.toString();
	}

}
