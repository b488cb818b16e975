/*
 * Shows the shared sign settings in views and copies the views back into App.Companion.settings.
 * updateViews reads every setting into the views and sets which sections are visible for the
 * current mode. After that, the views hold the working copy, and colours live in the ColorDrawable
 * backgrounds of the swatch views. saveSettings reads the same views back, so updateViews must run
 * first. Mode changes come back from the mode dialog and image picks come back through
 * onActivityResult. Opening the preview counts down the review counter, which onResume checks
 * before it shows the rate dialog.
 */
package com.alvador.welcomesign.ui.settings_activity

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.alvador.welcomesign.R.id as ViewIds
import app.ui.dialog.RateDialogFragment as RateDialog
import app.ui.dialog.ModeSelectDialogFragment as SelectModeDialog
import com.alvador.welcomesign.R
import com.alvador.welcomesign.logic.App
import com.alvador.welcomesign.logic.SignImageLoader
import com.alvador.welcomesign.logic.SignMode
import com.alvador.welcomesign.ui.sign_activity.SignActivity
import petrov.kristiyan.colorpicker.ColorPicker

/**
 * Edits the sign settings held in App.Companion.settings; the settings are written back on pause and
 * again whenever a mode is chosen.
 */
class SettingsActivity : AppCompatActivity(), SelectModeDialog.ModeSelectedListener {

    companion object {
        /**
         * onActivityResult uses this request code to recognise the image picker's result.
         */
        private val REQUEST_SELECT_IMAGE = 23
    }

    /**
     * Stays null until updateViews runs in onCreate. saveSettings unwraps it with !!, so it must
     * not run before then.
     */
    private var currentMode: SignMode? = null
    /**
     * Holds the most recently opened picker so that onStop can dismiss it. Each showColorPicker
     * call replaces it.
     */
    private var colorPicker: ColorPicker? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        setupListeners()

        updateViews()
    }

    /**
     * onPause also runs when the preview or the image picker opens, so edits reach the shared
     * settings before another screen starts.
     */
    override fun onPause() {
        super.onPause()
        saveSettings()
    }

    /**
     * Runs on every return to this screen, for example after the preview closes, so a counter that
     * has just reached zero shows the dialog.
     */
    override fun onResume() {
        super.onResume()
        maybeShowRateDialog()
    }

    override fun onStop() {
        super.onStop()
        // Closes the open color picker, if there is one, as the activity goes to the
        // background.
        colorPicker?.dismissDialog()
    }

    /**
     * Saving before updateViews matters, because updateViews reloads every view from settings.
     * Without the save, text or colours not yet saved would be lost. Choosing the mode already
     * shown does nothing.
     */
    override fun onModeSelected(mode: SignMode) {
        if (currentMode != mode) {
            currentMode = mode
            saveSettings()
            updateViews()
        }
    }

    /**
     * A cancelled pick, or any other request, goes to super. On success, the image is stored first
     * and then shown in the preview view.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, imageReturnedIntent: Intent?) {
        if (requestCode == REQUEST_SELECT_IMAGE && resultCode == Activity.RESULT_OK) {
            SignImageLoader.INSTANCE.saveImage(imageReturnedIntent!!.data!!)
            val imageView = findViewById<ImageView>(ViewIds.ivImageSign)
            SignImageLoader.INSTANCE.showImage(this, imageView)
        } else {
            super.onActivityResult(requestCode, resultCode, imageReturnedIntent)
        }
    }

    private fun setupListeners() {
        findViewById<Toolbar>(ViewIds.toolbar).setTitle(R.string.settings_activity_title)
        findViewById<Toolbar>(ViewIds.toolbar).inflateMenu(R.menu.main_menu)
        findViewById<Toolbar>(ViewIds.toolbar).setOnMenuItemClickListener {item -> onMenuShowSelected(item)  }

        // Each tap opens a new mode dialog. This activity gets the result as the
        // ModeSelectedListener.
        findViewById<LinearLayout>(ViewIds.vgpModeContainer).setOnClickListener {
            (SelectModeDialog.Companion).newInstance().show(supportFragmentManager, "select_mode")
        }

        findViewById<Button>(ViewIds.btnShow).setOnClickListener {
            openSignPreview()
        }

        findViewById<ImageView>(ViewIds.ivClearSignText).setOnClickListener {
            findViewById<EditText>(ViewIds.etSignText).setText("")
            findViewById<EditText>(ViewIds.etSignText).requestFocus()
        }

        findViewById<ImageView>(ViewIds.ivClearSignTextLine2).setOnClickListener {
            findViewById<EditText>(ViewIds.etSignTextLine2).setText("")
            findViewById<EditText>(ViewIds.etSignTextLine2).requestFocus()
        }

        // The analytics event fires on the tap that opens the picker, so it counts even if the
        // picker is then cancelled.
        findViewById<View>(ViewIds.viewTextColor).setOnClickListener {
            showColorPicker(findViewById(ViewIds.viewTextColor))
            App.Companion.analyticHelper.reportSelectTextColor()
        }

        findViewById<View>(ViewIds.viewTextColorLine2).setOnClickListener {
            showColorPicker(findViewById(ViewIds.viewTextColorLine2))
            App.Companion.analyticHelper.reportSelectTextColorLine2()
        }

        findViewById<View>(ViewIds.viewBackgroundColor).setOnClickListener {
            showColorPicker(findViewById(ViewIds.viewBackgroundColor))
            App.Companion.analyticHelper.reportSelectBackColor()
        }

        findViewById<TextView>(ViewIds.tvSelectImageTitle).setOnClickListener {
            openImagePicker()
        }
    }

    /**
     * Reloads the whole screen from App.Companion.settings and replaces whatever the views held
     * before.
     */
    private fun updateViews() {
        currentMode = App.Companion.settings.mode
        findViewById<ImageView>(ViewIds.ivModeImage).setImageResource(currentMode!!.iconRes)
        findViewById<TextView>(ViewIds.tvModeName).setText(currentMode!!.titleRes)
        findViewById<EditText>(ViewIds.etSignText).setText(App.Companion.settings.text)
        findViewById<EditText>(ViewIds.etSignTextLine2).setText(App.Companion.settings.textLine2)
        findViewById<View>(ViewIds.viewTextColor).setBackgroundColor(App.Companion.settings.textColor)
        findViewById<View>(ViewIds.viewTextColorLine2).setBackgroundColor(App.Companion.settings.textColorLine2)
        findViewById<CheckBox>(ViewIds.cbSignTextBlinking).isChecked = App.Companion.settings.isTextBlinking
        findViewById<CheckBox>(ViewIds.cbSignTextBlinkingLine2).isChecked = App.Companion.settings.isTextBlinkingLine2
        findViewById<CheckBox>(ViewIds.cbSignTextAutoMaxSize).isChecked = App.Companion.settings.isAutomaxTextSize
        findViewById<CheckBox>(ViewIds.cbSignTextAutoMaxSizeLine2).isChecked = App.Companion.settings.isAutomaxTextSizeLine2
        findViewById<View>(ViewIds.viewBackgroundColor).setBackgroundColor(App.Companion.settings.backgroundColor)

        // Only modes that include an image load it. The load is posted to the current thread's
        // looper and runs 500 ms later.
        if (currentMode == SignMode.TEXT || currentMode == SignMode.TWO_LINES_TEXT) {
            //do nothing
        } else {
            Handler().postDelayed({
            SignImageLoader.INSTANCE.showImage(this, findViewById(ViewIds.ivImageSign))
            }, 500)
        }

        val oneLineVisibility = if (currentMode != SignMode.IMAGE) View.VISIBLE else View.GONE
        val twoLinesVisibility = if (currentMode == SignMode.TWO_LINES_TEXT) View.VISIBLE else View.GONE
        val imageVisibility = if (currentMode == SignMode.TEXT || currentMode == SignMode.TWO_LINES_TEXT) View.GONE else View.VISIBLE

        findViewById<RelativeLayout>(ViewIds.vgpSignTextContainer).visibility = oneLineVisibility
        findViewById<RelativeLayout>(ViewIds.vgpTextColorContainer).visibility = oneLineVisibility

        findViewById<RelativeLayout>(ViewIds.vgpSignTextLine2Container).visibility = twoLinesVisibility
        findViewById<RelativeLayout>(ViewIds.vgpTextColorLine2Container).visibility = twoLinesVisibility

        findViewById<RelativeLayout>(ViewIds.vgpImageContainer).visibility = imageVisibility
    }

    /**
     * Asks any app that can return an image. If none resolves the intent, the user sees a toast
     * and the case is reported to Crashlytics instead.
     */
    private fun openImagePicker() {
        val photoPickerIntent = Intent(Intent.ACTION_GET_CONTENT)
        photoPickerIntent.type = "image/*"

        if (photoPickerIntent.resolveActivity(packageManager) != null) {
            startActivityForResult(Intent.createChooser(photoPickerIntent, ""), REQUEST_SELECT_IMAGE)
        } else {
            Toast.makeText(this, R.string.select_image_error_no_app, Toast.LENGTH_LONG).show()
            App.Companion.analyticHelper.reportNoImageApp()
        }
    }

    private fun maybeShowRateDialog() {
        // The tag lookup stops a second dialog from being added when one is already attached, for
        // example on a later resume.
        if (App.Companion.settings.isAskForReview && App.Companion.settings.launchesForAskReview<=0 && supportFragmentManager.findFragmentByTag("RATE_DIALOGE")==null) {
            RateDialog().show(supportFragmentManager, "RATE_DIALOGE")
        }
    }

    private fun openSignPreview() {
        // Each preview opening moves the counter toward zero, and maybeShowRateDialog then shows
        // the dialog on a later resume.
        App.Companion.settings.decrementLaunchesForAskReview()
        val intent = Intent(this, SignActivity::class.java)
        startActivity(intent)
    }

    /**
     * Returns true only for menu_show, so the toolbar treats every other item as not handled.
     */
    private fun onMenuShowSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_show) {
            openSignPreview()
            return true
        }
        return false
    }

    private fun saveSettings() {
        App.Companion.settings.mode = currentMode!!
        App.Companion.settings.textLine2 = findViewById<EditText>(ViewIds.etSignTextLine2).text.toString()
        // The colour is read back from the swatch background. The cast needs a ColorDrawable
        // there, which setBackgroundColor in updateViews and ColorChangeListener provide.
        App.Companion.settings.textColor = (findViewById<View>(ViewIds.viewTextColor).background as ColorDrawable).color
        App.Companion.settings.isTextBlinking = findViewById<CheckBox>(ViewIds.cbSignTextBlinking).isChecked
        App.Companion.settings.isAutomaxTextSize = findViewById<CheckBox>(ViewIds.cbSignTextAutoMaxSize).isChecked
        App.Companion.settings.text = findViewById<EditText>(ViewIds.etSignText).text.toString()
        App.Companion.settings.textColorLine2 = (findViewById<View>(ViewIds.viewTextColorLine2).background as ColorDrawable).color
        App.Companion.settings.isTextBlinkingLine2 = findViewById<CheckBox>(ViewIds.cbSignTextBlinkingLine2).isChecked
        App.Companion.settings.isAutomaxTextSizeLine2 = findViewById<CheckBox>(ViewIds.cbSignTextAutoMaxSizeLine2).isChecked
        App.Companion.settings.backgroundColor = (findViewById<View>(ViewIds.viewBackgroundColor).background as ColorDrawable).color
    }

    /**
     * Builds a new picker on each call, preselecting the swatch's current colour, with a 5-column
     * grid of R.array.default_colors. The chosen colour goes only to the swatch and reaches
     * settings at the next saveSettings.
     */
    private fun showColorPicker(target: View) {
        colorPicker = ColorPicker(this)
        colorPicker!!.setOnFastChooseColorListener(SettingsActivity.ColorChangeListener(target))
        val drawable = target.background as ColorDrawable
        colorPicker!!.setDefaultColorButton(drawable.color)
        colorPicker!!.setColumns(5)
        colorPicker!!.setColors(R.array.default_colors)
        colorPicker!!.show()
    }

    /**
     * Writes the picked colour into the target view's background. Cancelling leaves the swatch
     * unchanged.
     */
    private class ColorChangeListener(private val view: View) : ColorPicker.OnFastChooseColorListener {
        override fun setOnFastChooseColorListener(position: Int, color: Int) {
            view.setBackgroundColor(color)
        }

        override fun onCancel() {}
    }
}
