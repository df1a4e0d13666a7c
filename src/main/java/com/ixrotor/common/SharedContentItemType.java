/*
 * Enumerates the four kinds of shared content item; ordinal values shift if the constants are
 * reordered.
 */
package com.ixrotor.common;

public enum SharedContentItemType {
	TEXT,
	HOSTED_IMAGE,
	REMOTE_IMAGE,
	REMOTE_VIDEO,
}
