/*
 * Pairs each commercial state with an integer code; fromInt reverses getValue for codes 0 to 2.
 */
package com.ixrotor.common.news;

public enum CommercialType {
	Free(0),
	Paying(1),
	Pending(2);
	
	
    private final int id;
    
    private CommercialType(int val) {
        this.id = val;
    }

    public int getValue(){
    	return id;
    }
    
    public static CommercialType fromInt(int val) {
    	CommercialType type;
		switch(val) {
			case 0:		type = CommercialType.Free; break;
			case 1:		type = CommercialType.Paying; break;
			case 2:		type = CommercialType.Pending; break;
			// Unrecognized codes, such as 3 or -1, map to Free.
			default:    type = CommercialType.Free;
		}
		
		return type;
    }
}
