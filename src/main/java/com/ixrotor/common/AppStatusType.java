/*
 * Pairs each app status with a fixed integer code, which getValue gives and fromInt maps back.
 */
package com.ixrotor.common;

public enum AppStatusType {
    NotInCall(0),
    Online(1),
    Offline(2);
    
    private final int id;

    AppStatusType(int id) { this.id = id; }
    public int getValue() { return id; }
    
    /**
     * Returns null, not an exception, for any code other than 0, 1 or 2.
     */
    public static AppStatusType fromInt(int id) {
    	AppStatusType temp = null;
    	
    	switch (id) {
    		case 0 : temp = NotInCall; break;
    		case 1: temp = Online; break;
    		case 2: temp = Offline; break;
    	}
    	
    	return temp;
    }
}
