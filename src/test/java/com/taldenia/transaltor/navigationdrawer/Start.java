package com.taldenia.transaltor.navigationdrawer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.taldenia.transaltor.navigationdrawer.API.MicrosoftTranslator;
import com.taldenia.transaltor.navigationdrawer.API.WordsAPIHelper;
import com.taldenia.transaltor.navigationdrawer.activity.MainActivity;
import com.taldenia.transaltor.navigationdrawer.ous.libgoogletranslator.GoogleTranslateClient;
import com.taldenia.transaltor.navigationdrawer.ous.libgoogletranslator.api.OldApiClient;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import standin.ServiceStandIn;

/**
 * Starts the app in Robolectric, its host here: the manifest, the real Global and MainActivity,
 * with the online services pointed at the stand-in server. Each argument is typed into the home
 * screen and translated; then the home screen's language pair and rows are printed.
 */
public class Start {

    public static void main(String[] args) {
        // Makes Robolectric instrument the Android classes at run time instead of loading
        // pre-instrumented jars.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // JUnitCore passes no arguments, so the texts go through a property, one per line. A text
        // that holds a newline splits into two.
        System.setProperty("start.texts", String.join("\n", args));
        int failures = 0;
        for (Failure failure : JUnitCore.runClasses(App.class).getFailures()) {
            System.err.println(failure.getTrace());
            failures++;
        }
        // The exit code is the failure count, so it is 0 only when App passed.
        System.exit(failures);
    }

    /** Points every service address at the stand-in server on this machine. */
    public static void useStandIn() {
        String url = ServiceStandIn.shared().url();
        MicrosoftTranslator.AUTHENTICATION_ROOT = url;
        MicrosoftTranslator.API_ROOT = url;
        GoogleTranslateClient.API_ROOT = url;
        // OldApiClient expects its path under "/translate_a". WordsAPIHelper gets a trailing
        // slash.
        OldApiClient.API_ROOT = url + "/translate_a";
        WordsAPIHelper.API_BASE_URL = url + "/";
    }

    /** Runs the main looper until the condition holds, for replies that come from other threads. */
    public static void waitFor(BooleanSupplier condition) {
        // Ten-second deadline. Each round idles the main looper first, so a reply posted from a
        // worker thread is handled before the check.
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked after the condition, so a condition that turns true at the
            // last round still passes.
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // Gives worker threads 20 ms before the next round.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Types the text and taps translate, then waits for a new row or a toast. */
    public static void translate(MainActivity activity, String text) {
        final RecyclerView list = activity.findViewById(R.id.translation_list_view);
        // Rows and toasts are counted before the tap, so either a new row or a rejecting toast
        // ends the wait. A text that yields neither times out.
        final int rows = list.getAdapter().getItemCount();
        final int toasts = ShadowToast.shownToastCount();
        ((TextView) activity.findViewById(R.id.enter_text)).setText(text);
        activity.findViewById(R.id.translate_image).performClick();
        waitFor(() -> list.getAdapter().getItemCount() != rows || ShadowToast.shownToastCount() != toasts);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class App {
        @Test
        public void run() {
            useStandIn();
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // With no texts the default "" splits into one empty string, and that is skipped.
            for (String text : System.getProperty("start.texts", "").split("\n")) {
                if (!text.isEmpty()) {
                    translate(activity, text);
                }
            }
            View screen = activity.getWindow().getDecorView();
            System.out.println(activity.getTitle());
            System.out.println(text(screen, R.id.fromSpin) + " -> " + text(screen, R.id.toSpin));
            // Every row, as the list's adapter binds it, also those scrolled out of sight.
            RecyclerView list = activity.findViewById(R.id.translation_list_view);
            RecyclerView.Adapter adapter = list.getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                // Creating and binding holders straight from the adapter reads every row, not only
                // the laid-out children.
                RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
                adapter.bindViewHolder(row, i);
                System.out.println(text(row.itemView, R.id.fromText) + " -> " + text(row.itemView, R.id.toText));
            }
            // Only the latest toast is printed.
            if (ShadowToast.getLatestToast() != null) {
                System.out.println("(toast: " + ShadowToast.getTextOfLatestToast() + ")");
            }
        }

        private static String text(View parent, int id) {
            return ((TextView) parent.findViewById(id)).getText().toString();
        }
    }
}
