/*
 * Feeds a RecyclerView with the full list of selectable languages, each row showing a flag from
 * Translator and a display name, and hands the tapped locale back to
 * LanguageSelectionActivity.selectLanguage. The list is set through setExtendedLocales, which also
 * remembers a leading auto-detect entry so setEnableAutoDetect can later remove it from index 0
 * and put the same object back.
 */
package com.taldenia.transaltor.navigationdrawer.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldenia.transaltor.navigationdrawer.R;
import com.taldenia.transaltor.navigationdrawer.activity.LanguageSelectionActivity;
import com.taldenia.transaltor.navigationdrawer.model.ExtendedLocale;
import com.taldenia.transaltor.navigationdrawer.utils.Translator;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class AllLanguageAdapter extends RecyclerView.Adapter<AllLanguageAdapter.LanguageSelectionViewHolder> {

  /**
   * Starts empty so getItemCount returns 0 before setExtendedLocales is called; afterwards it is
   * the caller's own list object, so the insert and remove in setEnableAutoDetect also change that
   * list.
   */
  private List<ExtendedLocale> extendedLocales = new ArrayList<>();
  private LanguageSelectionActivity context;
  /**
   * Only set when a new list begins with an auto entry; a later list without one leaves the
   * earlier value in place.
   */
  private ExtendedLocale autoExtendedLocale;

  public AllLanguageAdapter(LanguageSelectionActivity context) {
    this.context = context;
  }

  public List<ExtendedLocale> getExtendedLocales() {
    return extendedLocales;
  }

  public void setExtendedLocales(List<ExtendedLocale> extendedLocales) {
    this.extendedLocales = extendedLocales;
    if (!extendedLocales.isEmpty()) {
      if (extendedLocales.get(0).isAuto)
        autoExtendedLocale = extendedLocales.get(0);
    }
    notifyDataSetChanged();
  }

  /**
   * true inserts the remembered auto entry at index 0 unless the first entry is already auto;
   * false removes the first entry only when it is auto, so repeated calls with the same flag
   * change nothing.
   */
  public void setEnableAutoDetect(boolean isShow) {
    if (isShow) {
      if (!extendedLocales.get(0).isAuto) {
        extendedLocales.add(0, autoExtendedLocale);
        notifyItemInserted(0);
      }
    } else {
      if (extendedLocales.size() > 0) {
        if (extendedLocales.get(0).isAuto) {
          extendedLocales.remove(0);
          notifyItemRemoved(0);
          notifyDataSetChanged();
        }
      }
    }
  }

  @Override
  public LanguageSelectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.all_language_item_layout, parent, false);
    return new LanguageSelectionViewHolder(view);
  }

  @Override
  public void onBindViewHolder(final LanguageSelectionViewHolder holder, final int position) {
    holder.container.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The position is read at click time, so an insert or remove at index 0 without a
        // rebind still picks the row's own locale.
        int clickedPosition = holder.getAdapterPosition();
        if (clickedPosition != RecyclerView.NO_POSITION) {
          context.selectLanguage(extendedLocales.get(clickedPosition));
        }
      }
    });

    holder.languageFlagImageView.setImageResource(Translator.getInstance()
        .getFlagId(extendedLocales.get(position).getLanguageCode()));

    String languageName = extendedLocales.get(position).getDisplayLanguage();

    // When the device locale string is es_ES the name is recased to an initial capital, e.g.
    // "inglés" becomes "Inglés" and "ESPAÑOL" becomes "Español".
    if (Translator.getInstance().getCurrentDeviceLocale().toString().equals("es_ES")) {

      languageName = languageName.substring(0, 1).toUpperCase() + languageName.substring(1).toLowerCase();

    }
    holder.languageNameTextView.setText(languageName);
  }

  @Override
  public int getItemCount() {
    return extendedLocales.size();
  }

  public class LanguageSelectionViewHolder extends RecyclerView.ViewHolder {

    LinearLayout container;
    SimpleDraweeView languageFlagImageView;
    TextView languageNameTextView;

    public LanguageSelectionViewHolder(View itemView) {
      super(itemView);
      container = (LinearLayout) itemView.findViewById(R.id.language_layout);
      languageFlagImageView = (SimpleDraweeView) itemView.findViewById(R.id.language_flag_image_view);
      languageNameTextView = (TextView) itemView.findViewById(R.id.langauge_name_text_view);
    }
  }
}
