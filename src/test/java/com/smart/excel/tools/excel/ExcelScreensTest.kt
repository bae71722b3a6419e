/*
 * Tests the Excel list on MainActivity and the ModifyExcelActivity editor through taps and raw
 * touches, then reads the written .xls files back with jxl. setUp empties the app's Excel folder,
 * resets the static ad state and grants storage access. Every screen opened through open() is
 * recorded so that closeScreens() can destroy it after the test. newSheet() runs the whole flow:
 * start from the list, open the editor with the intent the list started, type into row 50, save
 * under a name, then hand the editor's result back to the list.
 */
package com.smart.excel.tools.excel

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.smart.excel.tools.App
import com.smart.excel.tools.R
import com.smart.excel.tools.TestSupport
import com.smart.excel.tools.activity.ModifyExcelActivity
import com.smart.excel.tools.ad.AdActivity
import com.smart.excel.tools.ad.AdSettings
import com.smart.excel.tools.activity.MainActivity
import com.smart.excel.tools.loginAndVip.ui.LoginActivity
import com.smart.excel.tools.view.ExcelTable
import jxl.Workbook
import jxl.format.Colour
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The Excel tab and the spreadsheet editor, used as a user does. */
@RunWith(RobolectricTestRunner::class)
class ExcelScreensTest {
    /**
     * A getter, so the folder path is read from App each time it is used.
     */
    private val folder get() = File(App.getInstance().excelPath)

    @Before
    fun setUp() {
        TestSupport.backend()
        // These are static, so they keep their values from one test to the next unless reset here.
        AdSettings.adClosed = false
        AdActivity.showingAdClass = null
        // listFiles() gives null when the folder does not exist, and then nothing is deleted.
        folder.listFiles()?.forEach { it.delete() }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
    }

    // EventBus outlives a test: screens left registered would take the next test's gate answer
    private val opened = ArrayList<ActivityController<out Activity>>()

    @After
    fun closeScreens() = opened.toList().forEach { close(it.get()) }

    /** What the system does to a screen that finished. */
    private fun close(screen: Activity) {
        // Removes the controller from the open list and runs its lifecycle to destroyed, so
        // closeScreens() will not close it a second time.
        opened.first { it.get() === screen }.also { opened.remove(it) }.pause().stop().destroy()
    }

    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).also { opened.add(it) }.setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The main screen, whose first tab is the Excel list. */
    private fun excelTab(): FragmentActivity {
        val host = open(MainActivity::class.java)
        idle()
        return host
    }

    private fun rows(host: Activity) = host.findViewById<RecyclerView>(R.id.rv_excel)!!

    /** Scrolls to this row and taps its cell in the middle column (empty rows are 30dp, the app's least height). */
    private fun tapRow(editor: Activity, row: Int) {
        val table = editor.findViewById<ExcelTable>(R.id.excel_table)
        // The row height is converted from 30dp to pixels, and row + 1 skips the header row. At
        // density 1, row 49's centre is at 50 × 30 + 15 = 1515 px. The scroll puts that centre at
        // the middle of the table, and the touch's y is taken relative to that scroll.
        val rowPx = 30 * editor.resources.displayMetrics.density
        table!!.scrollTo(0, ((row + 1) * rowPx + rowPx / 2 - table!!.height / 2).toInt())
        val t = SystemClock.uptimeMillis()
        val x = table!!.width / 2f
        val y = (row + 1) * rowPx + rowPx / 2 - table!!.scrollY
        // A down and an up at the same point, 50 ms apart, make up a tap on the cell.
        table!!.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        table!!.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }

    /**
     * Opens the text entry, fills in et_content and confirms it with qib_sure.
     */
    private fun type(editor: Activity, text: String) {
        editor.findViewById<View>(R.id.qtv_jp)!!.performClick()
        editor.findViewById<EditText>(R.id.et_content)!!.setText(text)
        editor.findViewById<View>(R.id.qib_sure)!!.performClick()
    }

    private fun pressSave(editor: Activity) {
        editor.findViewById<View>(R.id.top_bar_right_text)!!.performClick()
        idle()
    }

    private fun nameDialog(name: String): Dialog {
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et_content)!!.setText(name)
        dialog.findViewById<View>(R.id.qtv_sure)!!.performClick()
        idle()
        return dialog
    }

    /** From the tab: a new sheet with row 50 typed in, saved as this name; back on the list. */
    private fun newSheet(host: FragmentActivity, name: String, edit: (Activity) -> Unit): Activity {
        host.findViewById<View>(R.id.img_add_excel)!!.performClick()
        // The pending request is taken so that its intent can open the editor and later carry the
        // result back.
        val request = shadowOf(host).nextStartedActivityForResult
        val editor = open(ModifyExcelActivity::class.java, request.intent)
        tapRow(editor, 49)
        type(editor, "row 50")
        edit(editor)
        pressSave(editor)
        nameDialog(name)
        // The editor finishes only after a save that succeeded.
        TestSupport.waitFor("saved") { editor.isFinishing }
        close(editor)
        // The list receives the editor's result code as the caller of the request, which is how it
        // comes to show the new file.
        shadowOf(host).receiveResult(request.intent, shadowOf(editor).resultCode, null)
        idle()
        return editor
    }

    /** The one cell with text in the sheet's row 50, as jxl reads it. */
    private fun row50(file: File) = Workbook.getWorkbook(file).getSheet(0).getRow(49).single { it.contents.isNotEmpty() }

    /**
     * Lays the list out at 1000x1000 so the row holders exist before one is looked up.
     */
    private fun rowView(list: RecyclerView, position: Int): View {
        val exactly = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY)
        list.measure(exactly, exactly)
        list.layout(0, 0, 1000, 1000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Taps a row, or its more button. */
    private fun clickItem(list: RecyclerView, position: Int, whole: Boolean = false) {
        val item = rowView(list, position)
        (if (whole) item else item.findViewById(R.id.item_more))!!.performClick()
        idle()
    }

    @Test
    fun newSheetWithEditedCellsIsSavedAsXlsAndListed() {
        TestSupport.signIn("excel_paid", paid = true)
        val host = excelTab()
        assertEquals(View.VISIBLE, host.findViewById<ImageView>(R.id.img_no_data)!!.visibility)

        newSheet(host, "report") { editor ->
            editor.findViewById<View>(R.id.qtvgs)!!.performClick()
            val size = editor.findViewById<SeekBar>(R.id.font_size_skb)
            size!!.progress = 20
            // Setting progress in code does not call onStopTrackingTouch, so the test calls it
            // itself.
            shadowOf(size).onSeekBarChangeListener.onStopTrackingTouch(size)
            clickItem(editor.findViewById<RecyclerView>(R.id.recycler_text_color)!!, 2, whole = true)
            clickItem(editor.findViewById<RecyclerView>(R.id.recycler_bg_color)!!, 4, whole = true)
        }

        val cell = row50(File(folder, "report.xls"))
        assertEquals("row 50", cell.contents)
        assertEquals(20, cell.cellFormat.font.pointSize)
        assertEquals(Colour.RED, cell.cellFormat.font.colour)
        assertEquals(Colour.GOLD, cell.cellFormat.backgroundColour)
        assertEquals(1, rows(host)!!.adapter!!.itemCount)
        assertEquals("report", rowView(rows(host), 0).findViewById<TextView>(R.id.tv_name)!!.text)
        assertEquals(View.GONE, host.findViewById<ImageView>(R.id.img_no_data)!!.visibility)
    }

    @Test
    fun reopenedSheetKeepsRow50() {
        TestSupport.signIn("excel_reopen", paid = true)
        val host = excelTab()
        newSheet(host, "long") {}

        clickItem(rows(host), 0, whole = true)
        val request = shadowOf(host).nextStartedActivityForResult
        val editor = open(ModifyExcelActivity::class.java, request.intent)
        // The sheet has finished loading once its progress dialog is no longer showing.
        TestSupport.waitFor("loaded") { !ShadowDialog.getLatestDialog().isShowing }
        tapRow(editor, 49)
        assertEquals("row 50", editor.findViewById<EditText>(R.id.et_content)!!.text.toString())

        // saved over, with no name asked
        pressSave(editor)
        TestSupport.waitFor("saved") { editor.isFinishing }
        assertEquals("row 50", row50(File(folder, "long.xls")).contents)
    }

    @Test
    fun copiedCellIsPastedIntoAnother() {
        // No one is signed in, because copying and pasting does not need it.
        val editor = open(ModifyExcelActivity::class.java)
        tapRow(editor, 0)
        type(editor, "total")
        // A second tap on the cell that is already selected opens the copy and paste menu.
        tapRow(editor, 0)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.qtv_copy)!!.performClick()
        tapRow(editor, 2)
        tapRow(editor, 2)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.qtv_paste)!!.performClick()

        // Moving away and back reloads the input field from row 2's cell.
        tapRow(editor, 0)
        tapRow(editor, 2)
        assertEquals("total", editor.findViewById<EditText>(R.id.et_content)!!.text.toString())
        assertEquals("total", App.getInstance().clipboardText)
    }

    @Test
    fun loggedOutSaveGoesToLogin() {
        // When no one is signed in, saving starts LoginActivity and the editor stays open.
        val editor = open(ModifyExcelActivity::class.java)
        pressSave(editor)
        assertEquals(LoginActivity::class.java.name, shadowOf(editor).nextStartedActivity.component!!.className)
        assertFalse(editor.isFinishing)
    }

    @Test
    fun emptyOrExistingNameIsRefused() {
        TestSupport.signIn("excel_names", paid = true)
        // An existing file with this name makes the name taken.
        File(folder, "taken.xls").writeText("old")
        val editor = open(ModifyExcelActivity::class.java)
        pressSave(editor)

        // An empty name is refused with a toast, and the dialog stays open.
        assertTrue(nameDialog("").isShowing)
        assertEquals("请输入表格名！", ShadowToast.getTextOfLatestToast())
        assertTrue(nameDialog("taken").isShowing)
        assertEquals("表格已存在！", ShadowToast.getTextOfLatestToast())
        // A refused name leaves the existing file untouched.
        assertEquals("old", File(folder, "taken.xls").readText())
        assertFalse(editor.isFinishing)
    }

    @Test
    fun renameAndDeleteChangeTheFolder() {
        // Only q1.xls exists when the list loads, so it is row 0. taken.xls is written afterwards,
        // so it clashes with the rename without being listed.
        File(folder, "q1.xls").writeText("x")
        val host = excelTab()

        File(folder, "taken.xls").writeText("old")
        clickItem(rows(host), 0)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_rename)!!.performClick()
        assertTrue(nameDialog("taken").isShowing)
        assertEquals("表格已存在！", ShadowToast.getTextOfLatestToast())
        assertEquals("old", File(folder, "taken.xls").readText())
        nameDialog("q2")
        // The rename replaces q1.xls on disk and updates the row's text.
        assertEquals(listOf("q2.xls", "taken.xls"), folder.list()!!.sorted())
        assertEquals("q2", rowView(rows(host), 0).findViewById<TextView>(R.id.tv_name)!!.text)

        clickItem(rows(host), 0)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_del)!!.performClick()
        idle()
        val buttons = ArrayList<View>()
        // findViewsWithText matches case-insensitively on contained text, so single() keeps only
        // the view whose text is exactly 确定.
        ShadowDialog.getLatestDialog().window!!.decorView.findViewsWithText(buttons, "确定", View.FIND_VIEWS_WITH_TEXT)
        buttons.single { (it as TextView).text == "确定" }.performClick()
        idle()
        assertEquals(listOf("taken.xls"), folder.list()!!.toList())
        // Deleting the only listed file brings back the empty-list image.
        assertEquals(View.VISIBLE, host.findViewById<ImageView>(R.id.img_no_data)!!.visibility)
    }

    @Test
    fun shareStartsASendIntentWithTheFile() {
        TestSupport.signIn("excel_share", paid = true)
        File(folder, "s1.xls").writeText("x")
        val host = excelTab()

        clickItem(rows(host), 0)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_share)!!.performClick()
        var chooser: Intent? = null
        // Polls until an activity is started, keeping that intent as the chooser.
        TestSupport.waitFor("share sheet") { shadowOf(host).nextStartedActivity?.also { chooser = it } != null }

        // The chooser carries the real send intent in EXTRA_INTENT.
        val send = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The content Uri opens through the resolver to the file's bytes, and its path ends in the
        // file's name.
        assertEquals("x", host.contentResolver.openInputStream(uri)!!.reader().readText())
        assertTrue(uri.toString().endsWith("/s1.xls"))
    }
}
