/*
 * Drives the settings activity through Robolectric and checks what each control saves and shows:
 * mode choice, sign text, colour swatches, checkboxes, image picking and the rate prompt. Settings
 * are read back through the App companion, and analytics and crash reports are checked through log
 * messages captured by ShadowLog. Clicks often post work to the main looper, so tests idle it
 * before reading dialogs or views. Several checks depend on lifecycle order: text, colours and
 * checkboxes are asserted after pause, and the rate prompt follows the launch countdown kept in
 * the settings.
 */
package com.alvador.welcomesign.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvador.welcomesign.R;
import com.alvador.welcomesign.logic.App;
import com.alvador.welcomesign.logic.SignImageLoader;
import com.alvador.welcomesign.logic.SignMode;
import com.alvador.welcomesign.logic.SignPreferences;
import com.alvador.welcomesign.ui.settings_activity.SettingsActivity;
import com.alvador.welcomesign.ui.sign_activity.SignActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    /**
     * JUnit makes a new test object for each test method, so each test gets its own unstarted
     * controller.
     */
    private final ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class);

    private static SignPreferences settings() {
        return App.Companion.getSettings();
    }

    private static void idle() {
        // Runs the tasks already queued on the main looper, such as showing a dialog after a
        // click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int drawableRes(ImageView view) {
        // Reads the resource id the drawable was created from, so icons can be compared by
        // resource.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Collects the message text of each log entry under the tag, in log order.
     */
    public static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Whether the Firebase stand-in logged the event with the given entry in its bundle. */
    public static boolean reported(String event, String entry) {
        for (String message : logged("FirebaseAnalytics")) {
            // The space after the event name stops an event from matching a longer one that shares
            // its prefix, such as select_text_color against select_text_color_line2.
            if (message.startsWith(event + " ") && message.contains(entry)) {
                return true;
            }
        }
        return false;
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void pickingAModeSavesItAndShowsOnlyItsParts() {
        SettingsActivity activity = controller.setup().get();
        // Clicking the mode row opens a dialog that lists every mode.
        activity.findViewById(R.id.vgpModeContainer).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.rvModesList);
        assertEquals(SignMode.values().length, list.getAdapter().getItemCount());
        for (int i = 0; i < SignMode.values().length; i++) {
            // RecyclerView binds only rows near the visible area, so each row is scrolled to and
            // the looper idled before its holder is looked up.
            list.scrollToPosition(i);
            idle();
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(activity.getString(SignMode.values()[i].getTitleRes()),
                    ((TextView) row.findViewById(R.id.tvModeText)).getText().toString());
            assertEquals(SignMode.values()[i].getIconRes(), drawableRes(row.findViewById(R.id.ivModeImage)));
        }

        list.scrollToPosition(SignMode.TWO_LINES_TEXT.ordinal());
        idle();
        // Clicking a row saves the mode at once and closes the dialog, without waiting for pause.
        list.findViewHolderForAdapterPosition(SignMode.TWO_LINES_TEXT.ordinal()).itemView.performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(SignMode.TWO_LINES_TEXT, settings().getMode());
        assertEquals("Two lines of text", ((TextView) activity.findViewById(R.id.tvModeName)).getText().toString());
        assertEquals(R.drawable.ic_mode_text_2_lines, drawableRes(activity.findViewById(R.id.ivModeImage)));
        // Two-line mode shows both text fields and the second-line colour, but not the image
        // picker.
        assertEquals(View.VISIBLE, visibility(activity, R.id.vgpSignTextContainer));
        assertEquals(View.VISIBLE, visibility(activity, R.id.vgpSignTextLine2Container));
        assertEquals(View.VISIBLE, visibility(activity, R.id.vgpTextColorLine2Container));
        assertEquals(View.GONE, visibility(activity, R.id.vgpImageContainer));

        // Calling the callback directly switches visibility without the dialog; image mode hides
        // all the text parts.
        activity.onModeSelected(SignMode.IMAGE);
        assertEquals(View.GONE, visibility(activity, R.id.vgpSignTextContainer));
        assertEquals(View.GONE, visibility(activity, R.id.vgpTextColorContainer));
        assertEquals(View.GONE, visibility(activity, R.id.vgpSignTextLine2Container));
        assertEquals(View.VISIBLE, visibility(activity, R.id.vgpImageContainer));

        // Text over image shows the first-line text and colour along with the image, but none of
        // the second-line parts.
        activity.onModeSelected(SignMode.TEXT_OVER_IMAGE);
        assertEquals(View.VISIBLE, visibility(activity, R.id.vgpSignTextContainer));
        assertEquals(View.VISIBLE, visibility(activity, R.id.vgpTextColorContainer));
        assertEquals(View.GONE, visibility(activity, R.id.vgpTextColorLine2Container));
        assertEquals(View.VISIBLE, visibility(activity, R.id.vgpImageContainer));
    }

    @Test
    public void typedAndClearedTextIsSavedOnPause() {
        SettingsActivity activity = controller.setup().get();
        EditText line1 = activity.findViewById(R.id.etSignText);
        EditText line2 = activity.findViewById(R.id.etSignTextLine2);
        line1.setText("Open");
        line2.setText("Closed");
        // Typed text reaches the settings on pause.
        controller.pause();
        assertEquals("Open", settings().getText());
        assertEquals("Closed", settings().getTextLine2());

        controller.resume();
        // Each clear button empties its field and moves focus to it, and the empty strings are
        // saved on the next pause.
        activity.findViewById(R.id.ivClearSignTextLine2).performClick();
        assertEquals("", line2.getText().toString());
        assertTrue(line2.isFocused());
        activity.findViewById(R.id.ivClearSignText).performClick();
        assertEquals("", line1.getText().toString());
        assertTrue(line1.isFocused());
        controller.pause();
        assertEquals("", settings().getText());
        assertEquals("", settings().getTextLine2());
    }

    @Test
    public void eachSwatchOpensThePickerAndKeepsThePickedColour() {
        // Set before the activity starts, so the second swatch opens from a non-default colour.
        settings().setTextColorLine2(0xFFF44336);
        SettingsActivity activity = controller.setup().get();
        int[] swatches = {R.id.viewTextColor, R.id.viewTextColorLine2, R.id.viewBackgroundColor};
        String[] events = {"select_text_color", "select_text_color_line2", "select_back_color"};
        int[] starts = {0xFF000000, 0xFFF44336, 0xFFFFFFFF};
        int[] picks = {0xFF3F51B5, 0xFF4CAF50, 0xFFFFEB3B};
        // The picker grid is built from the default_colors array, so its cells are compared to
        // that array index by index.
        int[] colours = activity.getResources().getIntArray(R.array.default_colors);
        for (int i = 0; i < swatches.length; i++) {
            View swatch = activity.findViewById(swatches[i]);
            swatch.performClick();
            idle();
            // Opening a picker reports its event with the value 1.
            assertTrue(reported(events[i], events[i] + "=1"));
            AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
            ViewGroup grid = findGrid(picker.getWindow().getDecorView());
            assertEquals(colours.length, grid.getChildCount());
            for (int j = 0; j < grid.getChildCount(); j++) {
                TextView cell = (TextView) grid.getChildAt(j);
                assertEquals(colours[j], ((ColorDrawable) cell.getBackground()).getColor());
                // Only the cell whose colour equals the swatch's current colour shows text, which
                // marks the current choice.
                assertEquals(colours[j] == starts[i], cell.getText().length() > 0);
            }
            int position = indexOf(colours, picks[i]);
            // Clicking the cell closes the picker and repaints the swatch; the stored colours are
            // checked only after pause.
            grid.getChildAt(position).performClick();
            idle();
            assertFalse(picker.isShowing());
            assertEquals(picks[i], ((ColorDrawable) swatch.getBackground()).getColor());
        }
        controller.pause();
        assertEquals(picks[0], settings().getTextColor());
        assertEquals(picks[1], settings().getTextColorLine2());
        assertEquals(picks[2], settings().getBackgroundColor());
    }

    /**
     * Depth-first search that returns the first GridLayout under the view, or null when there is
     * none.
     */
    private static ViewGroup findGrid(View view) {
        if (view instanceof android.widget.GridLayout) {
            return (ViewGroup) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewGroup found = findGrid(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Fails the test with the missing value when a picked colour is not in the palette.
     */
    private static int indexOf(int[] values, int value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                return i;
            }
        }
        throw new AssertionError(value);
    }

    @Test
    public void checkboxesAreSavedOnPauseAndShownOnTheNextStart() {
        int[] boxes = {R.id.cbSignTextBlinking, R.id.cbSignTextBlinkingLine2,
                R.id.cbSignTextAutoMaxSize, R.id.cbSignTextAutoMaxSizeLine2};
        SettingsActivity activity = controller.setup().get();
        for (int box : boxes) {
            assertFalse(((CheckBox) activity.findViewById(box)).isChecked());
            // Each click toggles a box from unchecked to checked.
            activity.findViewById(box).performClick();
        }
        // Destroying the activity after pause and then reading the boxes back in a new activity
        // shows that the values were saved, not just held by the old views.
        controller.pause().stop().destroy();
        assertTrue(settings().isTextBlinking() && settings().isTextBlinkingLine2());
        assertTrue(settings().isAutomaxTextSize() && settings().isAutomaxTextSizeLine2());

        SettingsActivity next = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        for (int box : boxes) {
            assertTrue(((CheckBox) next.findViewById(box)).isChecked());
        }
    }

    @Test
    public void withoutAnImageAppAToastSaysSoAndTheCrashReporterIsTold() {
        // With no app installed for picking images, the click shows a toast, logs to the crash
        // reporter tag and starts nothing.
        SettingsActivity activity = controller.setup().get();
        activity.findViewById(R.id.tvSelectImageTitle).performClick();
        assertEquals(activity.getString(R.string.select_image_error_no_app), ShadowToast.getTextOfLatestToast());
        assertTrue(logged("Crashlytics").contains("No select image app"));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aPickedImageIsCopiedIntoTheAppFilesAndShown() throws Exception {
        // Installs a gallery that answers GET_CONTENT for images, so the chooser has a target.
        IntentFilter filter = new IntentFilter(Intent.ACTION_GET_CONTENT);
        filter.addDataType("image/*");
        installActivity("org.example.gallery", filter);
        // Starting in image mode with nothing saved, the preview shows the no_image placeholder
        // after 500 ms of looper time.
        settings().setMode(SignMode.IMAGE);
        SettingsActivity activity = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ImageView preview = activity.findViewById(R.id.ivImageSign);
        assertEquals(R.drawable.no_image, drawableRes(preview));

        activity.findViewById(R.id.tvSelectImageTitle).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent request = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        assertEquals("image/*", request.getType());

        // Two picks of different sizes in turn check that the second replaces the first.
        for (int size : new int[] {40, 20}) {
            File picked = TestImages.png(activity.getCacheDir(), size, size);
            // The result is delivered to the same request the chooser was started for.
            shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            assertEquals(size, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());
            // Deleting the picked file and then loading into a new view still gives the same
            // width, so the image was copied into the app's own files.
            assertTrue(picked.delete());
            ImageView copy = new ImageView(activity);
            SignImageLoader.INSTANCE.showImage(activity, copy);
            assertEquals(size, ((BitmapDrawable) copy.getDrawable()).getBitmap().getWidth());
        }
    }

    /** Installs another app's activity that answers the filter's intents. */
    private static void installActivity(String packageName, IntentFilter filter) throws Exception {
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        ShadowPackageManager packageManager = shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.addActivityIfNotPresent(component);
        // Implicit intents sent through startActivity carry CATEGORY_DEFAULT, so the filter needs
        // it to match.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packageManager.addIntentFilterForActivity(component, filter);
    }

    @Test
    public void showButtonAndMenuItemEachCountAnOpeningAndStartTheSign() {
        SettingsActivity activity = controller.setup().get();
        // Each way of opening the sign takes one from the review countdown: 50 to 49, then to 48.
        activity.findViewById(R.id.btnShow).performClick();
        assertEquals(SignActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(49, settings().getLaunchesForAskReview());
        activity.findViewById(R.id.menu_show).performClick();
        assertEquals(SignActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(48, settings().getLaunchesForAskReview());
    }

    /** Counts the openings down to 0 and starts the settings screen, which then asks for a rating. */
    private AlertDialog startWithRatePromptDue() {
        // Fifty decrements bring the countdown from 50 to 0, the point at which the prompt is due.
        for (int i = 0; i < 50; i++) {
            settings().decrementLaunchesForAskReview();
        }
        controller.setup();
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void ratePromptShowsOnceWhenDueAndLaterAsksAgainAfter50Openings() {
        // Forty-nine decrements leave the countdown at 1, and no prompt appears.
        for (int i = 0; i < 49; i++) {
            settings().decrementLaunchesForAskReview();
        }
        Robolectric.buildActivity(SettingsActivity.class).setup();
        idle();
        assertEquals(null, ShadowDialog.getLatestDialog());

        // Reset to 50 so the helper's 50 decrements reach exactly 0.
        settings().resetLaunchesForAskReview();
        AlertDialog prompt = startWithRatePromptDue();
        assertTrue(prompt.isShowing());
        assertTrue(reported("rate_dialog_", "rate_dialog_=open"));
        // Pausing and resuming keeps exactly one fragment, so the prompt is not shown a second
        // time.
        controller.pause().resume();
        idle();
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());

        // Later keeps asking enabled and restarts the countdown at 50.
        prompt.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertFalse(prompt.isShowing());
        assertTrue(settings().isAskForReview());
        assertEquals(50, settings().getLaunchesForAskReview());
        assertTrue(reported("rate_dialog_", "rate_dialog_=later"));
    }

    @Test
    public void rateOpensTheStorePageOrFallsBackToTheWebPage() throws Exception {
        AlertDialog prompt = startWithRatePromptDue();
        // Rate stops further prompts and opens the store page through a market URI.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(settings().isAskForReview());
        assertEquals("market://details?id=com.alvador.welcomesign",
                shadowOf(controller.get()).getNextStartedActivity().getData().toString());
        assertTrue(reported("rate_dialog_", "rate_dialog_=rate"));

        // With activity checking on, starting an intent that nothing resolves throws, so the
        // market URI fails and the code falls back to the https store page, which the installed
        // browser answers.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).checkActivities(true);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("https");
        installActivity("org.example.browser", filter);
        // Re-enabling asking makes the prompt show again on the next resume.
        settings().setAskForReview(true);
        controller.pause().resume();
        idle();
        prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("https://play.google.com/store/apps/details?id=com.alvador.welcomesign",
                shadowOf(controller.get()).getNextStartedActivity().getData().toString());
    }

    @Test
    public void neverStopsAskingAndClosingWithoutAChoiceCountsAsLater() {
        AlertDialog prompt = startWithRatePromptDue();
        // Never turns asking off and leaves the countdown at 0, and resuming then shows no prompt.
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(settings().isAskForReview());
        assertEquals(0, settings().getLaunchesForAskReview());
        assertTrue(reported("rate_dialog_", "rate_dialog_=never"));
        controller.pause().resume();
        idle();
        assertTrue(controller.get().getSupportFragmentManager().getFragments().isEmpty());

        settings().setAskForReview(true);
        controller.pause().resume();
        idle();
        prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancelling without a choice is treated like Later: asking stays on and the countdown
        // returns to 50.
        prompt.cancel();
        idle();
        assertTrue(settings().isAskForReview());
        assertEquals(50, settings().getLaunchesForAskReview());
    }
}
