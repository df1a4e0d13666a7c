package com.ixrotor.vmwidget.back;

/**
 * Enum containing all the different VM actions that can occur as :
 * {@link VMActionRegistrar } actions
 *
 */
public enum VMAction {
	/**
	 * Adding or reordering constants changes their ordinal values.
	 */
	VOID, FINISH_REQUEST, OPEN_WHATSAPP, START_RECORDING, FINISH_RECORDING, TRASH_RECORDING,
	START_SPEECH_TO_TEXT, START_SPEECH_TO_TEXT_APPEND, FINISH_S2T_MANUAL, FINISH_S2T, SPEECH_TO_TEXT_SMS,
	SHARE_APP, SELECT_S2TLANGUAGE, 
}
