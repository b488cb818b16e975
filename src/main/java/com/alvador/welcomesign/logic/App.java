package com.alvador.welcomesign.logic;

import android.app.Application;
import android.os.Build;

import d.r.d.f;

/**
 * Holds process-wide singletons, all assigned in onCreate.
 */
public final class App extends Application {

    private static App instance;
    private static AnalyticsReporter analyticHelper;
    private static SignPreferences settings;

    public static final AppCompanion Companion = new AppCompanion(null);

    public static final class AppCompanion {
        private AppCompanion() {
        }

        public AppCompanion(d.r.d.d_2 marker) {
            this();
        }

        /**
         * Called before onCreate, these getters never return a value; they throw.
         */
        public final AnalyticsReporter getAnalyticHelper() {
            AnalyticsReporter analyticsReporter = App.analyticHelper;
            if (analyticsReporter == null) {
                f.c("analiticHelper");
                throw null;
            }
            return analyticsReporter;
        }

        public final App getInstance() {
            App app = App.instance;
            if (app == null) {
                f.c("instance");
                throw null;
            }
            return app;
        }

        public final SignPreferences getSettings() {
            SignPreferences signPreferences = App.settings;
            if (signPreferences == null) {
                f.c("settings");
                throw null;
            }
            return signPreferences;
        }
    }

    // Reports API 19 devices whose model or device name contains "ZH960".
    private final void reportDeviceIssue() {
        if (Build.VERSION.SDK_INT == 19) {
            String str = Build.MODEL;
            f.a(str, "Build.MODEL");

            if (!d.v.d_2.a(str, "ZH960", false, 2, null)) {
                String str2 = Build.DEVICE;
                f.a(str2, "Build.DEVICE");

                if (!d.v.d_2.a(str2, "ZH960", false, 2, null)) {
                    return;
                }
            }
            com.crashlytics.android.a_2.a(new Exception("John_smith"));
        }
    }

    @Override // android.app.Application
    public void onCreate() {
        super.onCreate();
        // Created before instance is set, so this constructor must not call getInstance.
        analyticHelper = new AnalyticsReporter(this);
        // Must run before SignPreferences is first used, because its static initializer calls
        // getInstance.
        instance = this;
        settings = new SignPreferences(this);
        reportDeviceIssue();
    }
}
