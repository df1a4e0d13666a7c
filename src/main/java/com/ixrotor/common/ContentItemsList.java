/*
 * Holds response content items in a list that starts empty. size and add act on whatever list
 * setList last installed, so after setList(null) they throw NullPointerException.
 */
package com.ixrotor.common;

import java.util.ArrayList;
import java.util.List;

public class ContentItemsList {
	private List<ResponseContentItem> list;
	
	public ContentItemsList() {
		setList(new ArrayList<ResponseContentItem>());
	}

	public List<ResponseContentItem> getList() {
		return list;
	}

	public void setList(List<ResponseContentItem> list) {
		this.list = list;
	}
	
	public int size() {
		return list.size();
	}

	public void add(ResponseContentItem item) {
		list.add(item);
	}
}
