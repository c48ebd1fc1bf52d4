package com.taldenia.transaltor.navigationdrawer.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.taldenia.transaltor.navigationdrawer.R;
import com.taldenia.transaltor.navigationdrawer.adapter.AllLanguageAdapter;
import com.taldenia.transaltor.navigationdrawer.adapter.RecentLanguageAdapter;
import com.taldenia.transaltor.navigationdrawer.model.ExtendedLocale;
import com.taldenia.transaltor.navigationdrawer.model.LanguageSpinnerHistory;
import com.taldenia.transaltor.navigationdrawer.preference.AppSettings;
import com.taldenia.transaltor.navigationdrawer.utils.Translator;

/**
 * Picks the language of one side (extra "key": 0 source, 1 target) from its recent languages or
 * from all languages; auto detect is offered on the source side only.
 */
public class LanguageSelectionActivity extends AppCompatActivity {

    private LanguageSpinnerHistory history;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_selection);
        // A missing extra counts as 0, so the screen defaults to the source side.
        boolean isSource = getIntent().getIntExtra("key", 0) == 0;
        // Each side keeps its history under its own key, so picking a target leaves the source's
        // recent list unchanged.
        history = new LanguageSpinnerHistory(isSource
                ? AppSettings.FIRST_SPINNER_HISTORY_KEY : AppSettings.SECOND_SPINNER_HISTORY_KEY);

        // Both lists are separate RecyclerViews, and each needs its own layout manager before rows
        // are shown.
        RecentLanguageAdapter recentAdapter = new RecentLanguageAdapter(this);
        RecyclerView recentList = (RecyclerView) findViewById(R.id.recent_language_list);
        recentList.setLayoutManager(new LinearLayoutManager(this));
        recentList.setAdapter(recentAdapter);
        recentAdapter.setExtendedLocales(history.getRecentLanguages());

        AllLanguageAdapter allAdapter = new AllLanguageAdapter(this);
        RecyclerView allList = (RecyclerView) findViewById(R.id.all_language_list);
        allList.setLayoutManager(new LinearLayoutManager(this));
        allList.setAdapter(allAdapter);
        allAdapter.setExtendedLocales(Translator.getInstance().getAllLocales(true));
        allAdapter.setEnableAutoDetect(isSource);
    }

    /**
     * Records the choice in this side's history and returns to the home screen, which reads it on
     * resume.
     */
    public void selectLanguage(ExtendedLocale locale) {
        history.addNewHistory(locale.getLanguageCode());
        // No result is set; the choice reaches the home screen only through the stored history.
        finish();
    }
}
