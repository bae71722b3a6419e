/*
 * Builds an editor for one chart kind picked by the "view_type" intent extra: 0 and 1 draw on
 * mLineChart through LineChartHelper (0 as a curve), and every other value draws on mBarChart
 * through BarChartStyler, stacked when it is 3. init styles the top bar and the visible chart,
 * then a background thread reads that type's saved appearance config and data rows from LitePal.
 * applyChartData draws them on the UI thread, assigns globalConfig and only then builds the pager
 * of coordinate, data and appearance fragments. refreshChart and applyConfig redraw from those
 * fragments' current lists, so they rely on the pager already existing, and the save button
 * persists globalConfig.
 */
package com.smart.excel.tools.activity

import android.Manifest
import android.graphics.Color
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.doris.media.picker.utils.permission.PermissionUtils
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.smart.excel.tools.R
import com.smart.excel.tools.ad.AdActivity
import com.smart.excel.tools.adapter.FragmentAdapter
import com.smart.excel.tools.base.BaseFragment
import com.smart.excel.tools.entity.ChartLineAppearanceConfig
import com.smart.excel.tools.entity.ChartLineDataBean
import com.smart.excel.tools.entity.ChartLineDataItemBean
import com.smart.excel.tools.entity.ChartLineXAxisBean
import com.smart.excel.tools.entity.ChartLineYAxisBean
import com.smart.excel.tools.fragment.CurveCoordFragment
import com.smart.excel.tools.fragment.LineAppearanceFragment
import com.smart.excel.tools.fragment.LineDataFragment
import com.smart.excel.tools.util.BarChartStyler
import com.smart.excel.tools.util.LineChartHelper

import kotlinx.android.synthetic.main.activity_chart_curve.*

import org.litepal.LitePal

/**
 * 图表类型可变参：
 * 0-曲线图；1-折线图；2-柱状图；3-堆叠图
 */
class ChartCurveActivity : AdActivity(), OnChartValueSelectedListener {

    /**
     * Set from the intent in init and used as the lineType/dataType key in every LitePal query, so
     * each chart kind keeps its own saved rows.
     */
    private var viewType: Int = 0
    /**
     * The appearance config being edited; first assigned in applyChartData, replaced by
     * applyConfig and written by onSaveClick.
     */
    private lateinit var globalConfig: ChartLineAppearanceConfig
    /**
     * Created only when isLineChart is true; the bar paths never touch it.
     */
    private lateinit var lineChartManager: LineChartHelper
    private lateinit var coordFragment: CurveCoordFragment
    /**
     * Stays true for types 0 and 1; init sets it false for every other type before loading starts,
     * and every redraw uses it to choose between the two chart managers.
     */
    private var isLineChart = true
    private lateinit var lineDataFragment: LineDataFragment

    private lateinit var appearanceFragment: LineAppearanceFragment

    /**
     * Created and base-styled in init only for bar types.
     */
    private lateinit var barChartManager: BarChartStyler

    // 告知授予外部存储权限
    private fun requestStoragePermission() {
        // Requested after an ad closes (see onAdClosed); the rationale text says the permission is
        // used to save chart information.
        PermissionUtils.requestPermission(
            this,
            "用于保存图表信息。",
            object : PermissionUtils.Callback {
                override fun onGranted() {
                }
            },
            Manifest.permission.MANAGE_EXTERNAL_STORAGE
        )
    }

    private fun onBackClick(view: View) {
        goBack()
    }

    /**
     * Until the background load has built the pager, lineDataFragment is uninitialized, so back
     * finishes the activity directly instead of going through the fragment.
     */
    override fun goBack() = if (::lineDataFragment.isInitialized) lineDataFragment.onBackPressed() else finish()

    private fun onSaveClick(view: View) {
        // globalConfig is assigned only after the background load reaches applyChartData; a tap
        // before then saves nothing.
        if (!::globalConfig.isInitialized) return
        // save() returns the boolean result of the LitePal write, which picks the success or
        // failure toast.
        if (globalConfig.save()) {
            Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this, "保存失败，请稍后再试", Toast.LENGTH_SHORT).show()
        }
    }

    private fun loadChartData() {
        // Database reads run off the main thread; queryChartData hands the results back through
        // runOnUiThread because views and fragments may only be touched on the UI thread.
        Thread {
            queryChartData()
        }.start()
    }

    private fun queryChartData() {
        // findFirst yields null when this chart type has no saved config yet, which applyChartData
        // treats as first use.
        val lineconfig = LitePal.where("lineType=?", viewType.toString())
            .findFirst(ChartLineAppearanceConfig::class.java)
        val listData =
            LitePal.where("dataType=?", viewType.toString()).find(ChartLineDataBean::class.java)
        val xAxisBeans =
            LitePal.where("dataType=?", viewType.toString()).find(ChartLineXAxisBean::class.java)
        val yAxisBeans =
            LitePal.where("dataType=?", viewType.toString()).find(ChartLineYAxisBean::class.java)
        val xyListData =
            LitePal.where("dataType=?", viewType.toString()).find(ChartLineDataItemBean::class.java)
        runOnUiThread {
            applyChartData(xAxisBeans, yAxisBeans, xyListData, lineconfig, listData)
        }
    }

    private fun applyChartData(
        xAxisBeans: MutableList<ChartLineXAxisBean>?,
        yAxisBeans: MutableList<ChartLineYAxisBean>?,
        xyListData: MutableList<ChartLineDataItemBean>?,
        lineconfig: ChartLineAppearanceConfig?,
        listData: MutableList<ChartLineDataBean>?
    ) {
        // The parameters are copied into vars so null lists can be replaced with empty ones; after
        // these checks the three axis and item lists are non-null, but listData may still be null.
        var xAxisBeans = xAxisBeans
        var yAxisBeans = yAxisBeans
        var xyListData = xyListData
        if (xAxisBeans == null) {
            xAxisBeans = ArrayList()
        }
        if (yAxisBeans == null) {
            yAxisBeans = ArrayList()
        }
        if (xyListData == null) {
            xyListData = ArrayList()
        }
        if (lineconfig == null) {
            // First use: a default config tagged with lineType = viewType, so a later save lands
            // under this chart type. For example, view_type 2 with no saved row gives a config
            // with lineType 2.
            globalConfig = ChartLineAppearanceConfig()
            globalConfig.lineType = viewType
            if (isLineChart) {
                lineChartManager =
                    LineChartHelper(mLineChart, globalConfig, viewType == 0)
                // The chart is drawn only when at least one data series exists; otherwise it stays
                // as init styled it.
                if (listData != null && listData.isNotEmpty()) {
                    lineChartManager.setChartData(
                        listData,
                        xAxisBeans,
                        yAxisBeans,
                        xyListData
                    )
                }
            } else {
                if (listData != null && listData.isNotEmpty()) {
                    // 类型3：堆叠柱状图
                    if (viewType == 3) {
                        barChartManager.setBarData(mBarChart, listData, xyListData, globalConfig, xAxisBeans, yAxisBeans)
                    } else {
                        barChartManager.setGroupedBarData(mBarChart, listData, xyListData, globalConfig, xAxisBeans, yAxisBeans)
                    }
                }
            }
        } else {
            globalConfig = lineconfig
            if (isLineChart) {
                lineChartManager =
                    LineChartHelper(mLineChart, lineconfig, viewType == 0)
                if (listData != null && listData.isNotEmpty()) {
                    lineChartManager.setChartData(
                        listData,
                        xAxisBeans,
                        yAxisBeans,
                        xyListData
                    )
                }
                // Applied after the data so the saved appearance is laid over the freshly set
                // series; the default-config branch skips this step.
                lineChartManager.updateConfig(lineconfig)
            } else {
                if (listData != null && listData.isNotEmpty()) {
                    // 类型3：堆叠柱状图
                    if (viewType == 3) {
                        barChartManager.setBarData(mBarChart, listData, xyListData, globalConfig, xAxisBeans, yAxisBeans)
                    } else {
                        // Grid settings from the saved config go onto the grouped bar chart before
                        // its data is set.
                        barChartManager.applyGridConfig(mBarChart, globalConfig)
                        barChartManager.setGroupedBarData(mBarChart, listData, xyListData, globalConfig, xAxisBeans, yAxisBeans)
                    }
                }
            }
        }
        // Built last because the appearance fragment receives the final config, and refreshChart
        // and applyConfig read coordFragment and lineDataFragment.
        setupViewPager(globalConfig)
    }

    private fun setupViewPager(config: ChartLineAppearanceConfig) {
        val fragments = arrayListOf<BaseFragment>()
        coordFragment = CurveCoordFragment.newInstance(viewType)
        fragments.add(coordFragment)
        lineDataFragment = LineDataFragment.newInstance(viewType)
        fragments.add(lineDataFragment)
        appearanceFragment = LineAppearanceFragment.newInstance(viewType, config)
        fragments.add(appearanceFragment)
        // Tab titles follow the fragment order added above: coordinates, data, appearance.
        val strArray = arrayListOf("坐标", "数据", "外观")
        val fragmentAdapter = FragmentAdapter(supportFragmentManager, fragments, strArray)
        vp2.adapter = fragmentAdapter
        tablayout.setViewPager(vp2)
    }

    override fun onAdClosed() {
        super.onAdClosed()
        // post queues the permission request on the main thread's message loop instead of running
        // it inside the ad-closed callback.
        topBar.post {
            requestStoragePermission()
        }
    }

    override fun init() {
        topBar.addLeftImageButton(R.mipmap.arrow_left, R.id.iv_back_icon).setOnClickListener { onBackClick(it) }
        topBar.addRightTextButton("保存", R.id.top_none_text).setOnClickListener {
            onSaveClick(it)
        }
        val textView = topBar.findViewById<TextView>(R.id.top_none_text)
        // The right text button was just created with id top_none_text, so findViewById finds it
        // and the non-null assertion holds.
        textView!!.setTextColor(Color.parseColor("#227345"))

        // A missing extra defaults to 0, the curve chart.
        viewType = intent.getIntExtra("view_type", 0)

        if (viewType == 0) {
            // The hidden chart is set INVISIBLE rather than GONE, so it keeps its layout space.
            mBarChart.visibility = View.INVISIBLE
            mLineChart.visibility = View.VISIBLE
            topBar.setTitle("曲线图")
        } else if (viewType == 1) {
            mBarChart.visibility = View.INVISIBLE
            mLineChart.visibility = View.VISIBLE
            topBar.setTitle("折线图")
        } else if (viewType == 2)  {  // 柱状图
            isLineChart = false
            mBarChart.visibility = View.VISIBLE
            mLineChart.visibility = View.INVISIBLE
            topBar.setTitle("柱状图")
            // The styler is created and base-styled before loading starts, so applyChartData draws
            // onto an already styled bar chart.
            barChartManager = BarChartStyler()
            barChartManager.applyBaseStyle(mBarChart)
        } else {  // 其余类型：堆叠柱状图
            isLineChart = false
            mBarChart.visibility = View.VISIBLE
            mLineChart.visibility = View.INVISIBLE
            topBar.setTitle("堆叠柱状图")
            barChartManager = BarChartStyler()
            barChartManager.applyBaseStyle(mBarChart)
        }
        // Started last so that isLineChart and barChartManager are set before the background
        // results reach applyChartData.
        loadChartData()
    }

    /**
     * Redraws with the item rows re-read from LitePal on the calling thread, the axes from
     * coordFragment and the series from lineDataFragment; unlike applyChartData it draws without
     * checking that the series list is non-empty.
     */
    fun refreshChart() {
        var xyListData =
            LitePal.where("dataType=?", viewType.toString()).find(ChartLineDataItemBean::class.java)
        if (xyListData == null) {
            xyListData = ArrayList()
        }
        val xAxisBeans = coordFragment.getXList()
        val yAxisBeans = coordFragment.getYList()
        val listData = lineDataFragment.getDataList()
        if (isLineChart) {
            lineChartManager.setChartData(
                listData,
                xAxisBeans,
                yAxisBeans,
                xyListData
            )
        } else {
            // The bar branch fetches the series and item rows again into its own locals, which
            // shadow the ones above.
            val listData = lineDataFragment.getDataList()
            val xyListData =
                LitePal.where("dataType=?", viewType.toString())
                    .find(ChartLineDataItemBean::class.java)
            // 类型3：堆叠柱状图
            if (viewType == 3) {
                barChartManager.setBarData(mBarChart, listData, xyListData, globalConfig, xAxisBeans, yAxisBeans)
            } else {
                barChartManager.applyGridConfig(mBarChart, globalConfig)
                barChartManager.setGroupedBarData(mBarChart, listData, xyListData, globalConfig, xAxisBeans, yAxisBeans)
            }
        }
    }

    /**
     * Storing the config means a later save persists it; bar charts are fully redrawn because the
     * styler takes the config together with the data, while line charts only get updateConfig.
     */
    fun applyConfig(config: ChartLineAppearanceConfig) {
        globalConfig = config
        if (!isLineChart) {
            // 类型3：堆叠柱状图
            val barData = lineDataFragment.getDataList()
            // Series come from the data fragment's current list rather than the database, so edits
            // that are not yet saved still show.
            val barList = LitePal.where("dataType=?", viewType.toString())
                .find(ChartLineDataItemBean::class.java)
            val bxAxisBeans = coordFragment.getXList()
            val byAxisBeans = coordFragment.getYList()
            
            if (viewType == 3) {
                barChartManager.setBarData(mBarChart, barData, barList, globalConfig, bxAxisBeans, byAxisBeans)
            } else {
                barChartManager.applyGridConfig(mBarChart, globalConfig)
                barChartManager.setGroupedBarData(mBarChart, barData, barList, globalConfig, bxAxisBeans, byAxisBeans)
            }
        } else {
            lineChartManager.updateConfig(config)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_chart_curve
    }

    override fun onNothingSelected() {
    }

    override fun onValueSelected(e: Entry?, h: Highlight?) {
    }


}
