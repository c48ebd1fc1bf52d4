package com.taldenia.transaltor.navigationdrawer.ous.libgoogletranslator.models;

import java.util.List;

/**
 * The translate_a reply: the source language and the translated sentences.
 */
public class OldResult {
    /**
     * Only getters; both fields stay null unless filled from the reply.
     */
    private List<OldSentence> sentences;
    private String src;

    public List<OldSentence> getSentences() {
        return sentences;
    }

    public String getSrc() {
        return src;
    }
}
