/*
 * Tests the sign's core rules: mapping mode codes back to modes, saving settings and their
 * defaults, clamping, and loading the saved sign image either downsampled or as a placeholder.
 * Settings come from the App companion, and a second SignPreferences built on the same application
 * proves that values reach storage and are not only held in memory. Image tests save a generated
 * PNG through SignImageLoader and then decode it into an ImageView.
 */
package com.alvador.welcomesign.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.alvador.welcomesign.R;
import com.alvador.welcomesign.ui.TestImages;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class SignRulesTest {

    @Test
    public void eachModeCodeLeadsBackToItsModeAndAnUnknownCodeThrows() {
        // Collecting codes in a set catches duplicates, because a shared code would make the set
        // smaller than the mode count.
        Set<Integer> codes = new HashSet<>();
        for (SignMode mode : SignMode.values()) {
            assertEquals(mode, SignMode.Companion.fromCode(mode.getCode()));
            codes.add(mode.getCode());
        }
        assertEquals(SignMode.values().length, codes.size());
        assertEquals(8, SignMode.TWO_LINES_TEXT.getCode());
        // Codes outside the defined set, here 0 and 9, are rejected with IllegalArgumentException
        // rather than mapped to a default.
        assertThrows(IllegalArgumentException.class, () -> SignMode.Companion.fromCode(0));
        assertThrows(IllegalArgumentException.class, () -> SignMode.Companion.fromCode(9));
    }

    @Test
    public void settingsStartAtTheirDefaultsAndReadBackWhatIsWritten() {
        SignPreferences settings = App.Companion.getSettings();
        // The default size comes from a dimension resource in pixels, truncated to int to match
        // the integer setting.
        int defaultSize = (int) RuntimeEnvironment.getApplication().getResources().getDimension(R.dimen.sign_def_text_size);
        assertEquals(SignMode.TEXT, settings.getMode());
        assertEquals("Welcome!", settings.getText());
        assertEquals("Welcome!", settings.getTextLine2());
        assertEquals(0xFF000000, settings.getTextColor());
        assertEquals(0xFF000000, settings.getTextColorLine2());
        assertEquals(0xFFFFFFFF, settings.getBackgroundColor());
        assertEquals(defaultSize, settings.getTextSize());
        assertEquals(defaultSize, settings.getTextSizeLine2());
        assertFalse(settings.isTextBlinking() || settings.isTextBlinkingLine2());
        assertFalse(settings.isAutomaxTextSize() || settings.isAutomaxTextSizeLine2());
        assertTrue(settings.isAskForReview());
        // The review prompt starts enabled, with a countdown of 50 launches.
        assertEquals(50, settings.getLaunchesForAskReview());

        settings.setMode(SignMode.TEXT_WITH_IMAGE_TOP);
        settings.setText("one");
        settings.setTextLine2("two");
        settings.setTextColor(1);
        settings.setTextColorLine2(2);
        settings.setBackgroundColor(3);
        settings.setTextSize(40);
        settings.setTextSizeLine2(41);
        settings.setTextBlinking(true);
        settings.setAutomaxTextSizeLine2(true);
        settings.setAskForReview(false);
        // Two decrements take the countdown from 50 to 48.
        settings.decrementLaunchesForAskReview();
        settings.decrementLaunchesForAskReview();

        // A new instance reads from storage, so each value checked here must have been written
        // through, not only held by the first object.
        SignPreferences reread = new SignPreferences(RuntimeEnvironment.getApplication());
        assertEquals(SignMode.TEXT_WITH_IMAGE_TOP, reread.getMode());
        assertEquals("one", reread.getText());
        assertEquals("two", reread.getTextLine2());
        assertEquals(1, reread.getTextColor());
        assertEquals(2, reread.getTextColorLine2());
        assertEquals(3, reread.getBackgroundColor());
        assertEquals(40, reread.getTextSize());
        assertEquals(41, reread.getTextSizeLine2());
        assertTrue(reread.isTextBlinking() && reread.isAutomaxTextSizeLine2());
        assertFalse(reread.isTextBlinkingLine2() || reread.isAutomaxTextSize());
        assertFalse(reread.isAskForReview());
        assertEquals(48, reread.getLaunchesForAskReview());
        // Writes through the second instance are seen by the first, and reset puts the countdown
        // back to 50.
        reread.setTextBlinkingLine2(true);
        reread.setAutomaxTextSize(true);
        reread.resetLaunchesForAskReview();
        assertTrue(settings.isTextBlinkingLine2() && settings.isAutomaxTextSize());
        assertEquals(50, settings.getLaunchesForAskReview());
    }

    @Test
    public void clampKeepsAValueWithinItsBounds() {
        // A value below the lower bound gives 10, one above the upper gives 20, and a value inside
        // is returned unchanged.
        assertEquals(10, SignImageLoader.INSTANCE.clamp(3, 10, 20));
        assertEquals(20, SignImageLoader.INSTANCE.clamp(27, 10, 20));
        assertEquals(15, SignImageLoader.INSTANCE.clamp(15, 10, 20));
    }

    /** Saves a PNG of the given size as the sign image and shows it in a view of the given size. */
    private static ImageView show(int width, int height, int viewWidth, int viewHeight) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SignImageLoader.INSTANCE.saveImage(Uri.fromFile(TestImages.png(activity.getCacheDir(), width, height)));
        ImageView view = new ImageView(activity);
        // Laying out the view gives it the size that the loader samples down to.
        view.layout(0, 0, viewWidth, viewHeight);
        SignImageLoader.INSTANCE.showImage(activity, view);
        return view;
    }

    @Test
    public void imagesAreSampledDownByTheLargerRoundedRatio() throws Exception {
        // 3000 × 2000 into 1000 × 1000 gives ratios 3 and 2; the larger, 3, divides the width down
        // to 1000.
        assertEquals(1000, ((BitmapDrawable) show(3000, 2000, 1000, 1000).getDrawable()).getBitmap().getWidth());
        // 1400 × 1000 gives ratios 1.4 and 1.0, both round to 1, so the full width of 1400 is
        // kept.
        assertEquals(1400, ((BitmapDrawable) show(1400, 1000, 1000, 1000).getDrawable()).getBitmap().getWidth());
        // Even with a zero-size view, the 600 × 1500 image is halved to 300 wide.
        assertEquals(300, ((BitmapDrawable) show(600, 1500, 0, 0).getDrawable()).getBitmap().getWidth());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anImageThatCannotBeDecodedShowsThePlaceholder() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File notAnImage = new File(activity.getCacheDir(), "not-an-image.png");
        try (FileOutputStream out = new FileOutputStream(notAnImage)) {
            out.write("not an image".getBytes("UTF-8"));
        }
        SignImageLoader.INSTANCE.saveImage(Uri.fromFile(notAnImage));
        ImageView view = new ImageView(activity);
        SignImageLoader.INSTANCE.showImage(activity, view);
        // A failed decode leaves the no_image drawable in the view.
        assertEquals(R.drawable.no_image, shadowOf(view.getDrawable()).getCreatedFromResId());
    }
}
