/*
 * Asks the user to rate the app with three buttons and records the answer in the app settings and
 * analytics. Rate turns off future prompts and opens the app's store listing. Never only turns
 * them off. Later keeps them on and calls resetLaunchesForAskReview. Each button handler sets
 * actionTaken, and onDismiss uses it to tell a button press from any other close, which counts as
 * Later unless the activity is changing configuration.
 */
package app.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.alvador.welcomesign.R;
import com.alvador.welcomesign.logic.App;

import java.util.HashMap;

public final class RateDialogFragment extends DialogFragment {

    /**
     * Starts false and is not put in the saved state, so after recreation it is false again until
     * a button is pressed.
     */
    private boolean actionTaken;
    private HashMap viewCache;

    private final void onNeverClicked(DialogInterface dialog, int which) {
        App.Companion.getSettings().setAskForReview(false);
        App.Companion.getAnalyticHelper().reportRateNever();
        actionTaken = true;
    }

    /**
     * Later is the only choice that calls resetLaunchesForAskReview. onDismiss also calls it when
     * the dialog closes without a button.
     */
    private final void onLaterClicked(DialogInterface dialog, int which) {
        App.Companion.getSettings().setAskForReview(true);
        App.Companion.getSettings().resetLaunchesForAskReview();
        App.Companion.getAnalyticHelper().reportRateLater();
        actionTaken = true;
    }

    private final void onRateClicked(DialogInterface dialog, int which) {
        App.Companion.getAnalyticHelper().reportRateRate();
        // The choice is recorded before the store is launched, so it stays recorded even if
        // startActivity throws.
        actionTaken = true;
        App.Companion.getSettings().setAskForReview(false);
        Uri uri = Uri.parse("market://details?id=" + requireContext().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store screen out of the history stack. NEW_DOCUMENT together with
        // MULTIPLE_TASK opens it as its own task instead of inside this app's task.
        goToMarket.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (Exception e) {
            // When no app handles the market: scheme, startActivity throws and the same listing is
            // opened through the https web address, without the flags.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + requireContext().getPackageName())));
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.rate_dialog_title)
                .setMessage(R.string.rate_dialog_message)
                .setPositiveButton(R.string.rate_dialog_rate, (dialog, which) -> onRateClicked(dialog, which))
                .setNegativeButton(R.string.rate_dialog_never, (dialog, which) -> onNeverClicked(dialog, which))
                .setNeutralButton(R.string.rate_dialog_later, (dialog, which) -> onLaterClicked(
                        dialog,
                        which
                ))
                .setCancelable(false);
        // The fragment hands its own cancelable flag to the dialog, over the builder's.
        setCancelable(false);
        // savedInstanceState is null only on first creation, so recreating the dialog after a
        // rotation does not report a second open.
        if (savedInstanceState == null) {
            App.Companion.getAnalyticHelper().reportRateOpen();
        }
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // onLaterClicked ignores both of its arguments, so the 0 passed below for which has no
        // effect.
        super.onDismiss(dialog);
        // Closing without pressing a button is treated as "later", which also postpones the
        // reminder. A rotation closes it too, but the dialog comes back, so nothing is chosen yet.
        if (!actionTaken && !requireActivity().isChangingConfigurations()) onLaterClicked(dialog, 0);
    }
}
