/*
 * Drives the home translation screen: it reads text typed or dictated in the source language,
 * translates it into the target language through one of two services, saves each result and puts
 * it at the top of a history list. Source and target languages come from two
 * LanguageSpinnerHistory objects, rebuilt on every resume and mirrored in the fields
 * fromExtendedLocale and toExtendedLocale, which the tap handlers read. A translate tap runs
 * translateText, which can first download the app config or detect the source language and then
 * call itself again. Success goes to the database and then to insertNewTranslationResult.
 * Text-to-speech is rebuilt on each resume, and its callbacks decide which of the translate, mic
 * and clear buttons are shown.
 */
package com.taldenia.transaltor.navigationdrawer.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.taldenia.transaltor.navigationdrawer.API.MicrosoftTranslator;
import com.taldenia.transaltor.navigationdrawer.Config.AppConfigService;
import com.taldenia.transaltor.navigationdrawer.Database.DatabaseManager;
import com.taldenia.transaltor.navigationdrawer.Database.FromResult;
import com.taldenia.transaltor.navigationdrawer.Database.ToResult;
import com.taldenia.transaltor.navigationdrawer.Global;
import com.taldenia.transaltor.navigationdrawer.R;
import com.taldenia.transaltor.navigationdrawer.activity.LanguageSelectionActivity;
import com.taldenia.transaltor.navigationdrawer.activity.MainActivity;
import com.taldenia.transaltor.navigationdrawer.adapter.ResultAdapter;
import com.taldenia.transaltor.navigationdrawer.model.ExtendedLocale;
import com.taldenia.transaltor.navigationdrawer.model.LanguageSpinnerHistory;
import com.taldenia.transaltor.navigationdrawer.ous.libgoogletranslator.GoogleTranslator;
import com.taldenia.transaltor.navigationdrawer.ous.libgoogletranslator.models.TranslateError;
import com.taldenia.transaltor.navigationdrawer.preference.AppSettings;
import com.taldenia.transaltor.navigationdrawer.utils.Helper;
import com.taldenia.transaltor.navigationdrawer.utils.Translator;
import com.taldenia.transaltor.navigationdrawer.utils.Tts;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jsoup.Jsoup;

public class HomeFragment extends Fragment {

    /**
     * Set while the swap animation runs, so that repeated taps on the swap icon are ignored until
     * onFinishedSwapLanguages has run.
     */
    boolean playingAnimation;
    /**
     * Counts translate taps from 1 to 5. The fifth tap tries to show the preloaded interstitial ad
     * and sets the count back to 1.
     */
    int adCount = 1;

    /**
     * Source-language history, with the current choice as its first language. It is recreated in
     * updateSourceLanguages on each resume, so it is null until the first onResume.
     */
    private LanguageSpinnerHistory firstSpinnerHistory;
    private LanguageSpinnerHistory secondSpinnerHistory;

    MaterialEditText enterText;
    TextView toLanguageTextView;
    TextView fromLanguageTextView;
    /**
     * Rebuilt by translateText for each request. The service methods copy it into a final local
     * before the async call.
     */
    FromResult fromResult;
    ToResult toResult;

    ImageView swap;
    ImageView micImage;
    ImageView clearImage;
    ImageView translateImage;
    ProgressBar translationProgressBar;
    RecyclerView translationResultRecyclerView;
    ResultAdapter translationResultAdapter;
    /**
     * Current source and target locales, taken from the two histories. The click handlers pass
     * them into translateText and startSpeechRecognition.
     */
    private ExtendedLocale fromExtendedLocale;
    private ExtendedLocale toExtendedLocale;

    private AppSettings appSettings = AppSettings.getInstance();
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Request code that onActivityResult checks to pick out the result of the speech recognizer.
     */
    private static final int SPEECH_INPUT_REQUEST = 0;
    private static final int REQUEST_WRITE_STORAGE_FROM_SPEAK = 2;
    private static final int REQUEST_WRITE_STORAGE_FROM_SHARE_SOUND = 0;
    private static final int REQUEST_WRITE_STORAGE_FROM_CLEAR_CACHE = 1;
    public boolean ttsAvailable = false;
    /**
     * Replaced on every resume by initTTS. updateTTS(ExtendedLocale) calls it, so that method can
     * only run after initTTS.
     */
    public Tts tts;
    /**
     * Last availability result, from either TTS init or a language check. It decides between the
     * two button layouts in onFinishedInitTTS and onUpdatedTTS.
     */
    private boolean isTTSAvailable;
    private boolean isSpeaking;
    private boolean isTranslating;
    /**
     * True when the source language is auto-detect. It is set in updateFromLanguage, and
     * swapLanguages does nothing while it is true.
     */
    private boolean isAutoDetect;
    private boolean fromTTSAvailable = false;

    /**
     * Inflates the layout, binds the views and attaches every click handler. Language state is not
     * loaded here but in onResume, so the handlers rely on onResume having run before the user
     * taps.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.fragment_home, container, false);


        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);

        ((MainActivity) getActivity()).showAdd(getActivity(), (LinearLayout) rootView.findViewById(R.id.adLayout), false);
        // All of these views are looked up in the inflated root. Later methods use them without
        // null checks, so each id must exist in the fragment_home layout.
        enterText = (MaterialEditText) rootView.findViewById(R.id.enter_text);
        toLanguageTextView = (TextView) rootView.findViewById(R.id.toSpin);
        fromLanguageTextView = (TextView) rootView.findViewById(R.id.fromSpin);
        swap = (ImageView) rootView.findViewById(R.id.swap);
        micImage = (ImageView) rootView.findViewById(R.id.mic_image);
        clearImage = (ImageView) rootView.findViewById(R.id.clear_image);
        translateImage = (ImageView) rootView.findViewById(R.id.translate_image);
        translationProgressBar = (ProgressBar) rootView.findViewById(R.id.pbar);
        swap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swapLanguages();

            }
        });

        micImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Helper.hideSoftKeyboard(getActivity());
                startSpeechRecognition(fromExtendedLocale);
            }
        });

        // Order matters in this handler: the swipe indicator is shown first, then the ad counter
        // advances, the keyboard is hidden and the translation starts with the current field
        // locales.
        translateImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showRefreshSwipe();
                // Trace: the count starts at 1 and taps 1 to 4 raise it to 5. Tap 5 sees 5, shows
                // the ad only if it has loaded, and resets to 1, so an ad is tried on every fifth
                // tap.
                if (adCount == 5) {
                    if (Global.mPreLoadIntersitial.getAd().isLoaded()) {
                        Global.mPreLoadIntersitial.getAd().show();
                    }
                    adCount = 1;
                } else {
                    adCount++;
                }
                Helper.hideSoftKeyboard(getActivity());
                translateText(fromExtendedLocale, toExtendedLocale);
            }
        });


        ((MainActivity)getActivity()).imgChangeLangChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), LanguageSelectionActivity.class);
                intent.putExtra("key", 0);
                startActivity(intent);
            }
        });

        // Same as the activity's language image: the extra "key" 0 opens LanguageSelectionActivity
        // for the source side, and the target label passes 1.
        fromLanguageTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), LanguageSelectionActivity.class);
                intent.putExtra("key", 0);
                startActivity(intent);
            }
        });

        toLanguageTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LanguageSelectionActivity.class);
                intent.putExtra("key", 1);
                startActivity(intent);
            }
        });

        clearImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearEnterText();
            }
        });
        translationResultRecyclerView = (RecyclerView) rootView.findViewById(R.id.translation_list_view);
        // Any change in scroll state in the result list stops the swipe refresh indicator, whether
        // or not a translation is still running.
        translationResultRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                swipeRefreshLayout.setRefreshing(false);
            }
        });
        return rootView;
    }

    /**
     * Swaps source and target with a chained animation. The icon rotates while both labels fade
     * out, the fade-in starts when the fade-out ends, and the language data is swapped only once
     * the fade-in ends. It does nothing while an animation is running or while the source is
     * auto-detect.
     */
    private void swapLanguages() {

        if (!playingAnimation) {
            // Only if it's not currently on the process of running an animations
            if (!isAutoDetect) {
                // Set before any animation starts and cleared only in the fade-in callback, so the
                // guard covers the whole sequence.
                playingAnimation = true;
                playRotateSwapAnimation();
                // Built first so the fade-out callback can pass it to playFadeIn, which runs it
                // when the labels have faded back in.
                final Runnable fadeInCallback = new Runnable() {
                    @Override
                    public void run() {
                        onFinishedSwapLanguages();
                        playingAnimation = false;
                    }
                };
                playFadeOutAnimation(new Runnable() {
                    @Override
                    public void run() {
                        playFadeIn(fadeInCallback);
                    }
                });
            }
        }

    }

    /**
     * Swaps the first language of the two histories through a temporary. For example, with source
     * en and target fr, the target history gets en and the source history gets fr. It then
     * refreshes both labels, checks TTS for the new target and copies the new firsts into the
     * locale fields.
     */
    void onFinishedSwapLanguages() {
        // The target is saved first because addNewHistory changes which language getFirstLanguage
        // returns.
        ExtendedLocale tempLocale = secondSpinnerHistory.getFirstLanguage();
        secondSpinnerHistory.addNewHistory(
                firstSpinnerHistory.getFirstLanguage().getLanguageCode());
        firstSpinnerHistory.addNewHistory(tempLocale.getLanguageCode());
        updateFromLanguage(firstSpinnerHistory.getFirstLanguage());
        updateToLanguage(secondSpinnerHistory.getFirstLanguage());
        updateTTS(secondSpinnerHistory.getFirstLanguage());
        fromExtendedLocale = firstSpinnerHistory.getFirstLanguage();
        toExtendedLocale = secondSpinnerHistory.getFirstLanguage();
    }

    /**
     * Shows the source language name and records whether the source is auto-detect, which
     * swapLanguages reads.
     */
    public void updateFromLanguage(ExtendedLocale locale) {
        isAutoDetect = locale.isAuto;
        String displayLocale = locale.getDisplayLanguage();
        String language;
        if (Translator.getInstance()
                .getCurrentDeviceLocale()
                .toString()
                .equals("es_ES")) {
            // For the es_ES device locale the name is recapitalised, as the adapters do: "inglés"
            // becomes "Inglés". An empty name would make substring throw.
            language = displayLocale.substring(0, 1).toUpperCase()
                    + displayLocale.substring(1).toLowerCase();

        } else {
            language = displayLocale;
        }
        fromLanguageTextView.setText(language);
    }

    /**
     * Same recapitalisation rule as updateFromLanguage, but for the target label. It does not
     * touch isAutoDetect.
     */
    public void updateToLanguage(ExtendedLocale locale) {
        String displayLocale = locale.getDisplayLanguage();
        String language;
        if (Translator.getInstance()
                .getCurrentDeviceLocale()
                .toString()
                .equals("es_ES")) {
            language = displayLocale.substring(0, 1).toUpperCase()
                    + displayLocale.substring(1).toLowerCase();

        } else {
            language = displayLocale;
        }
        toLanguageTextView.setText(language);
    }

    /**
     * Auto-detect counts as available without asking the Tts object. Any other locale is checked
     * with tts.isLanguageAvailable, and the answer goes to onUpdatedTTS.
     */
    public void updateTTS(ExtendedLocale locale) {
        onUpdatedTTS(locale.isAuto ? true : tts.isLanguageAvailable(locale.locale));
    }

    /**
     * Reloads both histories from their keys and sets the locale fields and labels from their
     * first languages. This picks up any choice made in LanguageSelectionActivity before the
     * resume.
     */
    private void updateSourceLanguages() {
        firstSpinnerHistory = new LanguageSpinnerHistory("FIRST_SPINNER_HISTORY");
        secondSpinnerHistory = new LanguageSpinnerHistory("SECOND_SPINNER_HISTORY");
        fromExtendedLocale = firstSpinnerHistory.getFirstLanguage();
        toExtendedLocale = secondSpinnerHistory.getFirstLanguage();
        updateFromLanguage(firstSpinnerHistory.getFirstLanguage());
        updateToLanguage(secondSpinnerHistory.getFirstLanguage());
        // With empty input, TTS availability is checked for the source language. With text
        // present, it is treated as available, which keeps the translate and clear buttons shown
        // through updateTTS().
        if(enterText.getText().toString().isEmpty()) {
            updateTTS(firstSpinnerHistory.getFirstLanguage());
        }
        else {
            onUpdatedTTS(true);
        }
    }

    /**
     * Rotates the swap icon by half a turn around its Y axis over 250 ms. It is not linked to the
     * label callbacks.
     */
    private void playRotateSwapAnimation() {
        swap.animate()
                .rotationYBy(180.0f)
                .setDuration(250)
                .start();
    }

    /**
     * The labels slide apart: the source moves right and the target moves left. The listener sits
     * only on the target's animation, and its end starts the next step.
     */
    private void playFadeOutAnimation(final Runnable finishCallback) {
        Animation leftAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.fade_out_move_left);
        leftAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                finishCallback.run();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        Animation rightAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.fade_out_move_right);

        fromLanguageTextView.startAnimation(rightAnimation);
        toLanguageTextView.startAnimation(leftAnimation);
    }

    /**
     * Fade-in counterpart of playFadeOutAnimation. The end callback sits on the source label's
     * animation.
     */
    private void playFadeIn(final Runnable finishCallback) {
        Animation leftAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.fade_in_move_left);
        leftAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                finishCallback.run();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        Animation rightAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.fade_in_move_right);

        // setAnimation attaches the animations instead of starting them at once. Setting the
        // labels VISIBLE next makes them redraw, which lets the fade-in run.
        fromLanguageTextView.setAnimation(leftAnimation);
        toLanguageTextView.setAnimation(rightAnimation);

        fromLanguageTextView.setVisibility(View.VISIBLE);
        toLanguageTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Runs each time the screen returns, so language choices and the history list are reloaded
     * here and not in onCreateView.
     */
    @Override
    public void onResume() {
        super.onResume();

        ((MainActivity) getActivity()).setTitle(R.string.app_name);


        // A new Tts instance is created on every resume; initTTS shuts down the one before.
        initTTS();
        //Init languages here
        updateSourceLanguages();
        // A new layout manager and adapter are built on every resume from all results in the
        // database, so the list shows rows saved elsewhere too.
        translationResultRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        translationResultAdapter = new ResultAdapter(getActivity(), DatabaseManager.getInstance().getAllResultTest());

        translationResultRecyclerView.setAdapter(translationResultAdapter);

    }

    /**
     * Checks run in order: network, non-empty trimmed text, app config, then length limits. An
     * auto source goes to detectLanguage, which calls this method again with a concrete locale.
     * Otherwise it builds the result objects, swaps the translate button for the loader and picks
     * translateMicrosoft when the pair is supported there, else translateGoogle.
     */
    public void translateText(final ExtendedLocale fromLocale, final ExtendedLocale toLocale) {
        if (Helper.isNetWorkAvailable(getActivity())) {
            // The text is trimmed, so input made only of spaces counts as empty and just stops the
            // swipe indicator.
            final String fromText = enterText.getText()
                    .toString()
                    .trim();
            if (fromText.isEmpty()) {
                hideRefreshSwipe();
                return;
            }
            if (appSettings.isAppConfigReady())   {
                // Two config limits apply. With, for example, a limit of 1000 and a maximum of
                // 500, a length of 600 passes the first check but fails the second and shows the
                // toast. A length of 200 passes both and is translated, and 1200 falls to the
                // outer else.
                if (fromText.length() <= appSettings.getAppConfig().getTranslationLimitCharacters()) {
                    if (fromText.length() >= appSettings.getAppConfig().getMaximumTranslationLimitCharacters()) {
                        Toast.makeText(getActivity(), "Translation more than 500 characters is only available on subscription", Toast.LENGTH_SHORT).show();
                    } else {
                        // The auto path does no translation work here. The detected language comes
                        // back through detectLanguage's callback.
                        if (fromLocale.isAuto) {
                            detectLanguage(fromText);

                        } else {
                            Helper.hideSoftKeyboard(getActivity());
                            // This branch only runs when isAuto is false, so fromLanguage is
                            // always the source locale's string here.
                            String fromLanguage = fromLocale.isAuto ? "" : fromLocale.locale.toString();
                            // A target with no locale takes the source locale. This writes to the
                            // passed object, so when that object is the toExtendedLocale field,
                            // later calls see the new locale as well.
                            if (toLocale.locale == null) {
                                toLocale.locale = fromLocale.locale;
                            }
                            String toLanguage = toLocale.locale.toString();
                            Log.d("from language", fromLanguage);
                            Log.d("to language", toLanguage);
                            // fromResult and toResult are fields, not locals. translateMicrosoft
                            // and translateGoogle copy them into locals for their callbacks, so a
                            // second translation started before the first returns does not
                            // change the earlier request's objects.
                            fromResult = new FromResult();
                            fromResult.setId(null);
                            fromResult.setText(fromText);
                            fromResult.setFontSize(21);
                            fromResult.setSynonyms("");
                            fromResult.setLanguageCode(fromLanguage);

                            toResult = new ToResult();
                            toResult.setId(null);
                            toResult.setLanguageCode(toLanguage);
                            toResult.setTranslationOrder(0);
                            toResult.setSynonyms("");

                            // The UI is locked before the async call. Each service callback shows
                            // the translate button again and hides the loader, on success and on
                            // failure.
                            hideTranslationButton();
                            hideMicButton();
                            showTranslationLoading();

                            if (Translator.getInstance().isLanguageSupportedByMicrosoft(fromLocale, toLocale)) {
                                translateMicrosoft(fromText, fromLocale, toLocale);
                            } else {
                                translateGoogle(fromText, fromLanguage, toLanguage);
                            }

                        }
                    }
                }
                else {
                    Toast.makeText(getActivity(), "Translation more than 500 characters is only available on subscription", Toast.LENGTH_SHORT).show();
                }

            }else{
                // If the app config is not ready yet, it is downloaded and this method is retried
                // with the same locales. On failure the swipe indicator is hidden and a toast
                // is shown.
                AppConfigService.downloadAppConfig(getActivity(), new AppConfigService.AppConfigInterface() {
                    @Override
                    public void onSuccess() {
                        translateText(fromLocale, toLocale);
                    }

                    @Override
                    public void onFailure() {
                        Log.e("Field", "Failure here");
                        Toast.makeText(getActivity(), "Failed to translate text", Toast.LENGTH_SHORT).show();
                        hideRefreshSwipe();
                    }
                });
            }
        } else {
            Toast.makeText(getActivity(), "Internet Connection Not Found", Toast.LENGTH_SHORT).show();
            hideRefreshSwipe();
        }

    }

    /**
     * Runs only for an auto source. On success it retries translateText with a fixed locale built
     * from the returned language code.
     */
    private void detectLanguage(String fromText) {
        Translator.getInstance().detectMicrosoft(fromText, new MicrosoftTranslator.DetectLanguageCallback() {
            @Override
            public void onSuccess(String language) {

                // A fresh locale with isAuto false keeps translateText from taking the auto branch
                // again and calling this method in a loop.
                ExtendedLocale locale = new ExtendedLocale();
                locale.locale = new Locale(language);
                locale.isAuto = false;
                // The target is read from the toExtendedLocale field when the callback runs, not
                // when detection started, so a language change in between takes effect.
                translateText(locale, toExtendedLocale);

            }

            @Override
            public void onFailed() {
                // On failure only the swipe indicator is reset. The translate button and loader
                // are left as they were, since this path never changed them.
                Log.d("detectMicrosoft","onfailed");
                Toast.makeText(getActivity(), "Failed to translate text", Toast.LENGTH_SHORT).show();
                hideRefreshSwipe();
            }
        });
    }

    /**
     * Called from onResume. Shutting down the previous instance first means only one Tts engine is
     * held at a time.
     */
    private void initTTS() {
        if (tts != null) {
            tts.shutdown();
        }
        tts = new Tts(getActivity(), new Tts.OnInitListener() {
            @Override
            public void onInit(boolean isSuccess) {
                if (isSuccess) {
                    Log.d("tts", "success");
                } else {
                    Log.d("tts", "!success");
                }
                // Both outcomes are forwarded, and onFinishedInitTTS chooses the button layout
                // from the flag.
                onFinishedInitTTS(isSuccess);

            }
        });
    }

    /**
     * Sends the request to the first service. On success the translated text is set on the copied
     * ToResult, attached to its FromResult, saved and inserted at the top of the list.
     */
    private void translateMicrosoft(String fromText,
                                    ExtendedLocale fromLocale,
                                    ExtendedLocale toLocale) {
        // The callback closes over these locals and not the fields, so it updates the request that
        // started it.
        final FromResult fromResult = this.fromResult;
        final ToResult toResult = this.toResult;
        Translator.getInstance().translateMicrosoft(fromText, fromLocale, toLocale,
                new MicrosoftTranslator.TranslationCallback() {
                    @Override
                    public void onSuccess(ExtendedLocale fromLocale,
                                          String fromText,
                                          ExtendedLocale toLocale,
                                          String toText) {
                        hideTranslationLoading();
                        showTranslationButton();
                        translateImage.setVisibility(View.VISIBLE);

                        toResult.setText(toText);
                        // The target entry is attached before the database insert, so the saved
                        // row contains the translation.
                        fromResult.addToResult(toResult);

                        Log.d("TRANSLATE", String.format("from %s to %s: %s-->%s",
                                fromResult.getLanguageCode(),
                                toResult.getLanguageCode(),
                                fromResult.getText(), toResult.getText()));

                        DatabaseManager.getInstance().insertTranslation(fromResult);
                        insertNewTranslationResult(fromResult);
                    }

                    @Override
                    public void onFailed() {
                        // This failure handler posts its UI work to the main thread with
                        // runOnUiThread before showing the toast and restoring the button.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(),
                                        "Failed to translate text",
                                        Toast.LENGTH_SHORT)
                                        .show();
                                hideTranslationLoading();
                                showTranslationButton();
                            }
                        });

                    }
                });


    }

    /**
     * Fallback service for pairs the first service does not support. It takes language strings
     * instead of ExtendedLocale objects and, like translateMicrosoft, uses copies of the result
     * fields.
     */
    private void translateGoogle(final String fromText,
                                 String fromLanguage, String toLanguage) {
        final FromResult fromResult = this.fromResult;
        final ToResult toResult = this.toResult;

        Translator.getInstance().translateGoogle(fromText,
                fromLanguage,
                toLanguage,
                new GoogleTranslator.Callback() {
                    @Override
                    public void onFailed(TranslateError translateError) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(),
                                        "Failed to translate text",
                                        Toast.LENGTH_SHORT).show();
                                hideTranslationLoading();
                                showTranslationButton();
                            }
                        });

                    }

                    @Override
                    public void onSuccess(String detectedLanguage, String toText) {
                        translateImage.setVisibility(View.VISIBLE);

                        // Jsoup is used only to unescape HTML entities in the returned text. For
                        // example, "&amp;" becomes "&".
                        String unescapeText =
                                Jsoup.parse(toText)
                                        .text();

                        // The stored and displayed text is the unescaped version, not the raw
                        // service response.
                        toResult.setText(unescapeText);
                        fromResult.addToResult(toResult);

                        Log.d("TRANSLATE", String.format("from %s to %s: %s-->%s",
                                fromResult.getLanguageCode(),
                                toResult.getLanguageCode(),
                                fromResult.getText(), toResult.getText()));

                        DatabaseManager.getInstance().insertTranslation(fromResult);
                        insertNewTranslationResult(fromResult);
                        // In this path the loader is hidden only after the database insert and
                        // list update.
                        hideTranslationLoading();
                        showTranslationButton();
                    }
                });
    }

    /**
     * Guarded so the refreshing state is set only when it changes. hideRefreshSwipe mirrors this.
     */
    public void showRefreshSwipe() {
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    public void hideRefreshSwipe() {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Starts the system speech recognizer with free-form input. The result comes back to
     * onActivityResult under SPEECH_INPUT_REQUEST.
     */
    public void startSpeechRecognition(ExtendedLocale locale) {

        // For an auto source the device locale is used, passed as the locale string like any
        // other source.
        final Locale currentLocale = locale.isAuto ?
                Translator.getInstance().getCurrentDeviceLocale() : locale.locale;
        Log.d("prompt_speech", currentLocale.getDisplayName());
        Intent intent = new Intent(
                RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // Only the auto case also sets the language preference and asks for results in that
        // language only.
        if (locale.isAuto) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, currentLocale.toString());
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, currentLocale.toString());
            intent.putExtra(RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE, true);
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Record");

        } else {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            Log.d("prompt_speech", currentLocale.getLanguage());
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, currentLocale.toString());
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Record");
        }
        // With no activity to handle the recognizer intent, startActivityForResult throws
        // ActivityNotFoundException, and the catch shows a toast instead.
        try {
            startActivityForResult(intent, SPEECH_INPUT_REQUEST);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getContext(), "Speech not supported", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Picks which buttons to show. Translating shows the loader. Otherwise non-empty input shows
     * translate and clear, and empty input with a non-auto target shows translate only when TTS is
     * unavailable. The mic is shown in every case.
     */
    private void updateTTS() {
        if (isTranslating) {
            showTranslationLoading();
            hideTranslationButton();
        }
        else {
            if(!enterText.getText().toString().isEmpty()) {
                showTranslationButton();
                showClearText();
            }
            else {
                // Reached only with empty input. An auto target skips the translate button here.
                if(!secondSpinnerHistory.getFirstLanguage().isAuto) {
                    if (!isTTSAvailable) {
                        showTranslationButton();
                    }
                }
            }
        }
        showMicButton();

    }

    /**
     * Callback from the Tts init listener. On success, availability is rechecked for the current
     * target language through updateTTS(ExtendedLocale).
     */
    void onFinishedInitTTS(boolean success) {
        isTTSAvailable = success;
        if (isTTSAvailable) {
            updateTTS(secondSpinnerHistory.getFirstLanguage());
        } else {
            showTranslationButton();
            hideMicButton();
        }
    }

    /**
     * Receives the availability result from updateTTS(ExtendedLocale) or updateSourceLanguages. A
     * true value defers the button choice to updateTTS().
     */
    void onUpdatedTTS(boolean success) {
        isTTSAvailable = success;
        if (isTTSAvailable) {
            updateTTS();
        } else {
            showTranslationButton();
            hideMicButton();
        }
    }

    public void showTranslationButton() {
        translateImage.setVisibility(View.VISIBLE);
    }

    public void hideTranslationButton() {
        translateImage.setVisibility(View.GONE);
    }

    /**
     * The loader and the swipe indicator go together, so hideTranslationLoading clears both.
     */
    public void showTranslationLoading() {
        translationProgressBar.setVisibility(View.VISIBLE);
        showRefreshSwipe();
    }

    public void hideTranslationLoading() {
        translationProgressBar.setVisibility(View.INVISIBLE);
        hideRefreshSwipe();
    }

    public void hideMicButton() {
        micImage.setVisibility(View.VISIBLE);
    }

    public void showMicButton() {
        micImage.setVisibility(View.VISIBLE);
    }

    public void hideClearText() {
        clearImage.setVisibility(View.VISIBLE);
    }

    public void showClearText() {
        clearImage.setVisibility(View.VISIBLE);
    }

    /**
     * Only empties the input. It does not change any button visibility itself.
     */
    public void clearEnterText() {
        enterText.setText("");
    }

    /**
     * These adapter wrappers require onResume to have run, because the adapter is created there.
     */
    public void updateTranslationResults(List<Object> results) {
        translationResultAdapter.setItems(results);
    }

    public void updateSearchResults(List<FromResult> results) {
    }

    public void updateFromResult(FromResult result) {
        translationResultAdapter.updateFromResult(result);
    }

    public void updateToResult(ToResult result) {
        translationResultAdapter.updateToResult(result);
    }


    /**
     * The adapter inserts at the first position, and the list scrolls to 0 so the newest
     * translation can be seen.
     */
    public void insertNewTranslationResult(FromResult result) {
        translationResultAdapter.insertNewResult(result); //to first position
        translationResultRecyclerView.scrollToPosition(0);
    }

    public void removeFromResult(FromResult result) {
        translationResultAdapter.removeFromResult(result);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, a cancelled recognizer or missing data is ignored.
        if (requestCode == SPEECH_INPUT_REQUEST)
            if (resultCode == Activity.RESULT_OK && data != null) {
                ArrayList<String> texts =
                        data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                // Only the first recognizer candidate is used, and an empty or missing list is
                // skipped.
                if (texts != null && !texts.isEmpty()) {
                    onFinishedSpeak(texts.get(0));
                }
            }
    }

    /**
     * Puts the recognized text into the input and translates it when auto speak is enabled
     */
    void onFinishedSpeak(String result) {
        enterText.setText(result);
        // Set cursor at end of line
        int position = enterText.getText().length();
        enterText.setSelection(position, position);
        // performClick runs the translate handler as a real tap would, so it also advances the ad
        // counter and shows the swipe indicator.
        if (AppSettings.getInstance().isAutoSpeakTranslation()) {
            translateImage.performClick();
        }
    }


}
