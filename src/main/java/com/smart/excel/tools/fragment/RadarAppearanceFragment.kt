/*
 * Lets the user edit how a radar chart looks and sends each edit straight to the hosting screen. A
 * RadarAppearanceConfig arrives through the arguments bundle. initViews reads it into
 * globalConfig, sets the radio buttons, seek bars, color swatches and toggle buttons from it, and
 * then attaches the listeners. Every listener writes its change into globalConfig and calls
 * refreshChart, which passes the whole config and an isText flag to
 * ChartRadarActivity.applyRadarConfig. The host must be a ChartRadarActivity.
 */
package com.smart.excel.tools.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatImageButton
import com.smart.excel.tools.R
import com.smart.excel.tools.activity.ChartRadarActivity
import com.smart.excel.tools.ad.AdFragment
import com.smart.excel.tools.entity.RadarAppearanceConfig
import com.smart.excel.tools.util.PieChartUtils
import com.smart.excel.tools.view.ColorPickerDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

class RadarAppearanceFragment : AdFragment(),
    View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Assigned in initViews from the arguments. Every handler reads or writes it, so none of them
     * may run before initViews has assigned it.
     */
    private lateinit var globalConfig: RadarAppearanceConfig
    /**
     * Selects which color the open picker edits: 0 is coordinate lines, 1 is grid lines, and any
     * other value is text.
     */
    private var colorIndex: Int = 0
    private var scope: CoroutineScope = MainScope()

    companion object Factory {
        // Stores configData in the arguments under "config", the same key initViews reads back. A
        // fragment built any other way has no config, and the cast in initViews throws.
        fun create(configData: RadarAppearanceConfig): RadarAppearanceFragment {
            val fragment: RadarAppearanceFragment = RadarAppearanceFragment()
            val bundle: Bundle = Bundle()
            bundle.putSerializable("config", configData)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initViews() {
        // This listener is attached before globalConfig is read and before the initial button is
        // checked. If checking that button below changes the group's selection, the listener runs
        // and refreshes the chart once with the loaded config.
        requireView().findViewById<RadioGroup>(R.id.radar_type_rg)!!
            .setOnCheckedChangeListener { radioGroup, i ->
                if (i == R.id.ib_show_legend) {
                    // Any checked id other than the show button, including the hide button, turns
                    // the legend off.
                    globalConfig?.isShowLegend = true
                } else {
                    globalConfig?.isShowLegend = false
                }
                refreshChart()
            }
        globalConfig = arguments?.getSerializable("config") as RadarAppearanceConfig
        if (globalConfig.isShowLegend) {
            requireView().findViewById<RadioButton>(R.id.ib_show_legend)!!.isChecked = true
        } else {
            requireView().findViewById<RadioButton>(R.id.ib_hide_legend)!!.isChecked = true
        }
        // The three line sizes go through initSeekBarRange9 and the four text sizes through
        // initSeekBarRange22. onProgressChanged turns progress back into sizes with +1 for lines
        // and +8 for text.
        PieChartUtils.initSeekBarRange9(
            requireView().findViewById<SeekBar>(R.id.sb_line_size),
            globalConfig.corLineSize
        )
        PieChartUtils.initSeekBarRange9(
            requireView().findViewById<SeekBar>(R.id.sb_grid_size),
            globalConfig.gridLineSize
        )
        PieChartUtils.initSeekBarRange9(
            requireView().findViewById<SeekBar>(R.id.sb_data_size),
            globalConfig.dataLineSize
        )
        PieChartUtils.initSeekBarRange22(
            requireView().findViewById<SeekBar>(R.id.sb_cor_text_size),
            globalConfig.xyTextSize
        )
        PieChartUtils.initSeekBarRange22(
            requireView().findViewById<SeekBar>(R.id.sb_data_text_size),
            globalConfig.dataTextSize
        )
        PieChartUtils.initSeekBarRange22(
            requireView().findViewById<SeekBar>(R.id.sb_lat_text_size),
            globalConfig.coordinateTextSize
        )
        PieChartUtils.initSeekBarRange22(
            requireView().findViewById<SeekBar>(R.id.sb_lg_text_size),
            globalConfig.legendTextSize
        )
        // The swatches show the stored colors, and the picker later repaints these same views.
        requireView().findViewById<View>(R.id.cor_line_color)!!
            .setBackgroundColor(globalConfig.colorCordLine)
        requireView().findViewById<View>(R.id.grid_line_color)!!
            .setBackgroundColor(globalConfig.colorGridLine)
        requireView().findViewById<View>(R.id.text_color)!!.setBackgroundColor(globalConfig.colorText)
        requireView().findViewById<AppCompatImageButton>(R.id.ib_legend_coord)!!
            .setOnClickListener(this)
        requireView().findViewById<AppCompatImageButton>(R.id.ib_legend_percent)!!
            .setOnClickListener(this)
        requireView().findViewById<AppCompatImageButton>(R.id.ib_legend_show)!!
            .setOnClickListener(this)
        // The coordinate, show and percent buttons start from the arguments copy.
        requireView().findViewById<AppCompatImageButton>(R.id.ib_legend_coord)!!.setSelected(
            globalConfig.isShowCoordinate
        )
        requireView().findViewById<AppCompatImageButton>(R.id.ib_legend_show)!!
            .setSelected(globalConfig.isShowData)
        requireView().findViewById<AppCompatImageButton>(R.id.ib_legend_percent)!!.setSelected(
            globalConfig.isShowPercent
        )
        // The three rows open the color picker; onClick picks the swatch view and index for each
        // row.
        requireView().findViewById<LinearLayout>(R.id.ll_coor)!!.setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_grid)!!.setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_text)!!.setOnClickListener(this)
        requireView().findViewById<SeekBar>(R.id.sb_line_size)!!.setOnSeekBarChangeListener(this)
        requireView().findViewById<SeekBar>(R.id.sb_grid_size)!!.setOnSeekBarChangeListener(this)
        requireView().findViewById<SeekBar>(R.id.sb_data_size)!!.setOnSeekBarChangeListener(this)
        requireView().findViewById<SeekBar>(R.id.sb_lat_text_size)!!.setOnSeekBarChangeListener(this)
        requireView().findViewById<SeekBar>(R.id.sb_cor_text_size)!!.setOnSeekBarChangeListener(this)
        requireView().findViewById<SeekBar>(R.id.sb_data_text_size)!!.setOnSeekBarChangeListener(this)
        requireView().findViewById<SeekBar>(R.id.sb_lg_text_size)!!.setOnSeekBarChangeListener(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_radar_appearance
    }

    /**
     * Sets colorIndex before showing the dialog, so the callback knows which field to write. The
     * dialog is shown in childFragmentManager with an empty tag.
     */
    @SuppressLint("UseRequireInsteadOfGet")
    private fun showColorPicker(view: View, index: Int) {
        colorIndex = index
        // The picker always opens on black, not on the field's current color.
        val dialog = ColorPickerDialog(false)
        // The callback paints the swatch first and then stores the color in the field chosen by
        // colorIndex. Only the text color sends isText true to the activity.
        dialog.setColor(Color.BLACK).setOnColorListener {
            view.setBackgroundColor(it)
            val isTextColor: Boolean
            if (colorIndex == 0) {
                isTextColor = false
                globalConfig.colorCordLine = it
            } else if (colorIndex == 1) {
                isTextColor = false
                globalConfig.colorGridLine = it
            } else {
                isTextColor = true
                globalConfig.colorText = it
            }
            refreshChart(isTextColor)
        }.show(childFragmentManager, "")
    }

    override fun onClick(view: View?) {
        // Each branch finds the clicked view by comparing it against a fresh findViewById lookup.
        // For the three toggles it reads the selected state, flips it and stores the flipped value
        // in globalConfig, so the button and the config stay in step.
        if (view == requireView().findViewById<AppCompatImageButton>(R.id.ib_legend_coord)) {
            val temSel = requireView().findViewById<AppCompatImageButton>(R.id.ib_legend_coord)!!
                .isSelected()
            requireView().findViewById<AppCompatImageButton>(R.id.ib_legend_coord)!!
                .setSelected(!temSel)
            globalConfig?.isShowCoordinate = !temSel
            refreshChart()
        } else if (view == requireView().findViewById<AppCompatImageButton>(R.id.ib_legend_percent)) {
            val temSel = requireView().findViewById<AppCompatImageButton>(R.id.ib_legend_percent)!!
                .isSelected()
            requireView().findViewById<AppCompatImageButton>(R.id.ib_legend_percent)!!
                .setSelected(!temSel)
            globalConfig?.isShowPercent = !temSel
            refreshChart()
        } else if (view == requireView().findViewById<AppCompatImageButton>(R.id.ib_legend_show)) {
            val temSel =
                requireView().findViewById<AppCompatImageButton>(R.id.ib_legend_show)!!.isSelected
            requireView().findViewById<AppCompatImageButton>(R.id.ib_legend_show)!!
                .setSelected(!temSel)
            globalConfig?.isShowData = !temSel
            refreshChart()
        } else if (view == requireView().findViewById<LinearLayout>(R.id.ll_coor)) {
            // Indexes 0, 1 and 2 select the coordinate line, grid line and text color in
            // showColorPicker.
            showColorPicker(requireView().findViewById<View>(R.id.cor_line_color)!!, 0)
        } else if (view == requireView().findViewById<LinearLayout>(R.id.ll_grid)) {
            showColorPicker(requireView().findViewById<View>(R.id.grid_line_color)!!, 1)
        } else if (view == requireView().findViewById<LinearLayout>(R.id.ll_text)) {
            showColorPicker(requireView().findViewById<View>(R.id.text_color)!!, 2)
        }
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        var isText: Boolean
        // Only user drags change the config. Progress set from code is ignored here, so no refresh
        // is sent for it.
        if (fromUser) {
            // isText starts false and becomes true only for the data line width, the axis text and
            // the chart number text. The coordinate and legend text sizes refresh with false.
            isText = false
            if (seekBar == requireView().findViewById<SeekBar>(R.id.sb_line_size)) {
                // Line widths are progress + 1, so progress 0 gives width 1 and progress 2 gives
                // width 3.
                globalConfig.corLineSize = progress + 1
            } else if (seekBar == requireView().findViewById<SeekBar>(R.id.sb_grid_size)) {
                globalConfig.gridLineSize = progress + 1
            } else if (seekBar == requireView().findViewById<SeekBar>(R.id.sb_data_size)) {
                globalConfig.dataLineSize = progress + 1
                isText = true
            } else if (seekBar == requireView().findViewById<SeekBar>(R.id.sb_cor_text_size)) {
                // Text sizes are progress + 8, so progress 0 gives 8 and progress 10 gives 18.
                globalConfig.xyTextSize = progress + 8
                isText = true
            } else if (seekBar == requireView().findViewById<SeekBar>(R.id.sb_data_text_size)) {
                //图表数字
                globalConfig.dataTextSize = progress + 8
                isText = true
            } else if (seekBar == requireView().findViewById<SeekBar>(R.id.sb_lat_text_size)) {
                //经纬度数字
                globalConfig.coordinateTextSize = progress + 8
            } else if (seekBar == requireView().findViewById<SeekBar>(R.id.sb_lg_text_size)) {
                globalConfig.legendTextSize = progress + 8
            }
            // Every handled drag sends the full config, not only the changed field. A SeekBar that
            // matches no branch still triggers a refresh, with isText false.
            refreshChart(isText)
        }
    }

    /**
     * This hands the activity globalConfig, along with the isText flag.
     */
    fun refreshChart(isText: Boolean = false) {
        (activity as ChartRadarActivity).applyRadarConfig(globalConfig, isText)
    }

    /**
     * Changes are applied on each progress step, so the start and end of a drag need no handling.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    /**
     * Nothing needs to be committed on release, because onProgressChanged has already sent the
     * final value.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
