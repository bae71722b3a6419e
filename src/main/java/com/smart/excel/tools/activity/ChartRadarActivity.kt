/*
 * Shows a radar chart with three tabs for latitude, data and appearance settings, and keeps the
 * chart in step with them. init builds the top bar and calls loadConfigData. That method reads the
 * saved appearance config and chart rows from LitePal on the IO dispatcher, then on the main
 * thread styles the chart, builds the pager and draws. refreshChart and applyRadarConfig are
 * public and redraw from the tab fragments' current lists plus data items read again from the
 * database. Save persists only the appearance config, and every coroutine runs in one MainScope
 * that onDestroy cancels.
 */
package com.smart.excel.tools.activity

import android.graphics.Color
import android.widget.TextView
import android.widget.Toast
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.github.mikephil.charting.charts.RadarChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.smart.excel.tools.R
import com.smart.excel.tools.ad.AdActivity
import com.smart.excel.tools.adapter.FragmentAdapter
import com.smart.excel.tools.base.BaseFragment
import com.smart.excel.tools.entity.ChartLineDataBean
import com.smart.excel.tools.entity.ChartLineDataItemBean
import com.smart.excel.tools.entity.ChartLineXAxisBean
import com.smart.excel.tools.entity.CoordinateBean
import com.smart.excel.tools.entity.RadarAppearanceConfig
import com.smart.excel.tools.fragment.RadarAppearanceFragment
import com.smart.excel.tools.fragment.RadarDataFragment
import com.smart.excel.tools.fragment.RadarLatitudeFragment
import com.smart.excel.tools.util.RadarChartHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.litepal.LitePal

class ChartRadarActivity : AdActivity(), OnChartValueSelectedListener {

    /**
     * Cancelling this scope in onDestroy also cancels a pending load, so it won't reach the
     * withContext step that touches views after the activity is gone.
     */
    private val coroutineScope = MainScope()
    /**
     * Assigned only after loadConfigData's database reads return; a save before then does nothing.
     */
    private lateinit var globalConfigData: RadarAppearanceConfig
    /**
     * Set in setupViewPager, so refreshChart throws if it is called before loadConfigData reaches
     * its main-thread step; the same holds for dataFragment.
     */
    private lateinit var latFragment: RadarLatitudeFragment
    private lateinit var dataFragment: RadarDataFragment

    override fun getLayoutId(): Int = R.layout.activity_chart_radar

    override fun onAdClosed() {
        super.onAdClosed()
        findViewById<QMUITopBarLayout>(R.id.topBar)!!.post { }
    }

    override fun init() {
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar!!.addLeftImageButton(R.mipmap.ic_back, R.id.topbar_left_btn).setOnClickListener {
            finish()
        }
        topBar.setTitle("雷达图")

        // Taps here before loading finishes are dropped by the guard in onSaveClick.
        topBar.addRightTextButton("保存", R.id.topbar_right_btn).setOnClickListener {
            onSaveClick()
        }
        topBar.findViewById<TextView>(R.id.topbar_right_btn)!!.setTextColor(Color.parseColor("#227345"))

        loadConfigData()
    }

    private fun loadConfigData() {
        // Each row query filters on the same dataType value, while CoordinateBean rows are read
        // without any filter.
        coroutineScope.launch(Dispatchers.IO) {
            val configData = LitePal.findFirst(RadarAppearanceConfig::class.java)
            var listData = LitePal.where("dataType=?", "5").find(ChartLineDataBean::class.java)
            val xAxisBeans = LitePal.where("dataType=?", "5").find(ChartLineXAxisBean::class.java)
            val yAxisBeans = LitePal.findAll(CoordinateBean::class.java)
            val xyListData = LitePal.where("dataType=?", "5").find(ChartLineDataItemBean::class.java)

            withContext(Dispatchers.Main) {
                val helper = RadarChartHelper()
                // With no saved row, a default config is used, and it is written to the database
                // only when the user saves.
                if (configData == null) {
                    globalConfigData = RadarAppearanceConfig()
                    setupViewPager(globalConfigData)
                    helper.applyStyle(findViewById<RadarChart>(R.id.mRadarChart), globalConfigData)
                } else {
                    globalConfigData = configData
                    helper.applyStyle(findViewById<RadarChart>(R.id.mRadarChart), globalConfigData)
                    setupViewPager(configData)
                }

                // An empty list lets drawChart run even when no series rows were found.
                if (listData == null) {
                    listData = ArrayList()
                }
                // drawChart reads globalConfigData, which both branches above have assigned by
                // this point.
                drawChart(xAxisBeans, yAxisBeans, listData, xyListData)
            }
        }
    }

    private fun setupViewPager(config: RadarAppearanceConfig) {
        val fragmentList = ArrayList<BaseFragment>()
        latFragment = RadarLatitudeFragment()
        fragmentList.add(latFragment)
        dataFragment = RadarDataFragment()
        fragmentList.add(dataFragment)
        // Only the appearance tab receives the config; the other two are kept in fields so
        // refreshChart can read their current lists back.
        fragmentList.add(RadarAppearanceFragment.create(config))

        // Titles pair with fragments by position, so this order must match fragmentList.
        val tabs = arrayListOf("纬度", "数据", "外观")
        val pagerAdapter = FragmentAdapter(supportFragmentManager, fragmentList, tabs)
        findViewById<ViewPager>(R.id.vp2)!!.adapter = pagerAdapter
        findViewById<SlidingTabLayout>(R.id.tablayout)!!.setViewPager(findViewById<ViewPager>(R.id.vp2))
    }

    private fun drawChart(
        xAxisBeans: List<ChartLineXAxisBean>,
        yAxisBeans: List<CoordinateBean>,
        listData: List<ChartLineDataBean>,
        xyListData: List<ChartLineDataItemBean>,
    ) {
        RadarChartHelper.setRadarData(findViewById<RadarChart>(R.id.mRadarChart), listData, xyListData, globalConfigData, xAxisBeans, yAxisBeans)
    }

    private fun onSaveClick() {
        // Reading the lateinit field while it is unset would throw
        // UninitializedPropertyAccessException.
        if (!::globalConfigData.isInitialized) return
        coroutineScope.launch(Dispatchers.IO) {
            // The write runs on IO, and the toast is switched back to the main thread to be shown.
            globalConfigData.save()
            withContext(Dispatchers.Main) {
                Toast.makeText(this@ChartRadarActivity, "保存成功", Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun refreshChart() {
        // Only the data items are re-read from the database; axes and series come from the
        // fragments' in-memory state, so edits not yet saved still appear. The query runs on the
        // calling thread.
        val xyListData = LitePal.where("dataType=?", "5").find(ChartLineDataItemBean::class.java) ?: arrayListOf()
        val xAxisBeans = latFragment.latItems
        val yAxisBeans = latFragment.coorItems
        val listData = dataFragment.getDataList()
        RadarChartHelper.setRadarData(findViewById<RadarChart>(R.id.mRadarChart), listData, xyListData, globalConfigData, xAxisBeans, yAxisBeans)
    }

    /**
     * Replaces globalConfigData, so a later save persists this object. refresh true also rebuilds
     * the data via refreshChart, while false only restyles and invalidates the existing chart.
     */
    fun applyRadarConfig(radarConfig: RadarAppearanceConfig, refresh: Boolean) {
        globalConfigData = radarConfig
        val helper = RadarChartHelper()
        helper.applyStyle(findViewById<RadarChart>(R.id.mRadarChart), globalConfigData)
        if (refresh) {
            refreshChart()
        } else {
            findViewById<RadarChart>(R.id.mRadarChart)!!.invalidate()
        }
    }

    /**
     * Empty listener callbacks, so selecting a point has no effect.
     */
    override fun onValueSelected(e: Entry?, h: Highlight?) {}
    override fun onNothingSelected() {}

    override fun onDestroy() {
        super.onDestroy()
        coroutineScope.cancel()
    }
}
