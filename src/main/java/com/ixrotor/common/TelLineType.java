/*
 * Pairs each phone line type with an integer code starting at 1; fromInt returns null for 0 and
 * any other unmapped code.
 */
package com.ixrotor.common;

public enum TelLineType {
	TempType1(1), Invalid(2);

	private final int id;

	TelLineType(int id) {
		this.id = id;
	}

	public int getValue() {
		return id;
	}

	public static TelLineType fromInt(int id) {
		TelLineType temp = null;

		switch (id) {
		case 1:
			temp = TempType1;
			break;
		case 2:
			temp = Invalid;
			break;
		}

		return temp;
	}
}
