package com.taldenia.transaltor.navigationdrawer.Database;

import java.util.ArrayList;
import java.util.List;

/**
 * A stored source text; its translations are the ToResults that point at its id.
 */
public class FromResult {

    /**
     * Null until inserted; the insert writes the generated row id here.
     */
    private Long id;
    private String text;
    private int fontSize;
    private String synonyms;
    private String languageCode;

    /**
     * Null until getToResultList fills it; once set it is never reloaded, so rows inserted later
     * through the DAO are not seen.
     */
    private List<ToResult> toResultList;

    /** Set when the entity is stored or loaded, so the translations can be read lazily. */
    private transient DaoSession daoSession;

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

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public String getSynonyms() {
        return synonyms;
    }

    public void setSynonyms(String synonyms) {
        this.synonyms = synonyms;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    /**
     * Only adds to the list; nothing is written until insertTranslation stores the whole entity.
     */
    public void addToResult(ToResult toResult) {
        getToResultList().add(toResult);
    }

    /**
     * Read from the database on first use when this entity came from there; a new entity starts
     * with an empty list that addToResult fills.
     */
    public synchronized List<ToResult> getToResultList() {
        // synchronized so two threads cannot both find the list null and load it twice.
        if (toResultList == null) {
            if (daoSession == null) {
                toResultList = new ArrayList<>();
            } else {
                toResultList = daoSession.getToResultDao().queryFromResultToResultList(id);
            }
        }
        return toResultList;
    }

    /**
     * The translation with the given order, or null when there is none.
     */
    public ToResult getTranslationResultByOrder(int order) {
        // Linear scan; with duplicate orders the first match in the list is returned.
        for (ToResult toResult : getToResultList()) {
            if (toResult.getTranslationOrder() == order) {
                return toResult;
            }
        }
        return null;
    }

    void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
