/*
 * Stores one dictation's candidates and picks a replacement for a tapped word by where that word
 * sits in the text. Call setPhoneNumber and setResults before getSuggestionList; otherwise there
 * is no greeting, or no candidate to draw from.
 */
package com.ixrotor.util.accessories.soundtotext;

import android.content.Context;

import com.ixrotor.util.accessories.contacts.ContactsProvider;
import com.ixrotor.util.javabasic.StringUtil;
import com.ixrotor.util.sys.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the recognizer's candidates of one dictation and offers a replacement for a tapped word:
 * the word at the same position in another candidate, or for the first word a greeting to the
 * contact.
 */
public class S2TTextEditingEngine {
	private static final String TAG = "ixrotor.S2TTextEditingEngine";

	private String hiText;
	private String contactFirstName = null;
	private List<String> originalTexts = new ArrayList<String>();

	public S2TTextEditingEngine(Context context, String hiText) {
		this.hiText = hiText;
	}

	/**
	 * No number means no contact, so no greeting is offered.
	 */
	public void setPhoneNumber(Context context, String phoneNumber) {
		contactFirstName = null;
		if (!StringUtil.isEmptyOrNull(phoneNumber)) {
			contactFirstName = StringUtil.getFirstWord(ContactsProvider.getPhoneContactName(context, phoneNumber), 0);
		}
	}

	public void setResults(List<String> results) {
		// The list is copied, so later changes to the caller's list do not reach the engine;
		// getOriginalTexts hands out this copy itself.
		originalTexts = new ArrayList<String>(results);
	}

	public List<String> getOriginalTexts() {
		return originalTexts;
	}

	public String getBestResult() {
		return originalTexts.isEmpty() ? "" : StringUtil.emptyIfNull(originalTexts.get(0));
	}

	/**
	 * Returns {best alternative or "", deleteWordString, retryString}.
	 */
	public String[] getSuggestionList(String text, int locationInText, String word, int startSelect, int endSelect, String deleteWordString, String retryString) {
		// The word's position is the count of words before the selection: for text "call mom now"
		// with startSelect 5, before is "call", so wordIndex is 1.
		String before = text.substring(0, startSelect).trim();
		int wordIndex = before.isEmpty() ? 0 : before.split("\\s+").length;
		String alternative = "";
		// The greeting wins for the first word whenever a contact name is known; without a name,
		// the first word is searched like any other.
		if (wordIndex == 0 && !StringUtil.isEmptyOrNull(contactFirstName)) {
			alternative = hiText + " " + contactFirstName;
		} else {
			// The first candidate whose word at that position differs, ignoring case, wins: for
			// word "mom" and candidates "call mom now" and "call tom now" it is "tom".
			for (String candidate : originalTexts) {
				String[] words = StringUtil.emptyIfNull(candidate).trim().split("\\s+");
				if (wordIndex < words.length && !words[wordIndex].isEmpty() && !words[wordIndex].equalsIgnoreCase(word)) {
					alternative = words[wordIndex];
					break;
				}
			}
		}
		Log.d(TAG, "suggestion for word " + wordIndex + " [" + word + "]: [" + alternative + "]");
		return new String[] { alternative, deleteWordString, retryString };
	}
}
