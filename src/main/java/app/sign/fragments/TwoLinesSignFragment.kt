/*
 * Shows two lines of sign text from appState, each with its own color, scale control and optional
 * auto-sizing, and lets the blinking presenter and the scale controls react as the sign is shown
 * or hidden. onViewCreated fills both lines from appState, sizes and binds the two
 * ScaleControlViews, builds the presenter from the lines set to blink and starts auto-sizing where
 * enabled. The shared layout listener then writes each auto-sized line's size back to appState.
 * onSignShow and onSignHide change the controls' visibility; when the controls cannot be found,
 * they queue a ControlsAction that onViewCreated replays once the view exists.
 */
package app.sign.fragments

import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import app.ui.dialog.TextViewsHolder
import app.ui.dialog.ViewVisibility
import com.crashlytics.android.Crashlytics
import com.alvador.welcomesign.R
import com.alvador.welcomesign.R.id as ViewIds
import com.alvador.welcomesign.logic.App
import com.alvador.welcomesign.ui.views.ScaleControlView

class TwoLinesSignFragment : BaseSignFragment() {

    /**
     * Set in onViewCreated and never reset; it is read only by the Crashlytics log lines in
     * onSignShow and onSignHide.
     */
    private var viewCreated: Boolean = false
    @Volatile
    private var pendingControlsAction: ControlsAction? = null

    /**
     * SHOW is queued by onSignHide, which makes the controls visible, and HIDE by onSignShow,
     * which hides them; the replay in onViewCreated maps each one back to that method.
     */
    internal enum class ControlsAction {
        SHOW,
        HIDE
    }

    /**
     * Uniform auto-size works in pixels, between the min and max dimens, with a step of one scaled
     * pixel truncated to Int. For example, a scaledDensity of 2.625 gives a step of 2 px. The
     * listener then freezes the chosen size after the first layout.
     */
    private fun applyAutoSize(view: TextView) {
        val minTextSize = resources.getDimensionPixelSize(R.dimen.min_text_size)
        val maxTextSize = resources.getDimensionPixelSize(R.dimen.max_text_size)
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                view,
                minTextSize,
                maxTextSize,
                (1 * resources.displayMetrics.scaledDensity).toInt(),
                TypedValue.COMPLEX_UNIT_PX)

        view.addOnLayoutChangeListener(layoutChangeListener)
    }

    /**
     * One instance serves both lines. It reads the size that auto-size picked, turns auto-size off
     * so that the size stays put, and removes itself, so it runs once for each view it was added
     * to.
     */
    private val layoutChangeListener = object : View.OnLayoutChangeListener {
        override fun onLayoutChange(v: View,
                                    left: Int, top: Int, right: Int, bottom: Int,
                                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            Log.i(className, "onLayoutChange $v")
            val tv = v as TextView
            val textSizePx = tv.textSize.toInt()
            TextViewCompat.setAutoSizeTextTypeWithDefaults(tv, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE)
            v.removeOnLayoutChangeListener(this)
            if (v === requireView().findViewById<TextView>(ViewIds.tvSignTextContentLine1)) {
                appState.textSize = textSizePx
                requireView().findViewById<ScaleControlView>(ViewIds.scvScaleControlsLine1)
                    .setScalableElementSize(textSizePx)
            } else {
                appState.textSizeLine2 = textSizePx
                requireView().findViewById<ScaleControlView>(ViewIds.scvScaleControlsLine2)
                    .setScalableElementSize(textSizePx)
            }
        }
    }

    companion object Factory {
        fun newInstance(): TwoLinesSignFragment {
            return TwoLinesSignFragment()
        }
    }

    /**
     * Caps each seek bar at half the screen height minus twice the horizontal margin and 80 raw
     * pixels. For example, a height of 1920 px and a 16 px margin give 960 - 32 - 80 = 848.
     */
    private fun layoutScaleControls() {
        val dividerHeight = resources.displayMetrics.heightPixels / 2
        val contentPadding = (resources.getDimensionPixelSize(R.dimen.horisontal_margin) * 2)
        val buttonsSpace = 80
        val maxAllowedScaleControlSize = dividerHeight - contentPadding - buttonsSpace
        requireView().findViewById<ScaleControlView>(ViewIds.scvScaleControlsLine1)
                .adjustSeekBarSize(maxAllowedScaleControlSize)
        requireView().findViewById<ScaleControlView>(ViewIds.scvScaleControlsLine2)
                .adjustSeekBarSize(maxAllowedScaleControlSize)
    }

    /**
     * Each control writes only its own line's size to appState, and every change restarts the
     * activity's auto-hide timer.
     */
    private fun bindScaleCallbacks() {
        requireView().findViewById<ScaleControlView>(ViewIds.scvScaleControlsLine1)
                .callback = object : ScaleControlView.DefaultCallback() {
                    override fun onElementSizeChanged(size: Int) {
                        appState.textSize = size
                        requireSignActivity().resetAutoHide()
                    }
                }

        requireView().findViewById<ScaleControlView>(ViewIds.scvScaleControlsLine2)
                .callback = object : ScaleControlView.DefaultCallback() {
                    override fun onElementSizeChanged(size: Int) {
                        appState.textSizeLine2 = size
                        requireSignActivity().resetAutoHide()
                    }
                }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        presenter?.stopBlinking()
    }

    override fun onResume() {
        super.onResume()
        presenter?.startBlinking()

        Log.i("BL_CON", "TwoLinesSignFragment#onResume()")
        val textSize = requireView().findViewById<TextView>(ViewIds.tvSignTextContentLine1).textSize
        Log.i("BL_CON", "onResume textSize $textSize")
    }

    /**
     * Passes false for attachToRoot because the fragment manager adds the returned view to the
     * container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        Log.i("BL_CON", "TwoLinesSignFragment#onCreateView()")
        return inflater.inflate(R.layout.fragment_sign_two_lines_text, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewCreated = true

        Log.i("BL_CON", "TwoLinesSignFragment#onViewCreated()")

        // Runs before the sizes are set, so the seek bars already have their capped length.
        layoutScaleControls()

        requireView().findViewById<TextView>(ViewIds.tvSignTextContentLine1).text = appState.text
        requireView().findViewById<TextView>(ViewIds.tvSignTextContentLine1).setTextColor(appState.textColor)

        // Starts from the stored size. If auto-size is on for this line, the layout listener later
        // replaces this value and the stored one.
        requireView().findViewById<ScaleControlView>(ViewIds.scvScaleControlsLine1).setScalableElementSize(appState.textSize)

        requireView().findViewById<TextView>(ViewIds.tvSignTextContentLine2).text = appState.textLine2
        requireView().findViewById<TextView>(ViewIds.tvSignTextContentLine2).setTextColor(appState.textColorLine2)

        requireView().findViewById<ScaleControlView>(ViewIds.scvScaleControlsLine2).setScalableElementSize(appState.textSizeLine2)

        bindScaleCallbacks()

        // Only enabled lines are handed to the presenter. The presenter is created even when the
        // list is empty, but blinking is reported only when at least one line is enabled.
        val blinkingLines = ArrayList<TextView>()
        if (appState.isTextBlinking) {
            blinkingLines.add(requireView().findViewById<TextView>(ViewIds.tvSignTextContentLine1))
        }
        if (appState.isTextBlinkingLine2) {
            blinkingLines.add(requireView().findViewById<TextView>(ViewIds.tvSignTextContentLine2))
        }
        if (blinkingLines.isNotEmpty()) {
            App.Companion.analyticHelper.reportBlinkingText()
        }
        // A new presenter replaces the old one on every view creation. The lines are fixed at this
        // point, so toggling blinking later has no effect until the view is created again.
        presenter = TextViewsHolder(blinkingLines)

        if (appState.isAutomaxTextSize) {
            val view = requireView().findViewById<TextView>(ViewIds.tvSignTextContentLine1)
            applyAutoSize(view)
        }

        if (appState.isAutomaxTextSizeLine2) {
            val view = requireView().findViewById<TextView>(ViewIds.tvSignTextContentLine2)
            applyAutoSize(view)
        }

        // Any auto-sized line is reported once.
        if (appState.isAutomaxTextSize || appState.isAutomaxTextSizeLine2) {
            App.Companion.analyticHelper.reportAutoMaxTextSize()
        }

        // Run the controls action that was requested while the view was missing
        val action = pendingControlsAction
        // A null action matches no branch and does nothing. By now the controls exist, so the
        // replayed call takes its direct branch instead of queuing again.
        when (action) {
            ControlsAction.SHOW -> {
                Crashlytics.log("requiredControlsAction = $pendingControlsAction")
                Crashlytics.logException(Exception("onViewCreated() require showControls"))
                onSignHide()
                pendingControlsAction = null
            }
            ControlsAction.HIDE -> {
                Crashlytics.log("requiredControlsAction = $pendingControlsAction")
                Crashlytics.logException(Exception("onViewCreated() require hideControls"))
                onSignShow()
                pendingControlsAction = null
            }
        }
    }

    /**
     * Hides both scale controls with an animation and restarts blinking. Both controls must be
     * found; if only one is present, nothing is hidden and HIDE is queued.
     */
    override fun onSignShow() {
        // Fall back to a manual lookup when the cached views are missing
        if (view?.findViewById<ScaleControlView>(ViewIds.scvScaleControlsLine1) != null && view?.findViewById<ScaleControlView>(ViewIds.scvScaleControlsLine2) != null) {
            ViewVisibility.animateHide(requireView().findViewById<ScaleControlView>(ViewIds.scvScaleControlsLine1),
                    { presenter?.startBlinking() })
            ViewVisibility.animateHide(requireView().findViewById<ScaleControlView>(ViewIds.scvScaleControlsLine2),
                    { presenter?.startBlinking() })
        } else {
            val viewById1 = view?.findViewById<View>(R.id.scvScaleControlsLine1)
            val viewById2 = view?.findViewById<View>(R.id.scvScaleControlsLine2)
            // log all local vars
            Crashlytics.log("isViewCreated = $viewCreated")
            Crashlytics.log("view == null => ${view == null}")
            Crashlytics.log("mTempView1 == null => ${viewById1 == null}")
            Crashlytics.log("mTempView2 == null => ${viewById2 == null}")
            Crashlytics.logException(Exception("hideControls() ${javaClass.simpleName} no syntetic, isViewCreated => $viewCreated, view == null => ${view == null}, mTempView1 == null => ${viewById1 == null}"))
            if (viewById1 != null && viewById2 != null) {
                ViewVisibility.animateHide(viewById1, null)
                ViewVisibility.animateHide(viewById2,
                        { presenter?.startBlinking() })
                Crashlytics.logException(Exception("hideControls() no syntetic but view1 and view 2 was found"))
            } else {
                // top view is unavailable - queue pending action to run on view creation
                pendingControlsAction = ControlsAction.HIDE
            }
        }
    }

    /**
     * Makes both scale controls visible and stops blinking. As in onSignShow, both must be found
     * or SHOW is queued instead.
     */
    override fun onSignHide() {
        // Fall back to a manual lookup when the cached views are missing
        if (view?.findViewById<ScaleControlView>(ViewIds.scvScaleControlsLine1) != null && view?.findViewById<ScaleControlView>(ViewIds.scvScaleControlsLine2) != null) {
            ViewVisibility.makeVisible(requireView().findViewById<ScaleControlView>(ViewIds.scvScaleControlsLine1))
            ViewVisibility.makeVisible(requireView().findViewById<ScaleControlView>(ViewIds.scvScaleControlsLine2))
        } else {
            val viewById1 = view?.findViewById<View>(R.id.scvScaleControlsLine1)
            val viewById2 = view?.findViewById<View>(R.id.scvScaleControlsLine2)
            // log all local vars
            Crashlytics.log("isViewCreated = $viewCreated")
            Crashlytics.log("view == null => ${view == null}")
            Crashlytics.log("mTempView1 == null => ${viewById1 == null}")
            Crashlytics.log("mTempView2 == null => ${viewById2 == null}")
            Crashlytics.logException(Exception("showControls() ${javaClass.simpleName} no syntetic, isViewCreated => $viewCreated, view == null => ${view == null}, mTempView1 == null => ${viewById1 == null}"))
            if (viewById1 != null && viewById2 != null) {
                ViewVisibility.makeVisible(viewById1)
                ViewVisibility.makeVisible(viewById2)
                Crashlytics.logException(Exception("showControls() no syntetic but view1 and view2 was found"))
            } else {
                // top view is unavailable - queue pending action to run on view creation
                pendingControlsAction = ControlsAction.SHOW
            }
        }
        // Runs in every branch, so blinking stops even when showing the controls is only queued.
        presenter?.stopBlinking()
    }

    /**
     * Used as the log tag in the layout listener.
     */
    private val className = TwoLinesSignFragment::class.java.simpleName

    /**
     * This fragment looks its views up each time and keeps no cache to clear.
     */
    override fun clearViewCache() {}
}
