/*
 * Checks the LitePal entities directly, without any screen. It covers querying series items by
 * dataType and series id, the difference between lazy and eager reads for Document items and the
 * pie appearance's linked configs, and the delete of a Document. It also checks that the bundled
 * JSON seed files parse with Gson, and that their ids and X-axis links match what LitePal gives on
 * a fresh database.
 */
package com.smart.excel.tools.data

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.smart.excel.tools.App
import com.smart.excel.tools.entity.ChartLineDataBean
import com.smart.excel.tools.entity.ChartLineDataItemBean
import com.smart.excel.tools.entity.ChartLineXAxisBean
import com.smart.excel.tools.entity.ChartPieAppearanceConfigData
import com.smart.excel.tools.entity.ChartPieDataBean
import com.smart.excel.tools.entity.Document
import com.smart.excel.tools.entity.DocumentItem
import com.smart.excel.tools.entity.PieLegendConfig
import com.smart.excel.tools.entity.PieTextConfigBean
import com.smart.excel.tools.util.AssetTextReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataLayerTest {

    @Test
    fun seriesItemsAreFoundByTheirSeriesId() {
        val series = ChartLineDataBean().apply { userName = "A"; dataType = 1 }
        assertTrue(series.save())
        for (v in listOf(3, 5)) {
            ChartLineDataItemBean().apply { value = v; dataType = 1; chartLineDataId = series.id }.save()
        }
        // This item shares the series id but has dataType 2, so the filtered query skips it while
        // findAll still returns it.
        ChartLineDataItemBean().apply { value = 9; dataType = 2; chartLineDataId = series.id }.save()

        // The ? placeholders are bound in order, so "1" is the dataType and the series id is the
        // chartLineDataId.
        val items = LitePal.where("dataType=? and chartLineDataId=?", "1", series.id.toString())
            .find(ChartLineDataItemBean::class.java)
        assertEquals(listOf(3, 5), items.map { it.value })

        items[0].value = 4
        items[0].save()
        items[1].delete()
        // After 3 is changed to 4 and 5 is deleted, the rows left are 4 and the untouched 9.
        assertEquals(listOf(4, 9), LitePal.findAll(ChartLineDataItemBean::class.java).map { it.value })
        assertEquals("A", LitePal.where("id=?", series.id.toString()).findFirst(ChartLineDataBean::class.java).userName)
    }

    @Test
    fun documentReadsBackItsItemsEagerlyAndDeleteTakesThemAlong() {
        Document.addDefaultDocuments()
        // Passing true makes findAll load the documentItems association eagerly.
        val doc = LitePal.findAll(Document::class.java, true).single()
        assertEquals(listOf("副主题内容1", "副主题内容2", "副主题内容3"), doc.documentItems.map { it.secondaryTheme })
        val first = doc.documentItems[0]
        // getDocumentItems finds the children of an item by that item's id, one level below the
        // document.
        assertEquals(listOf("内容1_1", "内容1_2", "内容1_3"),
            first.getDocumentItems(first.id.toString()).map { it.secondaryTheme })
        // A lazy read leaves the item list empty even though the items exist.
        assertTrue(LitePal.findAll(Document::class.java).single().documentItems.isEmpty())

        LitePal.delete(Document::class.java, doc.id)
        assertTrue(LitePal.findAll(Document::class.java).isEmpty())
        // the three children point at their parent item, not at the document
        assertEquals(3, LitePal.findAll(DocumentItem::class.java).size)
    }

    @Test
    fun pieAppearanceKeepsItsLinkedConfigs() {
        val legend = PieLegendConfig().apply { textSize = 12; isShowName = true }
        val text = PieTextConfigBean().apply { textSize = 15 }
        val config = ChartPieAppearanceConfigData().apply { rotateDegree = 40; legendConfig = legend; pieTextConfigBean = text }
        assertTrue(legend.save() && text.save() && config.save())

        val lazy = LitePal.findFirst(ChartPieAppearanceConfigData::class.java)
        // A lazy findFirst leaves the linked legend config null, and only the eager read below
        // fills it in.
        assertNull(lazy.legendConfig)
        val eager = LitePal.findFirst(ChartPieAppearanceConfigData::class.java, true)
        assertEquals(40, eager.rotateDegree)
        assertEquals(12, eager.legendConfig.textSize)
        assertTrue(eager.legendConfig.isShowName)
        assertEquals(15, eager.pieTextConfigBean.textSize)
    }

    @Test
    fun seedFilesParseIntoTheListsTheMainScreenSaves() {
        val app = App.getInstance()
        val gson = Gson()
        val pie: ArrayList<ChartPieDataBean> = gson.fromJson(AssetTextReader.readAssetText(app, "data_pie.json"),
            object : TypeToken<ArrayList<ChartPieDataBean>>() {}.type)
        // The pie seed holds between one and four slices.
        assertTrue(pie.size in 1..4)
        val xs: ArrayList<ChartLineXAxisBean> = gson.fromJson(AssetTextReader.readAssetText(app, "CoordinateXData.json"),
            object : TypeToken<ArrayList<ChartLineXAxisBean>>() {}.type)
        // The X labels are saved first so that each series item can be matched to its label by
        // xAxisId.
        xs.forEach { it.save() }
        val lines: ArrayList<ChartLineDataBean> = gson.fromJson(AssetTextReader.readAssetText(app, "lineData.json"),
            object : TypeToken<ArrayList<ChartLineDataBean>>() {}.type)
        // the seed ids must be those LitePal gives on a fresh database
        for ((index, line) in lines.withIndex()) {
            assertEquals(index + 1L, line.id)
            for (item in line.dataList) {
                val x = LitePal.where("id=?", item.getxAxisId().toString()).findFirst(ChartLineXAxisBean::class.java)
                // Each item's label must have the series' dataType and the same date that the item
                // carries.
                assertEquals(line.dataType, x.dataType)
                assertEquals(item.date, x.date)
            }
            line.save()
            // Saving keeps the seed's id, which stays index + 1.
            assertEquals(index + 1L, line.id)
        }
        // Together the seed series cover dataTypes 0, 1, 2, 3 and 5.
        assertEquals(setOf(0, 1, 2, 3, 5), lines.map { it.dataType }.toSet())
    }
}
