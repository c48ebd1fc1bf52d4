/*
 * Plain entity read and written by ToResultDao; each field maps to one TO_RESULT column, and id
 * stays null until an insert fills it.
 */
package com.taldenia.transaltor.navigationdrawer.Database;

/**
 * One translation of a FromResult, in the order it was made.
 */
public class ToResult {

    private Long id;
    private String text;
    private String languageCode;
    /**
     * Translations load in ascending order of this value, and getTranslationResultByOrder finds
     * one by it; it is 0 when never set.
     */
    private int translationOrder;
    private String synonyms;
    /**
     * Id of the owning FromResult, set by insertTranslation once the parent's insert has given it
     * a key.
     */
    private Long fromResultId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public int getTranslationOrder() {
        return translationOrder;
    }

    public void setTranslationOrder(int translationOrder) {
        this.translationOrder = translationOrder;
    }

    public String getSynonyms() {
        return synonyms;
    }

    public void setSynonyms(String synonyms) {
        this.synonyms = synonyms;
    }

    public Long getFromResultId() {
        return fromResultId;
    }

    public void setFromResultId(Long fromResultId) {
        this.fromResultId = fromResultId;
    }
}
