/*
 * Keeps a most-recent-first list of language codes for one preference key, loaded from a
 * comma-joined string held by AppSettings. The constructor loads it through refresh, addNewHistory
 * moves or inserts a code at the front and saves at once, and readers see at most the first 15
 * codes. getFirstLanguage and getRecentLanguages turn codes into ExtendedLocale values, where
 * "auto" keeps the auto locale from Translator.
 */
package com.taldenia.transaltor.navigationdrawer.model;

import android.util.Log;

import com.taldenia.transaltor.navigationdrawer.preference.AppSettings;
import com.taldenia.transaltor.navigationdrawer.utils.Translator;

import java.util.ArrayList;
import java.util.List;

public class LanguageSpinnerHistory {
    private String key;
    private List<String> languageCodeHistories;

    public LanguageSpinnerHistory(String key) {
        this.languageCodeHistories = new ArrayList<>();
        this.key = key;
        refresh();
    }

    public void refresh() {
        String data = AppSettings.getInstance().getSpinnerHistoryData(key);
        Log.d("read data", data);

        languageCodeHistories.clear();
        readData(data);
    }

    public int getHistoryCount(){
        // Caps the reported count at 15, matching the cap in getFirstHistories.
        return languageCodeHistories.size() <15?languageCodeHistories.size():15;
    }

    public void log(){

        for (int i =0 ;i!=languageCodeHistories.size();i++)
            Log.d("spinner history index",""+languageCodeHistories.get(i));
    }

    public void readData(String data) {


        // An empty string means no history; without this check split would return one empty
        // element, since "".split(",") gives [""].
        if (!data.equals("")) {
            // For example "fr,en,auto" gives three codes added in that order, so index 0 stays the
            // most recent.
            String[] aData = data.split(",");

            for (int i = 0; i != aData.length; i++) {
                if(aData[i] != ""){
                    Log.d(key, aData[i]);
                    // Appends; refresh clears the list first.
                    languageCodeHistories.add(aData[i]);
                }
            }
        }

    }

    /**
     * Returns at most the first 15 codes in history order.
     */
    public List<String> getFirstHistories() {
        List<String> languageCode = new ArrayList<>();

        for (int i = 0; i != this.languageCodeHistories.size(); i++) {
            languageCode.add(this.languageCodeHistories.get(i));

            if (languageCode.size() == 15) {
                break;
            }
        }

        return languageCode;
    }

    public void addNewHistory(String languageCode) {
        // Removing an earlier copy keeps each code once: [fr, en, de] plus "de" becomes [de, fr,
        // en].
        int indexToRemove = languageCodeHistories.indexOf(languageCode);

        if (indexToRemove != -1)
            languageCodeHistories.remove(indexToRemove);

        languageCodeHistories.add(0, languageCode);

        // save data
        AppSettings.getInstance().saveSpinnerHistoryData(key, languageCodeHistories);

    }

    /**
     * Writes the current list back unchanged; addNewHistory already saves after each addition.
     */
    public void saveData() {
        AppSettings.getInstance().saveSpinnerHistoryData(key, languageCodeHistories);
    }

    /**
     * Starts from Translator's auto locale and replaces its locale only when the newest code is
     * not "auto", so an empty history yields the auto locale.
     */
    public ExtendedLocale getFirstLanguage() {
        String languageCode ;
        List<String> languageCodes = getFirstHistories();
        ExtendedLocale extendedLocale = Translator.getInstance().getAutoLocale();
        if(!languageCodes.isEmpty()){
            languageCode = languageCodes.get(0);
            if(!languageCode.equals("auto")){
                Log.d("ExtendedLocale",""+languageCode);
                extendedLocale.isAuto = false;
                extendedLocale.locale = Translator.createLocale(languageCode);
            }
        }
        Log.d("ExtendedLocale",""+extendedLocale.isAuto);
        return extendedLocale;
    }

    /**
     * Builds one ExtendedLocale per code, up to 15 in history order, by the same auto-or-created
     * rule as getFirstLanguage.
     */
    public List<ExtendedLocale> getRecentLanguages(){
        List<ExtendedLocale> locales = new ArrayList<>();
        List<String> language = getFirstHistories();
        for(int i =0;i!=language.size();i++){
            String languageCode = language.get(i);
            ExtendedLocale extendedLocale =     Translator.getInstance().getAutoLocale();
            if(!languageCode.equals("auto")){

                extendedLocale.isAuto = false;
                extendedLocale.locale = Translator.createLocale(languageCode);
            }
            locales.add(extendedLocale);
        }
        return locales;
    }


}
