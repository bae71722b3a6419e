/*
 * Runs a spreadsheet editor screen. It loads either a default table or the file passed as the
 * "data" extra, lets the user select one cell, and edits that cell's text, font size, text colour
 * and background colour. Edits change the selected ExcelModel in place and then redraw or notify
 * excel_table. Tapping the selected cell again opens copy, cut, delete and paste options. The save
 * button goes through the ad flow: onAdClosed asks for storage permission and then saves on a
 * worker thread, prompting for a file name only while fileModel is null.
 */
package com.smart.excel.tools.activity

import android.Manifest
import android.app.Dialog
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.doris.media.picker.utils.permission.PermissionUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import com.smart.excel.tools.App
import com.smart.excel.tools.R
import com.smart.excel.tools.ad.AdActivity
import com.smart.excel.tools.ad.AdSettings
import com.smart.excel.tools.adapter.ColorAdapter
import com.smart.excel.tools.entity.ExcelModel
import com.smart.excel.tools.entity.Main1Model
import com.smart.excel.tools.view.Editbgdialog
import java.io.File
import jxl.format.Colour
import kotlin.concurrent.thread
import kotlinx.android.synthetic.main.c_ac_modify_excel.*

class ModifyExcelActivity : AdActivity(){
    // Both colour adapters are assigned in initEditors, which init calls after initTable. The
    // cell-click listener registered in initTable reads them, so it relies on no click arriving
    // before init returns.
    private lateinit var bgColorAdapter: ColorAdapter
    private lateinit var textColorAdapter: ColorAdapter

    // The cell being edited. The seek bar, colour pickers, confirm button and option dialog all
    // write into it through safe calls, so each of them does nothing while it is null.
    private var selectedModel: ExcelModel? = null
    // Set by copy or cut from selectedModel and read by paste. It is assigned before the
    // empty-content check, so even a refused copy replaces it.
    private var clipboardModel: ExcelModel? = null
    // Comes from the intent or from the last successful save. While it is non-null, showSaveDialog
    // saves under its name without asking.
    private var fileModel:Main1Model? = null

    // Built on the first prompt and reused afterwards, so its listeners are attached only once.
    private var saveDialog: Dialog? = null

    override fun getLayoutId(): Int {
        return R.layout.c_ac_modify_excel
    }

    override fun onAdClosed() {
        super.onAdClosed()
        // Posting to topBar queues the permission request on the UI thread. onGranted calls
        // showSaveDialog(true), so a successful save then finishes the activity with RESULT_OK.
        topBar.post {
            PermissionUtils.requestPermission(
                this@ModifyExcelActivity,
                "用于保存或分享Excel文件。",
                object : PermissionUtils.Callback {
                    override fun onGranted() {
                        showSaveDialog(true)
                    }
                },
                Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        }
    }

    override fun init() {
        topBar.addLeftImageButton(
            R.mipmap.ic_back, R.id.top_bar_left_image
        ).setOnClickListener { goBack()
        }
        topBar.setTitle("Excel")
        topBar.addRightTextButton("保存", R.id.top_bar_right_text)
            .setOnClickListener {
                // When ads are already closed, the save path starts at once. Otherwise it is left
                // to registerAdEvents.
                if(AdSettings.adClosed) {
                    onAdClosed()
                }else{
                    registerAdEvents()
                }
            }
        topBar.findViewById<TextView>(R.id.top_bar_right_text)!!.setTextColor(Color.parseColor("#227345"))

        // initTable registers the cell listener and starts loading, and initEditors creates the
        // colour adapters that the listener uses.
        initTable()
        initKeyboardListener()
        initEditors()

    }

    private fun initTable(){
        // The first tap on a cell selects it and syncs the controls. A second tap on the same
        // model opens the edit options instead.
        excel_table.setOnItemClickListener { model ->
            if(selectedModel == model) {
                showEditOptions()
                return@setOnItemClickListener
            }

            // selectedModel is cleared while the controls are synced, so any callback they fire
            // has no cell to write into. It is restored once they show the new cell's values.
            selectedModel = null
            font_size_skb.setProgress(model.textSize)
            textColorAdapter.selectItem(model.textColor)
            bgColorAdapter.selectItem(model.bgColor)

            selectedModel = model

            et_content.setText(model.content)
            // Puts the cursor after the last character of the cell text.
            et_content.setSelection(model.content.length)
        }
        // Without a "data" extra the default table is shown synchronously. With one, the file at
        // its path loads off the UI thread, and showData runs back on the UI thread after
        // hideLoading.
        if(!intent.hasExtra("data")){
            excel_table.loadDefaultData()
            excel_table.showData()

        }else{
            val data: Main1Model? = intent.getParcelableExtra("data")
            fileModel = data
            showLoading("加载中...")
            thread {
                data?.let { excel_table.loadFileData(it.path) }
                this@ModifyExcelActivity.runOnUiThread{
                    hideLoading()
                    excel_table.showData()
                }
            }
        }
    }

    private fun initEditors(){
        // qtvgs and qib_down toggle between the tools panel cl_tools and bj, and the keyboard
        // buttons focus et_content.
        qtvgs.setOnClickListener{
            cl_tools.visibility = View.VISIBLE
            bj.visibility = View.GONE
        }
        qtv_jp.setOnClickListener {
            QMUIKeyboardHelper.showKeyboard(et_content,false)
        }
        qib_down.setOnClickListener {
            cl_tools.visibility = View.GONE
            bj.visibility = View.VISIBLE
        }
        qib_jp.setOnClickListener {
            cl_tools.visibility = View.GONE
            QMUIKeyboardHelper.showKeyboard(et_content,false)
        }

        font_size_skb.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            // The size is applied only when dragging stops. It is stored even on an empty cell,
            // but the redraw and notify happen only when the cell has text.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                selectedModel?.textSize = seekBar!!.progress
                if(selectedModel?.content.isNullOrEmpty())
                    return
                excel_table.invalidate()
                refreshTable()
            }
        })

        //Text color
        val textColorList =  arrayListOf(Colour.BLACK,Colour.GREY_50_PERCENT,Colour.RED,Colour.ORANGE, Colour.GOLD,
            Colour.DARK_RED,Colour.GREEN,Colour.SEA_GREEN,Colour.BLUE,Colour.LIGHT_BLUE,Colour.VIOLET2,Colour.PINK,Colour.BROWN)
        textColorAdapter = ColorAdapter(textColorList,0)
        // The list index picks the colour; for example, position 2 applies Colour.RED. Nothing
        // changes unless setSelectedPosition returns true, and a redraw happens only if the cell
        // has text.
        textColorAdapter.setOnItemClickListener { _, view, position ->
            if (textColorAdapter.setSelectedPosition(position)) {
                selectedModel?.textColor = textColorList[position]
                invalidateTableIfContent()
            }
        }
        recycler_text_color.layoutManager = LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false)
        recycler_text_color.adapter = textColorAdapter
        (recycler_text_color.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        //bg color
        val bgColorList = arrayListOf(Colour.WHITE,Colour.GREY_25_PERCENT, Colour.RED, Colour.ORANGE, Colour.GOLD,
            Colour.LIGHT_GREEN,Colour.GREEN, Colour.SEA_GREEN, Colour.BLUE, Colour.LIGHT_BLUE, Colour.VIOLET2, Colour.PINK, Colour.BROWN)
        // Unlike the text colour, the background redraws whenever a cell is selected, because it
        // shows even on an empty cell.
        bgColorAdapter = ColorAdapter(bgColorList,1)

        bgColorAdapter.setOnItemClickListener { _, view, position ->
            if (bgColorAdapter.setSelectedPosition(position)) {

                selectedModel?.bgColor = bgColorList[position]
                if(selectedModel != null)
                    excel_table.invalidate()
            }
        }
        recycler_bg_color.layoutManager = LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false)
        recycler_bg_color.adapter = bgColorAdapter
        (recycler_bg_color.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

    }

    private fun initKeyboardListener(){

        // While the keyboard is up, the input bar cl_input replaces bj, and it swaps back when the
        // keyboard hides. The lambda returns false.
        QMUIKeyboardHelper.setVisibilityEventListener(this) { isShow, height ->
            if (isShow) {
                cl_input.visibility = View.VISIBLE
                bj.visibility = View.GONE
            } else {
                cl_input.visibility = View.GONE
                bj.visibility = View.VISIBLE
            }
            false
        }

        qib_sure.setOnClickListener {
            val text = et_content.text.toString()
            // The cell is written only when one is selected and the text differs, which avoids an
            // unneeded redraw and notify.
            if(selectedModel != null && text != selectedModel?.content) {
                selectedModel?.content = text
                excel_table.invalidate()
                refreshTable()
            }
        }

    }

    private fun showSaveDialog(isFinish:Boolean) {
        // Once a name is known from the intent or an earlier save, no prompt appears.
        if(fileModel != null){
            saveFile(fileModel!!.name,isFinish)
            return
        }

        if (saveDialog == null) {
            saveDialog = Dialog(this, R.style.DialogStyle)
            val saveDialog = saveDialog!!
            saveDialog.setContentView(R.layout.c_dialog_diydialog)
            saveDialog.findViewById<TextView>(R.id.tv_title)!!.text = "保存"
            saveDialog.findViewById<EditText>(R.id.et_content)!!.hint = "请输入表格名"
            //取消
            saveDialog.findViewById<QMUIAlphaTextView>(R.id.qtv_cancel)!!.setOnClickListener { saveDialog.dismiss() }
            //确定
            saveDialog.findViewById<QMUIAlphaTextView>(R.id.qtv_sure)!!.setOnClickListener {
                val fileName = saveDialog.findViewById<EditText>(R.id.et_content)!!.text.toString()

                if (!TextUtils.isEmpty(fileName)) {
                    // A name such as "sales" is checked as excelPath/sales.xls. An existing file
                    // shows a toast and leaves the dialog open.
                    if(File("${App.instance.excelPath}/$fileName.xls").exists()) {
                        Toast.makeText(this@ModifyExcelActivity, "表格已存在！", Toast.LENGTH_SHORT).show()
                        return@setOnClickListener
                    }

                    saveDialog.dismiss()
                    saveFile(fileName,isFinish)
                } else {
                    Toast.makeText(this@ModifyExcelActivity, "请输入表格名！", Toast.LENGTH_SHORT).show()
                }
            }
        }
        // Showing only when not already visible keeps repeated taps from stacking calls, and the
        // keyboard is opened on the name field.
        if (!saveDialog!!.isShowing) {
            saveDialog!!.show()
            QMUIKeyboardHelper.showKeyboard(saveDialog!!.findViewById<EditText>(R.id.et_content),true)
        }
    }

    private fun saveFile(fileName:String, isFinish:Boolean){
        showLoading("保存中...")
        thread {
            // excel_table.save runs on a worker thread. Its Boolean result is handled on the UI
            // thread.
            val success = excel_table.save(fileName)
            this@ModifyExcelActivity.runOnUiThread{
                hideLoading()
                if(success) {
                    // Recording the saved path and name lets later saves skip the name prompt.
                    fileModel = Main1Model("${App.instance.excelPath}/$fileName.xls", fileName)
                    Toast.makeText(this@ModifyExcelActivity, "保存成功~", Toast.LENGTH_SHORT).show()
                    if(isFinish){
                        setResult(RESULT_OK)
                        finish()
                    }
                }
                else showErrorTip(topBar,"保存失败")
            }
        }
    }

    private fun showEditOptions(){
        Editbgdialog.showdialog(context,object :Editbgdialog.OnClickBottomListener{
            override fun oncopyClick() {
                // The copy is refused for empty content, but clipboardModel still keeps the empty
                // cell's styles, which paste can still apply.
                clipboardModel = ExcelModel(selectedModel)
                if (TextUtils.isEmpty(clipboardModel?.content)) {
                    Toast.makeText(this@ModifyExcelActivity, "不能复制空白内容", Toast.LENGTH_SHORT).show()
                    return
                }
                App.instance.copyToClipboard(clipboardModel?.content ?: "")
                Toast.makeText(this@ModifyExcelActivity, "复制成功", Toast.LENGTH_SHORT).show()

            }

            override fun oncutClick() {
                clipboardModel = ExcelModel(selectedModel)
                if (TextUtils.isEmpty(clipboardModel?.content)) {
                    Toast.makeText(this@ModifyExcelActivity, "不能剪切空白内容", Toast.LENGTH_SHORT).show()
                    return
                }
                App.instance.copyToClipboard(clipboardModel?.content ?: "")
                // Cut clears the text and resets the background to white, while text colour, size
                // and typeface stay as they were.
                selectedModel?.content = ""
                selectedModel?.bgColor = Colour.WHITE
                excel_table.invalidate()
                refreshTable()
                Toast.makeText(this@ModifyExcelActivity, "剪切成功", Toast.LENGTH_SHORT).show()

            }

            override fun ondelClick() {
                selectedModel?.bgColor = Colour.WHITE
                selectedModel?.content = ""
                excel_table.invalidate()
                refreshTable()
            }

            override fun onqpasteClick() {
                // Paste needs both a selected cell and a prior copy or cut.
                if (selectedModel == null || clipboardModel == null) {
                    Toast.makeText(this@ModifyExcelActivity, "无可粘贴数据", Toast.LENGTH_SHORT).show()
                    return
                }
                selectedModel?.content = clipboardModel?.content
                selectedModel?.textColor = clipboardModel?.textColor
                // The size falls back to 14 when the clipboard value is null.
                selectedModel?.textSize = clipboardModel?.textSize ?: 14
                selectedModel?.textTypeface = clipboardModel?.textTypeface
                selectedModel?.bgColor = clipboardModel?.bgColor
                selectedModel?.isBold = clipboardModel != null && clipboardModel!!.isBold
                selectedModel?.isItalic = clipboardModel != null && clipboardModel!!.isItalic
                selectedModel?.isUnderlineText = clipboardModel != null && clipboardModel!!.isUnderlineText
                selectedModel?.isStrikeThruText = clipboardModel != null && clipboardModel!!.isStrikeThruText

                // When the stored content is empty, the text comes from
                // App.instance.clipboardText, while the copied styles still apply.
                if (TextUtils.isEmpty(selectedModel?.content)) selectedModel?.content = App.instance.clipboardText

                excel_table.invalidate()
                refreshTable()
            }
        })
    }

    // A failure in notifyDataChanged is logged and shown as a tip, and the edit stays in the
    // model.
    private fun refreshTable() {
        try {
            excel_table.notifyDataChanged()
        } catch (e: Exception) {
            e.printStackTrace()
            showNormalTip(topBar, "刷新失败")
        }
    }

    // Null content counts as empty, so this also returns when no cell is selected.
    private fun invalidateTableIfContent() {
        if(selectedModel?.content.isNullOrEmpty())
            return

        excel_table.invalidate()
    }
}
