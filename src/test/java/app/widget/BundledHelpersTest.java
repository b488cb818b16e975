/*
 * Runs Robolectric unit tests against helper classes bundled with the app: packed version triples,
 * pairs, lazy values, enum code tables, geometry math, card shadow padding, the circular reveal
 * animation, parcelable saved state and a layout that draws a foreground. Each test builds its own
 * objects and asserts on return values or recorded calls. The reveal and layout tests run real
 * view code, so they depend on Robolectric's main looper and on measure, layout and draw happening
 * in that order.
 */
package app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.ContextThemeWrapper;

import app.widget.math.MathUtils;
import app.widget.reveal.RevealAnimations;
import app.widget.shadow.RoundRectDrawableWithShadow;
import app.widget.state.ExtendableSavedState;

import com.alvador.welcomesign.R;
import com.alvador.welcomesign.logic.ModeSwitchMaps;
import com.alvador.welcomesign.logic.SignMode;
import com.google.android.material.circularreveal.CircularRevealFrameLayout;
import com.google.android.material.circularreveal.CircularRevealWidget.RevealInfo;
import com.google.android.material.internal.ForegroundLinearLayout;
import com.google.firebase.heartbeatinfo.HeartBeatInfo;
import com.google.firebase.platforminfo.KotlinDetector;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import d.KotlinVersion;
import d.LazyKt;
import d.Pair;

import kotlin.Lazy;

/**
 * Robolectric supplies the Android framework classes these tests touch directly, such as Parcel,
 * Bundle, Looper and views.
 */
@RunWith(RobolectricTestRunner.class)
public class BundledHelpersTest {

    @Test
    public void versionTriplesPackCompareAndPrint() {
        // Each part must fit 0..255, and the hash packs the parts into bytes: 1 × 65536 + 3 × 256
        // + 61 = 66365.
        KotlinVersion version = new KotlinVersion(1, 3, 61);
        assertEquals("1.3.61", version.toString());
        // Equality and compareTo go by value, so a freshly built 1.3.61 matches the CURRENT
        // constant.
        assertEquals(KotlinVersion.CURRENT, version);
        assertEquals(66365, version.hashCode());
        assertEquals(0, version.compareTo(KotlinVersion.CURRENT));
        // Comparison goes major first: 2.0.0 beats 1.255.255 even though each lower part of the
        // latter is larger.
        assertTrue(version.compareTo(new KotlinVersion(1, 4, 0)) < 0 && new KotlinVersion(2, 0, 0).compareTo(new KotlinVersion(1, 255, 255)) > 0);
        assertNotEquals(version, new KotlinVersion(1, 3, 62));
        // Each part is range-checked on its own: 256 as major, -1 as minor and 256 as patch all
        // throw.
        assertThrows(IllegalArgumentException.class, () -> new KotlinVersion(256, 0, 0));
        assertThrows(IllegalArgumentException.class, () -> new KotlinVersion(0, -1, 0));
        assertThrows(IllegalArgumentException.class, () -> new KotlinVersion(0, 0, 256));
        // The detected runtime version string is expected to equal the version built above.
        assertEquals("1.3.61", KotlinDetector.detectVersion());
    }

    @Test
    public void pairsCompareBothPartsNullsIncluded() {
        // Equality and hashCode take both parts into account, so changing either one makes the
        // pairs differ.
        assertEquals(new Pair<>("a", 1), new Pair<>("a", 1));
        assertEquals(new Pair<>("a", 1).hashCode(), new Pair<>("a", 1).hashCode());
        assertNotEquals(new Pair<>("a", 1), new Pair<>("a", 2));
        assertNotEquals(new Pair<>("a", 1), new Pair<>("b", 1));
        // Null parts are allowed: two all-null pairs are equal and hash to 0, while a null against
        // a value is unequal.
        assertEquals(new Pair<>(null, null), new Pair<>(null, null));
        assertEquals(0, new Pair<>(null, null).hashCode());
        assertNotEquals(new Pair<>(null, 1), new Pair<>("a", 1));
        assertEquals("(a, 1)", new Pair<>("a", 1).toString());
    }

    @Test
    public void lazyValuesInitializeOnceOnFirstReadAndRetryAfterAThrow() {
        // A one-element array lets the lambda count its own calls, because a captured local must
        // be effectively final.
        int[] calls = {0};
        Lazy<String> lazy = LazyKt.lazy(() -> {
            calls[0]++;
            // Only the first call fails, which shows that a failed initializer leaves the value
            // unset instead of caching the exception.
            if (calls[0] == 1) {
                throw new IllegalStateException("first try");
            }
            return "value";
        });
        // Creating the Lazy and calling toString must not run the initializer, so calls stays 0.
        assertEquals("Lazy value not initialized yet.", lazy.toString());
        assertEquals(0, calls[0]);
        // The first read rethrows; the second runs the initializer again and stores "value"; the
        // third returns it without a call, so the count ends at 2.
        assertThrows(IllegalStateException.class, lazy::getValue);
        assertEquals("value", lazy.getValue());
        assertEquals("value", lazy.getValue());
        assertEquals("value", lazy.toString());
        assertEquals(2, calls[0]);
    }

    @Test
    public void heartbeatCodesAndModeSwitchMapsFollowDeclarationOrder() {
        // getCode matches the position in values() for each entry, so the element at index 3
        // reports 3.
        HeartBeatInfo.HeartBeat[] codes = HeartBeatInfo.HeartBeat.values();
        for (int code = 0; code < codes.length; code++) {
            assertEquals(code, codes[code].getCode());
        }
        assertEquals(4, codes.length);
        // The switch map is indexed by ordinal and holds ordinal + 1, so the first mode maps to 1,
        // the second to 2, and no entry is 0.
        for (SignMode mode : SignMode.values()) {
            assertEquals(mode.ordinal() + 1, ModeSwitchMaps.$SwitchMap$com$alvador$welcomesign$logic$SignMode[mode.ordinal()]);
        }
    }

    @Test
    public void mathUtilsInterpolateAndMeasure() {
        // lerp moves the given fraction of the way from start to end: 10 + 0.25 × (20 − 10) =
        // 12.5.
        assertEquals(12.5f, MathUtils.lerp(10, 20, 0.25f), 1e-6f);
        assertEquals(5f, MathUtils.distance(0, 0, 3, 4), 1e-6f);
        // From any corner of the 3 × 4 rectangle the farthest corner is the opposite one, at the
        // 3-4-5 diagonal of 5.
        assertEquals(5f, MathUtils.maxDistanceToCorners(3, 4, 0, 0, 3, 4), 1e-6f);
        assertEquals(5f, MathUtils.maxDistanceToCorners(0, 4, 0, 0, 3, 4), 1e-6f);
        assertEquals(5f, MathUtils.maxDistanceToCorners(0, 0, 0, 0, 3, 4), 1e-6f);
        assertEquals(5f, MathUtils.maxDistanceToCorners(3, 0, 0, 0, 3, 4), 1e-6f);
        // From the centre (1.5, 2) all four corners are equally far, at half the diagonal: 2.5.
        assertEquals(2.5f, MathUtils.maxDistanceToCorners(1.5f, 2, 0, 0, 3, 4), 1e-6f);
    }

    @Test
    public void shadowPaddingAddsTheCornerPartOnlyWhenAsked() {
        // With shadow size 4 and corner radius 8, the flag adds 0.29289 × 8 ≈ 2.343 to each side;
        // without it the vertical padding is exactly 6 and the horizontal exactly 4.
        assertEquals(6f + 0.29289f * 8, RoundRectDrawableWithShadow.calculateVerticalPadding(4, 8, true), 1e-4f);
        assertEquals(6f, RoundRectDrawableWithShadow.calculateVerticalPadding(4, 8, false), 0f);
        assertEquals(4f + 0.29289f * 8, RoundRectDrawableWithShadow.calculateHorizontalPadding(4, 8, true), 1e-4f);
        assertEquals(4f, RoundRectDrawableWithShadow.calculateHorizontalPadding(4, 8, false), 0f);
    }

    /**
     * Replaces the cache hooks with recorders so the test can see when the animator listener calls
     * them and in what order.
     */
    private static final class RecordingRevealLayout extends CircularRevealFrameLayout {
        final List<String> calls = new ArrayList<>();

        RecordingRevealLayout(Context context) {
            super(context);
        }

        @Override
        public void buildCircularRevealCache() {
            calls.add("build");
        }

        @Override
        public void destroyCircularRevealCache() {
            calls.add("destroy");
        }
    }

    @Test
    public void revealAnimationsKeepTheCacheForTheRunAndAnimateTheRevealInfo() {
        // A resumed activity gives the widget a window, so it behaves as a view on screen.
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        RecordingRevealLayout widget = new RecordingRevealLayout(activity);
        activity.setContentView(widget);
        // The listener brackets the animation: start builds the reveal cache and end destroys it,
        // once each.
        Animator.AnimatorListener listener = RevealAnimations.createAnimatorListener(widget);
        listener.onAnimationStart(null);
        assertEquals(Arrays.asList("build"), widget.calls);
        listener.onAnimationEnd(null);
        assertEquals(Arrays.asList("build", "destroy"), widget.calls);

        // With no reveal info set there is no start state to animate from, so the factory throws.
        assertThrows(IllegalStateException.class, () -> RevealAnimations.createCircularRevealAnimator(widget, 5, 6, 70));
        widget.setRevealInfo(new RevealInfo(1, 2, 10));
        // The animator runs from the set info (1, 2, radius 10) to centre (5, 6) and radius 70.
        Animator animator = RevealAnimations.createCircularRevealAnimator(widget, 5, 6, 70);
        animator.start();
        // Advancing the main looper by one second lets the animation reach its end before the
        // final reveal info is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RevealInfo info = widget.getRevealInfo();
        assertEquals(5f, info.centerX, 0f);
        assertEquals(6f, info.centerY, 0f);
        assertEquals(70f, info.radius, 0f);
    }

    @Test
    public void savedStatesWriteAndReadTheirBundlesAndSuperState() {
        Bundle superState = new Bundle();
        superState.putString("view", "state");
        ExtendableSavedState state = new ExtendableSavedState(superState);
        // Two keyed bundles go in so the test can confirm that both keys and their contents
        // survive, not just the count.
        for (String key : new String[] {"first", "second"}) {
            Bundle bundle = new Bundle();
            bundle.putString("key", key + " value");
            state.extendableStates.put(key, bundle);
        }
        ExtendableSavedState read = roundTrip(state);
        assertEquals(2, read.extendableStates.size());
        assertEquals("first value", read.extendableStates.get("first").getString("key"));
        assertEquals("second value", read.extendableStates.get("second").getString("key"));
        assertEquals("state", ((Bundle) read.getSuperState()).getString("view"));

        // An empty extendable map round-trips as empty instead of failing.
        assertEquals(0, roundTrip(new ExtendableSavedState(superState)).extendableStates.size());
    }

    /**
     * Writes the state into a fresh Parcel, rewinds it and reads it back through CREATOR, as the
     * framework does when restoring a view.
     */
    private static ExtendableSavedState roundTrip(ExtendableSavedState state) {
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        // Reading starts at the current position, which writing left at the end; without rewinding
        // the reader would find no data.
        parcel.setDataPosition(0);
        ExtendableSavedState read = ExtendableSavedState.CREATOR.createFromParcel(parcel);
        // The parcel goes back to the pool only after the read object has been built from it.
        parcel.recycle();
        return read;
    }

    /** A padded 200x100 layout with one child, a 20x10 foreground at the bottom right, drawn once. */
    private static ForegroundLinearLayout drawLayout(String insidePadding, Drawable foreground, List<String> drawn) {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        // The foregroundInsidePadding value is passed as an attribute string, as it would come
        // from a layout file.
        ForegroundLinearLayout layout = new ForegroundLinearLayout(context, Robolectric.buildAttributeSet()
                .addAttribute(com.google.android.material.R.attr.foregroundInsidePadding, insidePadding).build());
        // The child records each onDraw so the test can check it is drawn before the foreground.
        layout.addView(new View(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                drawn.add("child");
            }
        }, new ViewGroup.LayoutParams(50, 50));
        // Padding of 10 on each side decides where the foreground lands when it is placed inside
        // the padding.
        layout.setPadding(10, 10, 10, 10);
        layout.setForeground(foreground);
        layout.setForegroundGravity(Gravity.BOTTOM | Gravity.RIGHT);
        // Exact 200 × 100 specs and a matching layout pass give the foreground its bounds; draw
        // then runs the child and foreground drawing into a bitmap-backed canvas.
        layout.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 200, 100);
        layout.draw(new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        return layout;
    }

    @Test
    public void foregroundIsDrawnOverTheChildrenWhereItsGravityPutsIt() {
        List<String> drawn = new ArrayList<>();
        // The drawable records its draw calls and reports 20 × 10 as its intrinsic size, which
        // gravity placement uses.
        Drawable foreground = new ColorDrawable(Color.RED) {
            @Override
            public void draw(Canvas canvas) {
                drawn.add("foreground");
            }

            @Override
            public int getIntrinsicWidth() {
                return 20;
            }

            @Override
            public int getIntrinsicHeight() {
                return 10;
            }
        };
        // With the attribute "false" the foreground sits inside the padding: right 200 − 10 = 190,
        // bottom 100 − 10 = 90, so left 170 and top 80.
        drawLayout("false", foreground, drawn);
        assertEquals(new Rect(170, 80, 190, 90), foreground.getBounds());
        // With "true" it sits against the outer edges instead: left 200 − 20 = 180, top 100 − 10 =
        // 90.
        ForegroundLinearLayout layout = drawLayout("true", foreground, drawn);
        // Each draw pass puts the child first and the foreground on top.
        assertEquals(Arrays.asList("child", "foreground", "child", "foreground"), drawn);
        assertEquals(new Rect(180, 90, 200, 100), foreground.getBounds());

        // A gravity without a horizontal part gets START added, and NO_GRAVITY becomes START |
        // TOP.
        layout.setForegroundGravity(Gravity.CENTER_VERTICAL);
        assertEquals(Gravity.CENTER_VERTICAL | Gravity.START, layout.getForegroundGravity());
        layout.setForegroundGravity(Gravity.NO_GRAVITY);
        assertEquals(Gravity.START | Gravity.TOP, layout.getForegroundGravity());

        // A fresh layout pass clears any pending layout request, so the check below reflects only
        // what setForeground does.
        layout.layout(0, 0, 200, 100);
        layout.setForeground(foreground);
        // Setting the drawable already in use requests no new layout and keeps the layout as its
        // callback.
        assertEquals(false, layout.isLayoutRequested());
        assertEquals(layout, foreground.getCallback());
    }
}
