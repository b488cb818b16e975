/*
 * Sends the app's usage events to Firebase Analytics and AppMetrica, plus one non-fatal report to
 * Crashlytics. Construction sets up both analytics services, so one instance must exist before any
 * report method runs. Each method builds its parameters and sends the same event name to both
 * services. Firebase gets a Bundle and AppMetrica gets a map, so the parameter values can differ
 * between the two.
 */
package com.alvador.welcomesign.logic

import android.app.Application
import android.content.Context
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import com.crashlytics.android.Crashlytics
import com.google.firebase.analytics.FirebaseAnalytics
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig

class AnalyticsReporter(context: Application) {

    private val application: Application = context
    /**
     * The Firebase instance is fetched once here and reused by every report method.
     */
    private val analytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(application)

    init {
        // The AppMetrica API key comes from string resources. Activation has to happen here,
        // before auto-tracking is switched on and before any reportEvent call.
        val config = YandexMetricaConfig.newConfigBuilder(application.getString(com.alvador.welcomesign.R.string.appmetrica_api_key)).build()
        YandexMetrica.activate(application, config)
        YandexMetrica.enableActivityAutoTracking(application)
    }

    fun reportAutoMaxTextSize() {
        analytics.logEvent("auto_max_text_size", null)
        YandexMetrica.reportEvent("auto_max_text_size")
    }

    /**
     * Returns the short lowercase label used only for Firebase's sign_type parameter. AppMetrica
     * gets the enum's name instead. The "unknown mode" return is reached only if the when matches
     * no listed constant.
     */
    private fun modeName(mode: SignMode): String {
        when(mode) {
            SignMode.TEXT -> return "text"
            SignMode.TEXT_OVER_IMAGE -> return "text_over_image"
            SignMode.IMAGE -> return "image"
            SignMode.TEXT_WITH_IMAGE_LEFT -> return "text_image_left"
            SignMode.TEXT_WITH_IMAGE_RIGHT -> return "text_image_right"
            SignMode.TEXT_WITH_IMAGE_TOP -> return "text_image_top"
            SignMode.TEXT_WITH_IMAGE_BOTTOM -> return "text_image_bottom"
            SignMode.TWO_LINES_TEXT -> return "text_2_lines"
        }

        return "unknown mode"
    }

    fun reportSignType(mode: SignMode) {
        val bundle = Bundle()
        bundle.putString("sign_type", modeName(mode))
        // The constant 1 goes with each event, in the same way as the rate dialog events.
        bundle.putInt("value", 1)
        analytics.logEvent("sign_type", bundle)
        YandexMetrica.reportEvent("sign_type", mapOf("sign_type" to mode.name))
    }

    /**
     * Puts the length into a bucket by running each threshold check in turn, so the last check
     * that passes wins. For example, 36 characters passes >10, >20 and >35, giving "36-50". An
     * empty string or one of 10 characters stays "0-10". Both the bucket and the exact length are
     * sent.
     */
    fun reportTextLength(text: String) {
        var fixedLength = "0-10"
        if (text.length >10) fixedLength = "11-20"
        if (text.length >20) fixedLength = "21-35"
        if (text.length >35) fixedLength = "36-50"
        if (text.length >50) fixedLength = "51-80"
        if (text.length > 80) fixedLength = ">80"

        val bundle = Bundle()
        bundle.putString("text_length_group", fixedLength)
        analytics.logEvent("text_length_group", bundle)

        val bundle2 = Bundle()
        bundle2.putInt("text_length", text.length)
        analytics.logEvent("text_length", bundle2)

        YandexMetrica.reportEvent("text_length_group", mapOf("text_length_group" to fixedLength))
        YandexMetrica.reportEvent("text_length", mapOf("text_length" to text.length))
    }

    fun reportBlinkingText() {
        analytics.logEvent("blinking_text", null)
        YandexMetrica.reportEvent("blinking_text")
    }

    /**
     * Reports the resolution as "longer x shorter", for example "1920x1080", and the diagonal in
     * inches rounded to one decimal.
     */
    fun reportScreenInfo() {
        val displayMetrics = App.Companion.instance.resources.displayMetrics

        var width = displayMetrics.widthPixels
        var height = displayMetrics.heightPixels

        // On API 17 and up, getRealSize gives the full physical size, replacing the displayMetrics
        // values, which may leave out system decorations.
        if (Build.VERSION.SDK_INT>=17) {
            val metrics = Point()
            (application.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealSize(metrics)

            width = metrics.x
            height = metrics.y
        }

        // keep width as the shorter side
        if (width>=height) {
            val tmp = width
            width = height
            height = tmp
        }

        // Each side in pixels is divided by a dpi value to get inches, then combined by
        // Pythagoras. For example, 1920 and 1080 at 440 dpi give 4.36 and 2.45, so sqrt(19.04 +
        // 6.02) ≈ 5.0.
        val screenInches = Math.sqrt(Math.pow((height / displayMetrics.xdpi).toDouble(), 2.0) + Math.pow((width / displayMetrics.ydpi).toDouble(), 2.0))

        val resolution = "${height}x$width"
        // String.format uses the default locale, which can give a decimal comma. Replacing it
        // keeps values such as "5.0" the same across locales.
        val size = String.format("%.1f",screenInches).replace(",", ".")


        val bundle1 = Bundle()
        bundle1.putString("screen_resolution", resolution)
        analytics.logEvent("screen_resolution", bundle1)

        val bundle2 = Bundle()
        bundle2.putString("screen_size", size)
        analytics.logEvent("screen_size", bundle2)

        YandexMetrica.reportEvent("screen_resolution", mapOf("screen_resolution" to resolution))
        YandexMetrica.reportEvent("screen_size", mapOf("screen_size" to size))
    }

    /**
     * Only this event goes to Crashlytics, as a log line and a non-fatal exception. It reaches
     * neither analytics service.
     */
    fun reportNoImageApp() {
        Crashlytics.log("No select image app")
        Crashlytics.logException(Exception("No select image app"))
    }

    /**
     * All four rate-dialog methods share the event name "rate_dialog_". Only the value differs:
     * later, never, open or rate.
     */
    fun reportRateLater() {
        val bundle = Bundle()
        bundle.putString("rate_dialog_", "later")
        bundle.putInt("value", 1)
        analytics.logEvent("rate_dialog_", bundle)

        YandexMetrica.reportEvent("rate_dialog_", mapOf("rate_dialog_" to "later"))
    }

    fun reportRateNever() {
        val bundle = Bundle()
        bundle.putString("rate_dialog_", "never")
        bundle.putInt("value", 1)
        analytics.logEvent("rate_dialog_", bundle)

        YandexMetrica.reportEvent("rate_dialog_", mapOf("rate_dialog_" to "never"))
    }

    fun reportRateOpen() {
        val bundle = Bundle()
        bundle.putString("rate_dialog_", "open")
        bundle.putInt("value", 1)
        analytics.logEvent("rate_dialog_", bundle)

        YandexMetrica.reportEvent("rate_dialog_", mapOf("rate_dialog_" to "open"))
    }

    fun reportRateRate() {
        val bundle = Bundle()
        bundle.putString("rate_dialog_", "rate")
        bundle.putInt("value", 1)
        analytics.logEvent("rate_dialog_", bundle)

        YandexMetrica.reportEvent("rate_dialog_", mapOf("rate_dialog_" to "rate"))
    }

    /**
     * The three colour-selection events send a count of 1 to Firebase. AppMetrica gets the event
     * with no parameters.
     */
    fun reportSelectBackColor() {
        val bundle = Bundle()
        bundle.putInt("select_back_color", 1)
        analytics.logEvent("select_back_color", bundle)

        YandexMetrica.reportEvent("select_back_color")
    }

    fun reportSelectTextColor() {
        val bundle = Bundle()
        bundle.putInt("select_text_color", 1)
        analytics.logEvent("select_text_color", bundle)

        YandexMetrica.reportEvent("select_text_color")
    }

    fun reportSelectTextColorLine2() {
        val bundle = Bundle()
        bundle.putInt("select_text_color_line2", 1)
        analytics.logEvent("select_text_color_line2", bundle)

        YandexMetrica.reportEvent("select_text_color_line2")
    }
}
