/*
 * Shows a heading and a vertical list of languages drawn by WelcomeLanguageAdapter. getInstance
 * puts the heading text and the isFrom flag into the argument bundle, and onCreateView reads both
 * back each time the view is built, so it expects arguments set through getInstance.
 */
package com.taldenia.transaltor.navigationdrawer.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldenia.transaltor.navigationdrawer.R;
import com.taldenia.transaltor.navigationdrawer.adapter.WelcomeLanguageAdapter;

public class FromLangFragment extends Fragment {
    TextView textView;
    String text;
    View v;
    RecyclerView langRecyclerView;
    boolean isFrom;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public FromLangFragment() {
    }

    /**
     * Values go into the arguments, which the system keeps for a fragment it recreates through
     * the empty constructor.
     */
    public static FromLangFragment getInstance(String text,boolean isFrom){
        FromLangFragment fragment = new FromLangFragment();
        Bundle arguments = new Bundle();
        arguments.putString("text", text);
        arguments.putBoolean("isFrom", isFrom);
        fragment.setArguments(arguments);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reading the arguments here, not once at creation, gives the same values after
        // recreation.
        text = getArguments().getString("text");
        isFrom = getArguments().getBoolean("isFrom");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        v = inflater.inflate(R.layout.fragment_from_lang, container, false);
        langRecyclerView = (RecyclerView) v.findViewById(R.id.lang_recycler);
        WelcomeLanguageAdapter languageAdapter = new WelcomeLanguageAdapter(getActivity(),isFrom);
        // LinearLayoutManager lays the rows out vertically by default.
        langRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        langRecyclerView.setAdapter(languageAdapter);
        textView = (TextView) v.findViewById(R.id.txt_heading);
        textView.setText(text);
        return v;
    }

}
