package app.sign.fragments

import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import app.ui.dialog.TextViewsHolder
import app.ui.dialog.ViewVisibility
import com.crashlytics.android.Crashlytics
import com.alvador.welcomesign.R
import com.alvador.welcomesign.R.id as ViewIds
import com.alvador.welcomesign.logic.App
import com.alvador.welcomesign.ui.views.ScaleControlView

/**
 * Base for sign fragments that show one text line with a single scale control. Show and hide
 * requests that arrive before the view exists are queued and replayed in onViewCreated.
 */
abstract class SingleSignFragment : BaseSignFragment() {

    private var viewCreated: Boolean = false
    /**
     * Holds at most one queued request, and a newer request replaces an older one. It is read in
     * onViewCreated and written from onSignShow and onSignHide.
     */
    @Volatile
    private var pendingControlsAction: ControlsAction? = null

    private enum class ControlsAction {
        SHOW,
        HIDE
    }

    /**
     * Lets the text view pick its own size within the min and max dimens. The layout listener then
     * reads that size once and fixes it.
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
     * Runs on the first layout after applyAutoSize. It stores the chosen size as textSize and
     * moves the scale control to match, so a later manual scale starts from the autosized value.
     */
    private val layoutChangeListener = object : View.OnLayoutChangeListener {
        override fun onLayoutChange(v: View,
                                    left: Int, top: Int, right: Int, bottom: Int,
                                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            Log.i(className, "onLayoutChange $v")
            val tv = v as TextView
            // Read the size before auto-size is turned off, so the value captured is the one
            // auto-size chose.
            val textSizePx = tv.textSize.toInt()
            // Turning auto-size off keeps the text at this size. After this, only the scale
            // control changes it.
            TextViewCompat.setAutoSizeTextTypeWithDefaults(tv, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE)
            // Removed so the size is captured only once. Later layouts would otherwise overwrite a
            // size the user set by hand.
            v.removeOnLayoutChangeListener(this)
            appState.textSize = textSizePx
            requireView().findViewById<ScaleControlView>(ViewIds.scvScaleControls)
                    .setScalableElementSize(textSizePx)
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
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewCreated = true

        // Seed the control from the stored size before the callback is bound.
        requireView().findViewById<ScaleControlView>(ViewIds.scvScaleControls).setScalableElementSize(appState.textSize)
        bindScaleCallback()

        // The presenter and the blinking report exist only when the content view is present and line
        // 1 is enabled. Otherwise presenter keeps whatever value it had.
        if (requireView().findViewById<TextView>(ViewIds.tvSignTextContent) != null &&
                appState.isTextBlinking) {
            presenter = TextViewsHolder(requireView().findViewById<TextView>(ViewIds.tvSignTextContent))
            App.Companion.analyticHelper.reportBlinkingText()
        }

        // Auto-size is reported, then switched on for the text view. The looked-up
        // view is passed without a null check.
        if (appState.isAutomaxTextSize) {
            App.Companion.analyticHelper.reportAutoMaxTextSize()
            val view = requireView().findViewById<TextView>(ViewIds.tvSignTextContent)
            applyAutoSize(view)
        }

        // Run the controls action that was requested while the view was missing
        val action = pendingControlsAction
        // The mapping is deliberately crossed. onSignHide queues SHOW and onSignShow queues HIDE,
        // so each request is replayed through the method that queued it. The request is cleared
        // only after it has run.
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

    private fun bindScaleCallback() {
        requireView().findViewById<ScaleControlView>(ViewIds.scvScaleControls)
                .callback = object : ScaleControlView.DefaultCallback() {
                    override fun onElementSizeChanged(size: Int) {
                        appState.textSize = size
                        requireSignActivity().resetAutoHide()
                    }
                }
    }


    /**
     * Showing the sign hides the scale control and re-enables the presenter after the hide. If the
     * control cannot be found, HIDE is queued.
     */
    override fun onSignShow() {
        // Fall back to a manual lookup when the cached view is missing
        if (view?.findViewById<ScaleControlView>(ViewIds.scvScaleControls) != null) {
            ViewVisibility.animateHide(requireView().findViewById<ScaleControlView>(ViewIds.scvScaleControls),
                    { presenter?.startBlinking() })
        } else {
            val viewById = view?.findViewById<View>(R.id.scvScaleControls)
            // log all local vars
            Crashlytics.log("isViewCreated => $viewCreated")
            Crashlytics.log("view == null => ${view == null}")
            Crashlytics.log("mTempView == null => ${viewById == null}")
            Crashlytics.logException(Exception("hideControls() ${javaClass.simpleName} no syntetic, isViewCreated => $viewCreated, view == null => ${view == null}, mTempView == null => ${viewById == null}"))
            // The fallback lookup by resource id is tried before the request is queued.
            if (viewById != null) {
                ViewVisibility.animateHide(viewById,
                        { presenter?.startBlinking() })
                Crashlytics.logException(Exception("hideControls() no syntetic but view was found"))
            } else {
                // top view is unavailable - queue pending action to run on view creation
                pendingControlsAction = ControlsAction.HIDE
            }
        }
    }

    /**
     * Hiding the sign shows the scale control. The presenter is disabled in every branch, even
     * when SHOW is only queued.
     */
    override fun onSignHide() {
        // Fall back to a manual lookup when the cached view is missing
        if (view?.findViewById<ScaleControlView>(ViewIds.scvScaleControls) != null) {
            ViewVisibility.makeVisible(requireView().findViewById<ScaleControlView>(ViewIds.scvScaleControls))
        } else {
            val viewById = view?.findViewById<View>(R.id.scvScaleControls)
            // log all local vars
            Crashlytics.log("isViewCreated => $viewCreated")
            Crashlytics.log("view == null => ${view == null}")
            Crashlytics.log("mTempView == null => ${viewById == null}")
            Crashlytics.logException(Exception("showControls() ${javaClass.simpleName} no syntetic, isViewCreated => $viewCreated, view == null => ${view == null}, mTempView == null => ${viewById == null}"))
            if (viewById != null) {
                ViewVisibility.makeVisible(viewById)
                Crashlytics.logException(Exception("showControls() no syntetic but view was found"))
            } else {
                // top view is unavailable - queue pending action to run on view creation
                pendingControlsAction = ControlsAction.SHOW
            }
        }
        presenter?.stopBlinking()
    }

    private val className = javaClass.simpleName

    /**
     * Looks up a view of this fragment's layout; null while the fragment has no view.
     */
    abstract fun findView(id: Int): View?
}
