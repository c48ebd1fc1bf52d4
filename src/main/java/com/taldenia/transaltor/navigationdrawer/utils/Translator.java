/*
 * Builds the app's list of translation languages and passes translation and detection requests to
 * the Google and Microsoft clients. init(Context) creates the instance. It loads the Microsoft and
 * Google code lists from string-array resources, merges them into one ordered code list, and wraps
 * each code as an ExtendedLocale after a leading auto-detect entry. It also records the device
 * locale and then fills a map from language code to flag drawable. getAllLocales returns a sorted
 * copy of that list, the support checks use only the Microsoft codes, and getFlagId looks up
 * drawables and falls back to the auto-detect flag. getInstance returns null until init has run.
 */
package com.taldenia.transaltor.navigationdrawer.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.taldenia.transaltor.navigationdrawer.API.MicrosoftTranslator;
import com.taldenia.transaltor.navigationdrawer.R;
import com.taldenia.transaltor.navigationdrawer.model.ExtendedLocale;
import com.taldenia.transaltor.navigationdrawer.ous.libgoogletranslator.GoogleTranslator;
import com.taldenia.transaltor.navigationdrawer.preference.AppSettings;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Translator {

    /**
     * Replaced on every init call; the static accessor returns it as it stands, which is null
     * before the first init.
     */
    private static Translator instance = null;
    private Context context;

    /**
     * Loaded from R.array.languages_microsoft. Membership in this list alone decides Microsoft
     * support in both isLanguageSupportedByMicrosoft overloads.
     */
    private List<String> microsoftlanguageCodes = new ArrayList<String>();
    private List<String> googlelanguageCodes = new ArrayList<String>();
    /**
     * Union of both resource lists, with Microsoft codes first; isLanguageExisted and the locale
     * list are built from it.
     */
    private List<String> languageCodes = new ArrayList<String>();

    /**
     * Index 0 is always the auto-detect entry, followed by one entry per languageCodes element in
     * the same order. getAllLocales depends on this layout when it removes index 0.
     */
    private List<ExtendedLocale> locales = new ArrayList<ExtendedLocale>();
    private Locale currentDeviceLocale;


    /**
     * Maps a language code to a drawable id. Several codes share a drawable, and the "auto" key is
     * the fallback for codes with no entry.
     */
    private Map<String, Integer> flags = new HashMap<>();

    /**
     * initLanguages must run before initFlags, because the final loop in initFlags walks the
     * locales that initLanguages builds.
     */
    private Translator(Context context){
        this.context = context;
        initLanguages();
        initFlags();
    }

    public static Translator getInstance(){
        return instance;
    }

    public static void init(Context context){
        // Each call rebuilds every list from resources, so state from any earlier instance is
        // discarded.
        instance = new Translator(context);
    }


    //google
    public void translateGoogle(String strText, String srcLang, String dstLang, GoogleTranslator.Callback callback){
        // The Google key is read on every call through
        // AppSettings.getInstance().getAppConfig().getKeys(), so the AppSettings configuration
        // must be loaded before this is used.
        GoogleTranslator.getInstance().execute(strText,srcLang,dstLang, AppSettings.getInstance().getAppConfig().getKeys().getGoogleTranslateKey(), callback);
    }

    //microsoft
    public void detectMicrosoft(String text, MicrosoftTranslator.DetectLanguageCallback callback){
        MicrosoftTranslator.getInstance().detectLanguage(text, callback);
    }

    public void translateMicrosoft(String fromText, ExtendedLocale fromLocale, ExtendedLocale toLocale, MicrosoftTranslator.TranslationCallback callback){
        MicrosoftTranslator.getInstance().translate(fromText, fromLocale, toLocale, callback);
    }



    public boolean isLanguageExisted(String code){
        return languageCodes.contains(code);
    }


    public boolean isLanguageSupportedByMicrosoft(ExtendedLocale fromLocale, ExtendedLocale toLocale){
        boolean result;
        Log.d("checklanguage", fromLocale.getLanguageCode() + ", "+toLocale.getLanguageCode());
        // With an auto-detect source, only the target has to be in the Microsoft list; auto to
        // "fr" passes if "fr" is listed. Otherwise both codes must be listed.
        if(fromLocale.isAuto && microsoftlanguageCodes.contains(toLocale.getLanguageCode())){
            result = true;
            Log.d("checklanguage", "1");
        }else{
            Log.d("checklanguage", "2: " + (microsoftlanguageCodes.contains(fromLocale.getLanguageCode()) && microsoftlanguageCodes.contains(toLocale.getLanguageCode())));
            result = microsoftlanguageCodes.contains(fromLocale.getLanguageCode()) && microsoftlanguageCodes.contains(toLocale.getLanguageCode());
        }
        return result;
    }

    public boolean isLanguageSupportedByMicrosoft(String fromCode, String toCode){
        boolean result;
        Log.d("checklanguage", fromCode + ", "+toCode);
        // This overload has no auto-detect case: both codes must appear in the Microsoft list.
        result = microsoftlanguageCodes.contains(fromCode) && microsoftlanguageCodes.contains(toCode);
        return result;
    }

    private void initLanguages(){
        // Copies into new ArrayLists because Arrays.asList returns a fixed-size view.
        microsoftlanguageCodes = new ArrayList<String>(Arrays.asList(context.getResources().getStringArray(R.array.languages_microsoft)));
        googlelanguageCodes = new ArrayList<String>(Arrays.asList(context.getResources().getStringArray(R.array.languages_google)));

        // Microsoft codes first, then Google codes not already present
        languageCodes = new ArrayList<String>();
        for (String code : microsoftlanguageCodes) {
            languageCodes.add(code);
        }

        // Appends Google codes not already present, keeping first-seen order: Microsoft [en, fr]
        // and Google [en, de] give [en, fr, de].
        for (String code : googlelanguageCodes) {
            if (languageCodes.contains(code) == false) {
                Log.d("add_google", new Locale(code).getDisplayLanguage());
                languageCodes.add(code);
            }
        }

        {
            // Added before any real language, which sets up the index-0 layout described on the
            // locales field.
            ExtendedLocale exLocale = new ExtendedLocale();
            exLocale.isAuto = true;
            exLocale.autoString = context.getString(R.string.auto_detect);
            locales.add(exLocale);
        }

        for(int i = 0; i != languageCodes.size(); i++){
            // Goes through createLocale so that hyphenated region codes become proper Locales.
            Locale locale =  createLocale(languageCodes.get(i));
            ExtendedLocale exLocale = new ExtendedLocale();
            exLocale.isAuto = false;
            exLocale.locale = locale;
            locales.add(exLocale);
        }


        // API 24 and later expose a LocaleList, and its first entry is the preferred locale; older
        // releases only have the single configuration locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            currentDeviceLocale = context.getResources().getConfiguration().getLocales().get(0);
        } else{
            currentDeviceLocale =  context.getResources().getConfiguration().locale;
        }
        Log.d("Translator", "current locale: " + currentDeviceLocale.getDisplayLanguage());
    }

    public ExtendedLocale getAutoLocale(){
        // Returns a new object on each call, with the same fields as the auto entry stored at
        // index 0 of locales.
        ExtendedLocale result = new ExtendedLocale();
        result.isAuto = true;
        result.autoString = context.getString(R.string.auto_detect);
        return result;
    }


    public static Locale createLocale(String code){
        Locale result;
        // Locale(String) treats the whole argument as a language and does not split on the hyphen,
        // so the two Chinese region codes are mapped to the Locale constants. "zh-CN" becomes
        // Locale.SIMPLIFIED_CHINESE, while "fr" becomes new Locale("fr").
        if(code.equals("zh-CN")){
            result = Locale.SIMPLIFIED_CHINESE;
        }else if(code.equals("zh-TW")){
            result = Locale.TRADITIONAL_CHINESE;
        }else{
            result = new Locale(code);
        }
        return result;
    }

    public List<ExtendedLocale> getAllLocales(boolean isIncludedAuto){
        // Copies the list so that sorting never reorders the shared list. The auto entry is
        // removed before sorting because it is given no locale, and the comparator reads locale.
        List<ExtendedLocale> result = new ArrayList<ExtendedLocale>(locales);
        result.remove(0); //remove auto element

        for(int i = 0; i != result.size(); i++){
            Locale locale = result.get(i).locale;
            Log.d("Translator: " + i, locale.getDisplayLanguage() + ":" + locale.toString());
        }


        // The Collator follows the device locale's ordering rules. The display names it compares
        // come from getDisplayLanguage(), which uses the JVM default locale.
        final Collator collator = Collator.getInstance(currentDeviceLocale);
        Collections.sort(result, new Comparator<ExtendedLocale>() {
            @Override
            public int compare(ExtendedLocale el1, ExtendedLocale el2) {
                return collator.compare(el1.locale.getDisplayLanguage(), el2.locale.getDisplayLanguage());
            }
        });

        // Re-inserted after sorting so that, when requested, auto-detect is always first.
        if(isIncludedAuto) {
            ExtendedLocale autoExLocale = new ExtendedLocale();
            autoExLocale.isAuto = true;
            autoExLocale.autoString = context.getString(R.string.auto_detect);
            result.add(0, autoExLocale);
        }


        return result;
    }

    public Locale getCurrentDeviceLocale(){
        return currentDeviceLocale;
    }

    public int getFlagId(String languageCode){
        int result;
        // Unknown codes are logged and given the "auto" drawable; initFlags always stores that
        // key, so the fallback lookup finds a value.
        if(flags.containsKey(languageCode)) {
            result = flags.get(languageCode);
        }else{
            Log.d("MISSING FLAG", String.format("code: %s, lang: %s", languageCode, new Locale(languageCode).getDisplayLanguage()));
            result = flags.get("auto");
        }

        return result;
    }


    /**
     * Must run after initLanguages. The map entries come first so that the closing loop logs only
     * locales that truly lack a flag.
     */
    private void initFlags(){
        flags.put("auto", R.drawable.flag_circle_auto);
        flags.put("af", R.drawable.flag_circle_afrikaans);
        flags.put("sq", R.drawable.flag_circle_albanian);
        flags.put("ar", R.drawable.flag_circle_arabic);
        flags.put("hy", R.drawable.flag_circle_armenian);
        flags.put("az", R.drawable.flag_circle_azerbaijani);
        flags.put("eu", R.drawable.flag_circle_basque);
        flags.put("be", R.drawable.flag_circle_belarusian);
        flags.put("bn", R.drawable.flag_circle_bengali);
        flags.put("bs", R.drawable.flag_circle_bosnian);
        flags.put("bg", R.drawable.flag_circle_bulgarian);
        flags.put("ca", R.drawable.flag_circle_catalan);
        flags.put("ceb", R.drawable.flag_circle_filipino);
        flags.put("zh", R.drawable.flag_circle_chinese);
        flags.put("hr", R.drawable.flag_circle_croatian);
        flags.put("cs", R.drawable.flag_circle_czech);
        flags.put("da", R.drawable.flag_circle_danish);
        flags.put("nl", R.drawable.flag_circle_dutch);
        flags.put("en", R.drawable.flag_circle_english);
        flags.put("eo", R.drawable.flag_circle_esperanto);
        flags.put("et", R.drawable.flag_circle_estonian);
        flags.put("fil", R.drawable.flag_circle_filipino);
        flags.put("tl", R.drawable.flag_circle_filipino);
        flags.put("fi", R.drawable.flag_circle_finnish);
        flags.put("fr", R.drawable.flag_circle_french);
        flags.put("gl", R.drawable.flag_circle_galician);
        flags.put("ka", R.drawable.flag_circle_georgian);
        flags.put("de", R.drawable.flag_circle_german);
        flags.put("el", R.drawable.flag_circle_greek);
        flags.put("gu", R.drawable.flag_circle_hindi);
        flags.put("ht", R.drawable.flag_circle_haitian);
        flags.put("ha", R.drawable.flag_circle_igbo);
        flags.put("he", R.drawable.flag_circle_hebrew);
        // java.util.Locale can report legacy language codes such as "iw", "in" and "ji" for
        // Hebrew, Indonesian and Yiddish, so both spellings are keys.
        flags.put("iw", R.drawable.flag_circle_hebrew);
        flags.put("hi", R.drawable.flag_circle_hindi);
        flags.put("hmn", R.drawable.flag_circle_chinese);
        flags.put("hu", R.drawable.flag_circle_hungarian);
        flags.put("is", R.drawable.flag_circle_icelandic);
        flags.put("ig", R.drawable.flag_circle_igbo);
        flags.put("id", R.drawable.flag_circle_indonesian);
        flags.put("in", R.drawable.flag_circle_indonesian);
        flags.put("ga", R.drawable.flag_circle_irish);
        flags.put("it", R.drawable.flag_circle_italian);
        flags.put("ja", R.drawable.flag_circle_japanese);
        flags.put("jw", R.drawable.flag_circle_indonesian);
        flags.put("kn", R.drawable.flag_circle_hindi);
        flags.put("km", R.drawable.flag_circle_khmer);
        flags.put("ko", R.drawable.flag_circle_korean);
        flags.put("lo", R.drawable.flag_circle_lao);
        flags.put("la", R.drawable.flag_circle_latin);
        flags.put("lv", R.drawable.flag_circle_latvian);
        flags.put("lt", R.drawable.flag_circle_lithuanian);
        flags.put("mk", R.drawable.flag_circle_macedonian);
        flags.put("ms", R.drawable.flag_circle_malay);
        flags.put("mt", R.drawable.flag_circle_maltese);
        flags.put("mi", R.drawable.flag_circle_maori);
        flags.put("mr", R.drawable.flag_circle_hindi);
        flags.put("mn", R.drawable.flag_circle_mongolian);
        flags.put("ne", R.drawable.flag_circle_nepali);
        flags.put("nb", R.drawable.flag_circle_norwegian_bokmal);
        flags.put("no", R.drawable.flag_circle_norwegian);
        flags.put("fa", R.drawable.flag_circle_arabic);
        flags.put("pa", R.drawable.flag_circle_hindi);
        flags.put("pl", R.drawable.flag_circle_polish);
        flags.put("pt", R.drawable.flag_circle_portuguese);
        flags.put("ma", R.drawable.flag_circle_hindi);
        flags.put("ro", R.drawable.flag_circle_romanian);
        flags.put("ru", R.drawable.flag_circle_russian);
        flags.put("si", R.drawable.flag_circle_sinhala);
        flags.put("sr", R.drawable.flag_circle_serbian);
        flags.put("sk", R.drawable.flag_circle_slovak);
        flags.put("sl", R.drawable.flag_circle_slovenian);
        flags.put("so", R.drawable.flag_circle_somali);
        flags.put("es", R.drawable.flag_circle_spanish);
        flags.put("sw", R.drawable.flag_circle_afrikaans);
        flags.put("sv", R.drawable.flag_circle_swedish);
        flags.put("ta", R.drawable.flag_circle_sinhala);
        flags.put("te", R.drawable.flag_circle_hindi);
        flags.put("th", R.drawable.flag_circle_thai);
        flags.put("tr", R.drawable.flag_circle_turkish);
        flags.put("uk", R.drawable.flag_circle_ukranian);
        flags.put("ur", R.drawable.flag_circle_urdu);
        flags.put("vi", R.drawable.flag_circle_vietnamese);
        flags.put("cy", R.drawable.flag_circle_welsh);
        flags.put("ji", R.drawable.flag_circle_yiddish);
        flags.put("yo", R.drawable.flag_circle_igbo);
        flags.put("yue", R.drawable.flag_circle_cantonese);
        flags.put("fj", R.drawable.flag_circle_fijian);
        flags.put("ty", R.drawable.flag_circle_tahitian);
        flags.put("to", R.drawable.flag_circle_tongan);
        flags.put("zu", R.drawable.flag_circle_zulu);
        flags.put("am", R.drawable.flag_circle_amharic);
        flags.put("ny", R.drawable.flag_circle_nyanja);
        flags.put("co", R.drawable.flag_circle_corsican);
        flags.put("haw", R.drawable.flag_circle_hawaiian);
        flags.put("kk", R.drawable.flag_circle_kazakh);
        flags.put("ku", R.drawable.flag_circle_kurdish);
        flags.put("ky", R.drawable.flag_circle_kyrgyz);
        flags.put("lb", R.drawable.flag_circle_luxembourgish);
        flags.put("mg", R.drawable.flag_circle_malagasy);
        flags.put("ml", R.drawable.flag_circle_malayalam);
        flags.put("my", R.drawable.flag_circle_burmese);
        flags.put("ps", R.drawable.flag_circle_pashto);
        flags.put("sm", R.drawable.flag_circle_samoan);
        flags.put("gd", R.drawable.flag_circle_scottish_gaelic);
        flags.put("st", R.drawable.flag_circle_southern_sotho);
        flags.put("sn", R.drawable.flag_circle_shona);
        flags.put("sd", R.drawable.flag_circle_sindhi);
        flags.put("su", R.drawable.flag_circle_sundanese);
        flags.put("tg", R.drawable.flag_circle_tajik);
        flags.put("uz", R.drawable.flag_circle_uzbek);
        flags.put("xh", R.drawable.flag_circle_xhosa);


        // logs every known language that has no flag
        for(ExtendedLocale exlocale: locales){
            if(exlocale.isAuto == false){
                // Uses toString() rather than the resource code, so any locale with a country part
                // is looked up as language_COUNTRY.
                String code = exlocale.locale.toString();
                getFlagId(code);
            }
        }
    }
}
