/*
 * Sets up the process-wide objects when the application starts: onCreate stores this instance and
 * builds the analytics reporter and the preferences wrapper. Other code reaches all three through
 * the static Companion getters. Each getter throws an uninitialized-property exception if its
 * field is read before onCreate has assigned it. The SignPreferences and SignImageLoader classes
 * call getInstance when they load, so they must not load before instance is set.
 */
package com.alvador.welcomesign.logic;

import android.app.Application;
import android.os.Build;

import kotlin.jvm.internal.Intrinsics;

public final class App extends Application {

    private static App instance;
    private static AnalyticsReporter analyticHelper;
    private static SignPreferences settings;

    public static final AppCompanion Companion = new AppCompanion(null);

    public static final class AppCompanion {
        private AppCompanion() {
        }

        public AppCompanion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        public final AnalyticsReporter getAnalyticHelper() {
            AnalyticsReporter analyticsReporter = App.analyticHelper;
            if (analyticsReporter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("analyticHelper");
                throw null;
            }
            return analyticsReporter;
        }

        public final App getInstance() {
            App app = App.instance;
            if (app == null) {
                Intrinsics.throwUninitializedPropertyAccessException("instance");
                throw null;
            }
            return app;
        }

        public final SignPreferences getSettings() {
            SignPreferences signPreferences = App.settings;
            if (signPreferences == null) {
                Intrinsics.throwUninitializedPropertyAccessException("settings");
                throw null;
            }
            return signPreferences;
        }
    }

    // Reports API 19 devices whose model or device name contains "ZH960".
    private final void reportDeviceIssue() {
        // Only API level 19 is checked; on any other version the method returns without doing
        // anything.
        if (Build.VERSION.SDK_INT == 19) {
            String str = Build.MODEL;
            Intrinsics.checkExpressionValueIsNotNull(str, "Build.MODEL");

            if (!kotlin.text.StringsKt.contains(str, "ZH960", false)) {
                String str2 = Build.DEVICE;
                Intrinsics.checkExpressionValueIsNotNull(str2, "Build.DEVICE");

                if (!kotlin.text.StringsKt.contains(str2, "ZH960", false)) {
                    return;
                }
            }
            // Reached when either the model or the device name matches. It logs a non-fatal
            // exception to Crashlytics and does not throw.
            com.crashlytics.android.Crashlytics.logException(new Exception("John_smith"));
        }
    }

    @Override // android.app.Application
    public void onCreate() {
        super.onCreate();
        analyticHelper = new AnalyticsReporter(this);
        // This must come before constructing SignPreferences, whose static initializers read
        // default values through getInstance. In the reverse order they would throw.
        instance = this;
        settings = new SignPreferences(this);
        reportDeviceIssue();
    }
}
