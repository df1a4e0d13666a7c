/*
 * Holds the data sent to provision a user: account identifiers, device ID, phone line and its
 * type, inviting user, app version and email. Either the full constructor fills every field, or
 * the phone-number constructor sets only telLine. Setters cover every field except facebookName,
 * and toString builds a log line from the non-null fields.
 */
package com.ixrotor.common;

public class CreateUserProvisioningRequest {
	
	/**
	 * Leaves every field null, to be filled through setters.
	 */
	public CreateUserProvisioningRequest() { }
	
	/**
	 * Stores telType as telLineType and routes appVersion through its setter; null arguments are
	 * stored as given.
	 */
	public CreateUserProvisioningRequest(String facebookID,
			String facebookName,
			String UUDeviceID,
			String telLine,
			TelLineType telType,
			Long invitingUserID,
			String appVersion,
			String email) {
		this.facebookID = facebookID;
		this.facebookName = facebookName;
		this.UUDeviceID = UUDeviceID;
		this.telLine = telLine;
		this.telLineType = telType;
		this.invitingUserID = invitingUserID;
		this.setAppVersion(appVersion);
		this.email = email;
	}
	
	/**
	 * Only telLine gets a value; appVersion and email keep their default null, like the fields set
	 * to null explicitly.
	 */
	public CreateUserProvisioningRequest(String phoneNumber) {
		this.facebookID = null;
		this.facebookName = null;
		this.UUDeviceID = null;
		this.telLine = phoneNumber;
		this.telLineType = null;
		this.invitingUserID = null;
	}
	
	private String appVersion;
	private String facebookID;
	private String facebookName;
	private String UUDeviceID;
	private String telLine;
	private TelLineType telLineType;
	private Long invitingUserID;
	private String email;

	public String getFacebookID() {
		return facebookID;
	}
	public void setFacebookID(String facebookID) {
		this.facebookID = facebookID;
	}
	public String getFacebookName() {
		return facebookName;
	}
	public String getUUDeviceID() {
		return UUDeviceID;
	}
	public void setUUDeviceID(String uUDeviceID) {
		UUDeviceID = uUDeviceID;
	}
	public String getTelLine() {
		return telLine;
	}
	public void setTelLine(String telLine) {
		this.telLine = telLine;
	}
	public TelLineType getTelLineType() {
		return telLineType;
	}
	public void setTelLineType(TelLineType telLineType) {
		this.telLineType = telLineType;
	}
	public Long getInvitingUserID() {
		return invitingUserID;
	}
	public void setInvitingUserID(Long invitingUserID) {
		this.invitingUserID = invitingUserID;
	}
	public String getAppVersion() {
		return appVersion;
	}
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
	
	/**
	 * Prints telLineType by its numeric code and never prints email. Each non-null field before
	 * appVersion is followed by a comma, so a request built by the phone-number constructor prints
	 * as [telLine=..., ].
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("CreateUserProvisioningRequest [");
		if (facebookID != null) {
			builder.append("facebookID=").append(facebookID).append(", ");
		}
		if (facebookName != null) {
			builder.append("facebookName=").append(facebookName).append(", ");
		}
		if (UUDeviceID != null) {
			builder.append("UUDeviceID=").append(UUDeviceID).append(", ");
		}
		if (telLine != null) {
			builder.append("telLine=").append(telLine).append(", ");
		}
		if (telLineType != null) {
			builder.append("telLineType=").append(telLineType.getValue())
					.append(", ");
		}
		if (invitingUserID != null) {
			builder.append("invitingUserID=").append(invitingUserID)
					.append(", ");
		}
		if (appVersion != null) {
			builder.append("appVersion=").append(appVersion);
		}
		builder.append("]");
		return builder.toString();
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	
}
