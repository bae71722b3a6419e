/*
 * Drives the mind-map list inside MainActivity and the DocumentAddActivity editor under
 * Robolectric. The tests name new maps; add, edit and delete nodes, undoing each change; pick
 * canvas and line colours; save and reopen maps; and delete maps together with their items in
 * LitePal. Every screen is built through helpers that record its controller, so tearDown can
 * pause, stop and destroy them all. Each click that posts work is followed by idling the main
 * looper. Nodes and dialog entries are found by their shown text, and a tree is compared as a
 * string of values with each node's children in parentheses.
 */
package com.smart.excel.tools.mind

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.smart.excel.tools.R
import com.smart.excel.tools.TestSupport
import com.smart.excel.tools.activity.DocumentAddActivity
import com.smart.excel.tools.activity.MainActivity
import com.smart.excel.tools.ad.AdSettings
import com.smart.excel.tools.entity.Document
import com.smart.excel.tools.entity.DocumentItem
import com.smart.excel.tools.fragment.DocumentFragment
import com.smart.excel.tools.view.document.NodeView
import com.smart.excel.tools.view.document.TreeView
import com.smart.excel.tools.view.document.model.NodeModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MindMapTest {
    /**
     * Every activity controller a test opens, in the order they were opened, for tearDown.
     */
    private val screens = mutableListOf<ActivityController<out Activity>>()

    @Before
    fun setUp() {
        // adClosed is static, so each test sets it back to false rather than inheriting a value
        // from an earlier test.
        AdSettings.adClosed = false
    }

    /** Screens left open would still take the gate's close event (it is matched by class name). */
    @After
    fun tearDown() = screens.forEach { it.pause().stop().destroy() }

    @Test
    fun newMapWithChildAndSiblingSavedByPaidUserReopensWithSameTreeAndColours() {
        // Only this test starts the backend and signs in, with paid true, because it is the only
        // one that saves, and its name ties the save to a paid user.
        TestSupport.backend()
        TestSupport.signIn("mindmapper", paid = true)
        val host = openList()
        // The add button asks for a name in a dialog, and confirming the dialog starts the editor
        // for a result.
        host.page().find<View>(R.id.iv_document_add).performClick()
        typeInDialog("我的导图")
        // The editor is built from the intent the list started, so it receives the list's extras.
        val editor = openEditor(shadowOf(host).nextStartedActivityForResult.intent)

        tapTool(editor, R.id.iv_document_add_item_child)
        typeInDialog("子1")
        // With 子1 selected, the sibling goes beside it under the root, and the next child still
        // goes under 子1, as the expected shape 主题内容(子1(孙1),同级1) shows. So adding a sibling does
        // not move the selection.
        node(editor, "子1").performClick()
        tapTool(editor, R.id.iv_document_add_item)
        typeInDialog("同级1")
        tapTool(editor, R.id.iv_document_add_item_child)
        typeInDialog("孙1")
        // Each colour change opens the pen panel, taps a swatch by its adapter position and
        // confirms with ib_query. The third pick is closed with ib_close instead, so it must leave
        // the canvas unchanged, which the check on the reopened map proves.
        editor.find<View>(R.id.iv_pen).performClick()
        pickColour(editor, 2)                                   // canvas #E02020
        editor.find<View>(R.id.ib_query).performClick()
        editor.find<View>(R.id.iv_pen).performClick()
        editor.find<View>(R.id.tv_line).performClick()
        pickColour(editor, 26)                                  // lines #4350AF
        editor.find<View>(R.id.ib_query).performClick()
        editor.find<View>(R.id.iv_pen).performClick()
        editor.find<View>(R.id.tv_canvas).performClick()
        pickColour(editor, 10)                                  // tapped, then closed unconfirmed
        editor.find<View>(R.id.ib_close).performClick()

        // Saving closes the editor with RESULT_OK.
        editor.find<View>(R.id.ibed_tv_mark).performClick()
        TestSupport.waitFor("saved") { editor.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        // The result is handed back to the list by hand, with an intent naming the editor, so that
        // the list reloads before its rows are read.
        shadowOf(host).receiveResult(Intent(host, DocumentAddActivity::class.java), Activity.RESULT_OK, null)
        idle()

        val list = host.page().find<RecyclerView>(R.id.recycler_document)
        assertEquals("我的导图", (list.getChildAt(1).find<TextView>(R.id.tv_name)).text)
        list.getChildAt(1).performClick()
        val reopened = openEditor(shadowOf(host).nextStartedActivityForResult.intent)
        assertEquals("主题内容(子1(孙1),同级1)", shape(tree(reopened).treeModel.rootNode))
        // The canvas keeps the first confirmed pick and not the one that was closed unconfirmed.
        assertEquals(Color.parseColor("#E02020"), (reopened.find<View>(R.id.frl).background as ColorDrawable).color)
        reopened.find<View>(R.id.iv_pen).performClick()
        reopened.find<View>(R.id.tv_line).performClick()
        // Lets the swatch list lay out so that the holder at position 26 exists.
        idle()
        val lineSwatch = reopened.find<RecyclerView>(R.id.rv_color).findViewHolderForAdapterPosition(26)!!.itemView
        assertEquals(View.VISIBLE, lineSwatch.find<View>(R.id.v_selected).visibility)
    }

    @Test
    fun undoOfAnEditRestoresTheOldValue() {
        val editor = newMap()
        // A long press opens the node's menu, and the menu entry is clicked by its text.
        node(editor, "主题内容").performLongClick()
        clickText(ShadowDialog.getLatestDialog(), "编辑")
        typeInDialog("新主题")
        assertEquals("新主题", node(editor, "新主题").treeNode.value)
        // Undo must restore both the model's value and the text the node shows.
        tapTool(editor, R.id.iv_document_add_back)
        assertEquals("主题内容", tree(editor).treeModel.rootNode.value)
        assertEquals("主题内容", node(editor, "主题内容").text)
    }

    @Test
    fun deletingTheSelectedNodeSelectsItsParentAndUndoPutsItBack() {
        val editor = newMap()
        tapTool(editor, R.id.iv_document_add_item_child)
        typeInDialog("A")
        node(editor, "A").performClick()
        // Deleting the selected A leaves only the root, and the root then takes the selection.
        tapTool(editor, R.id.iv_del)
        assertEquals("主题内容", shape(tree(editor).treeModel.rootNode))
        assertNull(findText(tree(editor), "A"))
        assertTrue(node(editor, "主题内容").isSelected)
        // Undo must bring A back as a shown NodeView and not only in the model.
        tapTool(editor, R.id.iv_document_add_back)
        assertEquals("主题内容(A)", shape(tree(editor).treeModel.rootNode))
        assertTrue(findText(tree(editor), "A") is NodeView)
        node(editor, "A").performLongClick()
        // Deleting through the long-press menu takes effect at once, with no confirm step.
        clickText(ShadowDialog.getLatestDialog(), "删除")
        assertNull(findText(tree(editor), "A"))
    }

    @Test
    fun anEmptyNameIsRefused() {
        val host = openList()
        host.page().find<View>(R.id.iv_document_add).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Confirms with the name field still empty.
        dialog.find<View>(R.id.btn_sure).performClick()
        assertEquals("思维导图名称", ShadowToast.getTextOfLatestToast())
        // The refusal only toasts: the dialog stays open and no editor is started.
        assertTrue(dialog.isShowing)
        assertNull(shadowOf(host).nextStartedActivityForResult)
    }

    @Test
    fun theSampleCannotBeDeletedAndAnotherMapGoesWithAllItsItems() {
        Document.addDefaultDocuments()
        val mine = Document().apply { title = "要删的"; flag = 1; mainTheme = "根" }
        val item = DocumentItem().apply { secondaryTheme = "一级"; save() }
        // The second item points to the first through setDocumentItemId, so deleting the map must
        // also reach an item nested one level down.
        DocumentItem().apply { secondaryTheme = "二级"; setDocumentItemId(item.id); save() }
        mine.documentItems.add(item)
        mine.save()
        val list = openList().page().find<RecyclerView>(R.id.recycler_document)

        // Row 0 is the sample: its delete is refused with a toast and the sample stays in the
        // database.
        openRowMenu(list, 0)
        clickText(ShadowDialog.getLatestDialog(), "删除")
        assertEquals("这是示例文档，不支持修改！", ShadowToast.getTextOfLatestToast())
        assertEquals(1, LitePal.where("title = ?", "示例").find(Document::class.java).size)

        // Row 1 is the new map: its delete asks for confirmation, then removes the map and both
        // items, the nested one included.
        openRowMenu(list, 1)
        clickText(ShadowDialog.getLatestDialog(), "删除")
        clickText(ShadowDialog.getLatestDialog(), "确认")
        assertEquals(1, LitePal.findAll(Document::class.java).size)
        assertEquals(0, LitePal.where("secondaryTheme in (?, ?)", "一级", "二级").find(DocumentItem::class.java).size)
    }

    @Test
    fun leavingWithChangesAsksFirst() {
        val saved = Document().apply { title = "旧图"; flag = 1; mainTheme = "根"; save() }
        // A saved map, opened through the data extra; leaving it with no changes closes the editor
        // at once.
        val unchanged = openEditor(Intent().putExtra("data", saved))
        unchanged.onBackPressed()
        assertTrue(unchanged.isFinishing)

        val editor = openEditor(Intent().putExtra("data", saved))
        tapTool(editor, R.id.iv_document_add_item_child)
        typeInDialog("新增")
        // After a node has been added, back must stop at a confirm prompt, and the editor closes
        // only once the prompt is confirmed.
        editor.onBackPressed()
        assertFalse(editor.isFinishing)
        val prompt = ShadowDialog.getLatestDialog()
        assertTrue(findText(prompt.window!!.decorView, "文档还未保存确认退出吗?") != null)
        clickText(prompt, "确认")
        assertTrue(editor.isFinishing)
    }

    // ---- driving the screens ----

    private fun <T : View> Activity.find(id: Int): T = findViewById<T>(id)!!
    /**
     * Like the Activity form above, these throw when the id is not found, so a wrong id fails at
     * the lookup itself.
     */
    private fun <T : View> Dialog.find(id: Int): T = findViewById<T>(id)!!
    private fun <T : View> View.find(id: Int): T = findViewById<T>(id)!!

    /**
     * Runs everything queued on the main looper, because clicks and dialogs post work that must
     * finish before its effect can be checked.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The main screen, whose 思维导图 tab is the list. */
    private fun openList(): MainActivity {
        // The controller is recorded before setup, so tearDown still closes it if setup throws.
        val host = Robolectric.buildActivity(MainActivity::class.java).also { screens.add(it) }.setup().get()
        idle()
        return host
    }

    /**
     * The list view is taken from the DocumentFragment among the host's fragments, not looked up
     * by id in the activity.
     */
    private fun MainActivity.page(): View =
        supportFragmentManager.fragments.first { it is DocumentFragment }.requireView()

    private fun openRowMenu(list: RecyclerView, row: Int) {
        // Rows are taken by child index, so only rows that are laid out on screen can be reached.
        list.getChildAt(row).find<View>(R.id.item_more).performClick()
    }

    private fun openEditor(intent: Intent): DocumentAddActivity {
        // setClass replaces any component the intent already had, so both intents from the list
        // and bare intents built by a test open the editor.
        val editor = Robolectric.buildActivity(DocumentAddActivity::class.java,
            intent.setClass(RuntimeEnvironment.getApplication(), DocumentAddActivity::class.java))
            .also { screens.add(it) }.setup().get()
        idle()
        return editor
    }

    /**
     * A new, unsaved map opened with only a name extra.
     */
    private fun newMap() = openEditor(Intent().putExtra("name", "测试"))

    private fun tree(editor: Activity): TreeView = editor.find(R.id.tree_view)

    /**
     * Throws a cast error when no view shows the text.
     */
    private fun node(editor: Activity, text: String) = findText(tree(editor), text) as NodeView

    private fun tapTool(editor: Activity, id: Int) {
        editor.find<View>(id).performClick()
        idle()
    }

    private fun typeInDialog(text: String) {
        // Always acts on the most recent dialog, so it must be called right after the action that
        // opened one.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.find<EditText>(R.id.et_content).setText(text)
        dialog.find<View>(R.id.btn_sure).performClick()
        idle()
    }

    private fun pickColour(editor: Activity, position: Int) {
        val colours = editor.find<RecyclerView>(R.id.rv_color)
        // The swatch list needs a layout pass before findViewHolderForAdapterPosition can return
        // holders, hence the idle after it is found.
        idle()
        colours.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** Clicks the dialog's entry showing the text (the clickable view holding it). */
    private fun clickText(dialog: Dialog, text: String) {
        var view: View? = findText(dialog.window!!.decorView, text)
        // Climbs from the label to its first clickable ancestor, because the label itself may not
        // take the click.
        while (view != null && !view.isClickable) view = view.parent as? View
        view!!.performClick()
        idle()
    }

    private fun findText(root: View, text: String): View? {
        if (root is TextView && root.text.toString() == text) return root
        // Searches depth-first with children in order, so when a text appears twice the earlier
        // view wins.
        if (root is ViewGroup) for (i in 0 until root.childCount) findText(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** The tree as text: value(children,...). */
    private fun shape(node: NodeModel<String>): String =
        if (node.childNodes.isEmpty()) node.value else node.value + node.childNodes.joinToString(",", "(", ")") { shape(it) }
}
