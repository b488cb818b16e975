/*
 * Shows a full-screen sign whose fragment is chosen from the saved sign mode, and toggles between
 * a state with the system bars shown and an immersive state with them hidden. All timing runs
 * through one Handler: showControls shows the bars and 300 ms later tells the fragment onSignHide,
 * then delayedHide schedules hideControls 3000 ms after that. hideControls tells the fragment
 * onSignShow and hides the bars after another 300 ms. Taps on the container and a task posted 500
 * ms after each start both enter at showControls, while resetAutoHide restarts the 3000 ms
 * countdown. onStop drops every callback pending on the handler.
 */
package com.alvador.welcomesign.ui.sign_activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import app.sign.fragments.BaseSignFragment;
import app.sign.fragments.SignTextFragment;
import app.sign.fragments.SignTextImageFragment;
import app.sign.fragments.SignTextOverImageFragment;
import app.sign.fragments.TwoLinesSignFragment;

import com.alvador.welcomesign.R;
import com.alvador.welcomesign.logic.App;
import com.alvador.welcomesign.logic.SignMode;
import com.alvador.welcomesign.logic.SignPreferences;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class SignActivity extends AppCompatActivity {

    /**
     * Wait between showControlsRunnable scheduling the hide and hideControlsRunnable running;
     * delayedHide restarts it each time.
     */
    private static int autoHideDelayMillis = 3000;
    /**
     * Used twice: from showControls to showControlsRunnable, and from hideControls to
     * hideSystemUiRunnable.
     */
    private static int uiDelayMillis = 300;

    /**
     * Tag under which onCreate adds the sign fragment to the container.
     */
    private static String fragmentTag = "sign_fragment";

    static {
        new Companion(null);
    }

    /**
     * Set in onCreate for the current mode and null before that, which is why the runnables check
     * it before calling it.
     */
    private BaseSignFragment controlsFragment;

    /**
     * Evaluated when the activity object is constructed, before onCreate runs.
     */
    private final SignPreferences settings = App.Companion.getSettings();

    /**
     * Created without a Looper argument, so it posts to the looper of the thread that builds the
     * activity; every runnable below runs there, and removeCallbacks can cancel each one by
     * reference.
     */
    private final Handler handler = new Handler();

    /**
     * Second step of showing: calls onSignHide on the fragment, then starts the auto-hide
     * countdown, so each show ends in a scheduled hideControls unless it is cancelled.
     */
    private final Runnable showControlsRunnable = new Runnable() {

        @Override
        public final void run() {
            Log.i("BL_CON", "SignActivity#mShowControlsRunnable()");
            BaseSignFragment fragment = SignActivity.this.controlsFragment;
            if (fragment != null) {
                fragment.onSignHide();
            }

            SignActivity.this.delayedHide();
        }
    };

    /**
     * Final hiding step: sets immersive-sticky fullscreen flags on the container, which hide the
     * status and navigation bars and only show them briefly on a swipe.
     */
    private final Runnable hideSystemUiRunnable = new Runnable() {

        @Override
        public final void run() {
            FrameLayout container = (FrameLayout) SignActivity.this.findViewCached(R.id.vgpSignFragmentContainer);

            Intrinsics.checkExpressionValueIsNotNull(container, "vgpSignFragmentContainer");
            container.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    };

    private final Runnable hideControlsRunnable = new Runnable() {

        @Override
        public final void run() {
            SignActivity.this.hideControls();
        }
    };

    /**
     * Removing first keeps at most one hide pending, so repeated calls push the deadline back
     * instead of stacking hides; calls at 0 ms and 1000 ms leave a single hide at 4000 ms.
     */
    private final void delayedHide() {
        Log.i("BL_CON", "SignActivity#delayedHide()");
        this.handler.removeCallbacks(this.hideControlsRunnable);
        this.handler.postDelayed(this.hideControlsRunnable, autoHideDelayMillis);
    }

    /**
     * Calls onSignShow, cancels a still-pending showControlsRunnable so it cannot restart the
     * countdown, and queues the bar-hiding step 300 ms later.
     */
    private final void hideControls() {
        Log.i("BL_CON", "SignActivity#hideControls()");
        BaseSignFragment fragment = this.controlsFragment;
        if (fragment != null) {
            fragment.onSignShow();
        }

        this.handler.removeCallbacks(this.showControlsRunnable);
        this.handler.postDelayed(this.hideSystemUiRunnable, uiDelayMillis);
    }

    /**
     * Reports the sign mode, the text (for text signs) and the screen info to analytics.
     */
    private final void applySignContent() {

        App.Companion.getAnalyticHelper().reportSignType(settings.getMode());

        if (settings.getMode() == SignMode.TEXT) {
            String text = settings.getText();
            // A null text throws before the text length and the screen info are reported, so
            // onCreate ends in an exception for a text sign with no text.
            if (text == null) {
                Intrinsics.throwNpe();
            }
            App.Companion.getAnalyticHelper().reportTextLength(text);
        }

        App.Companion.getAnalyticHelper().reportScreenInfo();
    }

    /**
     * Entry point for taps and the start task: shows the bars while keeping the content laid out
     * as full screen, cancels both pending hiding steps, then schedules showControlsRunnable. For
     * a tap at 0 ms, showControlsRunnable runs at 300 ms, hideControls at 3300 ms, and the bars
     * are hidden at 3600 ms.
     */
    private final void showControls() {
        Log.i("BL_CON", "SignActivity#showControls()");
        FrameLayout container = (FrameLayout) this.findViewCached(R.id.vgpSignFragmentContainer);

        Intrinsics.checkExpressionValueIsNotNull(container, "vgpSignFragmentContainer");
        container.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        this.handler.removeCallbacks(this.hideSystemUiRunnable);
        this.handler.removeCallbacks(this.hideControlsRunnable);
        this.handler.postDelayed(this.showControlsRunnable, uiDelayMillis);
    }

    /**
     * Lazily created map from boxed view id to view.
     */
    private HashMap viewCache;

    public View findViewCached(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        // A cached null reads the same as an absent entry, so an id that findViewById does not
        // find is looked up again on every call.
        View variable = (View) viewCache.get(id);
        if (variable != null) {
            return variable;
        } else {
            variable = findViewById(id);
        }
        viewCache.put(id,variable);
        return variable;
    }

    /**
     * Lets callers outside the activity push the hide back by a full 3000 ms from now without
     * going through the show step.
     */
    public final void resetAutoHide() {
        this.delayedHide();
    }

    /**
     * Handles initialization such as layout and setup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        FrameLayout container = (FrameLayout) this.findViewCached(R.id.vgpSignFragmentContainer);

        Intrinsics.checkExpressionValueIsNotNull(container, "vgpSignFragmentContainer");
        // The stable, fullscreen layout flags make the content lay out under the bars from the
        // start, so the later show and hide steps do not resize it.
        container.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        ((FrameLayout) this.findViewCached(R.id.vgpSignFragmentContainer)).setBackgroundColor(this.settings.getBackgroundColor());
        ((FrameLayout) this.findViewCached(R.id.vgpSignFragmentContainer)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                SignActivity.this.showControls();
            }
        });
        SignMode mode = this.settings.getMode();
        // A mode with no case here throws NoWhenBranchMatchedException; a null mode fails at the
        // switch itself with a NullPointerException.
        switch (mode) {
            case TEXT:
                controlsFragment = SignTextFragment.factory.newInstance();
                break;
            case IMAGE:
                controlsFragment = app.sign.fragments.SignImageFragment.factory.newInstance();
                break;
            // The four text-with-image modes share one fragment class and differ only in the
            // layout resource passed to it.
            case TEXT_WITH_IMAGE_LEFT:
                controlsFragment = SignTextImageFragment.factory.newInstance(R.layout.fragment_sign_text_image_left);
                break;
            case TEXT_WITH_IMAGE_RIGHT:
                controlsFragment = SignTextImageFragment.factory.newInstance(R.layout.fragment_sign_text_image_right);
                break;
            case TEXT_WITH_IMAGE_TOP:
                controlsFragment = SignTextImageFragment.factory.newInstance(R.layout.fragment_sign_text_image_top);
                break;
            case TEXT_WITH_IMAGE_BOTTOM:
                controlsFragment = SignTextImageFragment.factory.newInstance(R.layout.fragment_sign_text_image_bottom);
                break;
            case TEXT_OVER_IMAGE:
                controlsFragment = SignTextOverImageFragment.factory.newInstance();
                break;
            case TWO_LINES_TEXT:
                controlsFragment = TwoLinesSignFragment.Factory.newInstance();
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        // The fragment is added under fragmentTag rather than replacing anything; commit is
        // asynchronous, so the fragment may not be attached yet when applySignContent runs.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (controlsFragment == null) {
            Intrinsics.throwNpe();
        }
        transaction.add(R.id.vgpSignFragmentContainer, controlsFragment, fragmentTag);
        transaction.commit();
        this.applySignContent();
    }

    /**
     * Triggered when the activity is made visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        SignActivity activity = this;
        Handler delayHandler = activity.handler;
        Runnable showControlsTask = new Runnable() {

            @Override
            public final void run() {
                SignActivity.this.showControls();
            }
        };
        // 500 ms after each start the show sequence runs once on its own, so the bars appear and
        // then auto-hide.
        delayHandler.postDelayed(showControlsTask, 500L);
    }

    /**
     * Triggered when another activity overlays this or this is closed.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Log.i("BL_CON", "SignActivity#onStop()");
        this.handler.removeCallbacks(this.hideControlsRunnable);
        this.handler.removeCallbacks(this.hideSystemUiRunnable);
        this.handler.removeCallbacks(this.showControlsRunnable);
        // onStart's tap task has no field to name it by; it goes with the rest of the queue.
        this.handler.removeCallbacksAndMessages(null);
    }

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
