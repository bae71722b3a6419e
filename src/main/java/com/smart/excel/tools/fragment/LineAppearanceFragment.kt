/*
 * Hosts the controls that edit one chart's appearance settings and pushes every change to the host
 * activity. newInstance packs a view type and a ChartLineAppearanceConfig into the arguments, and
 * initViews reads them back. initViews then fills buttons, radio groups and seek bars from the
 * config and registers the listeners. Clicks, seek-bar drags and colour picks write into the
 * shared config, and each of these paths ends in updateChart. Views are looked up through an
 * id-keyed cache that is emptied when the view is destroyed.
 */
package com.smart.excel.tools.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TableRow
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import com.smart.excel.tools.R
import com.smart.excel.tools.activity.ChartCurveActivity
import com.smart.excel.tools.ad.AdFragment
import com.smart.excel.tools.entity.ChartLineAppearanceConfig
import com.smart.excel.tools.view.ColorPickerDialog
import java.util.LinkedHashMap

class LineAppearanceFragment : AdFragment(), View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Copied from the "view_type" argument in initViews. It decides which rows are hidden and
     * which radio group drives the fill setting.
     */
    private var viewType = 0
    /**
     * Assigned only in initViews, so any listener or updateChart call that runs before that throws
     * UninitializedPropertyAccessException. The same object is edited in place and handed to the
     * activity on every update.
     */
    private lateinit var config: ChartLineAppearanceConfig

    companion object {
        /**
         * This is the required way to build the fragment, because initViews force-unwraps the
         * "data" argument and would crash if it were missing.
         */
        fun newInstance(viewType: Int, data: ChartLineAppearanceConfig): LineAppearanceFragment {
            val fragment = LineAppearanceFragment()
            val bundle = Bundle()
            bundle.putInt("view_type", viewType)
            bundle.putParcelable("data", data)
            fragment.arguments = bundle
            return fragment
        }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun showColorPicker(view: View) {
        // The dialog always opens at black, not at the current config.textColor. It is shown on
        // the child fragment manager, so it belongs to this fragment.
        ColorPickerDialog(false).setColor(Color.BLACK)
            .setOnColorListener { currentColor -> applyTextColor(view, this@LineAppearanceFragment, currentColor) }
            .show(childFragmentManager, "")
    }

    /**
     * Paints the swatch, stores the chosen colour in the config and then redraws. This callback is
     * the only place a colour change reaches the chart.
     */
    private fun applyTextColor(view: View, fragment: LineAppearanceFragment, currentColor: Int) {
        view.setBackgroundColor(currentColor)
        fragment.config.textColor = currentColor
        fragment.updateChart()
    }

    override fun initViews() {
        // If the argument is absent, the view type falls back to 0, which takes the branch that
        // wires the pie_type_rg group.
        viewType = arguments?.getInt("view_type") ?: 0
        config = arguments?.getParcelable<ChartLineAppearanceConfig>("data")!!
        // Writes the view type into the config, so the activity receives it with every applyConfig
        // call.
        config.lineType = viewType
        findViewCached(R.id.ib_legend_coord)!!.setOnClickListener(this)
        findViewCached(R.id.ib_xAxis)!!.setOnClickListener(this)
        findViewCached(R.id.ib_yAxis)!!.setOnClickListener(this)

        findViewCached(R.id.ib_y_grid_show)!!.setOnClickListener(this)
        findViewCached(R.id.ib_x_grid_show)!!.setOnClickListener(this)
        (findViewCached(R.id.ib_x_grid_show) as ImageButton).isSelected = config.isShowXGridLine
        (findViewCached(R.id.ib_y_grid_show) as ImageButton).isSelected = config.isShowYGridLine
        (findViewCached(R.id.ib_xAxis) as ImageButton).isSelected = config.isShowXCoordinate
        (findViewCached(R.id.ib_yAxis) as ImageButton).isSelected = config.isShowYCoordinate
        // View types 2 and 3 relabel the size row and hide the bar-distance and radio rows. Type 3
        // also caps the line-size bar at progress 9, which means a width of at most 10, since
        // width is progress + 1. Every other type shows the line-thickness label.
        if (viewType == 2) {
            (findViewCached(R.id.tv_size)as TextView).text = "柱宽"
            (findViewCached(R.id.row_bar_distance)as TableRow).visibility = View.GONE
            (findViewCached(R.id.pie_type_rg) as RadioGroup).visibility = View.GONE
            (findViewCached(R.id.row_rg_title) as TableRow).visibility = View.GONE
            (findViewCached(R.id.row_rg) as TableRow).visibility = View.GONE
            (findViewCached(R.id.pie_type_rg) as RadioGroup).visibility = View.GONE

        } else if (viewType == 3) {
            (findViewCached(R.id.tv_size) as TextView).text = "柱宽"
            (findViewCached(R.id.row_rg_title) as TableRow).visibility = View.GONE
            (findViewCached(R.id.row_rg)as TableRow).visibility = View.GONE
            (findViewCached(R.id.row_bar_distance) as TableRow).visibility = View.GONE
            (findViewCached(R.id.sb_line_size) as SeekBar).max = 9
        } else {
            (findViewCached(R.id.row_bar_distance)as TableRow).visibility = View.GONE
            (findViewCached(R.id.tv_size) as TextView).text = "数据线粗"
            // Type 0 uses the first radio group, and other line types use the second, as row_rg1.
            // The listener is attached before the initial check is set, so restoring the saved
            // fill state fires it once and triggers an updateChart during setup.
            if (viewType == 0) {
                (findViewCached(R.id.row_rg1) as TableRow).visibility = View.GONE
                (findViewCached(R.id.pie_type_rg) as RadioGroup).setOnCheckedChangeListener { group, checkedId ->
                    if (checkedId == R.id.ib_style_line) {
                        config!!.setShowFillColor(false)
                    } else {
                        config!!.setShowFillColor(true)
                    }
                    updateChart()
                }
                if (!config.isShowFillColor) {
                    (findViewCached(R.id.ib_style_line) as RadioButton).isChecked = true
                } else {
                    (findViewCached(R.id.ib_style_circle) as RadioButton).isChecked = true
                }
            } else {
                (findViewCached(R.id.row_rg) as TableRow).visibility = View.GONE
                (findViewCached(R.id.row_rg1) as TableRow).visibility = View.VISIBLE
                (findViewCached(R.id.pie_type_rg1) as RadioGroup).setOnCheckedChangeListener { group, checkedId ->
                    if (checkedId == R.id.ib_style_line1) {
                        config!!.setShowFillColor(false)
                    } else {
                        config!!.setShowFillColor(true)
                    }
                    updateChart()
                }
                if (!config.isShowFillColor) {
                    (findViewCached(R.id.ib_style_line1) as RadioButton).isChecked = true
                } else {
                    (findViewCached(R.id.ib_style_circle1) as RadioButton).isChecked = true
                }
            }
        }
        (findViewCached(R.id.sb_line_size)as SeekBar).setProgress(config.getDataLineWidth() - 1)
        (findViewCached(R.id.ib_legend_coord)as AppCompatImageButton).setSelected(config.isShowData)
        (findViewCached(R.id.ib_x_grid_show) as AppCompatImageButton).setSelected(config.isShowXGridLine)
        (findViewCached(R.id.ib_y_grid_show) as AppCompatImageButton).setSelected(config.isShowYGridLine)
        (findViewCached(R.id.sb_leg_text_size) as SeekBar).setProgress(config.getDataTextSize() - 8)
        (findViewCached(R.id.text_color)!!.setBackgroundColor(config.textColor))
        (findViewCached(R.id.sb_xy_text_size) as SeekBar).setProgress(config.getCoordinateTextSize() - 8)
        (findViewCached(R.id.sb_line_size) as SeekBar).setOnSeekBarChangeListener(this)
        (findViewCached(R.id.sb_bar_distance) as SeekBar).setOnSeekBarChangeListener(this)
        (findViewCached(R.id.sb_leg_text_size)as SeekBar).setOnSeekBarChangeListener(this)
        (findViewCached(R.id.sb_xy_text_size) as SeekBar).setOnSeekBarChangeListener(this)
        // The whole colour row opens the picker, and the swatch inside it shows the current text
        // colour.
        findViewCached(R.id.ll_sc)!!.setOnClickListener(this)
    }


    /**
     * Each toggle reads the button's selected state, flips it and writes the new value into the
     * matching config flag, so the button and the config stay in sync. For example, selected true
     * becomes false, and setShowData(false) follows.
     */
    override fun onClick(v: View) {
        var notifyChanged = true
        if (v == findViewCached(R.id.ib_legend_coord)) {
            val selected = (findViewCached(R.id.ib_legend_coord) as AppCompatImageButton).isSelected
            (findViewCached(R.id.ib_legend_coord) as AppCompatImageButton).setSelected(!selected)
            config!!.setShowData(!selected)
        } else if (v == findViewCached(R.id.ib_xAxis)) {
            val selected = (findViewCached(R.id.ib_xAxis) as AppCompatImageButton).isSelected
            (findViewCached(R.id.ib_xAxis) as AppCompatImageButton).setSelected(!selected)
            config!!.setShowXCoordinate(!selected)
        } else if (v == findViewCached(R.id.ib_yAxis)) {
            val selected = (findViewCached(R.id.ib_yAxis) as AppCompatImageButton).isSelected
            (findViewCached(R.id.ib_yAxis) as AppCompatImageButton).setSelected(!selected)
            config!!.setShowYCoordinate(!selected)
        } else if (v == findViewCached(R.id.ib_x_grid_show)) {
            val selected = (findViewCached(R.id.ib_x_grid_show) as AppCompatImageButton).isSelected
            (findViewCached(R.id.ib_x_grid_show) as AppCompatImageButton).setSelected(!selected)
            config!!.setShowXGridLine(!selected)
        } else if (v == findViewCached(R.id.ib_y_grid_show)) {
            val selected = (findViewCached(R.id.ib_y_grid_show) as AppCompatImageButton).isSelected
            (findViewCached(R.id.ib_y_grid_show) as AppCompatImageButton).setSelected(!selected)
            config!!.setShowYGridLine(!selected)
        } else if (v == findViewCached(R.id.ll_sc)) {
            // The colour row does not redraw here, because the picker callback redraws once a
            // colour is chosen.
            notifyChanged = false
            val selected = (findViewCached(R.id.text_color)as View)
            showColorPicker(selected)
        }
        if (notifyChanged) {
            updateChart()
        }
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Only drags by the user are handled, so the setProgress calls made in initViews never
        // write back into the config.
        if (fromUser) {
            if (seekBar == findViewCached(R.id.sb_line_size)) {
                config!!.setDataLineWidth(progress + 1)
            } else if (seekBar === findViewCached(R.id.sb_bar_distance)) {
                // Bar distance is stored without an offset, so progress 0 means distance 0.
                config!!.setxCoordinateDistance(progress)
            } else if (seekBar === findViewCached(R.id.sb_leg_text_size)) {
                config!!.setDataTextSize(progress + 8)
            } else if (seekBar === findViewCached(R.id.sb_xy_text_size)) {
                config!!.setCoordinateTextSize(progress + 8)
            }
            // Any user change redraws, even from a seek bar that matches no branch.
            updateChart()
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}
    override fun onStopTrackingTouch(seekBar: SeekBar) {}
    /**
     * Assumes the host activity is a ChartCurveActivity. Any other host makes the cast throw.
     */
    fun updateChart() {
        (activity as ChartCurveActivity).applyConfig(config)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_line_appearance
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
    /**
     * Entries are keyed by view id and hold only non-null lookups. A missing view is searched for
     * again on every call.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Looks up a view in the fragment's root view and caches it by id.
     */
    fun findViewCached(id: Int): View? {
        var result: View? = viewCache[id]
        if (result == null) {
            // This returns null before onCreateView or after the view is gone. The many !! and
            // casts in this class depend on a view being present.
            result = view?.findViewById(id)
            if (result != null) {
                viewCache[id] = result
            }
        }
        return result
    }

    /**
     * Called from onDestroyView, so a recreated view hierarchy is never served stale views from
     * the previous one.
     */
    fun clearViewCache() {
        viewCache.clear()
    }
}
