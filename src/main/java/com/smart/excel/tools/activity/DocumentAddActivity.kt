/*
 * Edits a mind map that is shown as a tree of `NodeModel` strings, starting either from a
 * `Document` passed in the intent or from a fresh root node. Inserts, edits and deletes go through
 * `tree_view`, and each one is logged as a `DocumentOp` in `ops`, which `undo` and `redo` step
 * through with `opIndex`. The image level of the undo, redo and insert buttons doubles as their
 * enabled flag: level 1 means the button does nothing. On save, any stored rows for an edited
 * document are removed, and then the whole tree is written back through LitePal, together with the
 * palette colours chosen in the colour panel.
 */
package com.smart.excel.tools.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.smart.excel.tools.R
import com.smart.excel.tools.ad.AdActivity
import com.smart.excel.tools.ad.AdSettings
import com.smart.excel.tools.adapter.MindColorAdapter
import com.smart.excel.tools.entity.Document
import com.smart.excel.tools.entity.DocumentItem
import com.smart.excel.tools.entity.DocumentOp
import com.smart.excel.tools.view.InputDialog
import com.smart.excel.tools.view.document.NodeView
import com.smart.excel.tools.view.document.RightTreeLayoutManager
import com.smart.excel.tools.view.document.model.NodeModel
import com.smart.excel.tools.view.document.model.TreeModel

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.android.synthetic.main.activity_add_document.*

import org.litepal.LitePal

class DocumentAddActivity : AdActivity() {
    private lateinit var colorAdapter: MindColorAdapter
    private var colorMode: Int = 0 //0位画布颜色，1位线颜色
    private var lineColorIndex = 0
    private lateinit var treeModel: TreeModel<String>
    /**
     * True only when the intent carried no `Document`; `saveDocument` then skips deleting old
     * rows, and `confirmExit` always asks before leaving.
     */
    private var isNewDocument = false
    private lateinit var documentName: String
    /**
     * Replaced by the intent's `Document` when editing; otherwise a new instance that is filled in
     * and saved by `saveDocument`.
     */
    private var document: Document = Document()

    //撤销
    private val ops = mutableListOf<DocumentOp>()
    /**
     * Ops that have been undone but still sit in `ops` past `opIndex`; `recordOp` strips them from
     * `ops` so a new edit drops the redo branch.
     */
    private val redoOps = mutableListOf<DocumentOp>()
    /**
     * Index in `ops` of the last applied op; -1 means nothing is left to undo.
     */
    private var opIndex = -1

    override fun getLayoutId(): Int {
        return R.layout.activity_add_document
    }

    /**
     * Palette index of the canvas colour; the default 1 is the `#FFFFFF` entry of `mindColors`,
     * and `lineColorIndex` defaults to 0, the `#000000` entry.
     */
    private var canvasColorIndex: Int = 1

    @SuppressLint("RestrictedApi", "ClickableViewAccessibility")
    override fun init() {

        topBar.setTitle("思维导图")
        topBar.addLeftImageButton(R.mipmap.ic_back, R.id.top_bar_back).setOnClickListener { finish() }
        topBar.addRightTextButton("保存", R.id.ibed_tv_mark).setTextColor(Color.parseColor("#227345"))
        // Saving waits on the ad flow: if the ad is already closed, `onAdClosed` runs at once and
        // saves; otherwise the ad events are registered and saving waits for that callback.
        topBar.findViewById<TextView>(R.id.ibed_tv_mark)!!.setOnClickListener {
            if (AdSettings.adClosed) {
                onAdClosed()
            } else {
                registerAdEvents()
            }
        }
        iv_del.setOnClickListener {
            // A node with no parent is the root, which cannot be deleted; any other focused node
            // is removed and logged as a delete (flag2 = 2).
            if (tree_view.currentFocusNode.parentNode == null) {
                Toast.makeText(this@DocumentAddActivity, "该主题不支持此操作！", Toast.LENGTH_SHORT)
                    .show()
            } else {
                if (tree_view.currentFocusNode != null) {
                    val node = tree_view.currentFocusNode
                    tree_view.deleteNode(node)
                    recordOp(DocumentOp(node, 0, 2))
                }
            }
        }
        // Both history buttons start disabled (level 1) because `ops` is empty.
        iv_document_add_back.setImageLevel(1)
        iv_document_add_reback.setImageLevel(1)
        // A missing "name" extra gives the text "null" here, since `toString()` is called on a
        // nullable String.
        documentName = intent.getStringExtra("name").toString()
        initTreeView()
        initColorView()
    }

    override fun onAdClosed() {
        super.onAdClosed()
        // `saveAndExit` is posted to the top bar, so it runs after the current callback returns
        // rather than inside it.
        topBar.post(object : Runnable {
            override fun run() {
                saveAndExit()
            }
        })
    }

    private fun saveAndExit() {
        // An edited document keeps its stored title; only an untitled one takes the name from the
        // intent.
        if (!TextUtils.isEmpty(document.title)) {
            saveDocument(document.title)
            finish()
        } else {
            saveDocument(documentName)
            finish()
        }
    }

    //设置树形数据
    @RequiresApi(Build.VERSION_CODES.N)
    private fun setupTreeModel() {
        // The root node carries `mainTheme`, and only the document's top-level items are passed
        // in; `buildTree` loads the deeper levels from the database.
        val rootNode = NodeModel(document.mainTheme)
        treeModel = TreeModel(rootNode)
        tree_view.treeModel = treeModel
        val documentItems = document.documentItems
        buildTree(rootNode, documentItems)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun opTreeView(v: View) {
        when (v) {
            iv_document_add_back -> undo()
            iv_document_add_reback -> redo()
            iv_document_add_item -> showInsertSiblingDialog()
            iv_document_add_item_child -> showInsertChildDialog()
        }
    }

    //撤销操作
    private fun undo() {
        // Level 1 means there is no op to undo, which also keeps `ops[opIndex]` from being read at
        // -1.
        if (iv_document_add_back.drawable.level == 1) return
        val op = ops[opIndex]
        //flag2：0插入，1修改，2删除
        when (op.flag2) {
            2 -> {
                tree_view.addNode(op.models)
                redoOps.add(op)
                retreatOpIndex()
            }
            // An edit is undone by writing back the stored value. The op is then rebuilt with the
            // node's current value, so the same swap reverses it on redo. Example: text changed
            // from "A" to "B" is stored as (node, "A"); undo sets "A" and stores (node, "B").
            1 -> {
                val oldValue = op.models.value
                val newOp = DocumentOp(tree_view.changeNodeValue(op.models, op.updateValue), oldValue, 0, 1)
                ops[opIndex] = newOp
                redoOps.add(newOp)
                retreatOpIndex()
            }
            0 -> {
                tree_view.deleteNode(op.models)
                redoOps.add(op)
                retreatOpIndex()
            }
        }
        // Once every op is undone, the undo button is disabled.
        if (opIndex < 0) iv_document_add_back.setImageLevel(1)
    }

    //重做操作
    private fun redo() {
        if (iv_document_add_reback.drawable.level == 1) return
        // The index moves forward first, so it points at the op to reapply, the one just after the
        // last applied op.
        advanceOpIndex()
        val op = ops[opIndex]
        redoOps.remove(op)
        when (op.flag2) {
            2 -> tree_view.deleteNode(op.models)
            1 -> {
                val oldValue = op.models.value
                val newOp = DocumentOp(tree_view.changeNodeValue(op.models, op.updateValue), oldValue, 0, 1)
                ops[opIndex] = newOp
            }
            0 -> {
                //flag1：1同级，2子级
                if (op.flag1 == 2) {
                    tree_view.addNode(op.models)
                } else if (op.flag1 == 1) {
                    tree_view.addNode(op.models)
                }
            }
        }
        // After the last logged op is reapplied, nothing is left to redo.
        if (opIndex >= ops.size - 1) iv_document_add_reback.setImageLevel(1)
    }

    private fun retreatOpIndex() {
        opIndex--
        iv_document_add_reback.setImageLevel(0)
    }

    private fun advanceOpIndex() {
        opIndex++
        iv_document_add_back.setImageLevel(0)
    }

    //记录标注操作对象
    private fun recordOp(op: DocumentOp) {
        // Undone ops are dropped before the new op is appended, so after any new edit, redo can
        // never reach them again.
        ops.removeAll(redoOps.toTypedArray())
        redoOps.clear()
        ops.add(op)
        opIndex = ops.size - 1
        iv_document_add_back.setImageLevel(0)
        iv_document_add_reback.setImageLevel(1)
    }

    //递归构建树形结构
    @RequiresApi(Build.VERSION_CODES.N)
    private fun buildTree(
        parentNode: NodeModel<String>,
        list: ArrayList<DocumentItem>
    ) {
        for (documentItem in list) {
            val subNode = NodeModel(documentItem.secondaryTheme)
            // The parent is set before `addNode`, which is given only the node, so each node is
            // linked under its own parent.
            subNode.parentNode = parentNode
            tree_view.addNode(subNode)
            // Child items are looked up by the parent's id as a string, and each level is added
            // before its children, depth first.
            val items = documentItem.getDocumentItems(documentItem.id.toString())
            buildTree(subNode, items)
        }
    }

    private fun initTreeView() {
        val space = QMUIDisplayHelper.dp2px(applicationContext, 40)
        // The same 40dp spacing is passed for both gaps of the right-growing tree layout.
        tree_view.setTreeLayoutManager(RightTreeLayoutManager(space, space))
        tree_view.setTreeViewItemLongClick { itemView: View ->
            showNodeMenu((itemView as NodeView).treeNode)
        }

        //是从编辑跳入的设置现实值，否则是新建的
        val anyExtra = intent.getSerializableExtra("data")
        // A `Document` extra means editing: its colours and tree are restored, and its own `flag`
        // is kept.
        if (anyExtra != null && anyExtra is Document) {
            isNewDocument = false
            document = anyExtra
            val bgColor = document.bgColor
            val lineColor = document.lineColor
            val colors = mindColors
            // Both stored colours are matched against every palette entry, and a later match would
            // overwrite an earlier one. If a colour is not in the palette, its index keeps the
            // default, and `saveDocument` then writes the palette colour at that index.
            for ((index, color) in colors.withIndex()) {
                if (bgColor == Color.parseColor(color)) {
                    canvasColorIndex = index
                }
                if (lineColor == Color.parseColor(color)) {
                    lineColorIndex = index
                }
            }
            frl.setBackgroundColor(document.bgColor)
            tree_view.setLineColor(lineColor)
            //加载列表后构建视图
            setupTreeModel()
        } else {
            // A new document is marked with flag 1, so it is never treated as read-only, and it
            // starts with a single root node.
            isNewDocument = true
            document.flag = 1
            val rootNode = NodeModel("主题内容")
            treeModel = TreeModel(rootNode)
            tree_view.treeModel = treeModel
        }
        //将节点居中
        tree_view.focusMidLocation()
        //只读状态不可插入
        if (document.flag == 0) {
            iv_document_add_item.setImageLevel(1)
            iv_document_add_item_child.setImageLevel(1)
        }
    }

    private fun initColorView() {
        iv_pen.setOnClickListener { color_layout.visibility = View.VISIBLE }
        ib_close.setOnClickListener { color_layout.visibility = View.GONE }
        ib_query.setOnClickListener {
            color_layout.visibility = View.GONE
            // Colour taps only move the selection. The index takes it, and the colour is applied,
            // when this confirm button is pressed.
            if (colorMode == 0) {
                // The colour mode chooses which index takes the adapter's selection and which view
                // is recoloured.
                canvasColorIndex = colorAdapter.selectedColor
                val selectColor = Color.parseColor(colorAdapter.getItem(canvasColorIndex))
                frl.setBackgroundColor(selectColor)
            } else {
                lineColorIndex = colorAdapter.selectedColor
                val selectColor = Color.parseColor(colorAdapter.getItem(lineColorIndex))
                tree_view.setLineColor(selectColor)
            }
        }
        tv_canvas.setOnClickListener {
            line1.visibility = View.VISIBLE
            line2.visibility = View.GONE
            tv_canvas.setTextColor(Color.parseColor("#227345"))
            tv_line.setTextColor(Color.parseColor("#929292"))
            colorMode = 0
            // Switching tabs moves the grid highlight to the saved index of that mode, dropping
            // any unconfirmed tap made in the other mode.
            colorAdapter.setSelectedColor(canvasColorIndex)
            colorAdapter.notifyDataSetChanged()
        }
        tv_line.setOnClickListener {
            line2.visibility = View.VISIBLE
            line1.visibility = View.GONE
            tv_canvas.setTextColor(Color.parseColor("#929292"))
            tv_line.setTextColor(Color.parseColor("#227345"))
            colorMode = 1
            colorAdapter.setSelectedColor(lineColorIndex)
            colorAdapter.notifyDataSetChanged()
        }
        val spanCount = 7 //一行多少个
        // The cell size is one seventh of the screen width minus 16dp, so seven swatches fit in a
        // row.
        val len = QMUIDisplayHelper.getScreenWidth(this@DocumentAddActivity) / spanCount - QMUIDisplayHelper.dpToPx(16)
        val spacing = QMUIDisplayHelper.dpToPx(8)
        colorAdapter = MindColorAdapter(mindColors, len)
        // This runs after `initTreeView`, so a loaded document's canvas colour is already
        // highlighted.
        colorAdapter.setSelectedColor(canvasColorIndex)
        rv_color.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.left = spacing
                outRect.right = spacing
                // `spacing / 2 * 3` is integer math, divided first: with 24px spacing the bottom
                // gap is 36px; with 21px it is 30px.
                outRect.bottom = spacing / 2 * 3
            }
        })
        // Taps only move the highlight, and tapping the swatch that is already selected causes no
        // redraw.
        colorAdapter.setOnItemClickListener { adapter, view, position ->
            if (colorAdapter.selectedColor != position) {
                colorAdapter.setSelectedColor(position)
                colorAdapter.notifyDataSetChanged()
            }
        }
        rv_color.layoutManager = GridLayoutManager(this, spanCount)
        rv_color.adapter = colorAdapter
    }

    //显示节点级选项对话流
    private fun showNodeMenu(curNode: NodeModel<String>) {
        val builder = QMUIDialog.MenuDialogBuilder(this@DocumentAddActivity)
        builder.setTitle(curNode.value)
        val items = arrayOf("编辑", "删除")
        // Choice 0 edits the node's text and choice 1 deletes it; the menu closes after either.
        builder.addItems(items) { dialog, which ->
            when (which) {
                0 ->
                    InputDialog(this@DocumentAddActivity,"编辑", "请输入内容", curNode.value).setListener { s ->
                        val oldValue = curNode.value
                        // The op holds the text from before the edit, which is what `undo` writes
                        // back.
                        val newOp = DocumentOp(tree_view.changeNodeValue(curNode, s),oldValue,0,1)
                        recordOp(newOp)
                    }.show()
                1 -> {
                    if (curNode.parentNode == null) {
                        Toast.makeText(this@DocumentAddActivity, "该主题不支持此操作", Toast.LENGTH_SHORT)
                            .show()
                    } else {
                        tree_view.deleteNode(curNode)
                        recordOp(DocumentOp(curNode, 0, 2))
                    }
                }
            }
            dialog.dismiss()
        }
        builder.create().show()
    }

    //显示同级对话框
    private fun showInsertSiblingDialog() {
        if (iv_document_add_item.drawable.level == 1) return
        val currentFocusNode = tree_view.currentFocusNode
        if (currentFocusNode.parentNode == null) {
            Toast.makeText(this@DocumentAddActivity, "该主题不支持此操作！", Toast.LENGTH_SHORT).show()
        } else {
            // The root cannot take a sibling, so the dialog opens only for a focused non-root
            // node; the new node is logged as an insert with flag1 = 1.
            InputDialog(this@DocumentAddActivity,"插入同级", "请输入内容").setListener { s ->
                val newOp = DocumentOp(tree_view.addNode(s), 1, 0)
                recordOp(newOp)
            }.show()
        }
    }

    //显示子级对话框
    private fun showInsertChildDialog() {
        if (iv_document_add_item_child.drawable.level == 1) return
            // Child insertion is also allowed on the root; the node is logged as an insert with
            // flag1 = 2.
            InputDialog(this@DocumentAddActivity,"插入子级", "请输入内容").setListener { s ->
                val newOp= DocumentOp(tree_view.addSubNode(s), 2, 0)
                recordOp(newOp)
            }.show()
    }

    //确认退出
    override fun confirmExit(){

        if (document.flag == 0) {
            finish()
            return
        }
        // An edited document leaves without a prompt only when both history buttons are disabled;
        // colour changes do not affect these buttons and so never trigger the prompt.
        if (!isNewDocument && iv_document_add_back.drawable.level == 1 && iv_document_add_reback.drawable.level == 1) {
            finish()
            return
        }
        QMUIDialog.MessageDialogBuilder(this@DocumentAddActivity).setTitle("提示").setMessage("文档还未保存确认退出吗?")
            .addAction("取消") { dialog, i -> dialog.dismiss() }
            .addAction("确认") { dialog, i ->
                dialog.dismiss()
                finish()
            }.create().show()
    }

    private fun saveDocument(title: String?) {
        //获取当前的树形数据
        treeModel = tree_view.treeModel
        val rootNode = treeModel.rootNode
        //先清除所有数据，再装填
        if (!isNewDocument) {
            // The stored item rows are deleted recursively and the document row is deleted, so the
            // tree can be written again from scratch.
            if (document.documentItems.size > 0) {
                deleteItems(document.documentItems)
                document.documentItems.clear()
            }
            LitePal.delete(Document::class.java, document.id)
        }
        //获取当前时间
        val d = Calendar.getInstance().time
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        // `applyPattern` replaces the pattern given to the constructor, so the time is stored as
        // month, day, hour and minute with no year.
        sdf.applyPattern("M月dd日 HH:mm")
        document.title = title
        document.time = sdf.format(d)
        document.mainTheme = rootNode.value
        //保存颜色
        val bgColor = Color.parseColor(colorAdapter.getItem(canvasColorIndex))
        val lineColor = Color.parseColor(colorAdapter.getItem(lineColorIndex))
        document.bgColor = bgColor
        document.lineColor = lineColor
        //保存子级内容
        val childNodes = rootNode.childNodes
        for (childNode in childNodes) {
            val documentItem = DocumentItem()
            documentItem.secondaryTheme = childNode.value
            // Each item is saved before its children, because `saveChildItems` links the children
            // through the saved item's id.
            documentItem.save()
            //保存该节点的子级
            saveChildItems(documentItem, childNode)
            document.documentItems.add(documentItem)
        }
        // The first-level items were added to `documentItems` above; the document itself is saved
        // after them.
        document.save()
        setResult(RESULT_OK)
    }

    //保存数据到数据库
    private fun saveChildItems(
        pItem: DocumentItem,
        parentNode: NodeModel<String>
    ) {
        val pNodes = parentNode.childNodes
        for (pNode in pNodes) {
            val item = DocumentItem()
            item.secondaryTheme = pNode.value
            // Deeper items point to their parent item's id; only first-level items are added to
            // the document's list.
            item.setDocumentItemId(pItem.id)
            item.save()
            saveChildItems(item, pNode)
        }
    }

    private fun deleteItems(list: List<DocumentItem>) {
        for (item in list) {
            // Children are deleted before their parent, so the whole subtree under each item is
            // removed.
            val cList = item.getDocumentItems(item.id.toString())
            deleteItems(cList)
            LitePal.delete(DocumentItem::class.java, item.id)
        }
    }

    /**
     * A new list is built on each access; its 35 entries fill five rows of the seven-column grid,
     * and the saved indices point into this order.
     */
    private val mindColors: ArrayList<String>
        get() = arrayListOf(
            "#000000", "#FFFFFF", "#E02020", "#FA6400", "#F7B500", "#6DD400", "#44D7B6",
            "#F7D958", "#EE772E", "#F2A23A", "#F09A97", "#EC5F59", "#EB4F27", "#A0DC9E",
            "#67D261", "#4DA436", "#3D812D", "#A0DBF6", "#5CBCDC", "#4193BB", "#215168",
            "#70C0F2", "#7C85C6", "#AF6DC3", "#F3AFD3", "#4CA5EE", "#4350AF", "#8F31AA",
            "#DD8FB8", "#225696", "#1A2179", "#451886", "#974773", "#BD4C87", "#3C85CA"
        )
}
