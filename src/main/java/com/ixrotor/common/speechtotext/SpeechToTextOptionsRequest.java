/*
 * Mutable bean carrying a country, a language, a text and an array of original texts for a
 * speech-to-text options call. The four-argument constructor sends each value through its setter
 * rather than assigning fields directly.
 */
package com.ixrotor.common.speechtotext;

public class SpeechToTextOptionsRequest {
    private String country;
    private String language;
    private String text;
    private String[] originalTexts;

    public SpeechToTextOptionsRequest() {
    }

    public SpeechToTextOptionsRequest(String country, String language, String text, String[] originalTexts) {
        setCountry(country);
        setLanguage(language);
        setText(text);
        setOriginalTexts(originalTexts);
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String[] getOriginalTexts() {
        return originalTexts;
    }

    /**
     * The array is stored by reference, not copied, so later changes the caller makes to its
     * elements show through this object and through getOriginalTexts.
     */
    public void setOriginalTexts(String[] originalTexts) {
        this.originalTexts = originalTexts;
    }
}
