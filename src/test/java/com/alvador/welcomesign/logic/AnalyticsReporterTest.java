/*
 * Checks that each analytics report method sends its event both to Firebase, read back from the
 * log, and to AppMetrica, seen through a static mock. The check helper runs one report, looks for
 * the matching Firebase log line among the messages added by that run, verifies the AppMetrica
 * call and then clears recorded calls so the next check starts fresh.
 */
package com.alvador.welcomesign.logic;

import static com.alvador.welcomesign.ui.SettingsScreenTest.logged;
import static java.util.Collections.singletonMap;
import static org.junit.Assert.assertTrue;

import com.yandex.metrica.YandexMetrica;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsReporterTest {

    private final AnalyticsReporter reporter = App.Companion.getAnalyticHelper();

    /** Runs a report and checks what Firebase logged and what AppMetrica was given. */
    private static void check(MockedStatic<YandexMetrica> metrica, Runnable report, String event,
                              String firebaseEntry, Map<String, Object> appMetricaAttributes) {
        // Only messages logged after this point are searched, so an earlier identical event cannot
        // satisfy the check.
        int before = logged("FirebaseAnalytics").size();
        report.run();
        List<String> sent = logged("FirebaseAnalytics");
        assertTrue(sent.toString(), sent.subList(before, sent.size()).stream()
                .anyMatch(message -> message.startsWith(event + " ") && message.contains(firebaseEntry)));
        // A null map means the event must reach AppMetrica by name alone, with no attributes.
        if (appMetricaAttributes == null) {
            metrica.verify(() -> YandexMetrica.reportEvent(event));
        } else {
            metrica.verify(() -> YandexMetrica.reportEvent(event, appMetricaAttributes));
        }
        // verify expects exactly one matching call; without clearing, a repeat such as the "0-10"
        // group for lengths 0 and 10 would count twice and fail.
        metrica.clearInvocations();
    }

    @Test
    public void everyReportReachesFirebaseAndAppMetricaWithItsValues() {
        // CALLS_REAL_METHODS keeps the real static methods running while the mock records each
        // call.
        try (MockedStatic<YandexMetrica> metrica = Mockito.mockStatic(YandexMetrica.class, Mockito.CALLS_REAL_METHODS)) {
            String[] labels = {"text", "text_2_lines", "image", "text_over_image", "text_image_left",
                    "text_image_right", "text_image_top", "text_image_bottom"};
            // Firebase gets a lower-case label chosen by ordinal, while AppMetrica gets the enum
            // name, so the first mode is logged as text in Firebase.
            for (SignMode mode : SignMode.values()) {
                check(metrica, () -> reporter.reportSignType(mode), "sign_type",
                        "sign_type=" + labels[mode.ordinal()], singletonMap("sign_type", mode.name()));
            }
            // Lengths sit on each side of every group boundary: 10 is still 0-10, 11 starts 11-20,
            // and 81 is the first length above 80.
            int[] lengths = {0, 10, 11, 20, 21, 35, 36, 50, 51, 80, 81};
            String[] groups = {"0-10", "0-10", "11-20", "11-20", "21-35", "21-35", "36-50", "36-50", "51-80", "51-80", ">80"};
            for (int i = 0; i < lengths.length; i++) {
                // Builds a string of exactly that many x characters; length 0 gives an empty
                // string.
                String text = new String(new char[lengths[i]]).replace('\0', 'x');
                String group = groups[i];
                check(metrica, () -> reporter.reportTextLength(text), "text_length_group",
                        "text_length_group=" + group, singletonMap("text_length_group", group));
                check(metrica, () -> reporter.reportTextLength(text), "text_length",
                        "text_length=" + text.length(), singletonMap("text_length", text.length()));
            }
            check(metrica, reporter::reportScreenInfo, "screen_resolution",
                    "screen_resolution=470x320", singletonMap("screen_resolution", "470x320"));
            check(metrica, reporter::reportScreenInfo, "screen_size", "screen_size=3.6", singletonMap("screen_size", "3.6"));
            // These events carry no Firebase values, so the log line contains null, and AppMetrica
            // gets only the name.
            check(metrica, reporter::reportBlinkingText, "blinking_text", "null", null);
            check(metrica, reporter::reportAutoMaxTextSize, "auto_max_text_size", "null", null);
            // Colour picks log a value of 1 to Firebase but reach AppMetrica without attributes.
            check(metrica, reporter::reportSelectTextColor, "select_text_color", "select_text_color=1", null);
            check(metrica, reporter::reportSelectTextColorLine2, "select_text_color_line2", "select_text_color_line2=1", null);
            check(metrica, reporter::reportSelectBackColor, "select_back_color", "select_back_color=1", null);
            // All four rate-dialog outcomes share one event name and differ only in the value.
            check(metrica, reporter::reportRateOpen, "rate_dialog_", "rate_dialog_=open", singletonMap("rate_dialog_", "open"));
            check(metrica, reporter::reportRateRate, "rate_dialog_", "rate_dialog_=rate", singletonMap("rate_dialog_", "rate"));
            check(metrica, reporter::reportRateLater, "rate_dialog_", "rate_dialog_=later", singletonMap("rate_dialog_", "later"));
            check(metrica, reporter::reportRateNever, "rate_dialog_", "rate_dialog_=never", singletonMap("rate_dialog_", "never"));
        }
    }
}
