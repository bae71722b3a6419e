/*
 * Hosts the app's four main pages behind a bottom tab bar and, on first launch, fills the database
 * with sample chart data read from bundled JSON assets. init runs the setup in a fixed order: it
 * builds the tabs, attaches the fragment pager to them, then starts the user session, the version
 * check and the data seeding. Seeding runs on its own background thread and is guarded by a
 * boolean in a preference store, so it happens once per install. onResume strips the ad banner for
 * VIP users each time the screen comes back.
 */
package com.smart.excel.tools.activity

import android.graphics.Color

import androidx.core.content.ContextCompat

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.tab.QMUITab
import com.smart.excel.tools.R
import com.smart.excel.tools.account.UserSession
import com.smart.excel.tools.ad.AdActivity
import com.smart.excel.tools.adapter.FragmentAdapter
import com.smart.excel.tools.base.BaseFragment
import com.smart.excel.tools.entity.ChartLineDataBean
import com.smart.excel.tools.entity.ChartLineXAxisBean
import com.smart.excel.tools.entity.ChartLineYAxisBean
import com.smart.excel.tools.entity.ChartPieDataBean
import com.smart.excel.tools.entity.CoordinateBean
import com.smart.excel.tools.fragment.ChartsFragment
import com.smart.excel.tools.fragment.DocumentFragment
import com.smart.excel.tools.fragment.ExcelFragment
import com.smart.excel.tools.loginAndVip.ui.MineFragment
import com.smart.excel.tools.util.ActivityUtils
import com.smart.excel.tools.util.AssetTextReader
import com.smart.excel.tools.util.CheckVersionUtils
import com.smart.excel.tools.util.PreferenceStore

import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : AdActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_main

    }

    // 首次启动时把内置的示例图表数据写入数据库
    private fun loadInitialData() {

        // The "has_loading" flag in the "loading_data" store is the only guard. It is written at
        // the end of the thread, after every save, so an interrupted run leaves it false and
        // seeding runs in full on the next launch.
        val loading = PreferenceStore(this, "loading_data")
        val has = loading.getBoolean("has_loading", false)

        if (!has) {
            val colors = listOf("#5B8FF9", "#E8684A", "#5AD8A6", "#5D7092")
            // Asset reading, JSON parsing and database saves all happen off the main thread, and
            // nothing in this block touches views.
            Thread {
                val gson = Gson()
                val pieJson = AssetTextReader.readAssetText(this, "data_pie.json")
                val pieType = object : TypeToken<ArrayList<ChartPieDataBean>>() {}.type
                val pieBeans = gson.fromJson(pieJson, pieType) as ArrayList<ChartPieDataBean?>
                // Each pie slice takes the color at its own index, so the pie asset must hold at
                // most four entries; for example, the third slice gets colors[2].
                for ((index, dataBean) in pieBeans.withIndex()) {
                    dataBean!!.setColor(Color.parseColor(colors[index]))
                    dataBean.save()
                }

                val xAxisJson =
                    AssetTextReader.readAssetText(this, "CoordinateXData.json")
                val xAxisType = object : TypeToken<ArrayList<ChartLineXAxisBean>>() {}.type
                val xAxisBeans = gson.fromJson(xAxisJson, xAxisType) as ArrayList<ChartLineXAxisBean?>
                for (item in xAxisBeans) {
                    item!!.save()
                }


                val lineJson = AssetTextReader.readAssetText(this, "lineData.json")
                val lineType = object : TypeToken<ArrayList<ChartLineDataBean>>() {}.type
                val lineBeans = gson.fromJson(lineJson, lineType) as ArrayList<ChartLineDataBean>
                for ((index, dataBean) in lineBeans.withIndex()) {
                    // Lines alternate between the first two colors: index 0 gets colors[0], index
                    // 1 gets colors[1] and index 2 gets colors[0] again. Line and fill always
                    // share one color.
                    dataBean.lineColor = Color.parseColor(colors[index % 2])
                    dataBean.fillColor = Color.parseColor(colors[index % 2])
                    // Saved first, so its points take the id the database gave it.
                    dataBean.save()

                    for (item in dataBean.dataList) {
                        // Each point also takes the parent line's dataType, not only its id.
                        item.dataType = dataBean.dataType
                        item.chartLineDataId = dataBean.id
                        item.save()
                    }
                }


                val dataList = listOf(0, 1, 2, 3)
                // Saves one Y-axis marker for each data type from 0 to 3, each with value 90 and
                // the same label, so four rows are written.
                for (dataType in dataList) {
                    ChartLineYAxisBean().apply {
                        num = 90
                        showNum = "危险"
                        this.dataType = dataType
                        save()
                    }
                }


                // Saves a single coordinate marker with the same value and label as the Y-axis
                // markers.
                CoordinateBean().apply {
                    num = 90
                    showText = "危险"
                    save()
                }
                loading.putBoolean("has_loading", true)
            }.start()


        }
    }

    private fun setupTabs() {
        // With swiping off, the tab bar is the only way to change page.
        pager.setSwipeable(false)
        val textSize = QMUIDisplayHelper.sp2px(this, 10)
        val builder = tabs.tabBuilder()
        // Style is set once on the shared builder, so every tab built below inherits the text
        // size, the normal and selected text colors and the fixed icon scale.
        builder.setSelectedIconScale(1f)
            .setTextSize(textSize, textSize)
            .setColor(Color.parseColor("#969696"), Color.parseColor("#227345"))
            .setDynamicChangeIconColor(false)
            .skinChangeWithTintColor(false)

        // 创建Tab函数
        fun createTabItem(normalRes: Int, selectedRes: Int, title: String): QMUITab {
            // Reuses the same builder, so each call only overrides the two drawables and the text
            // before building a new tab.
            return builder.setNormalDrawable(ContextCompat.getDrawable(this, normalRes))
                .setSelectedDrawable(ContextCompat.getDrawable(this, selectedRes))
                .setText(title)
                .build(this)
        }

        // Tabs are added in the same order as the fragments list, because the pager links tabs and
        // pages by position.
        tabs.addTab(createTabItem(R.mipmap.icon_tab_excel, R.mipmap.icon_tab_excel_selected, "Excel表格"))
        tabs.addTab(createTabItem(R.mipmap.icon_tab_charts, R.mipmap.icon_tab_charts_selected, "图表制作"))
        tabs.addTab(createTabItem(R.mipmap.icon_tab_document, R.mipmap.icon_tab_document_selected, "思维导图"))
        tabs.addTab(createTabItem(R.mipmap.icon_tab_mine, R.mipmap.icon_tab_mine_selected, "个人中心"))
        // Refreshes the tab bar so the four added tabs are shown.
        tabs.notifyDataChanged()
    }

    private fun setupFragments() {

        val fragments = arrayListOf<BaseFragment>(
            ExcelFragment(),
            ChartsFragment(),
            DocumentFragment(),
            MineFragment()
        )
        pager.adapter = FragmentAdapter(supportFragmentManager, fragments)
        // The limit equals the page count (4), so every fragment stays alive while the user
        // switches tabs.
        pager.offscreenPageLimit = fragments.size
        // Passing false keeps the tabs built in setupTabs instead of taking titles from the
        // adapter.
        tabs.setupWithViewPager(pager, false)
    }

    override fun init() {
        overridePendingTransition(R.anim.s_slide_in_from_bottom, R.anim.s_slide_out_to_bottom)

        // The tabs must exist before setupFragments binds them to the pager.
        setupTabs()
        setupFragments()

        UserSession.getInstance().loadUser(false)
        ActivityUtils.initialize()
        CheckVersionUtils.checkVersion()
        // Seeding is started last and returns at once, while its work continues on its own thread.
        loadInitialData()
    }


    override fun onResume() {
        super.onResume()
        // This is checked on every resume, so a user who became VIP elsewhere loses the banner on
        // returning here.
        if (UserSession.getInstance().isVip()) {
            if (bannerLayout.childCount > 0) {
                bannerLayout.removeAllViews()
            }
        }
    }

}
