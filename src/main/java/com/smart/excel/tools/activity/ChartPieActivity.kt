/*
 * Runs a pie chart editor screen. On start an IO coroutine reads the saved appearance config and
 * every data row from LitePal, then the main thread styles mPieChart, builds the data and
 * appearance tabs and fills the chart. Methods marked @Subscribe take a new appearance config or a
 * data change on the main thread and restyle or reload the chart. globalConfigData is the shared
 * state: loadInitialData or changeView sets it, pie data is built from it, and the save button
 * writes it back.
 */
package com.smart.excel.tools.activity

import android.Manifest
import android.graphics.Color
import android.widget.TextView
import android.widget.Toast

import com.doris.media.picker.utils.permission.PermissionUtils
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.smart.excel.tools.R
import com.smart.excel.tools.ad.AdActivity
import com.smart.excel.tools.adapter.FragmentAdapter
import com.smart.excel.tools.base.BaseFragment
import com.smart.excel.tools.entity.ChartPieAppearanceConfigData
import com.smart.excel.tools.entity.ChartPieDataBean
import com.smart.excel.tools.entity.PieTextConfigBean
import com.smart.excel.tools.fragment.PieDataFragment
import com.smart.excel.tools.fragment.PieFaceFragment
import com.smart.excel.tools.util.PieChartUtils

import kotlinx.android.synthetic.main.activity_pie.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

class ChartPieActivity : AdActivity(), OnChartValueSelectedListener {
    /**
     * Stays unassigned until loadInitialData's main-thread block or changeView runs, which is why
     * the save handler checks isInitialized first.
     */
    private lateinit var globalConfigData: ChartPieAppearanceConfigData
    private lateinit var pieFaceFragment: PieFaceFragment
    /**
     * Coroutines launched here run on the main thread unless given a dispatcher, and all of them
     * are cancelled in onDestroy.
     */
    private val coroutineScope = MainScope()
    override fun getLayoutId(): Int {
        return R.layout.activity_pie
    }

    override fun init() {
        initStatusBar()
        topBar.addLeftImageButton(R.drawable.ic_close, R.id.topbar_left_close).setOnClickListener {
            goBack()
        }
        topBar.setTitle("饼图");
        topBar.addRightTextButton("保存", R.id.topbar_right_save).setOnClickListener{
            // A tap before loadInitialData has assigned the config saves nothing.
            if (!::globalConfigData.isInitialized) return@setOnClickListener
            // 在后台保存配置，完成后回到主线程提示
            coroutineScope .launch(Dispatchers.IO) {
                // The nested legend and text configs are saved before the owning config so LitePal
                // can link it to rows that already exist.
                val globalConfigData = globalConfigData
                globalConfigData.legendConfig?.save()
                globalConfigData.pieTextConfigBean?.save()
                globalConfigData.save()
                withContext(Dispatchers.Main) {
                    Toast.makeText(this@ChartPieActivity, "保存成功", Toast.LENGTH_SHORT).show()
                }
            }
        }
        // Looks up the button by the same id passed to addRightTextButton and colours its text.
        topBar.findViewById<TextView>(R.id.topbar_right_save)!!.setTextColor(Color.parseColor("#227345"))
        loadInitialData()
    }

    override fun onAdClosed() {
        super.onAdClosed()
        // Posting to topBar runs the permission request later from the view's message queue, not
        // inside the ad-close callback.
        topBar.post {
            // 在这里可以执行权限请求
            PermissionUtils.requestPermission(
                this,
                "用于保存图表信息。",
                object : PermissionUtils.Callback {
                    override fun onGranted() {
                    }
                },
                // 权限名称
                Manifest.permission.MANAGE_EXTERNAL_STORAGE,
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeView(configData: ChartPieAppearanceConfigData) {
        // Replacing the shared config means later changeViewData reloads build slices with these
        // settings.
        globalConfigData = configData
        // 应用外观配置到饼图
        PieChartUtils.applyPieAppearance(mPieChart, configData)
        // Passing true makes updatePieChart invalidate, because no setData call follows here to
        // trigger a redraw.
        updatePieChart(configData, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeViewData(newData: ChartPieDataBean) {
        // The event's contents are not read: every row is fetched again, so the chart always shows
        // the whole stored table after any change.
        coroutineScope.launch(Dispatchers.IO) {
            val showListData = LitePal.findAll(ChartPieDataBean::class.java)
            withContext(Dispatchers.Main) {
                showListData?.let {
                    // An empty table clears the chart so that removing the last row leaves no
                    // slices drawn.
                    if (showListData.size == 0) {
                        mPieChart.clear()
                    } else {
                        val data = PieChartUtils.createPieData(showListData, globalConfigData)
                        mPieChart.setData(data)
                        mPieChart.invalidate()
                    }
                }
            }
        }
    }


    private fun loadInitialData() {
        // 异步加载数据
        coroutineScope.launch(Dispatchers.IO) {  // 在 IO 线程读取数据库
            // Passing true asks LitePal for eager loading, so the associated legendConfig and
            // pieTextConfigBean are filled in along with the config.
            val configData = LitePal.findFirst(ChartPieAppearanceConfigData::class.java, true)
            val showListData = LitePal.findAll(ChartPieDataBean::class.java)
            // 切换到主线程更新 UI
            withContext(Dispatchers.Main) {
                // 1. 处理没有应用配置的情况
                if (configData == null) {
                    // With no stored config a default one is used; it is only written to the
                    // database when the user taps save.
                    globalConfigData = ChartPieAppearanceConfigData()
                    updatePieChart(globalConfigData, false)
                    setupViewPager(globalConfigData)

                } else {
                    // 2. 有配置，应用并准备更新 UI
                    globalConfigData = configData
                    // 立即设置 PieChart UI 样式
                    updatePieChart(configData, false)
                    setupViewPager(configData)
                }

                // 3. 处理数据并更新饼图
                if (showListData != null && showListData.size != 0) {
                    val data = PieChartUtils.createPieData(showListData, globalConfigData)
                    mPieChart.setData(data)
                    mPieChart.invalidate()
                }

            }
        }
    }

    /**
     * 初始化 ViewPager 和 Fragment
     */
    private fun setupViewPager(data: ChartPieAppearanceConfigData) {
        // Tab order must match titleList: the data fragment is first and the appearance fragment
        // second.
        val fragmentList = ArrayList<BaseFragment>().apply {
            add(PieDataFragment())
            // The field keeps the appearance fragment that was given the loaded config.
            pieFaceFragment = PieFaceFragment.newInstance(data)
            add(pieFaceFragment) // 传递配置
        }

        val titleList = arrayListOf("数据", "外观")
        val fragmentAdapter = FragmentAdapter(supportFragmentManager, fragmentList, titleList)

        vp2.adapter = fragmentAdapter
        tablayout.setViewPager(vp2)
    }

    override fun onNothingSelected() {

    }

    override fun onValueSelected(entry: Entry?, highlight: Highlight?) {

    }


    /**
     * 应用新的 config 样式到饼图
     */
    private fun updatePieChart(data: ChartPieAppearanceConfigData, isUpdateData: Boolean) {

        // A config without a text sub-config falls back to PieTextConfigBean defaults for percent,
        // name and text size.
        val pieTextConfigBean = data.pieTextConfigBean?:PieTextConfigBean()
        mPieChart.apply {
            setUsePercentValues(pieTextConfigBean.isShowPercent) // 是否显示百分比
            description.setEnabled(false)
            setExtraOffsets(5f, 5f, 5f, 5f)
            dragDecelerationFrictionCoef = 0.95f
            // This call is overridden further down by setDrawEntryLabels(true), so entry labels
            // end up drawn.
            setDrawEntryLabels(false)

            // 中间圆圈逻辑
            isDrawHoleEnabled = data.isShowCenterCircle
            setHoleColor(Color.WHITE)
            setTransparentCircleColor(Color.WHITE)
            setTransparentCircleAlpha(110)
            holeRadius = 58f
            // Both radii are percentages of the chart radius in MPAndroidChart, so the hole covers
            // 58 percent and the translucent ring 30 percent.
            transparentCircleRadius = 30f

            // 中间文字逻辑
            val showName = pieTextConfigBean.isShowName
            setDrawCenterText(showName)
            // The stored degrees become the start angle of the first slice; for example 90 starts
            // the first slice a quarter turn from the default.
            rotationAngle = data.rotateDegree.toFloat()
            isRotationEnabled = true
            setHighlightPerTapEnabled(true)
            setDrawEntryLabels(true)
            setEntryLabelColor(data.textColor)
            setEntryLabelTextSize( pieTextConfigBean.textSize.toFloat())

            // Selection callbacks come back to this activity, where onValueSelected and
            // onNothingSelected do nothing.
            setOnChartValueSelectedListener(this@ChartPieActivity)
        }

        // 图例逻辑
        val l = mPieChart.legend
        l.setOrientation(Legend.LegendOrientation.VERTICAL)
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.CENTER)
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT)
        l.setForm(Legend.LegendForm.CIRCLE)
        val legendConfig = data.legendConfig
        // Without a stored legend config the legend uses 8 sp black text.
        if (legendConfig == null) {
            l.setTextSize(8f);
            l.setTextColor(Color.BLACK);
        } else {
            l.setTextSize(legendConfig.textSize.toFloat());
            l.setTextColor(legendConfig.textColor);
        }
        // loadInitialData passes false because it calls setData and invalidate itself when rows
        // exist.
        if (isUpdateData) {
            mPieChart.invalidate()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops pending database reads and the UI updates that would follow them once
        // the activity is gone.
        coroutineScope.cancel()
    }
}
