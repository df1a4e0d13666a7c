/*
 * Maps genders to integer codes 0 to 2, and turns a lowercase gender word into one of those codes,
 * using -1 when no word is given.
 */
package com.ixrotor.common.news;

public enum Gender {
        Male(0),
        Female(1),
        Unknown(2);

    private final int id;

    private Gender(int val) {
        this.id = val;
    }

    public int getValue() {
        return id;
    }
    
    public static Gender fromInt(int val) {
    	Gender gender;
		switch(val) {
			case 0:		gender = Gender.Male; break;
			case 1:		gender = Gender.Female; break;
			// Any code other than 0 or 1 maps to Unknown.
			default:    gender = Gender.Unknown;
		}
		
		return gender;
    }
    
    // Returns -1 for a null or empty string. Note that Male has the integer value of zero (0).
    public static int getGenderFromString(String genderString)
    {
    	int gender = -1;
    	
    	if( (genderString==null) || (genderString.length() == 0) )
    	{
    		return gender;
    	}
    	
    	// The match is exact and case-sensitive, so "Male" or " male" yields Unknown's code 2, not
    	// Male's 0.
    	if (genderString.equals("male") == true)
    	{
    		gender = Gender.Male.getValue();
    	}
    	else if (genderString.equals("female") == true)
    	{
    		gender = Gender.Female.getValue();
    	}
    	else
    	{
    		gender = Gender.Unknown.getValue();
    	}

    	return gender;
	}
}
