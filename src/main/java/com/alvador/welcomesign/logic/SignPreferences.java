/*
 * Wraps the private welcomesignpref SharedPreferences file with typed getters and setters for the
 * sign's settings. These cover the two text lines and their colors, sizes, blinking and auto-size
 * flags, plus the mode, the background color and a review-prompt countdown. Getters fall back to
 * defaults when a key is absent. The default text and size come from resources through
 * App.getInstance in static initializers, so the class must first load after App.onCreate has set
 * the instance. Setters use apply(), which updates the in-memory values at once and writes to disk
 * in the background.
 */
package com.alvador.welcomesign.logic;

import android.content.Context;
import android.content.SharedPreferences;

import com.alvador.welcomesign.R;

import kotlin.jvm.internal.Intrinsics;

public final class SignPreferences {
    private static final SignMode DEFAULT_MODE = SignMode.TEXT;
    private static final String DEFAULT_TEXT;
    private static final int DEFAULT_TEXT_SIZE;
    private final SharedPreferences preferences;

    public static final class SettingsCompanion {
        private SettingsCompanion() {
        }

        public SettingsCompanion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        new SettingsCompanion(null);
        DEFAULT_TEXT = App.Companion.getInstance().getString(R.string.settings_text_def_value);
    }

    static {
        // getDimension gives pixels for the current display, and the cast drops the fraction, so
        // the default is a whole pixel size.
        DEFAULT_TEXT_SIZE = (int) App.Companion.getInstance().getResources().getDimension(R.dimen.sign_def_text_size);
    }

    public SignPreferences(Context context) {
        SharedPreferences signPreferences;
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Mode 0 is Context.MODE_PRIVATE.
        signPreferences = context.getSharedPreferences("welcomesignpref", 0);
        this.preferences = signPreferences;
    }

    public final int getBackgroundColor() {
        // The key spelling is part of the stored data, so renaming it would lose saved colors. The
        // default -1 is 0xFFFFFFFF, opaque white.
        return this.preferences.getInt("backgroung_color", -1);
    }

    public final int getLaunchesForAskReview() {
        // Reads 50 until something is stored; decrementLaunchesForAskReview counts it down from
        // there.
        return this.preferences.getInt("launches_for_ask_review", 50);
    }

    public final SignMode getMode() {
        SharedPreferences signPreferences = this.preferences;
        // A stored code with no matching mode makes fromCode throw, so getMode fails instead of
        // falling back to TEXT.
        return SignMode.Companion.fromCode(signPreferences.getInt("mode", DEFAULT_MODE.getCode()));
    }

    public final String getText() {
        return this.preferences.getString("text", DEFAULT_TEXT);
    }

    public final int getTextColor() {
        // -16777216 is 0xFF000000, opaque black.
        return this.preferences.getInt("text_color", -16777216);
    }

    public final int getTextColorLine2() {
        return this.preferences.getInt("text_color_line2", -16777216);
    }

    public final String getTextLine2() {
        return this.preferences.getString("text_line2", DEFAULT_TEXT);
    }

    public final int getTextSize() {
        return this.preferences.getInt("text_size", DEFAULT_TEXT_SIZE);
    }

    public final int getTextSizeLine2() {
        return this.preferences.getInt("text_size_line2", DEFAULT_TEXT_SIZE);
    }

    public final boolean isAskForReview() {
        return this.preferences.getBoolean("ask_for_review", true);
    }

    public final boolean isAutomaxTextSize() {
        return this.preferences.getBoolean("automax_text_size", false);
    }

    public final boolean isAutomaxTextSizeLine2() {
        return this.preferences.getBoolean("automax_text_size_line2", false);
    }

    public final boolean isTextBlinking() {
        return this.preferences.getBoolean("text_blinking", false);
    }

    public final boolean isTextBlinkingLine2() {
        return this.preferences.getBoolean("text_blinking_line2", false);
    }

    public final void setAskForReview(boolean value) {
        this.preferences.edit().putBoolean("ask_for_review", value).apply();
    }

    public final void setAutomaxTextSize(boolean value) {
        this.preferences.edit().putBoolean("automax_text_size", value).apply();
    }

    public final void setAutomaxTextSizeLine2(boolean value) {
        this.preferences.edit().putBoolean("automax_text_size_line2", value).apply();
    }

    public final void setBackgroundColor(int color) {
        this.preferences.edit().putInt("backgroung_color", color).apply();
    }

    public final void setMode(SignMode signMode) {
        Intrinsics.checkParameterIsNotNull(signMode, "mode");
        // The mode is stored by code, not ordinal or name, and read back through
        // SignMode.Companion.fromCode.
        this.preferences.edit().putInt("mode", signMode.getCode()).apply();
    }

    public final void setText(String text) {
        this.preferences.edit().putString("text", text).apply();
    }

    public final void setTextBlinking(boolean value) {
        this.preferences.edit().putBoolean("text_blinking", value).apply();
    }

    public final void setTextBlinkingLine2(boolean value) {
        this.preferences.edit().putBoolean("text_blinking_line2", value).apply();
    }

    public final void setTextColor(int color) {
        this.preferences.edit().putInt("text_color", color).apply();
    }

    public final void setTextColorLine2(int color) {
        this.preferences.edit().putInt("text_color_line2", color).apply();
    }

    public final void setTextLine2(String text) {
        this.preferences.edit().putString("text_line2", text).apply();
    }

    public final void setTextSize(int size) {
        this.preferences.edit().putInt("text_size", size).apply();
    }

    public final void setTextSizeLine2(int size) {
        this.preferences.edit().putInt("text_size_line2", size).apply();
    }

    public final void decrementLaunchesForAskReview() {
        // Reads the current value (50 if unset) and stores one less, so 50 becomes 49. There is no
        // lower bound, so repeated calls go below zero.
        this.preferences.edit().putInt("launches_for_ask_review", getLaunchesForAskReview() - 1).apply();
    }

    public final void resetLaunchesForAskReview() {
        // Stores the same 50 that the getter uses as its default.
        this.preferences.edit().putInt("launches_for_ask_review", 50).apply();
    }
}
