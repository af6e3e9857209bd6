package com.peltador.tv.ui.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.appcompat.widget.AppCompatTextView
import com.peltador.tv.R

/**
 * collapse() lifts the line limit to show the full text, and expand() returns to the saved height
 * and original limit. Both return false while a run is under way, when already in that state, or
 * when no line limit was set.
 */
class ExpandableTextView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyle: Int = 0) : AppCompatTextView(context, attr, defStyle) {
    private var collapsed = false
    private var animating = false
    private var expandedHeight = 0

    /**
     * Copy of the text view's "max lines" attribute taken at creation.
     */
    private val collapsedMaxLines = this.maxLines

    /**
     * Animation duration.
     */
    private var animationDuration = 150L

    /**
     * Listeners notified when an animation starts.
     */
    private val listeners: MutableList<OnExpandListener> = mutableListOf()
    private var expandInterpolator: TimeInterpolator = AccelerateDecelerateInterpolator()
    private var collapseInterpolator: TimeInterpolator = AccelerateDecelerateInterpolator()


    init {
        val styleArray = context.obtainStyledAttributes(attr, R.styleable.ExpandableTextView, defStyle, 0)
        // The attribute at index 0 overrides the 150 ms field default. When it is absent, 750 ms
        // is used, so 150 never survives construction.
        animationDuration = styleArray.getInt(0, 750).toLong()
        styleArray.recycle()
    }

    private fun dispatchExpandStart() {
        listeners.forEach { it.onExpand(this) }
    }

    private fun dispatchCollapseStart() {
        listeners.forEach { it.onCollapse(this) }
    }

    /**
     * Animates from the current height back to the height stored by [collapse]
     * and restores the original "max lines".
     */
    fun expand(): Boolean {
        // A negative "max lines" value means no line limit is set.
        if (!collapsed || animating || collapsedMaxLines < 0) return false
        // FIRE the ON EXPAND START
        dispatchExpandStart()
        // Enable the animating.
        animating = true
        // Start and initialize an animation.
        ValueAnimator.ofInt(measuredHeight, expandedHeight)
            .apply {
                addUpdateListener {
                    // TextView height sets both minimum and maximum height to this pixel value,
                    // pinning the view's size each frame.
                    height = it.animatedValue as Int
                }
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        collapsed = false
                        animating = false
                        // Restore the original "max lines".
                        maxLines = collapsedMaxLines
                        // After done animating "height" change the layout params to "wrap content".
                        // I.e. 'height = wrap_content'.
                        layoutParams = layoutParams.apply { height = ViewGroup.LayoutParams.WRAP_CONTENT }
                    }
                })
                interpolator = collapseInterpolator
                duration = animationDuration
            }
            .start()
        return true
    }

    /**
     * Stores the current height, lifts the "max lines" limit
     * and animates to the height of the full text.
     */
    fun collapse(): Boolean {
        // A negative "max lines" value means no line limit is set.
        if (collapsed || animating || collapsedMaxLines < 0) return false
        // FIRE the ON COLLAPSE START
        dispatchCollapseStart()
        // Measure the current layout with the current "max lines".
        measure(
            View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // Remember this height for the reverse animation.
        expandedHeight = measuredHeight
        // Enable the animating.
        animating = true
        // Lift the "max lines" limit.
        maxLines = Int.MAX_VALUE
        // Remeasure.
        measure(
            MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        // Start and initialize an animation.
        ValueAnimator.ofInt(expandedHeight, measuredHeight).apply {
            // Animates from the height measured under the line limit to the height with no limit.
            // For example, with 60 px lines, a limit of 3 and 10 lines of text, this goes from 180
            // to 600 px, ignoring padding.
            addUpdateListener { animation -> height = animation.animatedValue as Int }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Undoes the minimum and maximum height pinned by the animation so the view
                    // can size to its full text.
                    maxHeight = Int.MAX_VALUE
                    minHeight = 0
                    // After done animating "height" change the layout params to "wrap content"
                    // I.e. 'height = wrap_content'.
                    layoutParams = layoutParams.apply { height = ViewGroup.LayoutParams.WRAP_CONTENT }
                    // Here collapsed means the full text is shown. expand() only runs from this
                    // state.
                    collapsed = true
                    animating = false
                }
            })
            interpolator = expandInterpolator
            duration = animationDuration
        }.start()
        return true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With maxLines 0, and neither collapsed nor animating, the height is forced to exactly 0
        // so the view takes no space.
        super.onMeasure(widthMeasureSpec, if(maxLines != 0 || collapsed || animating)
            heightMeasureSpec
        else
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY)
        )
    }

    /**
     * Set animation duration time. 'Expand' & 'collapse' share the same duration.
     *
     * @param millis Animation duration in millis
     */
    fun setAnimationDuration(millis: Long) {
        // Read when an animation starts, so a change does not affect a run in progress.
        animationDuration = millis
    }

    /**
     * Set interpolator for both expand & collapse animations.
     *
     * @param interpolator TimeInterpolator for expand & collapse animations
     */
    fun setInterpolator(interpolator: TimeInterpolator) {
        this.expandInterpolator = interpolator
        this.collapseInterpolator = interpolator
    }

    /**
     * Listener for the start of the expand and collapse animations.
     */
    interface OnExpandListener {
        /**
         * Callback when [collapse] starts.
         *
         * @param view Expandable view
         */
        fun onCollapse(view: ExpandableTextView)

        /**
         * Callback when [expand] starts.
         *
         * @param view Expandable view
         */
        fun onExpand(view: ExpandableTextView)
    }

}
