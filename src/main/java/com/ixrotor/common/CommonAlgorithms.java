/*
 * Turns a feedback item into a like score from 0 to 1. Any normal, special or send action scores
 * 1. Otherwise view time is scored against the user's effective average read time, which callers
 * first get from getUserEffectiveAverageReadTimeMilli.
 */
package com.ixrotor.common;

import com.ixrotor.common.news.FeedbackItem;

public class CommonAlgorithms {
	private static final int MIN_TIME_FOR_FULL_LIKE_MILLI = 3500;
	private static final int MAX_TIME_FOR_ZERO_LIKE_MILLI = 500;
	private static final int TIME_FOR_AVERAGE_LIKE_MILLI = 2000;
	
	private static final int MIN_USER_READS_FOR_VALID_AVERAGE = 40;
	
	private static final int ACTIONS_ON_ITEMS_COUNT_AS_MULTIPLE = 5;
	

	/**
	 * Blends the user's average with the 2000 ms default, weighted by read count: 10 reads at 3000
	 * ms give 0.25*3000 + 0.75*2000 = 2250, and zero reads give 2000. Above 40 reads the user's
	 * own average is returned as is.
	 */
	public static int getUserEffectiveAverageReadTimeMilli(
			int avReadTimeForUserMilli, int countUserReads) {

		if (countUserReads > MIN_USER_READS_FOR_VALID_AVERAGE) {
			return avReadTimeForUserMilli;
		}
		
		// else we weight it with the default average
		float userAvWeight = countUserReads / (float) MIN_USER_READS_FOR_VALID_AVERAGE;
		float externalAvWeight = 1.0f - userAvWeight;
		
		return (int)
				// User effective average time for read
				(userAvWeight * avReadTimeForUserMilli +
				// External average time for read
				externalAvWeight * TIME_FOR_AVERAGE_LIKE_MILLI);
		
	}
	
	public static float getLikeValue(FeedbackItem item,
			int effectiveAvgReadTimeForUserMilli) {
		if (item.isUsedNormalAction() || item.isUsedSpecialAction()
				|| item.isUsedSendAction()) {
			return 1.0f;
		}
		else {
			return getTimeValue(item,
					effectiveAvgReadTimeForUserMilli);
		}
	}
	
	public static int getLikeCount(FeedbackItem item) {
		if (item.isUsedNormalAction() || item.isUsedSpecialAction()
				|| item.isUsedSendAction()) {
			return ACTIONS_ON_ITEMS_COUNT_AS_MULTIPLE;
		}
		else {
			return 1;
		}
	}
	
	/**
	 * Shifts the view time by how far the user's average is above 2000 ms, then maps 500 to 4000
	 * ms onto 0 to 1: an average of 3000 and a view of 4000 give (3000-500)/3500 ≈ 0.71.
	 */
	public static float getTimeValue(FeedbackItem item,
			int userEffectiveAverageReadTimeMilli) {
		int diffFromAverageMilli = userEffectiveAverageReadTimeMilli -
				TIME_FOR_AVERAGE_LIKE_MILLI;
		
		int translatedTime = (int) item.getViewDurationMilli() - 
				diffFromAverageMilli;

		int timeDiff = translatedTime - 
				MAX_TIME_FOR_ZERO_LIKE_MILLI;
		
		float zeroOneRangeValue = (((float) timeDiff) /
				MIN_TIME_FOR_FULL_LIKE_MILLI);
		
		return Math.min(1.0f, 
				Math.max(0.0f, zeroOneRangeValue));
	}
		
}
