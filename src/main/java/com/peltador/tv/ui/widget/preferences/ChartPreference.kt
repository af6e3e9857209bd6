/*
 * A preference row that shows a LinearChart in its own layout in place of the standard one.
 * Callers pass chart items to setChartData, which stores them and asks the preference framework to
 * rebind. Each bind copies the title into the layout's title text view and gives any stored items
 * to the chart.
 */
package com.peltador.tv.ui.widget.preferences

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.peltador.tv.R
import com.peltador.tv.ui.widget.LinearChart

class ChartPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : Preference(context, attrs, defStyleAttr) {

    private var chartData: List<LinearChart.ChartItem>? = null

    private val titleText = attrs?.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "title", -1) ?: -1

    init {
        layoutResource = R.layout.chart
    }


    fun setChartData(data: List<LinearChart.ChartItem>) {
        chartData = data
        notifyChanged()
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        holder.itemView.isClickable = false
        holder.itemView.findViewById<TextView>(R.id.aidaTestLimitTitle).text = title

        val chart = holder.itemView.findViewById<View>(R.id.chart) as LinearChart
        // Before setChartData is first called, binding leaves the chart without data.
        chartData?.let {data ->
            chart.setChartData(data)
        }
    }
}
