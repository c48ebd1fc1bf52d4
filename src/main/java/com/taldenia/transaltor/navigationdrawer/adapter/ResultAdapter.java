/*
 * Lists saved translations, each item a FromResult whose first ToResult (order 0) fills the target
 * half of the row. Every row offers speech through Android TextToSpeech, copy to the clipboard,
 * sharing through a chooser and deletion, which removes the record through DatabaseManager and
 * then the row. Rows are matched by getId in the remove and update methods, so callers can pass a
 * fresh object with the same id; new results always go to the top. One speech engine at a time is
 * kept in the textToSpeech field.
 */
package com.taldenia.transaltor.navigationdrawer.adapter;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taldenia.transaltor.navigationdrawer.Database.DatabaseManager;
import com.taldenia.transaltor.navigationdrawer.Database.FromResult;
import com.taldenia.transaltor.navigationdrawer.Database.ToResult;
import com.taldenia.transaltor.navigationdrawer.R;
import com.taldenia.transaltor.navigationdrawer.utils.Translator;

import java.util.List;
import java.util.Locale;

public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ViewHolder> {

  /**
   * Typed as Object but every element is treated as a FromResult: onBindViewHolder and removeItem
   * cast without checking, while removeFromResult, updateFromResult and updateToResult skip
   * elements of other types.
   */
  private List<Object> items;
  private Context context;
  /**
   * Replaced on every speak call; the earlier instance is shut down first.
   */
  TextToSpeech textToSpeech;

  public ResultAdapter(Context context, List<Object> items) {
    this.context = context;
    this.items = items;
  }

  public void setItems(List<Object> items) {
    this.items = items;
    notifyDataSetChanged();
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_translation, viewGroup,
      false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(ViewHolder viewHolder, int i) {

    final FromResult fromResult = (FromResult) items.get(i);

    // Only the translation with order 0 is shown; any others in the FromResult stay in the model
    // but not on screen.
    final ToResult toResult = fromResult.getTranslationResultByOrder(0);

    // The display language comes from a Locale built from the bare language code, named in the
    // device's default locale, then recased on es_ES devices.
    String fromLanguage = new Locale(fromResult.getLanguageCode()).getDisplayLanguage();

    if (Translator.getInstance().getCurrentDeviceLocale().toString().equals("es_ES")) {

      fromLanguage = fromLanguage.substring(0, 1).toUpperCase() + fromLanguage.substring(1).toLowerCase();

    }

    viewHolder.from.setText(fromLanguage);
    viewHolder.fromFlagImage.setImageResource(Translator.getInstance().getFlagId(fromResult.getLanguageCode()));
    viewHolder.fromText.setText(fromResult.getText());


    String toLanguage = new Locale(toResult.getLanguageCode()).getDisplayLanguage();

    if (Translator.getInstance().getCurrentDeviceLocale().toString().equals("es_ES")) {

      toLanguage = toLanguage.substring(0, 1).toUpperCase() + toLanguage.substring(1).toLowerCase();

    }

    viewHolder.to.setText(toLanguage);
    viewHolder.toFlagImage.setImageResource(Translator.getInstance().getFlagId(toResult.getLanguageCode()));
    viewHolder.toText.setText(toResult.getText());

    viewHolder.toSound.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        speak(toResult.getLanguageCode(), toResult.getText());
      }
    });

    viewHolder.menuDelete.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The database record goes first, then the adapter row is found again by id rather than by
        // position, so it still works if rows shifted since this bind.
        DatabaseManager.getInstance().deleteTranslationResults(fromResult);
        removeFromResult(fromResult);
      }
    });

    viewHolder.toCopy.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        copyToClipBoard(toResult.getText());
        Toast.makeText(context, "Translation Copied", Toast.LENGTH_SHORT).show();
      }
    });

    viewHolder.toShare.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        // The translation goes in EXTRA_TEXT under a text/html type; the chooser lets the user
        // pick the receiving app.
        sharingIntent.setType("text/html");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, toResult.getText());
        context.startActivity(Intent.createChooser(sharingIntent, "Share using"));
      }
    });
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  /**
   * Newest results always go on top, so the returned index is always 0, e.g. an existing row at 0
   * moves to 1.
   */
  public int insertNewResult(FromResult fromResult) {
    int index = 0;
    items.add(index, fromResult);
    notifyItemInserted(index);
    return index;
  }

  /**
   * Matches by id and rebinds the whole list; removeFromResult does the same match with a type
   * check and an item-level removal notice.
   */
  public void removeItem(FromResult fromResult) {
    for (int i =0; i < items.size(); i++){
      if (((FromResult) items.get(i)).getId().equals(fromResult.getId())){
        items.remove(i);
        notifyDataSetChanged();
        break;
      }
    }
  }

  public void removeFromResult(FromResult fromResult) {
    int indexToBeRemoved = -1;
    for (int i = 0; i < items.size(); i++) {
      if (items.get(i) instanceof FromResult) {
        FromResult fromResult1 = (FromResult) items.get(i);
        if (fromResult1 != null) {
          if (fromResult1.getId().equals(fromResult.getId())) {
            indexToBeRemoved = i;
            break;
          }
        }
      }
    }
    if (indexToBeRemoved != -1) {
      items.remove(indexToBeRemoved);
      notifyItemRemoved(indexToBeRemoved);
    }
  }

  public void updateFromResult(FromResult fromResult) {
    int indexToBeUpdated = -1;
    for (int i = 0; i < items.size(); i++) {
      if (items.get(i) instanceof FromResult) {
        FromResult fromResult1 = (FromResult) items.get(i);
        if (fromResult1 != null) {
          if (fromResult1.getId().equals(fromResult.getId())) {
            indexToBeUpdated = i;
            break;
          }
        }
      }
    }
    if (indexToBeUpdated != -1) {
      items.set(indexToBeUpdated, fromResult);
      notifyItemChanged(indexToBeUpdated);
    }
  }

  /**
   * Scans each FromResult's translation list for a ToResult with the same id, replaces the first
   * match in place and refreshes only the row that owns it; if no id matches, nothing changes.
   */
  public void updateToResult(ToResult toResult) {
    for (int i = 0; i < items.size(); i++) {
      if (items.get(i) instanceof FromResult) {
        FromResult fromResult1 = (FromResult) items.get(i);
        if (fromResult1 != null) {
          List<ToResult> toResults = fromResult1.getToResultList();
          int indexToBeUpdated = -1;
          for (int j = 0; j < toResults.size(); j++) {
            if (toResults.get(j).getId().equals(toResult.getId())) {
              indexToBeUpdated = j;
              break;
            }
          }
          if (indexToBeUpdated != -1) {
            fromResult1.getToResultList().set(indexToBeUpdated, toResult);
            notifyItemChanged(i);
            return;
          }
        }
      }
    }
  }

  public void speak(final String code, final String text) {
    // Shutting down the earlier engine stops any speech still running before a new one starts.
    if (textToSpeech != null) {
      textToSpeech.shutdown();
    }
    // The one-slot array lets the init callback reach the engine it belongs to; reading the field
    // there could give a newer engine made by a later speak call before this one finished
    // starting.
    final TextToSpeech[] engine = new TextToSpeech[1];
    textToSpeech = engine[0] = new TextToSpeech(context, new TextToSpeech.OnInitListener() {

      @Override
      public void onInit(int status) {

        if (status != TextToSpeech.ERROR) {

          final Locale locale = new Locale(code);

          engine[0].setLanguage(locale);

          // QUEUE_FLUSH drops anything queued on this engine and speaks the text at once.
          engine[0].speak(text, TextToSpeech.QUEUE_FLUSH, null);

        } else {
          Toast.makeText(context, "Cannot initialize sound", Toast.LENGTH_SHORT).show();
        }
      }
    });
  }



  private void copyToClipBoard(String text) {
    // Below Honeycomb only the older android.text.ClipboardManager exists, which takes plain text;
    // later versions store a labelled ClipData clip.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
      ClipboardManager clipboard = (ClipboardManager) context
        .getSystemService(Context.CLIPBOARD_SERVICE);
      clipboard.setText(text);
    } else {
      android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
      ClipData clip = ClipData.newPlainText("Translation Copied", text);
      clipboard.setPrimaryClip(clip);

    }
  }

  public class ViewHolder extends RecyclerView.ViewHolder {
    TextView from;
    ImageView fromFlagImage;
    TextView fromText;
    TextView to;
    ImageView toFlagImage;
    TextView toText;
    ImageView menuDelete;

    ImageView toMute;
    ImageView toShare;
    ImageView toSound;
    ImageView toStop;
    ImageView toCopy;

    public ViewHolder(View view) {
      super(view);

      from = (TextView) view.findViewById(R.id.from);
      fromFlagImage = (ImageView) view.findViewById(R.id.from_flag_image);
      fromText = (TextView) view.findViewById(R.id.fromText);

      to = (TextView) view.findViewById(R.id.to);
      toFlagImage = (ImageView) view.findViewById(R.id.to_flag_image);
      toText = (TextView) view.findViewById(R.id.toText);
      menuDelete = (ImageView) view.findViewById(R.id.result_delete);
      toMute = (ImageView) view.findViewById(R.id.toMute);
      toShare = (ImageView) view.findViewById(R.id.toShare);
      toSound = (ImageView) view.findViewById(R.id.toSound);
      toStop = (ImageView) view.findViewById(R.id.toStop);
      toCopy = (ImageView) view.findViewById(R.id.toCopy);
    }
  }
}
