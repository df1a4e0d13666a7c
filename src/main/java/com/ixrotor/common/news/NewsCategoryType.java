/*
 * Pairs news categories with integer codes; fromInt turns a code back into its constant.
 */
package com.ixrotor.common.news;

public enum NewsCategoryType {
	Unknown(0),
	TrendingNews(1),
	FunTodos(2);
	
    private final int id;
    
    private NewsCategoryType(int val) {
        this.id = val;
    }

    public int getValue(){
    	return id;
    }
    
    public static NewsCategoryType fromInt(int val) {
    	NewsCategoryType type;
		switch(val) {
			case 0:		type = NewsCategoryType.Unknown; break;
			case 1:		type = NewsCategoryType.TrendingNews; break;
			// Every code except 0 and 1, including negatives, becomes FunTodos rather than
			// Unknown.
			default:    type = NewsCategoryType.FunTodos;
		}
		
		return type;
    }
}
