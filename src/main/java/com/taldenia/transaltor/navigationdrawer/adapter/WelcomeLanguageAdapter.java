/*
 * Shows every locale from Translator.getAllLocales, called with the isFrom flag, as selectable
 * rows with a flag and name, and tracks one highlighted row. A tap stores that row's position in
 * selectedPos and rebinds all rows, so the earlier choice loses its highlight and the new one
 * gains the primary colour. selectedPos is package-visible, so code in the same package can read
 * the choice.
 */
package com.taldenia.transaltor.navigationdrawer.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldenia.transaltor.navigationdrawer.R;
import com.taldenia.transaltor.navigationdrawer.model.ExtendedLocale;
import com.taldenia.transaltor.navigationdrawer.utils.Translator;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class WelcomeLanguageAdapter extends RecyclerView.Adapter<WelcomeLanguageAdapter.LanguageSelectionViewHolder> {

  private List<ExtendedLocale> extendedLocales = new ArrayList<>();
  private Activity context;

  public WelcomeLanguageAdapter(Activity context, boolean isFrom) {
    this.context = context;
    if (isFrom) {
      extendedLocales = Translator.getInstance().getAllLocales(true);
    } else {
      extendedLocales = Translator.getInstance().getAllLocales(false);
    }
  }

  @Override
  public LanguageSelectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
      .inflate(R.layout.all_language_item_layout, parent, false);
      return new LanguageSelectionViewHolder(view);
  }

  /**
   * -1 means nothing is selected, so no position matches and every row starts transparent with
   * black text.
   */
  int selectedPos = -1;

  @Override
  public void onBindViewHolder(LanguageSelectionViewHolder holder, final int position) {

    // Both branches set background and text colour, since recycled views keep the look of the row
    // they last showed.
    if (selectedPos == position) {
      // Highlight the selected row
      holder.container.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
      holder.languageNameTextView.setTextColor(Color.WHITE);
    } else {
      holder.container.setBackgroundColor(Color.TRANSPARENT);
      holder.languageNameTextView.setTextColor(Color.BLACK);
    }
    holder.container.setTag(position);
    holder.container.setOnClickListener(null);

    holder.container.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The full rebind is needed because the previously highlighted row must be repainted too;
        // e.g. moving from row 2 to row 5 changes both rows.
        selectedPos = position;
        notifyDataSetChanged();
      }
    });


    holder.languageFlagImageView.setImageResource(Translator.getInstance()
      .getFlagId(extendedLocales.get(position).getLanguageCode()));

    String languageName = extendedLocales.get(position).getDisplayLanguage();

    // Same es_ES recasing as the other language lists, e.g. "FRANCÉS" becomes "Francés".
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
