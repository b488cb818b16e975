/*
 * Lists the sign layouts, each with a numeric code for storage plus a title string and an icon
 * resource for display. SignPreferences saves a mode as its code and restores it through
 * Companion.fromCode. Codes must therefore stay fixed, while declaration order can change.
 * Declaration order does not follow the codes: TWO_LINES_TEXT is second but has code 8.
 */
package com.alvador.welcomesign.logic;

import com.alvador.welcomesign.R;

public enum SignMode {
    TEXT(1, R.string.mode_text_title, R.drawable.ic_mode_text),
    TWO_LINES_TEXT(8, R.string.mode_two_lines_text, R.drawable.ic_mode_text_2_lines),
    IMAGE(2, R.string.mode_image_title, R.drawable.ic_mode_image),
    TEXT_OVER_IMAGE(3, R.string.mode_text_over_image_title, R.drawable.ic_mode_text_over_image),
    TEXT_WITH_IMAGE_LEFT(4, R.string.mode_text_with_image_left_title, R.drawable.ic_mode_text_image_left),
    TEXT_WITH_IMAGE_RIGHT(5, R.string.mode_text_with_image_right_title, R.drawable.ic_mode_text_image_right),
    TEXT_WITH_IMAGE_TOP(6, R.string.mode_text_with_image_top_title, R.drawable.ic_mode_text_image_top),
    TEXT_WITH_IMAGE_BOTTOM(7, R.string.mode_text_with_image_bottom_title, R.drawable.ic_mode_text_image_bottom);

    public static final SignModeCompanion Companion = new SignModeCompanion(null);
    private final int code;
    private final int iconRes;
    private final int titleRes;

    /**
     * Arguments come in the order code, title, icon, as in each constant above.
     */
    SignMode(int code, int titleRes, int iconRes) {
        this.code = code;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }

    public final int getCode() {
        return this.code;
    }

    public final int getIconRes() {
        return this.iconRes;
    }

    public final int getTitleRes() {
        return this.titleRes;
    }

    public static final class SignModeCompanion {
        private SignModeCompanion() {
        }

        public SignModeCompanion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Searches all constants and returns the first with a matching code. An unknown code, such
         * as 0 or 9, throws IllegalArgumentException, and that also escapes from
         * SignPreferences.getMode when the stored value is bad.
         */
        public final SignMode fromCode(int n) {
            SignMode signMode = null;
            for (SignMode candidate : SignMode.values()) {
                if (candidate.getCode() == n) {
                    signMode = candidate;
                    break;
                }
            }
            if (signMode == null) {
                throw new IllegalArgumentException();
            }
            return signMode;
        }
    }
}
