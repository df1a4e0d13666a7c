/*
 * Returns per-contact information as a list of ContactInfo entries, each saying whether the
 * contact is a member, with its ixrotorVersion and facebookId. The list is stored by reference as
 * given and stays null under the no-arg constructor.
 */
package com.ixrotor.common;

import java.util.List;

public class GetContactsInfoResponse {

	/**
	 * One contact's entry. The no-arg constructor leaves ixrotorVersion and facebookId null and
	 * isIxrotorMember false.
	 */
	public static class ContactInfo {
		private boolean isIxrotorMember;

		private String ixrotorVersion;
		private String facebookId;
		
		public ContactInfo() { }
		public ContactInfo(boolean isIxrotorMember, String ixrotorVersion, String facebookId) {
			this.isIxrotorMember = isIxrotorMember;
			this.ixrotorVersion = ixrotorVersion;
			this.facebookId = facebookId;
		}
		public boolean isIxrotorMember() {
			return isIxrotorMember;
		}
		public void setIxrotorMember(boolean isIxrotorMember) {
			this.isIxrotorMember = isIxrotorMember;
		}
		public String getIxrotorVersion() {
			return ixrotorVersion;
		}
		public void setIxrotorVersion(String ixrotorVersion) {
			this.ixrotorVersion = ixrotorVersion;
		}
		public String getFacebookId() {
			return facebookId;
		}
		public void setFacebookId(String facebookId) {
			this.facebookId = facebookId;
		}
	}
	
	public GetContactsInfoResponse() { }
	/**
	 * Keeps the caller's list itself, so later changes to that list show through getContactsInfo.
	 */
	public GetContactsInfoResponse(List<ContactInfo> contactsInfo) {
		this.contactsInfo = contactsInfo;
	}
	
	private List<ContactInfo> contactsInfo;

	public List<ContactInfo> getContactsInfo() {
		return contactsInfo;
	}

	public void setContactsInfo(List<ContactInfo> contactsInfo) {
		this.contactsInfo = contactsInfo;
	}

}
