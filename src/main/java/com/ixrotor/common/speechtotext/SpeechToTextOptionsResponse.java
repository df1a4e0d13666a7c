/*
 * Holds an integer success code for a speech-to-text options reply, where OK is -1 and errors are
 * positive.
 */
package com.ixrotor.common.speechtotext;

public class SpeechToTextOptionsResponse {
    
    public static final int OK = -1;
    public static final int GENERAL_ERROR = 1;

    /**
     * Stays 0 after the no-argument constructor, which isOK treats as not OK.
     */
    private int successCode;

    public SpeechToTextOptionsResponse() {
    }

    public SpeechToTextOptionsResponse(int successCode) {
        this.successCode = successCode;
    }

    public int getSuccessCode() {
        return successCode;
    }

    public void setSuccessCode(int successCode) {
        this.successCode = successCode;
    }

    /**
     * Tests the argument, not the stored field. Any negative value, such as OK (-1), counts as
     * success, while 0 and GENERAL_ERROR (1) do not.
     */
    public boolean isOK(int successCode) {
        if (successCode < 0) {
            return true;            
        }
        return false;
    }    
}
