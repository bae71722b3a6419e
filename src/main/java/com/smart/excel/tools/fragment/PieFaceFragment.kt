/*
 * Shows and edits a pie chart's appearance settings: rotation, whether a center circle is drawn,
 * which labels appear inside the slices and in the legend, and their colors and text sizes. The
 * config arrives as a serializable argument, and initViews copies it into the controls. Each user
 * change then mutates that same config object, or its inside-text or legend part, and calls
 * commitChanges. commitChanges reattaches both parts and posts the whole config on the default
 * EventBus. Views are looked up once through an id cache that is emptied when the fragment's view
 * is destroyed.
 */
package com.smart.excel.tools.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import com.smart.excel.tools.R
import com.smart.excel.tools.ad.AdFragment
import com.smart.excel.tools.entity.ChartPieAppearanceConfigData
import com.smart.excel.tools.entity.PieLegendConfig
import com.smart.excel.tools.entity.PieTextConfigBean
import com.smart.excel.tools.util.PieChartUtils
import com.smart.excel.tools.view.ColorPickerDialog
import kotlinx.coroutines.MainScope
import org.greenrobot.eventbus.EventBus

class PieFaceFragment : AdFragment(), View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Maps a view id to the view found in the current fragment view. It is cleared in
     * onDestroyView so that a later view hierarchy is not served views from the old one.
     */
    val viewCache = mutableMapOf<Int, View>()
    override fun getLayoutId(): Int {
        return R.layout.fragment_pie_face
    }
    companion object Factory {
        /**
         * initViews reads the config from the "config" argument, which the system restores when it
         * recreates the fragment.
         */
        fun newInstance(configData: ChartPieAppearanceConfigData): PieFaceFragment {
            return PieFaceFragment().apply {
                arguments=Bundle().apply {
                    putSerializable("config",configData)
                }
            }
        }
    }
    private val scope = MainScope()

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    private fun clearViewCache() {
        viewCache.clear()
    }

    private fun getCachedView(viewId: Int): View? {
        // Returns null without caching when there is no fragment view yet or the id is not in it,
        // so a miss is retried on the next call. Callers force the result with !! or a cast, so
        // each id they pass must be in the layout.
        var cached = viewCache[viewId]
        if (cached == null) {
            cached = view?.findViewById(viewId) ?: return null
            viewCache[viewId] = cached // 缓存结果
        }
        return cached
    }

    /**
     * Working copies of the legend and inside-slice text settings. Clicks and seek bars mutate
     * these, and commitChanges writes them back into pieConfig before posting.
     */
    private lateinit var legendTextConfig: PieLegendConfig
    private lateinit var insideTextConfig: PieTextConfigBean
    /**
     * Pushes the whole config into the controls. In initViews this runs after the inside-text and
     * legend passes, so for views they share, such as v_color, the values set here are the ones
     * that remain.
     */
    private fun applyPieConfig(config: ChartPieAppearanceConfigData) {
        val rotateDegree = config.rotateDegree
        val radiusSeekBar = getCachedView(R.id.radius_seek_bar) as SeekBar
        radiusSeekBar.progress = rotateDegree
        val tvDegree = getCachedView(R.id.tv_degree) as TextView
        tvDegree.text = "\u65cb\u8f6c${rotateDegree}\u00b0"

        val showCenterCircle = config.isShowCenterCircle
        // Checking a radio button inside pie_type_rg can notify the group's listener set in
        // initViews, which writes isShowCenterCircle and posts the config. That is why pieConfig
        // and both sub-configs are assigned before this method runs.
        val ibHideCenter = getCachedView(R.id.ib_hide_center) as RadioButton
        ibHideCenter.isChecked = !showCenterCircle
        val ibShowCenter = getCachedView(R.id.ib_show_center) as RadioButton
        ibShowCenter.isChecked = showCenterCircle

        insideTextConfig = config.pieTextConfigBean
        getCachedView(R.id.ib_show_name)!!.isSelected = insideTextConfig.isShowName
        getCachedView(R.id.ib_show_num)!!.isSelected = insideTextConfig.isShowNum
        getCachedView(R.id.ib_show_percent)!!.isSelected = insideTextConfig.isShowPercent
        getCachedView(R.id.ib_auto_change_line)!!.isSelected = insideTextConfig.isAutoLine
        getCachedView(R.id.v_color)!!.setBackgroundColor(config.textColor)
        PieChartUtils.initSeekBarRange22(getCachedView(R.id.seekbar_text_size) as SeekBar, insideTextConfig.textSize)
        // A missing legend config is replaced by a default one. commitChanges later stores that
        // object into the config, so every posted config carries a legend.
        legendTextConfig = config.legendConfig?:PieLegendConfig()
        getCachedView(R.id.ib_legend_name)!!.isSelected = legendTextConfig.isShowName
        getCachedView(R.id.ib_legend_num)!!.isSelected = legendTextConfig.isShowNum
        getCachedView(R.id.ib_legend_percent)!!.isSelected = legendTextConfig.isShowPercent
        getCachedView(R.id.v_leng_color)!!.setBackgroundColor(legendTextConfig.textColor)
        PieChartUtils.initSeekBarRange22(getCachedView(R.id.seekbar_leng_text_size) as SeekBar, legendTextConfig.textSize)
    }
    /**
     * The config being edited, taken from the fragment arguments. Each post sends this same
     * instance, mutated in place between posts.
     */
    private lateinit var pieConfig:ChartPieAppearanceConfigData
    /**
     * Shows the legend toggles' state as selected flags on the legend buttons.
     */
    private fun applyLegendConfig(legendConfig: PieLegendConfig) {
        getCachedView(R.id.ib_legend_name)!!.isSelected = legendConfig.isShowName
        getCachedView(R.id.ib_legend_num)!!.isSelected = legendConfig.isShowNum
        getCachedView(R.id.ib_legend_percent)!!.isSelected = legendConfig.isShowPercent
        getCachedView(R.id.v_color)!!.setBackgroundColor(legendConfig.textColor)
        (getCachedView(R.id.seekbar_text_size) as SeekBar).progress = legendConfig.textSize
    }

    /**
     * Shows the inside-slice toggles' state through each button's selected flag, which onClick
     * later reads and flips.
     */
    private fun applyInsideTextConfig(pieTextConfig: PieTextConfigBean) {
        getCachedView(R.id.ib_show_name)!!.isSelected = pieTextConfig.isShowName
        getCachedView(R.id.ib_show_num)!!.isSelected = pieTextConfig.isShowNum
        getCachedView(R.id.ib_show_percent)!!.isSelected = pieTextConfig.isShowPercent
        getCachedView(R.id.ib_auto_change_line)!!.isSelected = pieTextConfig.isAutoLine
        getCachedView(R.id.v_color)!!.setBackgroundColor(pieTextConfig.textColor)
        (getCachedView(R.id.seekbar_text_size) as SeekBar).progress = pieTextConfig.textSize
    }

    override fun initViews() {
        loadAd()
        (getCachedView(R.id.pie_type_rg) as RadioGroup).setOnCheckedChangeListener { _, checkId ->
            if(checkId== R.id.ib_hide_center){
                (getCachedView(R.id.tv3) as TextView).text = "\u6587\u672c\u663e\u793a\u533a\u57df-\u5708\u5185"
                pieConfig.isShowCenterCircle = false
            }else{
                (getCachedView(R.id.tv3) as TextView).text = "\u6587\u672c\u663e\u793a\u533a\u57df-\u5708\u5916"
                pieConfig.isShowCenterCircle = true
            }
            // Runs for user choices and can also run for the programmatic check made in
            // applyPieConfig, so the config may be posted once during setup.
            commitChanges()
        }
        // The cast throws if the fragment was created without the config argument, so it must be
        // built through newInstance.
        pieConfig = arguments?.getSerializable("config") as ChartPieAppearanceConfigData
        legendTextConfig = pieConfig.legendConfig?: PieLegendConfig()
        insideTextConfig = pieConfig.pieTextConfigBean?: PieTextConfigBean()
        applyInsideTextConfig(insideTextConfig)
        applyLegendConfig(legendTextConfig)
        applyPieConfig(pieConfig)
        // 设置事件监听
        getCachedView(R.id.ib_show_name)!!.setOnClickListener(this)
        getCachedView(R.id.ib_show_num)!!.setOnClickListener(this)
        getCachedView(R.id.ib_show_percent)!!.setOnClickListener(this)
        getCachedView(R.id.ib_auto_change_line)!!.setOnClickListener(this)
        getCachedView(R.id.ib_legend_name)!!.setOnClickListener(this)
        getCachedView(R.id.ib_legend_num)!!.setOnClickListener(this)
        getCachedView(R.id.ib_legend_percent)!!.setOnClickListener(this)
        getCachedView(R.id.ll_legend_tv_color)!!.setOnClickListener(this)
        getCachedView(R.id.ll_text_color)!!.setOnClickListener(this)
        (getCachedView(R.id.radius_seek_bar) as SeekBar).setOnSeekBarChangeListener(this)
        (getCachedView(R.id.seekbar_leng_text_size) as SeekBar).setOnSeekBarChangeListener(this)
        (getCachedView(R.id.seekbar_text_size) as SeekBar).setOnSeekBarChangeListener(this)
    }


    /**
     * Identifies the tapped view by comparing it with the cached views. Each toggle flips its
     * selected state and stores the new value in the matching config field: a selected name toggle
     * becomes unselected and sets isShowName to false. The toggles must be AppCompatImageButton
     * instances, or the cast throws.
     */
    override fun onClick(view: View?) {
        when (view) {
            getCachedView(R.id.ib_show_name) -> {
                val isSelected = (view as AppCompatImageButton).isSelected
                view.isSelected = !isSelected
                insideTextConfig.isShowName = !isSelected
            }

            getCachedView(R.id.ib_show_num) -> {
                val isSelected = (view as AppCompatImageButton).isSelected
                view.isSelected = !isSelected
                insideTextConfig.isShowNum = !isSelected
            }

            getCachedView(R.id.ib_show_percent) -> {
                val isSelected = (view as AppCompatImageButton).isSelected
                view.isSelected = !isSelected
                insideTextConfig.isShowPercent = !isSelected
            }

            getCachedView(R.id.ib_auto_change_line) -> {
                val isSelected = (view as AppCompatImageButton).isSelected
                view.isSelected = !isSelected
                insideTextConfig.isAutoLine = !isSelected
            }

            getCachedView(R.id.ib_legend_name) -> {
                val isSelected = (view as AppCompatImageButton).isSelected
                view.isSelected = !isSelected
                legendTextConfig.isShowName = !isSelected
            }

            getCachedView(R.id.ib_legend_num) -> {
                val isSelected = (view as AppCompatImageButton).isSelected
                view.isSelected = !isSelected
                legendTextConfig.isShowNum = !isSelected
            }

            getCachedView(R.id.ib_legend_percent) -> {
                val isSelected = (view as AppCompatImageButton).isSelected
                view.isSelected = !isSelected
                legendTextConfig.isShowPercent = !isSelected
            }

            // The color rows only open the picker here; the chosen color is stored and committed
            // in the picker's callback.
            getCachedView(R.id.ll_text_color) -> showColorPicker(getCachedView(R.id.v_color)!!, false)
            getCachedView(R.id.ll_legend_tv_color) -> showColorPicker(getCachedView(R.id.v_leng_color)!!, true)
        }
        // Runs after any click, including the color rows before a color has been picked, so those
        // clicks post the unchanged config.
        commitChanges()
    }
    @SuppressLint("UseRequireInsteadOfGet")
    private fun showColorPicker(view: View, isLegend: Boolean) {
        ColorPickerDialog(false)
            .setColor(Color.BLACK)
            .setOnColorListener { color ->
                view.setBackgroundColor(color)
                if(isLegend){
                    legendTextConfig.textColor = color
                }else{
                    pieConfig.textColor=color
                }
                commitChanges()
            }.show(activity!!.supportFragmentManager, "")
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Progress set by code, such as during setup, is ignored, so only user drags change and
        // post the config.
        if (!fromUser) return
        when (seekBar) {
            getCachedView(R.id.radius_seek_bar) as SeekBar -> {
                (getCachedView(R.id.tv_degree) as TextView).text = "\u65cb\u8f6c${progress}\u00b0"
                // The bar's progress is the rotation in degrees: progress 30 stores rotateDegree
                // 30 and shows 30 in tv_degree.
                pieConfig.rotateDegree = progress
            }
            getCachedView(R.id.seekbar_leng_text_size) as SeekBar -> {
                // Text sizes are stored 8 above the bar position: progress 4 gives a size of 12,
                // and progress 0 gives 8.
                legendTextConfig.textSize = progress + 8
            }
            getCachedView(R.id.seekbar_text_size) as SeekBar -> {
                insideTextConfig.textSize=progress + 8
            }
        }
        // Posts on every progress step while dragging, not only when the drag ends.
        commitChanges()
    }


    /**
     * Nothing happens at touch start or end because onProgressChanged already commits each step.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {}
    override fun onStopTrackingTouch(seekBar: SeekBar?) {}


    /**
     * Writes the working sub-configs back into pieConfig first, because initViews or
     * applyPieConfig may have created fresh default objects that pieConfig does not yet reference.
     * It then posts pieConfig itself on the default EventBus for whatever subscribes to that type.
     */
    fun commitChanges() {
        pieConfig.legendConfig=legendTextConfig
        pieConfig.pieTextConfigBean=insideTextConfig
        EventBus.getDefault().post(pieConfig)
    }

}
