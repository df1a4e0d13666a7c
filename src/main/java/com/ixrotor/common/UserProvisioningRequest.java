package com.ixrotor.common;

import java.util.Calendar;
import java.util.Date;

/**
 * Fields use short names, each with a comment. Several have only getters, so after construction
 * they can be changed only by building a new request.
 */
public class UserProvisioningRequest {
	
	public UserProvisioningRequest() { }
	
	/**
	 * ixrotorID, facebookName, first and last name, country, birthday and appName have no setters,
	 * so only this constructor sets them.
	 */
	public UserProvisioningRequest(Long ixrotorID,
									String facebookID,
									String facebookName,
									String UUDeviceID,
									String telLine,
									TelLineType telType,
									Long invitingUserID,
									String appVersion,
									String email,
									String appName, 
									String facebookFirstName,
									String facebookLastName,
									String country, 
									Calendar bday) {
		this.ti = ixrotorID;
		this.fi = facebookID;
		this.fn = facebookName;
		this.ffn = facebookFirstName;
		this.fln = facebookLastName;
		this.c = country;
		
		// Only the Calendar's instant is kept, not its time zone; a null birthday stays null.
		this.bd = bday == null  ? null : bday.getTime();  // Converting to java.util.Date
		
		this.ii = appName;
		this.uu = UUDeviceID;
		this.tl = telLine;
		this.tlt = telType;
		this.iui = invitingUserID;
		this.setAppVersion(appVersion);
		this.e = email;
	}

	private String av; // app version
	private Long ti; // ixrotor ID
	private String fi; // facebook ID
	private String fn; // facebook name
	private String ffn; // facebook first name
	private String fln; // facebook last name
	private String c; // country
	private Date bd; // birthday
	private String ii; // app name
	private String uu; // UU device ID
	private String tl; // tel line
	private TelLineType tlt; // tel line type
	private Long iui; // inviting user ID
	private String e; // email

	public Long getIxrotorID() {
		return ti;
	}
	
	public String getFacebookID() {
		return fi;
	}
	public void setFacebookID(String facebookID) {
		this.fi = facebookID;
	}
	public String getFacebookName() {
		return fn;
	}
	public String getUUDeviceID() {
		return uu;
	}
	public void setUUDeviceID(String uUDeviceID) {
		uu = uUDeviceID;
	}
	public String getTelLine() {
		return tl;
	}
	public void setTelLine(String telLine) {
		this.tl = telLine;
	}
	public TelLineType getTelLineType() {
		return tlt;
	}
	public void setTelLineType(TelLineType telLineType) {
		this.tlt = telLineType;
	}
	public Long getInvitingUserID() {
		return iui;
	}
	public void setInvitingUserID(Long invitingUserID) {
		this.iui = invitingUserID;
	}
	public String getAppVersion() {
		return av;
	}
	public void setAppVersion(String appVersion) {
		this.av = appVersion;
	}
	
	/**
	 * The label reads CreateUserProvisioningRequest. ixrotorID, first and last name, country,
	 * birthday, app name and email are never printed, and null fields are omitted.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("CreateUserProvisioningRequest [");
		if (fi != null) {
			builder.append("facebookID=").append(fi).append(", ");
		}
		if (fn != null) {
			builder.append("facebookName=").append(fn).append(", ");
		}
		if (uu != null) {
			builder.append("UUDeviceID=").append(uu).append(", ");
		}
		if (tl != null) {
			builder.append("telLine=").append(tl).append(", ");
		}
		if (tlt != null) {
			builder.append("telLineType=").append(tlt.getValue())
					.append(", ");
		}
		if (iui != null) {
			builder.append("invitingUserID=").append(iui)
					.append(", ");
		}
		if (av != null) {
			builder.append("appVersion=").append(av);
		}
		builder.append("]");
		return builder.toString();
	}
	public String getEmail() {
		return e;
	}
	public void setEmail(String email) {
		this.e = email;
	}

	public String getCountry() {
		return c;
	}

	public String getFacebookFirstName() {
		return ffn;
	}
	
	public String getFacebookLastName() {
		return fln;
	}
	
	public Date getBirthday() {
		return bd;
	}

	public String getAppName() {
		return ii;
	}
}
