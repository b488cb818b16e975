/*
 * Abstract base for the sign fragments. On attach it binds the host activity as a SignActivity,
 * and it holds the settings object read once at construction. Subclasses must react to the sign
 * being shown or hidden and must empty their view cache, which onDestroyView triggers.
 */
package app.sign.fragments;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.ui.dialog.TextViewsHolder;
import com.alvador.welcomesign.logic.App;
import com.alvador.welcomesign.logic.SignPreferences;
import com.alvador.welcomesign.ui.sign_activity.SignActivity;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseSignFragment extends Fragment {
    private TextViewsHolder presenter;
    /**
     * Read from App.Companion.getSettings() when the fragment object is built, so the app-level
     * settings must already exist by then.
     */
    private SignPreferences appState = App.Companion.getSettings();
    public abstract void onSignShow();
    public abstract void onSignHide();

    protected final void setPresenter(TextViewsHolder textViewsHolder) {
        this.presenter = textViewsHolder;
    }

    protected final TextViewsHolder getPresenter() {
        return this.presenter;
    }

    protected final SignPreferences getAppState() {
        return this.appState;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    protected SignActivity signActivity;

    // getter
    protected final SignActivity requireSignActivity() {
        SignActivity sa = signActivity;
        // The field stays null until onAttach runs, so calling this earlier ends in the Kotlin
        // uninitialized-property exception.
        if (sa == null) {
            Intrinsics.throwUninitializedPropertyAccessException("signActivity");
        }

        return sa;
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        super.onAttach(context);

        try {
            // A host that is not a SignActivity fails attachment with a RuntimeException that
            // carries the cast error.
            this.signActivity = (SignActivity)context;
        } catch (ClassCastException e) {
            throw new RuntimeException("Activity must be a SignActivity", e);
        }
    }

    public abstract void clearViewCache();
}
