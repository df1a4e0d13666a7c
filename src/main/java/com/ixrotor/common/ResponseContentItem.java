/*
 * With no fields, Gson reads each item and ignores all of its keys.
 */
package com.ixrotor.common;

/**
 * One content item of a ContentItemsList reply. No field of it is read by the app.
 */
public class ResponseContentItem {

	public ResponseContentItem() { }
}
