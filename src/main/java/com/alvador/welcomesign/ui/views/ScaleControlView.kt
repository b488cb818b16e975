/*
 * A compound control that inflates plus and minus buttons and a seek bar, and uses them to set the
 * pixel text size of a TextView in the hosting SignActivity. That TextView is named by the
 * controlled_view attribute. Construction first loads the default size range from dimension
 * resources. applyAttributes then inflates the layout, lets styled attributes override button
 * size, seek bar size and the range, and only afterwards wires the listeners. The seek bar works
 * on a 0..100 scale mapped linearly onto min..max, while the buttons step the size by 2 px and
 * move the seek bar to match. Every change is reported through the optional Callback.
 */
package com.alvador.welcomesign.ui.views

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.WindowInsets
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.alvador.welcomesign.R
import com.alvador.welcomesign.logic.SignImageLoader
import com.alvador.welcomesign.ui.sign_activity.SignActivity

class ScaleControlView : LinearLayout {
    private var controlledViewId: Int = 0
    /**
     * The controlled view is looked up on first access, not at construction, so it only has to
     * exist in the activity by the time a button, the seek bar or setScalableElementSize first
     * needs it.
     */
    private val scalableViewLazy: Lazy<TextView> = lazy(ScalableViewFinder())
    /**
     * Both bounds are in pixels; every size applied through the buttons, setScalableElementSize or
     * setValueForProgress is clamped into minElementSize..maxElementSize.
     */
    var maxElementSize: Int = 0
    var minElementSize: Int = 0

    var callback: Callback? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : super(
        context,
        attributeSet
    ) {
        // Set default values
        minElementSize = resources.getDimensionPixelSize(R.dimen.min_text_size)
        maxElementSize = resources.getDimensionPixelSize(R.dimen.max_text_size)
        // Runs after the defaults are assigned, so any min or max values read from attributes
        // replace them.
        applyAttributes(context, attributeSet)
    }

    private fun setupListeners() {
        // OnApplyWindowInsetsListener only exists from API 21, so older devices get no inset
        // padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            findViewById<LinearLayout>(R.id.vgpScaleControls)
                .setOnApplyWindowInsetsListener(InsetsPaddingListener)
        }
        // The callback is notified before the size changes; stepElementSize then tells plus from
        // minus by the clicked view's id.
        findViewById<Button>(R.id.btnSizePlus).setOnClickListener { view ->
            callback?.onPlusClicked()
            stepElementSize(view)
        }
        findViewById<Button>(R.id.btnSizeMinus).setOnClickListener { view ->
            callback?.onMinusClicked()
            stepElementSize(view)
        }
        findViewById<SeekBar>(R.id.sbTextSize).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                // Example: min 20, max 120, progress 50 gives 20 + 100 / 100 * 50 = 70 px.
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    callback?.onSizeProgressChanged(progress, fromUser)
                    // Progress set from code (setProgressValue, setValueForProgress) stops here,
                    // so syncing the seek bar never re-applies a size, though the callback still
                    // sees it.
                    if (!fromUser) return
                    // Map the 0..100 progress onto the min..max element size range
                    applyElementSize((minElementSize.toDouble() + 1.0 * (maxElementSize - minElementSize) / 100 * progress).toInt())
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}
                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            })
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        inflate(context, R.layout.view_scale_control, this)
        if (attrs == null) {
            setupListeners()
            return
        }
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScaleControlView)
        try {
            // controlled_view
            controlledViewId = typedArray.getResourceId(2, 0)
            // Thrown inside the try, so the typed array is still recycled by the finally block.
            if (controlledViewId == 0) throw RuntimeException("ScaleControlView require controlled_view attribute")
            // button size
            if (typedArray.hasValue(1)) {
                // A zero dimension is ignored and the buttons keep their layout sizes; the
                // existing layout params are changed in place.
                typedArray.getDimensionPixelSize(1, 0).takeIf { it != 0 }?.let {
                    findViewById<Button>(R.id.btnSizePlus)
                        .layoutParams.apply {
                            height = it
                            width = it
                        }
                    findViewById<Button>(R.id.btnSizeMinus)
                        .layoutParams.apply {
                            height = it
                            width = it
                        }
                }
            }
            // seek bar size
            if (typedArray.hasValue(5)) {
                // One value sets both the container height and the seek bar width, so the two stay
                // matched; unlike the button size, zero is accepted here.
                with(typedArray.getDimensionPixelSize(5, 0)) {
                    findViewById<FrameLayout>(R.id.vgpSeekbarContainer)
                        .layoutParams.height = this@with
                    findViewById<SeekBar>(R.id.sbTextSize)
                        .layoutParams.width = this@with
                }
            }

            // min element size
            if (typedArray.hasValue(4))
                // The fallback equals the default already assigned in the constructor.
                minElementSize = typedArray.getDimensionPixelSize(
                    4,
                    resources.getDimensionPixelSize(R.dimen.min_text_size)
                )
            // max element size
            if (typedArray.hasValue(3))
                maxElementSize = typedArray.getDimensionPixelSize(
                    3,
                    resources.getDimensionPixelSize(R.dimen.max_text_size)
                )
        } finally {
            typedArray.recycle()
        }

        setupListeners()
    }

    private fun stepElementSize(view: View) {
        // Read back from the TextView and truncated, e.g. 31.6 px becomes 31, then plus gives 33
        // before clamping.
        var size = getElementSize()
        when (view.id) {
            R.id.btnSizePlus -> size += 2
            else -> size -= 2
        }

        size = SignImageLoader.INSTANCE.clamp(size, minElementSize, maxElementSize)
        // The seek bar is moved before the size is applied; the resulting progress event is not
        // from the user, so it does not apply the size a second time.
        setProgressValue(size)
        applyElementSize(size)
    }

    private fun getElementSize(): Int = getScalableView().textSize.toInt()

    private fun getScalableView(): TextView = scalableViewLazy.value

    private fun applyElementSize(size: Int) {
        callback?.onElementSizeChanged(size)
        getScalableView().setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
    }

    private fun setProgressValue(value: Int) {
        // Inverse of the seek bar mapping: with min 20 and max 120, a value of 70 gives progress
        // 50.
        val progress = (value - minElementSize).toDouble() * 100 / (maxElementSize - minElementSize)
        findViewById<SeekBar>(R.id.sbTextSize).progress = progress.toInt()
    }

    /**
     * Only ever shrinks the seek bar. Example: ideal 200, button 48 (total 96), available 250
     * gives 180, 162, then 146, where 242 fits.
     */
    fun adjustSeekBarSize(availableSize: Int) {
        var idealDimension = resources.getDimensionPixelSize(R.dimen.seekbar_size)
        val btnDimension = resources.getDimensionPixelSize(R.dimen.button_size)
        val btnTotalSize = btnDimension * 2

        if (idealDimension + btnTotalSize > availableSize) {
            // Shrink the seek bar by 10% steps until the controls fit or it reaches the button size
            while (btnTotalSize + idealDimension > availableSize) {
                idealDimension -= (idealDimension * 0.1).toInt()
                if (idealDimension <= btnDimension) break
            }
            findViewById<FrameLayout>(R.id.vgpSeekbarContainer)
                .layoutParams.height = idealDimension
            findViewById<SeekBar>(R.id.sbTextSize)
                .layoutParams.width = idealDimension
        }
    }

    /**
     * Unlike applyElementSize, this does not call onElementSizeChanged, so setting a size from
     * code is not echoed to the callback.
     */
    fun setScalableElementSize(size: Int) {
        val clampedSize = SignImageLoader.INSTANCE.clamp(size, minElementSize, maxElementSize)
        setValueForProgress(clampedSize)
        getScalableView().setTextSize(TypedValue.COMPLEX_UNIT_PX, clampedSize.toFloat())
    }

    fun setSeekBarHeight(size: Int) {
        findViewById<FrameLayout>(R.id.vgpSeekbarContainer)
            .layoutParams.height = size
        findViewById<SeekBar>(R.id.sbTextSize)
            .layoutParams.width = size
    }

    fun setValueForProgress(value: Int) {
        // Clamping first keeps the computed progress within 0..100.
        val clampedValue = SignImageLoader.INSTANCE.clamp(value, minElementSize, maxElementSize)
        val progress = (clampedValue - minElementSize).toDouble() * 100 / (maxElementSize - minElementSize)
        findViewById<SeekBar>(R.id.sbTextSize).progress = progress.toInt()
    }

    interface Callback {
        fun onPlusClicked()
        fun onMinusClicked()
        fun onSizeProgressChanged(value: Int, fromUser: Boolean)
        fun onElementSizeChanged(size: Int)
    }

    /**
     * onElementSizeChanged stays abstract, so every subclass must implement it.
     */
    abstract class DefaultCallback : Callback {
        override fun onPlusClicked() {}
        override fun onMinusClicked() {}
        override fun onSizeProgressChanged(value: Int, fromUser: Boolean) {}
    }

    private object InsetsPaddingListener : View.OnApplyWindowInsetsListener {
        override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
            // Right, top and bottom insets become padding while the left padding is kept; the
            // insets are returned unconsumed.
            val right = insets.systemWindowInsetRight
            val bottom = insets.systemWindowInsetBottom
            val top = insets.systemWindowInsetTop

            v.setPadding(v.paddingLeft, top, right, bottom)

            return insets
        }
    }

    private inner class ScalableViewFinder : Function0<TextView> {

        override fun invoke(): TextView {
            // The cast throws a ClassCastException if the view's context is anything other than a
            // SignActivity.
            val signActivity = this@ScaleControlView.context as SignActivity
            return signActivity.findViewById(controlledViewId)
        }
    }

    companion object
}
