/*
 * Lists the .xls tables found in the app's excel directory and lets the user create, open, rename,
 * delete or share them. Creating and opening both go through the result launcher registered in
 * onAttach, and an OK result rescans the directory. Rename and delete change the file on disk,
 * then patch the adapter in place and toggle the empty-state image. Sharing only records the
 * chosen path in sharePath; the copy and the share run later from onAdClosed, which does nothing
 * while sharePath is empty and clears it once the share has been tried.
 */
package com.smart.excel.tools.fragment

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.smart.excel.tools.App
import com.smart.excel.tools.R
import com.smart.excel.tools.activity.ModifyExcelActivity
import com.smart.excel.tools.ad.AdFragment
import com.smart.excel.tools.ad.AdSettings
import com.smart.excel.tools.adapter.WdbgAadapter
import com.smart.excel.tools.entity.Main1Model
import com.smart.excel.tools.util.FileUtils
import com.smart.excel.tools.util.ShareUtils
import com.smart.excel.tools.view.EditDialog
import java.io.File
import kotlin.concurrent.thread

class ExcelFragment : AdFragment() {

    private val adapter = WdbgAadapter(arrayListOf())
    private lateinit var turnModifyExcel: ActivityResultLauncher<Intent>
    /**
     * Empty means no share is pending. It is set in onshareClick and reset on the UI thread at the
     * end of runAdClose.
     */
    private var sharePath = ""

    override fun getLayoutId() = R.layout.fragment_excel

    override fun initViews() {
        requireView().findViewById<QMUITopBarLayout>(R.id.topBar)!!.setTitle("表格制作")
        requireView().findViewById<QMUIAlphaImageButton>(R.id.img_add_excel)!!.setOnClickListener {
            openModifyExcel(it)
        }
        // The empty-state image is shown only when the scan finds no .xls file. The same toggle is
        // repeated in onModifyResult and onDeleteConfirmed.
        val list = loadExcelFiles()
        if (list.size == 0) requireView().findViewById<ImageView>(R.id.img_no_data)!!.visibility = View.VISIBLE
        else
            requireView().findViewById<ImageView>(R.id.img_no_data)!!.visibility = View.GONE
        adapter.setList(list)
        requireView().findViewById<RecyclerView>(R.id.rv_excel)!!.setLayoutManager(LinearLayoutManager(mActivity))
        requireView().findViewById<RecyclerView>(R.id.rv_excel)!!.setAdapter(adapter)
        // Registering item_more sends taps on that view to the child listener (the item menu)
        // instead of the row's item-click listener, which opens the table.
        adapter.addChildClickViewIds(R.id.item_more)
        adapter.setOnItemChildClickListener { ada, view, position ->
            showItemMenu(ada, view, position)
        }
        adapter.setOnItemClickListener { ada, view, position ->
            openItemDetail(ada, view, position)
        }
    }

    override fun onAdClosed() {
        super.onAdClosed()
        //分享
        if (sharePath.isEmpty()) return
        // Posting to the top bar queues runAdClose on the main thread instead of running it inside
        // the current callback. requireView throws if the page no longer has a view.
        requireView().findViewById<QMUITopBarLayout>(R.id.topBar)!!.post {
            runAdClose()
        }
    }

    private fun runAdClose() {
        // The copy runs off the main thread; the share and the Toast are posted back to the UI
        // thread through the activity taken here, which stays usable after this page detaches.
        val activity = requireActivity()
        thread {
            val sharePathBase = App.getInstance().downloadPath
            val shareExcelFile =
                sharePath.substring(sharePath.lastIndexOf("/"))
            val shareMyPath = sharePathBase + shareExcelFile
            val mfile = File(shareMyPath)
            FileUtils.copyFile(sharePath, shareMyPath)
            activity.runOnUiThread {
                // Whether the copy worked is judged only by the target file existing after
                // copyFile returns.
                if (mfile.exists()) {
                    ShareUtils.shareFile(mActivity, shareMyPath)
                } else {
                    Toast.makeText(activity, "Excel错误，分享失败", Toast.LENGTH_SHORT).show()
                }
                sharePath = ""
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Result launchers have to be registered before the fragment is created. Doing it in
        // onAttach meets that rule, and launching from initViews or later callbacks is then
        // allowed.
        turnModifyExcel =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                onModifyResult(it)
            }
    }

    /**
     * Rebuilds the list from disk on every call. The entries keep the order listFiles returns them
     * in and are not sorted.
     */
    private fun loadExcelFiles(): ArrayList<Main1Model> {
        val exlist = ArrayList<Main1Model>()
        val excelPath = App.getInstance().excelPath
        val f = File(excelPath)
        val files = f.listFiles()
        // listFiles returns null when the directory is missing or unreadable, and that case gives
        // an empty list.
        if (files != null) {
            for (file in files) {
                // The match is case-sensitive and exact, so ".xlsx" and ".XLS" files are left out.
                if (file.name.endsWith(".xls")) {
                    val path = file.absolutePath
                    // Only the last extension is cut: "report.v2.xls" becomes "report.v2".
                    val name = file.name.substring(0, file.name.lastIndexOf("."))
                    exlist.add(Main1Model(path, name))
                }
            }
        }
        return exlist
    }

    private fun openModifyExcel(view: View) {
        turnModifyExcel.launch(Intent(context, ModifyExcelActivity::class.java))
    }

    private fun showItemMenu(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        EditDialog.showdialog(mActivity, object : EditDialog.OnClickBottomListener {
            override fun onRenameClick() {
                // The position is captured when the menu opens and looked up again when a button
                // is tapped.
                showRenameDialog(this@ExcelFragment.adapter.getItem(position), position)
            }

            override fun ondelClick() {
                confirmDelete(this@ExcelFragment.adapter.getItem(position))
            }

            override fun onshareClick() {
                // Set before either branch, because onAdClosed returns early while sharePath
                // is empty.
                sharePath =
                    this@ExcelFragment.adapter.getItem(position).path
                //分享
                if (AdSettings.adClosed) {
                    onAdClosed()
                } else {
                    registerAdEvents()
                }

            }

        })
        this.adapter.getItem(position)
    }

    private fun openItemDetail(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Started through the result launcher, so onModifyResult reloads the list after a save.
        turnModifyExcel.launch(Intent(context, ModifyExcelActivity::class.java).putExtra("data", this.adapter.getItem(position)))
    }

    private fun onModifyResult(result: ActivityResult) {
        // Any other result code, such as a cancel, leaves the current list as it is.
        if (result.resultCode == Activity.RESULT_OK) {
            val list = loadExcelFiles()
            if (list.size == 0) requireView().findViewById<ImageView>(R.id.img_no_data)!!.visibility = View.VISIBLE
            else
                requireView().findViewById<ImageView>(R.id.img_no_data)!!.visibility = View.GONE
            adapter.setList(list)
        }
    }

    private fun showRenameDialog(model: Main1Model, position: Int) {
        val dialog = Dialog(mActivity, R.style.MyDialog)
        dialog.setContentView(R.layout.dialog_rename)
        dialog.findViewById<TextView>(R.id.tv_title)!!.text = "重命名"
        dialog.findViewById<EditText>(R.id.et_content)!!.hint = "请输入表格名"
        // The field starts with the current name without ".xls", so confirming unchanged gives the
        // table's own path again.
        dialog.findViewById<EditText>(R.id.et_content)!!.setText(model.name)
        dialog.findViewById<QMUIAlphaTextView>(R.id.qtv_cancel)!!.setOnClickListener { view ->
            dismissRenameDialog(dialog, view)
        }
        dialog.findViewById<QMUIAlphaTextView>(R.id.qtv_sure)!!.setOnClickListener { view ->
            renameExcel(dialog, view, model, position)
        }
        dialog.show()
        // The keyboard is requested after show(), once the dialog's EditText is on screen.
        QMUIKeyboardHelper.showKeyboard(dialog.findViewById<EditText>(R.id.et_content), true)
    }

    private fun dismissRenameDialog(
        dialog: Dialog,
        view: View?
    ) {
        dialog.dismiss()
    }

    private fun renameExcel(
        dialog: Dialog,
        view: View?,
        model: Main1Model,
        position: Int
    ) {
        val content = dialog.findViewById<EditText>(R.id.et_content)!!.text.toString()
        // Typing "sales" gives excelPath + "/sales.xls", because the extension is always added
        // here.
        val newPath = App.getInstance().excelPath + "/" + content + ".xls"
        // An empty name, or the name of another table, shows a Toast and leaves the dialog open
        // for another try.
        if (newPath != model.path && File(newPath).exists()) {
            Toast.makeText(requireActivity(), "表格已存在！", Toast.LENGTH_SHORT).show()
        } else if (!TextUtils.isEmpty(content)) {
            dialog.dismiss()
            // A null return counts as failure. The dialog is already closed by then, so the user
            // has to reopen it to try again.
            if (FileUtils.renameFile(model.path, newPath) == null) {
                Toast.makeText(requireActivity(), "修改失败", Toast.LENGTH_SHORT).show()
                return
            }
            // The model is changed in place, so notifyItemChanged can redraw that one row without
            // another directory scan.
            model.path = newPath
            model.name = content
            adapter.notifyItemChanged(position)
            showTip(requireView().findViewById<QMUITopBarLayout>(R.id.topBar), "修改成功")
        } else {
            Toast.makeText(requireActivity(), "请输入表格名！", Toast.LENGTH_SHORT).show()
        }
    }

    private fun confirmDelete(
        model: Main1Model
    ) {
        // The action listeners receive the QMUIDialog and the action index. Only the confirm
        // action touches the file.
        QMUIDialog.MessageDialogBuilder(mActivity).setMessage("确定删除" + model.name + "?")
            .addAction("取消", { dialog, index ->
                dismissDialog(dialog, index)
            })
            .addAction("确定") { dialog, index ->
                onDeleteConfirmed(model, dialog, index)
            }.show()
    }

    private fun onDeleteConfirmed(
        model: Main1Model,
        dialog: QMUIDialog,
        index: Int
    ) {
        // The row is removed by matching the model object, not by position, and the empty-state
        // image is then set from the adapter's remaining count.
        FileUtils.deleteFile(model.path)
        dialog.dismiss()
        adapter.remove(model)
        if (adapter.itemCount == 0) {
            requireView().findViewById<ImageView>(R.id.img_no_data)!!.visibility = View.VISIBLE
        } else
            requireView().findViewById<ImageView>(R.id.img_no_data)!!.visibility = View.GONE
    }

    private fun dismissDialog(dialog: QMUIDialog, index: Int) {
        dialog.dismiss()
    }
}
