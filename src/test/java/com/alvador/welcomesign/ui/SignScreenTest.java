/*
 * Robolectric tests that drive SignActivity through its lifecycle for each sign mode and check the
 * result. They cover which fragment is shown, text and colours, when system bars and scale
 * controls appear and hide, text size changes from buttons and the seek bar, blinking, and
 * automatic maximum sizing. Preferences are written into the shared settings object before an
 * activity is built, because the activity reads them while it is set up. The main looper is
 * advanced by exact amounts, so delayed UI steps can be checked to the millisecond. Analytics
 * events are checked through the imported logged and reported helpers.
 */
package com.alvador.welcomesign.ui;

import static com.alvador.welcomesign.ui.SettingsScreenTest.logged;
import static com.alvador.welcomesign.ui.SettingsScreenTest.reported;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.sign.fragments.SignImageFragment;
import app.sign.fragments.SignTextFragment;
import app.sign.fragments.SignTextImageFragment;
import app.sign.fragments.SignTextOverImageFragment;
import app.sign.fragments.TwoLinesSignFragment;

import com.alvador.welcomesign.R;
import com.alvador.welcomesign.logic.App;
import com.alvador.welcomesign.logic.SignImageLoader;
import com.alvador.welcomesign.logic.SignMode;
import com.alvador.welcomesign.logic.SignPreferences;
import com.alvador.welcomesign.ui.sign_activity.SignActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignScreenTest {

    /**
     * The visibility value treated as bars shown: only the layout flags, with no hide flag. Any
     * hide flag set on the container makes an equality check against this fail.
     */
    private static final int BARS_SHOWN = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

    /**
     * The same settings object is seen by the app, so values written here reach the next activity
     * started.
     */
    private static SignPreferences settings() {
        return App.Companion.getSettings();
    }

    /**
     * Runs every task posted to the paused main looper that falls due within the given simulated
     * time. This makes boundaries such as 499 against 500 ms testable.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The mode is set before building because setup() creates, starts, resumes and shows the
     * activity, which reads the mode while it is created.
     */
    private static ActivityController<SignActivity> start(SignMode mode) {
        settings().setMode(mode);
        return Robolectric.buildActivity(SignActivity.class).setup();
    }

    /**
     * A view counts as blinking only if an animation is attached and its start time is not
     * Long.MIN_VALUE. An attached animation with that start time counts as stopped.
     */
    private static boolean blinking(View view) {
        Animation animation = view.getAnimation();
        return animation != null && animation.getStartTime() != Long.MIN_VALUE;
    }

    /**
     * Maps the seek bar's 0 to 100 progress linearly onto the min to max text size dimensions. For
     * example, with min 20 and max 220, progress 39 gives 20 + 200 * 39 / 100 = 98. Integer
     * division truncates, so callers compare with a delta of 2.
     */
    private static int seekBarSize(SignActivity activity, int scaleControl) {
        View control = activity.findViewById(scaleControl);
        SeekBar seekBar = control.findViewById(R.id.sbTextSize);
        int min = activity.getResources().getDimensionPixelSize(R.dimen.min_text_size);
        int max = activity.getResources().getDimensionPixelSize(R.dimen.max_text_size);
        return min + (max - min) * seekBar.getProgress() / 100;
    }

    @Test
    public void eachModeShowsItsFragmentOnTheSavedBackground() throws Exception {
        // Indexed by SignMode ordinal, so the order must match SignMode.values(). The four
        // text-with-image modes share one fragment class and differ only in layout.
        Class<?>[] fragments = {SignTextFragment.class, TwoLinesSignFragment.class, SignImageFragment.class,
                SignTextOverImageFragment.class, SignTextImageFragment.class, SignTextImageFragment.class,
                SignTextImageFragment.class, SignTextImageFragment.class};
        // The sign_type value expected for each mode, in the same ordinal order.
        String[] labels = {"text", "text_2_lines", "image", "text_over_image", "text_image_left",
                "text_image_right", "text_image_top", "text_image_bottom"};
        // Set once before the loop, so every mode's activity reads the same text, colours and
        // sizes.
        settings().setBackgroundColor(0xFF123456);
        settings().setText("Open");
        settings().setTextColor(0xFF00AA00);
        settings().setTextSize(60);
        settings().setTextLine2("Closed");
        settings().setTextColorLine2(0xFFAA0000);
        settings().setTextSizeLine2(30);
        for (SignMode mode : SignMode.values()) {
            SignActivity activity = start(mode).get();
            assertEquals(0xFF123456, ((ColorDrawable) activity.findViewById(R.id.vgpSignFragmentContainer).getBackground()).getColor());
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("sign_fragment");
            assertEquals(fragments[mode.ordinal()], fragment.getClass());
            assertTrue(reported("sign_type", "sign_type=" + labels[mode.ordinal()]));
            // Two-line mode has separate line ids. In image mode no text view exists, so this
            // lookup returns null.
            TextView text = activity.findViewById(mode == SignMode.TWO_LINES_TEXT ? R.id.tvSignTextContentLine1 : R.id.tvSignTextContent);
            View image = activity.findViewById(R.id.ivSignImageContent);
            assertEquals(mode == SignMode.IMAGE, text == null);
            assertEquals(mode == SignMode.TEXT || mode == SignMode.TWO_LINES_TEXT, image == null);
            if (text != null) {
                assertEquals("Open", text.getText().toString());
                assertEquals(0xFF00AA00, text.getCurrentTextColor());
                assertEquals(60f, text.getTextSize(), 0f);
            }
            if (image != null) {
                // With no saved image, the image view shows the no_image drawable resource.
                assertEquals(R.drawable.no_image, shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId());
            }
            if (mode == SignMode.TWO_LINES_TEXT) {
                TextView line2 = activity.findViewById(R.id.tvSignTextContentLine2);
                assertEquals("Closed", line2.getText().toString());
                assertEquals(0xFFAA0000, line2.getCurrentTextColor());
                assertEquals(30f, line2.getTextSize(), 0f);
            }
            // In these modes the text and image share a LinearLayout parent. Left and top put the
            // image first; left and right lay out horizontally. For example,
            // TEXT_WITH_IMAGE_BOTTOM gives text first and a vertical layout.
            if (fragment instanceof SignTextImageFragment) {
                LinearLayout row = (LinearLayout) text.getParent();
                boolean imageFirst = mode == SignMode.TEXT_WITH_IMAGE_LEFT || mode == SignMode.TEXT_WITH_IMAGE_TOP;
                boolean across = mode == SignMode.TEXT_WITH_IMAGE_LEFT || mode == SignMode.TEXT_WITH_IMAGE_RIGHT;
                assertEquals(imageFirst ? image : text, row.getChildAt(0));
                assertEquals(across ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL, row.getOrientation());
            }
        }
        // Eight activities were started, yet exactly one text_length_group event is expected.
        // "Open" has four characters, which falls in the 0-10 group.
        assertEquals(1, logged("FirebaseAnalytics").stream().filter(m -> m.startsWith("text_length_group ")).count());
        assertTrue(reported("text_length_group", "text_length_group=0-10"));
        assertTrue(reported("screen_resolution", "screen_resolution=470x320"));
        assertTrue(reported("screen_size", "screen_size=3.6"));

        // A real 30x20 PNG is saved through the loader, so a new image-mode activity must show it
        // as a bitmap instead of the placeholder.
        SignImageLoader.INSTANCE.saveImage(Uri.fromFile(TestImages.png(App.Companion.getInstance().getCacheDir(), 30, 20)));
        ImageView saved = start(SignMode.IMAGE).get().findViewById(R.id.ivSignImageContent);
        assertEquals(30, ((BitmapDrawable) saved.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void startOrATapShowsTheBarsThenTheControlsWhichHideAgainAfterThreeSeconds() {
        settings().setTextBlinking(true);
        // Only create and start are run, so the delay before the bars are shown can be checked
        // before resume.
        ActivityController<SignActivity> controller = Robolectric.buildActivity(SignActivity.class).create().start();
        SignActivity activity = controller.get();
        View container = activity.findViewById(R.id.vgpSignFragmentContainer);
        View controls = activity.findViewById(R.id.scvScaleControls);
        View text = activity.findViewById(R.id.tvSignTextContent);
        // The bars are shown exactly 500 ms after start: not at 499 ms, but at 500 ms.
        idleFor(499);
        assertFalse(container.getSystemUiVisibility() == BARS_SHOWN);
        idleFor(1);
        assertEquals(BARS_SHOWN, container.getSystemUiVisibility());
        // Five seconds after resume the controls are hidden, the text blinks, and the bars are
        // hidden again.
        controller.resume().visible();
        idleFor(5000);
        assertEquals(View.GONE, controls.getVisibility());
        assertTrue(blinking(text));
        assertFalse(container.getSystemUiVisibility() == BARS_SHOWN);

        // A tap shows the bars at once. The controls appear only after 300 ms, and blinking stops
        // while they are visible.
        container.performClick();
        assertEquals(BARS_SHOWN, container.getSystemUiVisibility());
        idleFor(299);
        assertEquals(View.GONE, controls.getVisibility());
        idleFor(1);
        assertEquals(View.VISIBLE, controls.getVisibility());
        assertFalse(blinking(text));
        // The controls appeared 300 ms after the tap and are still shown at 3,200 ms. They are
        // gone by 4,200 ms, which fits a three-second hide. Blinking then resumes and the bars
        // hide.
        idleFor(2900);
        assertEquals(View.VISIBLE, controls.getVisibility());
        idleFor(1000);
        assertEquals(View.GONE, controls.getVisibility());
        assertTrue(blinking(text));
        assertFalse(container.getSystemUiVisibility() == BARS_SHOWN);

        // After a tap followed by pause and stop, the controls never appear and the bars are left
        // shown.
        container.performClick();
        controller.pause().stop();
        idleFor(5000);
        assertEquals(View.GONE, controls.getVisibility());
        assertEquals(BARS_SHOWN, container.getSystemUiVisibility());
    }

    @Test
    public void aShowAskedForBeforeTheViewExistsHappensWhenItIsMade() {
        SignActivity activity = start(SignMode.TEXT_OVER_IMAGE).get();
        // onSignHide() is called before the fragment has a view. Once commitNow creates the view,
        // its scale controls are visible, so the call's effect is kept and applied when the view
        // exists.
        SignTextOverImageFragment fragment = SignTextOverImageFragment.factory.newInstance();
        fragment.onSignHide();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.vgpSignFragmentContainer, fragment).commitNow();
        assertEquals(View.VISIBLE, fragment.requireView().findViewById(R.id.scvScaleControls).getVisibility());
    }

    @Test
    public void scaleButtonsAndSeekBarChangeAndSaveTheTextSize() {
        settings().setTextSize(100);
        SignActivity activity = start(SignMode.TEXT).get();
        TextView text = activity.findViewById(R.id.tvSignTextContent);
        View controls = activity.findViewById(R.id.scvScaleControls);
        // Each button press changes the size by 2 px: 100 becomes 102, then two presses down give
        // 98. The new size is saved and the seek bar is moved to match.
        controls.findViewById(R.id.btnSizePlus).performClick();
        assertEquals(102f, text.getTextSize(), 0f);
        controls.findViewById(R.id.btnSizeMinus).performClick();
        controls.findViewById(R.id.btnSizeMinus).performClick();
        assertEquals(98f, text.getTextSize(), 0f);
        assertEquals(98, settings().getTextSize());
        assertEquals(98, seekBarSize(activity, R.id.scvScaleControls), 2);

        SeekBar seekBar = controls.findViewById(R.id.sbTextSize);
        // The listener is called directly with fromUser true, as a drag would call it. Progress 50
        // must give the midpoint of min and max.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 50, true);
        int min = activity.getResources().getDimensionPixelSize(R.dimen.min_text_size);
        int max = activity.getResources().getDimensionPixelSize(R.dimen.max_text_size);
        assertEquals(min + (max - min) / 2, settings().getTextSize());
        // At progress 100 the size is max, and three more plus presses leave it there, so the size
        // is clamped.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 100, true);
        for (int i = 0; i < 3; i++) {
            controls.findViewById(R.id.btnSizePlus).performClick();
        }
        assertEquals(max, settings().getTextSize());
        // At progress 0, a minus press cannot go below min.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 0, true);
        controls.findViewById(R.id.btnSizeMinus).performClick();
        assertEquals(min, settings().getTextSize());

        // The tap shows the controls at 300 ms. A plus press at 2,300 ms keeps them visible at
        // 4,800 ms, past the 3,300 ms hide that would otherwise apply. They are gone by 6,300 ms,
        // so a button press restarts the hide timer.
        idleFor(5000);
        activity.findViewById(R.id.vgpSignFragmentContainer).performClick();
        idleFor(2300);
        controls.findViewById(R.id.btnSizePlus).performClick();
        idleFor(2500);
        assertEquals(View.VISIBLE, controls.getVisibility());
        idleFor(1500);
        assertEquals(View.GONE, controls.getVisibility());
    }

    @Test
    public void theSecondLineHasItsOwnScaleControl() {
        settings().setTextSizeLine2(50);
        SignActivity activity = start(SignMode.TWO_LINES_TEXT).get();
        activity.findViewById(R.id.scvScaleControlsLine2).findViewById(R.id.btnSizePlus).performClick();
        assertEquals(52, settings().getTextSizeLine2());
        assertEquals(52f, ((TextView) activity.findViewById(R.id.tvSignTextContentLine2)).getTextSize(), 0f);
        assertEquals(settings().getTextSize(), (int) ((TextView) activity.findViewById(R.id.tvSignTextContentLine1)).getTextSize());
    }

    @Test
    public void onlyLinesWithBlinkingOnBlink() {
        // This test does not enable blinking for this line, so the text stays still and no
        // blinking_text event is sent.
        SignActivity plain = start(SignMode.TEXT).get();
        idleFor(5000);
        assertFalse(blinking(plain.findViewById(R.id.tvSignTextContent)));
        assertFalse(reported("blinking_text", ""));

        settings().setTextBlinkingLine2(true);
        SignActivity twoLines = start(SignMode.TWO_LINES_TEXT).get();
        idleFor(5000);
        assertFalse(blinking(twoLines.findViewById(R.id.tvSignTextContentLine1)));
        assertTrue(blinking(twoLines.findViewById(R.id.tvSignTextContentLine2)));
        assertTrue(reported("blinking_text", ""));
    }

    @Test
    public void autoMaxSizeTakesTheLargestFittingSizeOnceAndSavesIt() {
        // This text is too long to fit at the largest size, so auto max must pick a smaller size.
        // The chosen size is saved and the seek bar is set to it. The auto-size type is left at
        // NONE, so the size stays fixed afterward.
        settings().setText("A long line of text that cannot fit on this screen at the largest size");
        settings().setAutomaxTextSize(true);
        SignActivity activity = start(SignMode.TEXT_WITH_IMAGE_BOTTOM).get();
        TextView text = activity.findViewById(R.id.tvSignTextContent);
        int max = activity.getResources().getDimensionPixelSize(R.dimen.max_text_size);
        int size = (int) text.getTextSize();
        assertTrue(size > settings().getTextSize() / 4 && size < max);
        assertEquals(size, settings().getTextSize());
        assertEquals(size, seekBarSize(activity, R.id.scvScaleControls), 2);
        assertEquals(TextView.AUTO_SIZE_TEXT_TYPE_NONE, text.getAutoSizeTextType());
        assertTrue(reported("auto_max_text_size", ""));

        // Changing the text afterwards does not resize it, so the fitting runs only once.
        text.setText("A");
        idleFor(100);
        assertEquals(size, (int) text.getTextSize());

        settings().setAutomaxTextSizeLine2(true);
        settings().setTextLine2("B");
        SignActivity twoLines = start(SignMode.TWO_LINES_TEXT).get();
        assertEquals(size, (int) ((TextView) twoLines.findViewById(R.id.tvSignTextContentLine1)).getTextSize());
        int line2 = (int) ((TextView) twoLines.findViewById(R.id.tvSignTextContentLine2)).getTextSize();
        assertEquals(line2, settings().getTextSizeLine2());
        assertTrue(line2 > size);
        assertEquals(line2, seekBarSize(twoLines, R.id.scvScaleControlsLine2), 2);
    }
}
