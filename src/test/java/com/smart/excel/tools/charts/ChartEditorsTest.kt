/*
 * Drives the pie, curve (line or bar, chosen by the view_type extra) and radar chart editors under
 * Robolectric, tapping their controls just as a user would. Each test builds an activity and
 * brings a tab to the front with page(). It taps buttons with click() and fills in the newest
 * dialog through sheet() and type(). It then polls with TestSupport.waitFor until the chart or the
 * LitePal tables show the change. sheet() always returns the latest dialog, so it must be called
 * after the tap that opens that dialog. layOut() gives every tree a fixed 1080x1920 size so that
 * list rows and dialog views exist before they are looked up.
 */
package com.smart.excel.tools.charts

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.charts.RadarChart
import com.smart.excel.tools.R
import com.smart.excel.tools.TestSupport
import com.smart.excel.tools.activity.ChartCurveActivity
import com.smart.excel.tools.activity.ChartPieActivity
import com.smart.excel.tools.activity.ChartRadarActivity
import com.smart.excel.tools.entity.ChartLineAppearanceConfig
import com.smart.excel.tools.entity.ChartLineDataBean
import com.smart.excel.tools.entity.ChartLineDataItemBean
import com.smart.excel.tools.entity.ChartLineXAxisBean
import com.smart.excel.tools.entity.ChartPieDataBean
import com.smart.excel.tools.entity.RadarAppearanceConfig
import com.smart.excel.tools.fragment.CurveCoordFragment
import com.smart.excel.tools.fragment.LineDataFragment
import com.smart.excel.tools.fragment.PieDataFragment
import com.smart.excel.tools.fragment.PieFaceFragment
import com.smart.excel.tools.fragment.RadarAppearanceFragment
import com.smart.excel.tools.fragment.RadarDataFragment
import com.smart.excel.tools.fragment.RadarLatitudeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The chart grid and the three chart editors, driven through their tabs, sheets and buttons. */
@RunWith(RobolectricTestRunner::class)
class ChartEditorsTest {

    @Test
    fun pieSliceAddedInTheSheetIsChartedThenEditedAndDeleted() {
        // The pie editor opens with no slices, so the first slice added is entry 0 and the only
        // row in the list.
        val activity = Robolectric.buildActivity(ChartPieActivity::class.java).setup().get()
        val page = page<PieDataFragment>(activity)
        val chart = activity.findViewById<PieChart>(R.id.mPieChart)!!

        page.click(R.id.ib_add)
        sheet().type(R.id.et_name, "苹果").type(R.id.et_num, "30").click(R.id.ib_query)
        // The chart fills in after the sheet is confirmed rather than at once, so the test polls
        // until exactly one entry is drawn.
        TestSupport.waitFor("the slice") { chart.data?.dataSet?.entryCount == 1 }
        assertEquals("苹果", chart.data.dataSet.getEntryForIndex(0).label)

        // Tapping a row opens the same sheet, filled in with that slice's current name and count.
        row(page, R.id.rv_data, 0).performClick()
        assertEquals("苹果", sheet().text(R.id.et_name))
        sheet().type(R.id.et_num, "45").click(R.id.ib_query)
        TestSupport.waitFor("the edited slice") { chart.data.dataSet.getEntryForIndex(0).value == 45f }

        // ib_del switches the rows into delete mode, which shows each row's delete_bt.
        page.click(R.id.ib_del)
        row(page, R.id.rv_data, 0).findViewById<View>(R.id.delete_bt)!!.performClick()
        ShadowDialog.getLatestDialog().clickText("确认")
        // Once the last slice is gone the chart holds no data at all, not an empty data set, and
        // the table is emptied too.
        TestSupport.waitFor("the cleared chart") { chart.data == null }
        assertTrue(LitePal.findAll(ChartPieDataBean::class.java).isEmpty())
    }

    @Test
    fun pieSheetRefusesACountThatIsNoWholeNumberAndAnEditRenamedLikeAnotherSliceChangesOnlyItself() {
        val activity = Robolectric.buildActivity(ChartPieActivity::class.java).setup().get()
        val page = page<PieDataFragment>(activity)
        page.click(R.id.ib_add)
        // The count 3.5 is refused with a toast, and the sheet stays open so that the same dialog
        // can be corrected and confirmed.
        val add = sheet().type(R.id.et_name, "苹果").type(R.id.et_num, "3.5")
        add.click(R.id.ib_query)
        assertEquals("请填写整数", ShadowToast.getTextOfLatestToast())
        assertTrue(add.isShowing)
        add.type(R.id.et_num, "30").click(R.id.ib_query)
        page.click(R.id.ib_add)
        sheet().type(R.id.et_name, "梨").type(R.id.et_num, "20").click(R.id.ib_query)

        // Row 0 is 苹果. Renaming it to 梨, the name of the second slice, changes only that row: the
        // table then reads (梨, 45) and (梨, 20), so duplicate names are kept as separate slices.
        row(page, R.id.rv_data, 0).performClick()
        sheet().type(R.id.et_name, "梨").type(R.id.et_num, "45").click(R.id.ib_query)
        assertEquals(listOf("梨" to 45, "梨" to 20), LitePal.findAll(ChartPieDataBean::class.java).map { it.typeName to it.count })
    }

    @Test
    fun pieAndRadarEditorsComeBackAfterTheActivityIsRecreated() {
        val pie = Robolectric.buildActivity(ChartPieActivity::class.java).setup()
        page<PieFaceFragment>(pie.get())
        // recreate() destroys the activity and builds it again, and the poll checks that the tab
        // came back with a view.
        pie.recreate()
        TestSupport.waitFor("the pie's look tab again") { pie.get().supportFragmentManager.fragments.any { it is PieFaceFragment && it.view != null } }
        val radar = Robolectric.buildActivity(ChartRadarActivity::class.java).setup()
        page<RadarAppearanceFragment>(radar.get())
        radar.recreate()
        TestSupport.waitFor("the radar's look tab again") { radar.get().supportFragmentManager.fragments.any { it is RadarAppearanceFragment && it.view != null } }
    }

    @Test
    fun pieAppearanceIsSavedAndReadBackWhenTheEditorOpensAgain() {
        val first = Robolectric.buildActivity(ChartPieActivity::class.java).setup()
        val face = page<PieFaceFragment>(first.get())
        // These buttons turn on percent values and the centre hole, which the chart later reports
        // as isUsePercentValuesEnabled and isDrawHoleEnabled.
        face.click(R.id.ib_show_percent)
        face.click(R.id.ib_show_center)
        first.get().findViewById<View>(R.id.topbar_right_save)!!.performClick()
        TestSupport.waitFor("saved") { ShadowToast.getTextOfLatestToast() == "保存成功" }
        // The first editor is fully destroyed, so the second can learn these settings only from
        // what was saved.
        first.pause().stop().destroy()

        val again = Robolectric.buildActivity(ChartPieActivity::class.java).setup().get()
        val reopened = page<PieFaceFragment>(again)
        val chart = again.findViewById<PieChart>(R.id.mPieChart)!!
        // The saved choice comes back both as the button's selected state and as the chart's
        // flags.
        assertTrue(reopened.requireView().findViewById<View>(R.id.ib_show_percent)!!.isSelected)
        assertTrue(chart.isUsePercentValuesEnabled)
        assertTrue(chart.isDrawHoleEnabled)
    }

    @Test
    fun curveEditorChartsASeriesOnItsXAndYLabels() {
        // The backend is set up and a paid user signed in before the editor opens.
        TestSupport.backend()
        TestSupport.signIn("curve_user", paid = true)
        // View type 1 shows the LineChart.
        val activity = curveEditor(1)
        activity.findViewById<View>(R.id.top_none_text)!!.performClick()   // save, before the load lands
        val coord = page<CurveCoordFragment>(activity)
        // ib_add adds an X label from et_name. ib_add1 adds a Y label that maps a whole number
        // (et_num) to a display name (et_show_name).
        coord.click(R.id.ib_add)
        sheet().type(R.id.et_name, "一月").click(R.id.tv_save)
        coord.click(R.id.ib_add1)
        val y = sheet().type(R.id.et_num, "1.5").type(R.id.et_show_name, "危险")
        y.click(R.id.tv_save)
        assertEquals("请填写整数", ShadowToast.getTextOfLatestToast())
        y.type(R.id.et_num, "90").click(R.id.tv_save)
        // Only one X label row appears, because the Y label is not stored as a ChartLineXAxisBean.
        TestSupport.waitFor("the labels saved") { LitePal.findAll(ChartLineXAxisBean::class.java).size == 1 }

        page<LineDataFragment>(activity).click(R.id.ib_add)
        TestSupport.waitFor("the series sheet") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.nameEditText) != null }
        val sheet = sheet().type(R.id.nameEditText, "销量")
        // The new series' sheet has one value row for each X label, so row 0 belongs to 一月, and
        // its field ends at 80.
        row(sheet.findViewById(R.id.dataRecyclerView)!!, 0).findViewById<EditText>(R.id.editText)!!.apply { setText("-"); setText("80") }
        sheet.click(R.id.sureTv)

        val chart = activity.findViewById<LineChart>(R.id.mLineChart)!!
        TestSupport.waitFor("the line") { chart.lineData?.dataSetCount == 1 }
        val line = chart.lineData.dataSets[0]
        assertEquals("销量", line.label)
        assertEquals(80f, line.getEntryForIndex(0).y)
        // The X formatter maps index 0 to the first X label, and the Y formatter maps the value 90
        // to its display name.
        assertEquals("一月", chart.xAxis.valueFormatter.getAxisLabel(0f, chart.xAxis))
        assertEquals("危险", chart.axisLeft.valueFormatter.getAxisLabel(90f, chart.axisLeft))

        row(coord, R.id.rv_data, 0).performClick()
        sheet().type(R.id.et_name, "1月").click(R.id.tv_save)
        TestSupport.waitFor("the renamed label") { LitePal.findAll(ChartLineXAxisBean::class.java).single().date == "1月" }
        row(page<LineDataFragment>(activity), R.id.rv_data, 0).performClick()
        // The poll waits for a dialog other than the earlier series sheet, so it cannot match that
        // stale one.
        TestSupport.waitFor("the edit sheet") { ShadowDialog.getLatestDialog().let { it !== sheet && it.findViewById<View>(R.id.nameEditText) != null } }
        val values = sheet().findViewById<RecyclerView>(R.id.dataRecyclerView)!!
        // The edit sheet still has one value row per X label, and its caption shows the renamed
        // label followed by a colon.
        assertEquals(1, values.adapter!!.itemCount)
        assertEquals("1月:", row(values, 0).findViewById<TextView>(R.id.nameTv)!!.text.toString())
        row(values, 0).findViewById<EditText>(R.id.editText)!!.setText("85")
        sheet().click(R.id.sureTv)
        TestSupport.waitFor("the edited line") { chart.lineData.dataSets[0].getEntryForIndex(0).y == 85f }
        // The edit replaces the stored value rather than adding a second point or a second item
        // row.
        assertEquals(1, chart.lineData.dataSets[0].entryCount)
        assertEquals(1, LitePal.findAll(ChartLineDataItemBean::class.java).size)
    }

    @Test
    fun barEditorShowsBarsInTheSavedAppearanceAndDeletingASeriesTakesItsValuesAlong() {
        TestSupport.backend()
        TestSupport.signIn("bar_user", paid = true)
        // The seed uses dataType 2 for the bar view. 收入 has 7 at Q1 and 8 at Q2, while 成本 has only
        // 3 at Q1.
        val x = ChartLineXAxisBean().apply { date = "Q1"; dataType = 2 }.also { it.save() }
        val series = ChartLineDataBean().apply { userName = "收入"; dataType = 2 }.also { it.save() }
        val x2 = ChartLineXAxisBean().apply { date = "Q2"; dataType = 2 }.also { it.save() }
        ChartLineDataItemBean().apply { value = 7; dataType = 2; chartLineDataId = series.id; setxAxisId(x.id) }.save()
        ChartLineDataItemBean().apply { value = 8; dataType = 2; chartLineDataId = series.id; setxAxisId(x2.id) }.save()
        val cost = ChartLineDataBean().apply { userName = "成本"; dataType = 2 }.also { it.save() }
        ChartLineDataItemBean().apply { value = 3; dataType = 2; chartLineDataId = cost.id; setxAxisId(x.id) }.save()
        // The saved appearance hides the X labels, which the chart shows through
        // isDrawLabelsEnabled being false.
        ChartLineAppearanceConfig().apply { lineType = 2; isShowXCoordinate = false }.save()

        // View type 2 shows the BarChart.
        val activity = curveEditor(2)
        val chart = activity.findViewById<BarChart>(R.id.mBarChart)!!
        TestSupport.waitFor("the bars") { chart.data?.dataSetCount == 2 }
        assertEquals(View.VISIBLE, chart.visibility)
        assertEquals(7f, chart.data.dataSets[0].getEntryForIndex(0).y)
        assertFalse(chart.xAxis.isDrawLabelsEnabled)
        // The second series' bar stands beside the first in the Q1 group, one bar width (0.1) on.
        assertEquals(listOf(0f, 1f), (0..1).map { chart.data.dataSets[0].getEntryForIndex(it).x })
        assertEquals(0.1f, chart.data.dataSets[1].getEntryForIndex(0).x, 0.001f)
        // With two X labels, the X axis ends at 2.
        assertEquals(2f, chart.xAxis.getAxisMaximum(0f))

        val data = page<LineDataFragment>(activity)
        data.click(R.id.ib_del)
        // After the first series is deleted the second one moves up to row 0, so the same row is
        // tapped twice.
        row(data, R.id.rv_data, 0).findViewById<View>(R.id.iv_delete_mark)!!.performClick()
        ShadowDialog.getLatestDialog().clickText("确认")
        row(data, R.id.rv_data, 0).findViewById<View>(R.id.iv_delete_mark)!!.performClick()
        ShadowDialog.getLatestDialog().clickText("确认")
        TestSupport.waitFor("the series gone") { LitePal.findAll(ChartLineDataBean::class.java).isEmpty() }
        // Deleting a series also removes its value items, and both series' items are gone.
        assertTrue(LitePal.findAll(ChartLineDataItemBean::class.java).isEmpty())
    }

    @Test
    fun radarSpokeValueLabelAndSeriesReachTheChartAndARenamedSpokeSticks() {
        TestSupport.backend()
        TestSupport.signIn("radar_user", paid = true)
        val activity = Robolectric.buildActivity(ChartRadarActivity::class.java).setup().get()
        val spokes = page<RadarLatitudeFragment>(activity)
        spokes.click(R.id.ib_add)
        // A spoke is stored as a ChartLineXAxisBean, so the poll counts those rows.
        sheet().type(R.id.et_name, "速度").click(R.id.tv_save)
        TestSupport.waitFor("the spoke saved") { LitePal.findAll(ChartLineXAxisBean::class.java).size == 1 }

        page<RadarDataFragment>(activity).click(R.id.ib_add)
        TestSupport.waitFor("the series sheet") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.nameEditText) != null }
        val sheet = sheet().type(R.id.nameEditText, "甲")
        // The single value row belongs to the one spoke, 速度.
        row(sheet.findViewById(R.id.dataRecyclerView)!!, 0).findViewById<EditText>(R.id.editText)!!.setText("60")
        sheet.click(R.id.sureTv)

        val chart = activity.findViewById<RadarChart>(R.id.mRadarChart)!!
        TestSupport.waitFor("the polygon") { chart.data?.dataSetCount == 1 }
        assertEquals(60f, chart.data.dataSets[0].getEntryForIndex(0).value)
        assertEquals("速度", chart.xAxis.valueFormatter.getAxisLabel(0f, chart.xAxis))
        page<RadarLatitudeFragment>(activity).click(R.id.ib_add1)
        sheet().type(R.id.et_num, "90").type(R.id.et_show_name, "危险").click(R.id.tv_save)
        // The Y label takes effect on the radar's yAxis as soon as the sheet is saved.
        assertEquals("危险", chart.yAxis.valueFormatter.getAxisLabel(90f, chart.yAxis))

        row(spokes, R.id.rv_data, 0).performClick()
        sheet().type(R.id.et_name, "力量").click(R.id.tv_save)
        assertEquals("力量", chart.xAxis.valueFormatter.getAxisLabel(0f, chart.xAxis))
        // The rename reaches both the chart's spoke label and the one stored row.
        assertEquals("力量", LitePal.findAll(ChartLineXAxisBean::class.java).single().date)
    }

    @Test
    fun radarOpensWithValuesOnTheirSpokesAndTheSavedButtonStatesAndItsLegendRadioSwitchesTheLegend() {
        TestSupport.backend()
        TestSupport.signIn("legend_user", paid = true)
        // The saved appearance has isShowData off, and the test expects the ib_legend_show button
        // to open unselected.
        RadarAppearanceConfig().apply { isShowData = false }.save()
        ChartLineXAxisBean().apply { date = "速度"; dataType = 5 }.save()
        val power = ChartLineXAxisBean().apply { date = "力量"; dataType = 5 }.also { it.save() }
        val series = ChartLineDataBean().apply { userName = "甲"; dataType = 5 }.also { it.save() }
        // The series has a value only on 力量, the second spoke.
        ChartLineDataItemBean().apply { value = 60; dataType = 5; chartLineDataId = series.id; setxAxisId(power.id) }.save()

        val activity = Robolectric.buildActivity(ChartRadarActivity::class.java).setup().get()
        val chart = activity.findViewById<RadarChart>(R.id.mRadarChart)!!
        TestSupport.waitFor("the polygon") { chart.data?.dataSetCount == 1 }
        // The spoke with no item is drawn as 0, so the entries line up with the spokes in order:
        // 速度 gets 0 and 力量 gets 60.
        assertEquals(listOf(0f, 60f), (0..1).map { chart.data.dataSets[0].getEntryForIndex(it).value })
        val face = page<RadarAppearanceFragment>(activity)
        assertFalse(face.requireView().findViewById<View>(R.id.ib_legend_show)!!.isSelected)
        // The hide and show legend buttons switch chart.legend on and off directly.
        face.click(R.id.ib_hide_legend)
        assertFalse(chart.legend.isEnabled)
        face.click(R.id.ib_show_legend)
        assertTrue(chart.legend.isEnabled)
    }

    /**
     * Opens ChartCurveActivity with the view_type extra. The tests use 1 for the line chart and 2
     * for the bar chart.
     */
    private fun curveEditor(viewType: Int): FragmentActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ChartCurveActivity::class.java)
            .putExtra("view_type", viewType)
        return Robolectric.buildActivity(ChartCurveActivity::class.java, intent).setup().get()
    }

    /** Shows the editor's tab of that type (once the editor has loaded) and returns it. */
    private inline fun <reified T : Fragment> page(activity: FragmentActivity): T {
        // Waits for the pager's adapter, picks the first tab whose fragment is a T, makes it
        // current, waits for its view, then lays out the whole window.
        val pager = activity.findViewById<ViewPager>(R.id.vp2)!!
        TestSupport.waitFor("the editor's tabs") { pager.adapter != null }
        val tabs = pager.adapter as FragmentPagerAdapter
        // first() throws if no tab is a T, so the helper fails fast when asked for a tab the
        // editor lacks.
        val index = (0 until tabs.count).first { tabs.getItem(it) is T }
        pager.currentItem = index
        TestSupport.waitFor("the ${T::class.simpleName} tab") { tabs.getItem(index).view != null }
        layOut(activity.window.decorView)
        return tabs.getItem(index) as T
    }

    private fun Fragment.click(id: Int) {
        requireView().findViewById<View>(id)!!.performClick()
        TestSupport.waitFor { true }
    }

    /** Row [index] of a list, after laying the list out so its rows exist. */
    private fun row(list: RecyclerView, index: Int): View {
        // Each poll lays the list out again, because a row's holder exists only once layout has
        // bound it.
        TestSupport.waitFor("row $index") { layOut(list.rootView); list.findViewHolderForAdapterPosition(index) != null }
        return list.findViewHolderForAdapterPosition(index)!!.itemView
    }

    private fun row(page: Fragment, listId: Int, index: Int) =
        row(page.requireView().findViewById(listId)!!, index)

    /**
     * The newest dialog is taken to be the sheet the last tap opened, and it is laid out so its
     * views can be found.
     */
    private fun sheet(): Dialog = ShadowDialog.getLatestDialog().also { layOut(it.window!!.decorView) }

    private fun Dialog.type(id: Int, text: String): Dialog = apply { findViewById<EditText>(id)!!.setText(text) }

    private fun Dialog.text(id: Int): String = findViewById<EditText>(id)!!.text.toString()

    private fun Dialog.click(id: Int) {
        findViewById<View>(id)!!.performClick()
        TestSupport.waitFor { true }
    }

    private fun Dialog.clickText(text: String) {
        // Searches depth first for the first TextView whose text matches exactly. The !! below
        // fails the test if there is none.
        fun find(v: View): View? = when {
            v is TextView && v.text.toString() == text -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        find(window!!.decorView)!!.performClick()
        TestSupport.waitFor { true }
    }

    /**
     * Measures with EXACTLY specs at 1080x1920 and lays out at the same size, so every root gets
     * the same fixed frame.
     */
    private fun layOut(root: View) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
    }
}
