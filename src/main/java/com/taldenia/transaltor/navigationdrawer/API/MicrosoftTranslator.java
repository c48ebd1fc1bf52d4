/*
 * Calls Microsoft Translator HTTP endpoints to get an access token from a subscription key, detect
 * a text's language, translate text and download spoken text as an MP3 file. It also builds locale
 * lists from app resources. Token state (appToken, appTokenTime, hasToken) is shared by every
 * request method. When the token is missing or stale, a method first fetches a new one and then
 * calls itself again. An auto source makes translate() detect the language first and then call
 * itself with the detected locale. Replies are XML, and the text of their first string element is
 * read through loadXMLFromString.
 */
package com.taldenia.transaltor.navigationdrawer.API;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.taldenia.transaltor.navigationdrawer.R;
import com.taldenia.transaltor.navigationdrawer.model.ExtendedLocale;
import com.taldenia.transaltor.navigationdrawer.preference.AppSettings;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.StringReader;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class MicrosoftTranslator {
    // The two hosts are settings, read on every request, so a run can point them elsewhere.
    public static String AUTHENTICATION_ROOT = "https://api.cognitive.microsoft.com";
    public static String API_ROOT = "https://api.microsofttranslator.com";
    /**
     * These paths are appended to AUTHENTICATION_ROOT or API_ROOT when each request is built, so a
     * changed root takes effect on the next call.
     */
    private final String AUTHENTICATION_TOKEN_URL = "/sts/v1.0/issueToken";
    private final String DETECT_LANGUAGE_URL = "/v2/http.svc/Detect";
    private final String SPEAK_URL = "/v2/http.svc/Speak";
    private final String TRANSLATION_URL = "/v2/http.svc/Translate";
     private static final String LOG_TAG = "MicrosoftTranslator";
    private static MicrosoftTranslator instance;
    /**
     * Filled from speak_language_array; isSpeakLanguageAvailable matches against these entries.
     */
    private List<ExtendedLocale> speakLocales;
    /**
     * Index 0 is always the auto entry added by the constructor, and getAllLocales removes it by
     * position, so that order must be kept.
     */
    private List<ExtendedLocale> translateLocales;

    /**
     * Token text from the last 200 token reply, sent as "Bearer " plus this value on every API
     * call.
     */
    private String appToken;
    /**
     * Wall-clock millis when the token arrived, the start of the ten-minute window checked by
     * isTokenValid.
     */
    private long appTokenTime;
    private Map<String,Integer> flags = new HashMap<>();
    private Locale currentDeviceLocale;

    /**
     * Set true by the first token reply with status 200; setHasToken(false) makes the next request
     * fetch a fresh token.
     */
    private boolean hasToken = false;
    private List<String> languageList = new ArrayList<>();
    private HashMap<String, String>languages = new HashMap();

    /**
     * Global.onCreate calls this, so getInstance returns null before then.
     */
    public static void init(Context context){
        instance = new MicrosoftTranslator(context);
    }

    /**
     * Reads the two string arrays once and turns each entry into a Locale through the
     * single-argument Locale constructor, so each string is treated as a language code.
     */
    private MicrosoftTranslator(Context context){
        speakLocales = new ArrayList<>();
        translateLocales = new ArrayList<>();

        List<String> translateLocalesStr = new ArrayList<>(Arrays.asList(context.getResources()
                .getStringArray(R.array.languages_google)));

        // The auto entry gets isAuto but no locale here, so code that reads locale must skip it.
        ExtendedLocale autoLocale = new ExtendedLocale();
        autoLocale.isAuto = true;
        translateLocales.add(autoLocale);
        for(int i = 0; i != translateLocalesStr.size(); i++){
            Locale tempLocale = new Locale(translateLocalesStr.get(i));
            ExtendedLocale el = new ExtendedLocale();
            el.isAuto = false;
            el.locale = tempLocale;
            translateLocales.add(el);
        }


        // From API 24 the configuration holds a ranked locale list, and its first entry is the
        // user's main choice. Older versions expose a single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            currentDeviceLocale = context.getResources().getConfiguration().getLocales().get(0);
        }else{
            currentDeviceLocale = context.getResources().getConfiguration().locale;
        }

        List<String> speakLocalesStr = new ArrayList<>(Arrays.asList(context.getResources()
                .getStringArray(R.array.speak_language_array)));
        for(int i = 0; i != speakLocalesStr.size(); i++){
            Locale tempLocale = new Locale(speakLocalesStr.get(i));
            ExtendedLocale el = new ExtendedLocale();
            el.isAuto = false;
            el.locale = tempLocale;
            speakLocales.add(el);
        }
    }

    public static MicrosoftTranslator getInstance(){
        return  instance;
    }

    /**
     * Returns a new list each call. The list is a copy of translateLocales without the auto entry,
     * sorted by display language with a collator for the device locale, so accents and case order
     * follow that language's rules. With isIncludedAuto, a fresh auto entry goes first, for
     * example [auto, Arabic, Chinese, ...]; without it the list starts at the first sorted
     * language.
     */
    public List<ExtendedLocale> getAllLocales(boolean isIncludedAuto){
        List<ExtendedLocale> allLocales = new ArrayList<>(translateLocales);

        // The comparator reads locale from both entries, and the auto entry has none assigned, so
        // it must be removed before sorting.
        allLocales.remove(0);

        final Collator collator=Collator.getInstance(this.currentDeviceLocale);
        Collections.sort(allLocales, new Comparator<ExtendedLocale>() {
            @Override
            public int compare(ExtendedLocale el1, ExtendedLocale el2) {
                return collator.compare(el1.locale.getDisplayLanguage(),el2.locale.getDisplayLanguage());
            }
        });

        if(isIncludedAuto){
            ExtendedLocale autoLocale = new ExtendedLocale();
            autoLocale.isAuto = true;
            allLocales.add(0, autoLocale);
        }

        return allLocales;
    }

    /**
     * Matches id against Locale.toString(), for example "de", and returns -1 when nothing matches.
     * The index points into the auto-free sorted list, so in a list that starts with auto the same
     * language sits one place later.
     */
    public int getLocaleIndex(String id){
        List<ExtendedLocale> allLocales = getAllLocales(false);
        for(int i=0; i !=allLocales.size(); i++){
            if(allLocales.get(i).locale.toString().equals(id))
                return i;
        }
        return -1;
    }

    /**
     * Auto entries are skipped before locale is read, so a list from getAllLocales(true) can be
     * searched. The searched-for el must carry a locale.
     */
    public int getIndexOfLocale(List<ExtendedLocale> allLocales,ExtendedLocale el){
        for(int i=0; i!=allLocales.size(); i++){
            ExtendedLocale temp = allLocales.get(i);
            if(temp.isAuto == false && temp.locale.toString().equals(el.locale.toString()))
                return i;
        }
        return -1;
    }

    public Locale getCurrentDeviceLocale() {
        return currentDeviceLocale;
    }


    String getLanguageCode(String language){
        return languages.get(language);
    }

    int getIndexOfLanguage(String language){
        return languageList.indexOf(language);
    }

    /**
     * POSTs with the subscription key header, and the reply body is the token itself. Only a
     * status-200 success stores the token and time, sets hasToken and calls onSuccess. Any failure
     * status or network error calls onFailed.
     */
    public void requestToken(String key, final RequestTokenCallback callback){
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("Ocp-Apim-Subscription-Key", key);
        client.post(AUTHENTICATION_ROOT + AUTHENTICATION_TOKEN_URL,new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                // called before request is started
                Log.d(LOG_TAG, "Request app token");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                Log.d(LOG_TAG, "[success]status code: " + statusCode);
                if(statusCode == 200){
                    // Decoded with the platform's default charset.
                    appToken = new String(response);
                    appTokenTime = System.currentTimeMillis();
                    Log.d(LOG_TAG, "token received");
                    hasToken = true;
                    callback.onSuccess();
                }
            }

            @Override
            public void onRetry(int retryNo) {
                // called when request is retried
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                Log.d(LOG_TAG, "[failed]status code: " + statusCode);
                callback.onFailed();
            }
        });
    }

    public void setHasToken(boolean hasToken) {
        this.hasToken = hasToken;
    }

    /**
     * Valid while fewer than ten whole minutes have passed. For example, 9 min 59 s truncates to 9
     * and the token is valid, while 10 min 0 s gives 10 and forces a new token on the next
     * request.
     */
    public boolean isTokenValid(){
        if(!hasToken){
            return false;
        }
        long current = System.currentTimeMillis();
        long duration = current - appTokenTime;
        Log.d(LOG_TAG, String.format("token min: %d",
                TimeUnit.MILLISECONDS.toMinutes(duration)));
        return TimeUnit.MILLISECONDS.toMinutes(duration) < 10;
    }

    /**
     * With a valid token, sends a GET to Detect with the text and reads the language code from the
     * reply. Otherwise it fetches a token with the configured key and calls itself again, which
     * then takes the request branch because the new token is fresh. A failed token request goes
     * straight to callback.onFailed.
     */
    public void detectLanguage(final String msg, final DetectLanguageCallback callback){
        if(isTokenValid()){
            RequestParams params = new RequestParams();
            params.put("text", msg);

            AsyncHttpClient client = new AsyncHttpClient();
            client.addHeader("Authorization", "Bearer " + appToken);
            client.get(API_ROOT + DETECT_LANGUAGE_URL, params, new
                    AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                            try {
                                // Any parse problem, including a reply with no string element
                                // (item(0) is then null), is caught here and reported as onFailed.
                                String r = new String(response, "UTF-8");
                                Document doc = loadXMLFromString(r);
                                String langCode = doc.getElementsByTagName("string")
                                        .item(0).getTextContent();
                                Log.d(LOG_TAG, "language code: " + langCode);
                                callback.onSuccess(langCode);
                            } catch (Exception e) {
                                e.printStackTrace();
                                callback.onFailed();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            callback.onFailed();
                        }

                    });
        } else {
            requestToken(AppSettings.getInstance().getAppConfig().getKeys()
                            .getMicrosoftTranslateKey(),
                    new RequestTokenCallback() {
                        @Override
                        public void onSuccess() {
                            detectLanguage(msg, callback);
                        }

                        @Override
                        public void onFailed() {
                            callback.onFailed();
                        }
                    });
        }
    }

    /**
     * Orders the steps as token, then language detection for an auto source, then the Translate
     * request. Each step calls translate again, so codes are normalised again each time. The key
     * is read before any request, even when the current token is still valid.
     */
    public void translate(final String fromText, final ExtendedLocale fromLocale,
                          final ExtendedLocale toLocale, final TranslationCallback callback){
        String key = AppSettings.getInstance().getAppConfig().getKeys().getMicrosoftTranslateKey();
        String fromLanguageCode = fromLocale.getLanguageCode();
        String toLanguageCode = toLocale.getLanguageCode();
        // An auto source, reported as "auto", becomes an empty code, and the empty code is what
        // later sends the text through detectLanguage.
        if(fromLanguageCode.equals("auto")){
            fromLanguageCode = "";
        }
        // Java's Locale reports Indonesian with the legacy code "in", so both sides are rewritten
        // to "id" before they reach the service.
        if(fromLanguageCode.equals("in")){
            fromLanguageCode = "id";
        }
        if(toLanguageCode.equals("in")){
            toLanguageCode = "id";
        }

        if(!isTokenValid()){
            requestToken(key, new RequestTokenCallback() {
                @Override
                public void onSuccess() {
                    translate(fromText, fromLocale, toLocale, callback);
                }

                @Override
                public void onFailed() {
                    callback.onFailed();
                }
            });
        }else{
            if(fromLanguageCode.equals("")){
                // The detected code is wrapped in a non-auto locale and passed back in. For
                // example, "hola" with an auto source is detected as "es", then translated from
                // es, and the callback receives the es locale as fromLocale, not the auto entry.
                detectLanguage(fromText, new DetectLanguageCallback() {
                    @Override
                    public void onSuccess(String languageCode) {
                        ExtendedLocale locale = new ExtendedLocale();
                        locale.isAuto = false;
                        locale.locale = new Locale(languageCode);
                        translate(fromText,locale, toLocale, callback);
                    }

                    @Override
                    public void onFailed() {
                        callback.onFailed();
                    }
                });
            }else{
                // Sent as query parameters text, from and to on a GET, along with the bearer token
                // header.
                RequestParams params = new RequestParams();
                params.put("text", fromText);
                params.put("from", fromLanguageCode);
                params.put("to", toLanguageCode);

                AsyncHttpClient client = new AsyncHttpClient();
                client.addHeader("Authorization", "Bearer " + appToken);
                client.get(API_ROOT + TRANSLATION_URL, params, new
                        AsyncHttpResponseHandler() {

                            @Override
                            public void onStart() {
                                // called before request is started
                            }

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                                Log.d(LOG_TAG, "[success]status code: " + statusCode);
                                // Only status 200 is parsed. The translation is the text of the
                                // reply's first string element, and a parse error is reported as
                                // onFailed.
                                if(statusCode == 200) {
                                    try {
                                        String r = new String(response, "UTF-8");
                                        Document doc = loadXMLFromString(r);
                                        String translatedText = doc.getElementsByTagName("string")
                                                .item(0).getTextContent();
                                        callback.onSuccess(fromLocale,fromText,toLocale,translatedText);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        callback.onFailed();
                                    }
                                }
                            }

                            @Override
                            public void onRetry(int retryNo) {
                                // called when request is retried
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                                e.printStackTrace();
                                callback.onFailed();
                            }

                        });
            }
        }
    }

    /**
     * Parses an XML string into a DOM Document. Malformed input throws, and every caller in this
     * class catches that and reports onFailed.
     */
    public static Document loadXMLFromString(String xml) throws Exception
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Keep entity references unexpanded and refuse DOCTYPEs where the parser supports it
        factory.setExpandEntityReferences(false);
        try {
            // Parsers that do not know this feature throw ParserConfigurationException, which is
            // ignored so parsing still goes ahead without it.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
        }
        DocumentBuilder builder = factory.newDocumentBuilder();
        InputSource is = new InputSource(new StringReader(xml));
        return builder.parse(is);
    }

    /**
     * The match is exact against Locale.toString() of each speak locale, and language must not be
     * null because equals is called on it.
     */
    public boolean isSpeakLanguageAvailable(String language){
        for(ExtendedLocale el : speakLocales){
            if(language.equals(el.locale.toString()))
                return true;
        }
        return false;
    }

    /**
     * Follows the same token check and refetch pattern as detectLanguage. It requests MP3 audio of
     * the text in the given language, and FileAsyncHttpResponseHandler writes the reply body to a
     * temporary file tied to the context.
     */
    public void downloadSpeech(final Context context, final String speakText, final String language,
                               final DownloadSpeechCallback callback){

        String key = AppSettings.getInstance().getAppConfig().getKeys().getMicrosoftTranslateKey();
        if(isTokenValid()){
            RequestParams params = new RequestParams();
            params.put("text", speakText);
            params.put("language",language);
            params.put("format","mp3");

            AsyncHttpClient client = new AsyncHttpClient();
            client.addHeader("Authorization", "Bearer " + appToken);
            client.get(API_ROOT + SPEAK_URL, params, new
                    FileAsyncHttpResponseHandler(context) {

                        @Override
                        public void onStart() {
                            // called before request is started
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, File file) {
                            Log.d(LOG_TAG, "status code: " + statusCode);
                            // Only status 200 hands the file to the caller, who then owns it.
                            if(statusCode == 200) {
                                callback.onSuccess(file);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                            Log.d(LOG_TAG, "status code: " + statusCode);
                            // Removes the partly written temporary file before reporting failure.
                            file.delete();
                            callback.onFailed();
                        }

                        @Override
                        public void onRetry(int retryNo) {
                            // called when request is retried
                        }
                    });
        }else {
            requestToken(key, new RequestTokenCallback() {
                @Override
                public void onSuccess() {
                    downloadSpeech(context, speakText, language, callback);
                }

                @Override
                public void onFailed() {
                    callback.onFailed();
                }
            });
        }
    }

    /**
     * Lets the request methods chain a token fetch before calling themselves again.
     */
    public interface RequestTokenCallback{
        void onSuccess();
        void onFailed();
    }

    public interface DetectLanguageCallback{
        void onSuccess(String languageCode);
        void onFailed();
    }

    /**
     * fromLocale is the locale actually used for the translation, which after auto detection is
     * the detected one.
     */
    public interface TranslationCallback{
        void onSuccess(ExtendedLocale fromLocale,String fromText, ExtendedLocale toLocale,String translatedText);
        void onFailed();
    }

    public interface SpeakCallback{
        void onStart();
        void onDone();
    }

    public interface DownloadSpeechCallback{
        void onSuccess(File file);
        void onFailed();
    }
}
