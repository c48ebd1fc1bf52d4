/*
 * Shows the recently used languages as a flag plus display name per row and passes the tapped
 * locale to LanguageSelectionActivity.selectLanguage. The whole list is replaced through
 * setExtendedLocales, which triggers a full rebind; rows are never inserted or removed one at a
 * time here.
 */
package com.taldenia.transaltor.navigationdrawer.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldenia.transaltor.navigationdrawer.R;
import com.taldenia.transaltor.navigationdrawer.activity.LanguageSelectionActivity;
import com.taldenia.transaltor.navigationdrawer.model.ExtendedLocale;
import com.taldenia.transaltor.navigationdrawer.utils.Translator;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class RecentLanguageAdapter extends RecyclerView.Adapter<RecentLanguageAdapter.ViewHolder> {

  /**
   * Empty until setExtendedLocales runs, so the list shows no rows rather than failing on a null
   * list.
   */
  private List<ExtendedLocale> extendedLocales = new ArrayList<>();
  private LanguageSelectionActivity context;

  public RecentLanguageAdapter(LanguageSelectionActivity context) {
    this.context = context;
  }

  public void setExtendedLocales(List<ExtendedLocale> extendedLocales) {
    this.extendedLocales = extendedLocales;
    notifyDataSetChanged();
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    View view = LayoutInflater.from(viewGroup.getContext())
      .inflate(R.layout.recent_language_item_layout, viewGroup, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(ViewHolder viewHolder, final int i) {
    // The listener keeps the index i from this bind, so it picks the locale at that index in
    // whatever list the adapter holds when tapped.
    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        context.selectLanguage(extendedLocales.get(i));
      }
    });
    viewHolder.languageFlagImageView.setImageResource(Translator.getInstance()
      .getFlagId(extendedLocales.get(i).getLanguageCode()));

    String languageName = extendedLocales.get(i).getDisplayLanguage();

    // Same es_ES recasing as the full language list: only the first character is upper-cased and
    // the rest lower-cased.
    if (Translator.getInstance().getCurrentDeviceLocale().toString().equals("es_ES")) {

      languageName = languageName.substring(0, 1).toUpperCase() + languageName.substring(1).toLowerCase();

    }

    viewHolder.languageNameTextView.setText(languageName);
  }

  @Override
  public int getItemCount() {
    return extendedLocales.size();
  }

  /**
   * Clicks go on the row's root view, so unlike the full list adapter no container is looked up.
   */
  public class ViewHolder extends RecyclerView.ViewHolder {
    SimpleDraweeView languageFlagImageView;
      TextView languageNameTextView;

    public ViewHolder(View view) {
      super(view);
      languageFlagImageView = (SimpleDraweeView) view.findViewById(R.id.language_flag_image_view);
      languageNameTextView = (TextView) view.findViewById(R.id.langauge_name_text_view);
    }
  }
}
