/*
 * Reply bean that ProvisioningManager reads with Gson, whose JSON keys are the field names; a
 * reply without an ID counts as a failed provisioning.
 */
package com.ixrotor.common;

/**
 * The server's answer to a provisioning request: the user's ixrotor ID and user type.
 */
public class ProvisionedUserResponse {

	private Long ti; // ixrotor ID
	private UserType ut; // user type

	public ProvisionedUserResponse() { }

	public ProvisionedUserResponse(Long ixrotorID, UserType userType) {
		this.ti = ixrotorID;
		this.ut = userType;
	}

	public Long getIxrotorID() {
		return ti;
	}

	public UserType getUserType() {
		return ut;
	}
}
