/*
 * Pairs each user category with a fixed integer code; getValue gives a constant's code, and
 * fromInt turns a code back into its constant.
 */
package com.ixrotor.common;

public enum UserType {
	Invalid(0),
	Normal(1),
	Alpha(2),
	Beta(3),
	TestA(4),
	TestB(5),
	TestC(6);
	
	
    private final int id;
    
    private UserType(int val) {
        this.id = val;
    }

    public int getValue(){
    	return id;
    }
    
    public static UserType fromInt(int val) {
    	UserType type;
		switch(val) {
			case 0:		type = UserType.Invalid; break;
			case 1:		type = UserType.Normal; break;
			case 2:		type = UserType.Alpha; break;
			case 3:		type = UserType.Beta; break;
			case 4:		type = UserType.TestA; break;
			case 5:		type = UserType.TestB; break;
			case 6:		type = UserType.TestC; break;
			// Any code outside 0 to 6, such as -1 or 7, falls back to Normal rather than Invalid.
			default:    type = UserType.Normal;
		}
		
		return type;
    }

}
