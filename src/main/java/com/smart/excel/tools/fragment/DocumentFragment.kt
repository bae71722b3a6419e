/*
 * Lists the stored mind-map documents from the LitePal database and routes viewing, creating and
 * deleting them. initViews loads every Document together with its associations, seeding default
 * documents when the table is empty. It sends row taps and the "more" button's menu to
 * openDocumentEditor or confirmDeleteDocument. The editor is started through a launcher registered
 * in onAttach, whose RESULT_OK callback reloads the whole list from the database. Deleting removes
 * the document's item tree, then the document row, then the adapter entry.
 */
package com.smart.excel.tools.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.widget.Toast
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.smart.excel.tools.R
import com.smart.excel.tools.activity.DocumentAddActivity
import com.smart.excel.tools.ad.AdFragment
import com.smart.excel.tools.adapter.DocumentAdapter
import com.smart.excel.tools.entity.Document
import com.smart.excel.tools.entity.DocumentItem
import com.smart.excel.tools.view.InputDialog
import kotlinx.android.synthetic.main.module_document_fragment.*
import org.litepal.LitePal

class DocumentFragment : AdFragment() {
    /**
     * Set in initViews; both the delete action and the activity-result callback read it.
     */
    private lateinit var adapter: DocumentAdapter
    private lateinit var mTurnDocumentAdd: ActivityResultLauncher<Intent>
    override fun getLayoutId(): Int {
        return R.layout.module_document_fragment
    }

    override fun initViews() {
        topBar.setTitle("思维导图").setTextColor(Color.WHITE)
        iv_document_add.setOnClickListener {
            openDocumentEditor(null)
        }

        // Eager loading fills each document's documentItems, which confirmDeleteDocument later
        // walks without querying again.
        val documents = LitePal.findAll(Document::class.java, true)
        // On an empty table the defaults are written and the query is run again. The same list
        // object is filled, so the adapter receives the seeded rows.
        if (documents.size == 0) {
            Document.addDefaultDocuments()
            documents.addAll(LitePal.findAll(Document::class.java, true))
        }
        adapter = DocumentAdapter(documents)
        adapter.setOnItemClickListener { _, _, position ->
            val document = adapter.getItem(position)
            openDocumentEditor(document)
        }
        // Child clicks reach the listener below only for view ids registered here.
        adapter.addChildClickViewIds(R.id.item_more)
        adapter.setOnItemChildClickListener { _, _, position ->
            val document = adapter.getItem(position)
            QMUIDialog.MenuDialogBuilder(context).apply {
                // Index 0 is view and index 1 is delete, following the array order.
                addItems(arrayOf("查看", "删除")) { dialog, index ->
                    when (index) {
                        0 -> openDocumentEditor(document)
                        1 -> {
                            // Documents with flag 0 are samples; deleting them is refused with a
                            // toast.
                            if (document.flag == 0) {
                                Toast.makeText(
                                    requireActivity(),
                                    "这是示例文档，不支持修改！",
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                confirmDeleteDocument(document)
                            }
                        }
                    }
                    // Runs after either choice, including the refused delete.
                    dialog.dismiss()
                }
            }.create().show()
        }

        recycler_document.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recycler_document.adapter = adapter
    }

    private fun openDocumentEditor(document: Document?) {
        val documentIntent = Intent(context, DocumentAddActivity::class.java)
        // An existing document travels under "data". A new one first gets a name from InputDialog,
        // and the launch happens inside that listener, so the editor opens with "name" only once a
        // name is reported.
        if (document != null) {
            documentIntent.putExtra("data", document)
            mTurnDocumentAdd.launch(documentIntent)
        } else {
            InputDialog(requireContext(), "新建思维导图", "思维导图名称").setListener {
                documentIntent.putExtra("name", it)
                mTurnDocumentAdd.launch(documentIntent)
            }.show()
        }
    }

    private fun confirmDeleteDocument(document: Document) {
        QMUIDialog.MessageDialogBuilder(context).apply {
            setTitle("提示")
            setMessage("确认删除吗?")
            addAction("取消") { dialog, _ ->
                dialog.dismiss()
            }
            addAction("确认") { dialog, index ->
                deleteItems(document.documentItems)
                LitePal.delete(Document::class.java, document.id)
                dialog.dismiss()
                adapter.remove(document)
            }
        }.create().show()
    }

    // Nested items point only at their parent item, so each goes with it, depth first.
    private fun deleteItems(list: List<DocumentItem>) {
        for (item in list) {
            // Child items are looked up by the parent's id as a string. For example, with item A
            // holding child B, B is deleted before A.
            deleteItems(item.getDocumentItems(item.id.toString()))
            LitePal.delete(DocumentItem::class.java, item.id)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // registerForActivityResult has to be called before the fragment reaches the started
        // state, which is why it runs here rather than when the editor is opened.
        mTurnDocumentAdd = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ActivityResultCallback {
                // Any result other than RESULT_OK leaves the list as it is; RESULT_OK replaces it
                // with a fresh full query rather than updating one row.
                if (it.resultCode == Activity.RESULT_OK) {
                    val documents = LitePal.findAll(Document::class.java, true)
                    adapter.setList(documents)
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
