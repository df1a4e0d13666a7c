/*
 * Collects provisioned-user responses in a list that starts empty and grows through add. setList
 * swaps in the caller's list, after which add and size act on that list.
 */
package com.ixrotor.common;

import java.util.ArrayList;
import java.util.List;

public class RecognizedFriendsList {
	private List<ProvisionedUserResponse> list;
	
	public RecognizedFriendsList() {
		list = new ArrayList<ProvisionedUserResponse>();
	}

	public void add(ProvisionedUserResponse user) {
		list.add(user);
	}
	
	public List<ProvisionedUserResponse> getList() {
		return list;
	}

	public void setList(List<ProvisionedUserResponse> list) {
		this.list = list;
	}
	
	public int size() {
		return list.size();
	}
}
