/*
 * Holds static string helpers: null and empty checks, Levenshtein edit distance, index scans for
 * whitespace and for characters, first-word extraction, and digit filtering. It also sorts a
 * sub-range of a string list alphabetically, ignoring case. getIndexesForSortStringListByABC wraps
 * each item with its original index and sorts only the range. sortTwoJointStringListsByABC then
 * uses that index order to reorder a second, parallel list in step with the first.
 */
package com.ixrotor.util.javabasic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StringUtil {
	/**
	 * 
	 * Returns an empty string if the given one is null, otherwise the given string
	 */
	public static String emptyIfNull(String s) {
		return (s == null) ? "" : s; 
		
	} // end emptyIfNull()
	
	public static boolean isEmptyOrNull(String s) {
		return s == null || s.length() == 0;
	}
	
	
	private static int minimum(int a, int b, int c) {
		return Math.min(Math.min(a, b), c);
	}
	
	/** Compute Levenshtein distance between two strings
	 * can be used for search
	 * the larger the distance, the further they are to be the same
	 * 
	 * 0 - means string1 equals string2
	 * 2 - means that they need 2 transformations to be the same (deletion, insertion)
	 * 
	 * @param s1 is 'base' string
	 * @param s2 is string to compare against 's1'
	 * @return the edit distance between 's1' and 's2'
	 */
	public static int computeLevenshteinDistance(CharSequence s1, CharSequence s2) {
		// Cell [i][j] holds the distance between the first i chars of s1 and the first j chars of
		// s2, so the table needs one extra row and column for the empty prefix.
		int[][] distance = new int[s1.length() + 1][s2.length() + 1];

		for (int i = 0; i <= s1.length(); i++)
			distance[i][0] = i;
		for (int j = 1; j <= s2.length(); j++)
			distance[0][j] = j;

		// Each cell takes the cheapest of a deletion, an insertion, or a substitution (free when
		// the chars match); for example "cat" against "cut" gives 1 and "ab" against "ba" gives 2.
		for (int i = 1; i <= s1.length(); i++)
			for (int j = 1; j <= s2.length(); j++)
				distance[i][j] = minimum(
						distance[i - 1][j] + 1,
						distance[i][j - 1] + 1,
						distance[i - 1][j - 1]
								+ ((s1.charAt(i - 1) == s2.charAt(j - 1)) ? 0 : 1));

		return distance[s1.length()][s2.length()];
	}
	
	public static int getFirstIndexNotChar(String input, char c, int startingIndex){
		for (int i = startingIndex ; i < input.length() ;i++){
			if (input.charAt(i) != c){
				return i;
			}
		}
		// Returns -1 when every char from startingIndex onward equals c, or when startingIndex is
		// at or past the end.
		return -1;
	}
	
	public static int getFirstIndexWhiteSpace(String input, int startingIndex){
		for (int i = startingIndex ; i < input.length() ;i++){
			if (Character.isWhitespace(input.charAt(i))){
				return i;
			}
		}
		// Returns the string length rather than -1 when no whitespace follows, so callers can use
		// the result directly as an exclusive substring end.
		return input.length();
	}
	public static int getFirstIndexNonWhiteSpace(String input, int startingIndex){
		for (int i = startingIndex ; i < input.length() ;i++){
			if (!Character.isWhitespace(input.charAt(i))){
				return i;
			}
		}
		return -1;
	}
	public static String getFirstWord(String input, int indexToSearchFrom){
		//skip starting white space
		String word = null;
		if (input != null ){
			// Worked example: for "  ab cd" from 0, the word start is 2 and the end is 4, giving
			// "ab". If only whitespace remains, the start is left unchanged and the result is an
			// empty string.
			int wordStartIndex = StringUtil.getFirstIndexNonWhiteSpace(input, indexToSearchFrom);
			if (wordStartIndex >=0 ){
				indexToSearchFrom = wordStartIndex;
			}
			int wordEndIndex  = getFirstIndexWhiteSpace(input, indexToSearchFrom);
			if (wordEndIndex >= 0){
				word = input.substring(indexToSearchFrom, wordEndIndex);
			}
		}
		return word;
	}
	
	/**
	 * input must be non-null; for example "+1 (555) 12" becomes "155512".
	 */
	public static String removeNonDigits(String input){
		StringBuilder builder = new StringBuilder();
		for (int i = 0 ; i < input.length() ; i++){
			if (Character.isDigit(input.charAt(i))){
				builder.append(input.charAt(i));
			}
		}
		return builder.toString();
	}
	
	public static String[] stringListToArray(List<String> stringList){
		String[] result = new String[stringList.size()];
		for (int i = 0 ; i < stringList.size() ; i++){
			result[i] = stringList.get(i);
		}
		return result;
	}
	
	/**
	 * Both lists must have at least as many items as input, since jointList is rebuilt using
	 * input's indexes. Items in jointList beyond input's size are dropped when it is cleared and
	 * refilled.
	 */
	public static void sortTwoJointStringListsByABC(List<String> input, List<String> jointList,int sortStartIndex, int sortEndIndex){
		List<Integer> indexes = getIndexesForSortStringListByABC(input, sortStartIndex, sortEndIndex);
		List<String> inputCopy = new ArrayList<String>(input);
		List<String> jointListCopy = new ArrayList<String>(jointList);
		// The copies are taken before clearing because the index lookups below read the original
		// order.
		input.clear();
		jointList.clear();
		for (Integer index : indexes){
			input.add(inputCopy.get(index));
			jointList.add(jointListCopy.get(index));
		}
	}
	
	
	/**
	 * Returns the original indexes of the list items in the order they get when
	 * the range [sortStartIndex, sortEndIndex) is sorted alphabetically
	 */
	public static List<Integer> getIndexesForSortStringListByABC(List<String> input, int sortStartIndex, int sortEndIndex){
		List<IndexedString> indexedInput = new ArrayList<IndexedString> ();
		for (int i = 0 ; i < input.size() ;i++){
			IndexedString indexedString = new IndexedString(i, input.get(i));
			indexedInput.add(indexedString);
		}
		List<IndexedString> sortSet = new ArrayList<StringUtil.IndexedString>();
		// The range is half-open, so items at sortStartIndex up to sortEndIndex - 1 are sorted; it
		// needs 0 <= start <= end <= size, or subList and get throw.
		for (int i = sortStartIndex ; i < sortEndIndex ; i++){
			sortSet.add(indexedInput.get(i));
		}
		// Collections.sort is stable, so strings that compare equal ignoring case keep their
		// original relative order.
		Collections.sort(sortSet, new StringObjectAlphabeticalComparator());
		List<IndexedString> tmp = new ArrayList<StringUtil.IndexedString>();
		tmp.addAll(indexedInput.subList(0, sortStartIndex));
		tmp.addAll(sortSet);
		tmp.addAll(indexedInput.subList(sortEndIndex, indexedInput.size()));
		List<Integer> result = new ArrayList<Integer>();
		for (IndexedString indexedString:tmp){
			result.add(indexedString.index);
		}
		return result;
	}
	
	public static List<String> sortStringListByABC(List<String> input, int sortStartIndex, int sortEndIndex){
		
		List<String> sortSet = new ArrayList<String>();
		for (int i = sortStartIndex ; i < sortEndIndex ; i++){
			sortSet.add(input.get(i));
		}
		Collections.sort(sortSet, new StringAlphabeticalComparator());
		
		List<String> result = new ArrayList<String>();
		result.addAll(input.subList(0, sortStartIndex));
		result.addAll(sortSet);
		result.addAll(input.subList(sortEndIndex, input.size()));
		
		
		return result;
	}
	
	private static class StringAlphabeticalComparator implements Comparator<String>{

		@Override
		public int compare(String o1, String o2) {
			// Null or empty strings compare as greater than any non-empty string, so they sink to
			// the end of the sorted range; two of them compare equal.
			return isEmptyOrNull(o2) ? (isEmptyOrNull(o1) ? 0 : -1) : isEmptyOrNull(o1) ? 1 : o1.compareToIgnoreCase(o2);
		}
		
	}
	private static class StringObjectAlphabeticalComparator implements Comparator<StringObject>{

		@Override
		public int compare(StringObject o1, StringObject o2) {
			return isEmptyOrNull(o2.getString()) ? (isEmptyOrNull(o1.getString()) ? 0 : -1) : isEmptyOrNull(o1.getString()) ? 1 : o1.getString().compareToIgnoreCase(o2.getString());
		}
		
	}
	
	public static interface StringObject{
		public String getString();
	}
	
	/**
	 * Pairs a string with its position in the unsorted list, so the sort can report where each
	 * item came from.
	 */
	private static class IndexedString implements StringObject{
		private int index;
		private String string;

		public IndexedString(int index, String string){
			super();
			this.index = index;
			this.string = string;
		}
		public String getString() {
			return string;
		}
		
	}

}
