/*
 * Shows the stored pie-chart slices in a list and lets the user add, edit and delete them through
 * bottom-sheet dialogs. Rows live in the LitePal table of ChartPieDataBean. refreshData reloads
 * the whole table on an IO coroutine and hands it to dataAdapter on the main thread. The add/edit
 * dialog validates input, then saveData writes the row, patches the list, posts the bean on the
 * default EventBus and reloads. The color field is shared by the dialog and the color picker, so
 * each dialog opening resets it before the picker can change it.
 */
package com.smart.excel.tools.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.smart.excel.tools.R
import com.smart.excel.tools.ad.AdFragment
import com.smart.excel.tools.entity.ChartPieDataBean
import com.smart.excel.tools.view.ColorPickerDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.litepal.LitePal

class PieDataFragment : AdFragment() {
    /**
     * Main-thread scope used by refreshData. It is cancelled in onDestroy so that a pending reload
     * does not reach the adapter afterwards.
     */
    private val scope = MainScope()

    /**
     * Copied onto every bean that saveData writes. Nothing in this class reassigns it after the
     * initializer, so the rows written here get 0.
     */
    private var digitNum = 0

    //是否显示删除按钮
    private var deleteMode = false

    //当前选择的颜色
    private var color = Color.BLACK

    /**
     * Replaces the adapter's contents with every stored row, which drops any list entry that has
     * no row of its own. The query runs on IO, and setList is moved back to Main.
     */
    private fun refreshData() {
        scope.launch(Dispatchers.IO) {
            val listData = LitePal.findAll(ChartPieDataBean::class.java)
            withContext(Dispatchers.Main) {
                dataAdapter.setList(listData)
            }
        }
    }


    private fun saveData(bean: ChartPieDataBean, dataPosition: Int) {
        // An edited item is its own stored row. For a new one typeName acts as the key: a stored
        // row with the same name is updated in place; otherwise the bean is inserted.
        val dataBeanFind = if (dataPosition != -1) bean else LitePal.where("typeName =?", bean.typeName)
            .findFirst(ChartPieDataBean::class.java)
        // Reached only for a new bean whose name is not stored yet. The current digitNum is
        // stamped on it before the insert.
        if (dataBeanFind == null) {
            bean.digitNum = digitNum
            bean.save()
        } else {
            // Both an edited bean and a same-named stored row land here. For an edit this copies
            // the bean's values onto itself, but color and digitNum still come from the fragment
            // fields.
            dataBeanFind.count = bean.count
            dataBeanFind.color = color
            dataBeanFind.textPosition = bean.textPosition
            dataBeanFind.digitNum = digitNum
            dataBeanFind.save()
        }
        // The list is patched at once. For a duplicate name the appended bean is a separate object
        // from the stored row, and the refreshData call below replaces the list with the table
        // contents.
        val dataList: MutableList<ChartPieDataBean> = dataAdapter.data
        if (dataPosition != -1) {
            dataList[dataPosition] = bean
        } else {
            dataList.add(bean)
        }
        dataAdapter.setList(dataList)
        // Listeners receive the bean passed in. For a duplicate name this is the input bean, not
        // dataBeanFind.
        org.greenrobot.eventbus.EventBus.getDefault().post(bean)
        refreshData()
    }


    //根据不同情况显示不同内容
    @SuppressLint("UseRequireInsteadOfGet")
    fun showDataDialog(addDialog: Boolean, dataPosition: Int, bean: ChartPieDataBean?) {
        // Reset so that an add dialog starts black instead of keeping the color from the last
        // dialog or pick.
        color = Color.BLACK
        val dataDialog = BottomSheetDialog(activity!!)
        dataDialog.setContentView(R.layout.dialog_bottom_pie_data)
        dataDialog.findViewById<QMUIAlphaImageButton>(R.id.ib_close)!!.setOnClickListener { v: View? -> dataDialog.dismiss() }
        if (!addDialog) {
            color = bean!!.color
            dataDialog.findViewById<View>(R.id.v_color)!!
                .setBackgroundColor(color)
        }
        // Set on the first valid confirm, so a second tap before dismiss cannot save the same
        // entry twice. Invalid input leaves it false, so the user can correct the fields and
        // retry.
        var isSave = false
        dataDialog.findViewById<QMUIAlphaImageButton>(R.id.ib_query)!!.setOnClickListener { v: View? ->
            val typeName = dataDialog.findViewById<EditText?>(R.id.et_name)!!.text.toString().trim()
            val count = dataDialog.findViewById<EditText?>(R.id.et_num)!!.text.toString().trim()
            if (TextUtils.isEmpty(typeName)) {
                val toast = Toast.makeText(requireActivity(), "请填写名称", Toast.LENGTH_SHORT)
                toast.show()
            } else if (TextUtils.isEmpty(count)) {
                val toast = Toast.makeText(requireActivity(), "请填写数值", Toast.LENGTH_SHORT)
                toast.show()
            } else if (count.toIntOrNull() == null) {
                Toast.makeText(requireActivity(), "请填写整数", Toast.LENGTH_SHORT).show()
            } else {
                if (isSave) {
                    return@setOnClickListener
                } else {
                    isSave = true
                }
                val rg = dataDialog.findViewById<RadioGroup?>(R.id.pie_type_rg)
                // Defaults to 2 when no button is checked. The mapping is out_in → 1, in → 0, out
                // → 2, and the edit branch below reverses it.
                var textPosition = 2
                when (rg!!.checkedRadioButtonId) {
                    R.id.pie_drawText_out_inRb -> textPosition = 1
                    R.id.pie_drawText_inRb -> textPosition = 0
                    R.id.pie_drawText_outRb -> textPosition = 2
                }
                if (addDialog) {
                    val newBean = ChartPieDataBean()
                    newBean.typeName = typeName
                    // Checked above to be a whole number within Int range.
                    newBean.count = Integer.parseInt(count)
                    newBean.textPosition = textPosition
                    newBean.color = color
                    saveData(newBean, -1)
                } else {
                    // This is the adapter's own instance, changed in place. saveData then writes
                    // it back at dataPosition.
                    bean!!.typeName = typeName
                    bean.count = Integer.parseInt(count)
                    bean.textPosition = textPosition
                    bean.color = color
                    saveData(bean, dataPosition)
                }
                dataDialog.dismiss()
            }
        }
        // The picker writes into the shared color field and repaints v_color. The confirm handler
        // above reads that field when it builds or updates the bean.
        dataDialog.findViewById<LinearLayout>(R.id.ll_change_color)!!.setOnClickListener { v: View? ->
            showColorPicker(
                dataDialog.findViewById<View?>(R.id.v_color)!!
            )
        }
        if (!addDialog) {
            // In edit mode, preselect the radio button that maps back to the stored textPosition.
            // A value of 0, or any value other than 1 or 2, selects the inside button.
            color = bean!!.color
            //按文字位置选中对应的单选按钮
            when (bean.textPosition) {
                1 -> {
                    val radioButton1 = dataDialog.findViewById<RadioGroup>(R.id.pie_type_rg)!!
                        .findViewById<RadioButton>(R.id.pie_drawText_out_inRb)
                    radioButton1!!.isChecked = true
                }

                2 -> {
                    val radioButton2 = dataDialog.findViewById<RadioGroup>(R.id.pie_type_rg)!!
                        .findViewById<RadioButton>(R.id.pie_drawText_outRb)
                    radioButton2!!.isChecked = true
                }

                else -> {
                    val radioButton = dataDialog.findViewById<RadioGroup>(R.id.pie_type_rg)!!
                        .findViewById<RadioButton>(R.id.pie_drawText_inRb)
                    radioButton!!.isChecked = true
                }
            }
        } else {
            dataDialog.findViewById<EditText>(R.id.et_name)!!.setText("")
            dataDialog.findViewById<EditText>(R.id.et_num)!!.setText("")
        }
        if (addDialog) {
            dataDialog.findViewById<TextView>(R.id.tv_title)!!.text = "新增数据"
        } else {
            dataDialog.findViewById<TextView>(R.id.tv_title)!!.text = "修改数据"
            if (bean != null) {
                dataDialog.findViewById<EditText>(R.id.et_name)!!.setText(bean.typeName)
                dataDialog.findViewById<EditText>(R.id.et_num)!!.setText(java.lang.String.valueOf(bean.count))
            }
        }
        if (!dataDialog.isShowing) {
            dataDialog.show()
        }
    }

    //显示颜色选择器
    @SuppressLint("UseRequireInsteadOfGet")
    private fun showColorPicker(view: View) {
        // The picker always opens on black, not on the current color. Only a chosen value changes
        // the field, so cancelling keeps the color the dialog already had.
        ColorPickerDialog(false)
            .setColor(Color.BLACK)
            .setOnColorListener { c: Int ->
                color = c
                view.setBackgroundColor(color)
            }.show(activity!!.supportFragmentManager, "")
    }


    /**
     * This fragment's view must contain rv_data, ib_add and ib_del, because initViews looks them
     * up with !!.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_line_data
    }

    /**
     * Deletes the stored row first, then the list entry at the same position. The event carries a
     * fresh, empty bean rather than the deleted one.
     */
    private fun deleteItem(position: Int) {
        dataAdapter.getItem(position).delete()
        dataAdapter.removeAt(position)
        org.greenrobot.eventbus.EventBus.getDefault().post(ChartPieDataBean())
    }

    lateinit var dataAdapter: BaseQuickAdapter<ChartPieDataBean, BaseViewHolder>
    override fun initViews() {
        super.initViews()
        // Starts empty. The refreshData call at the end of initViews fills it from the table.
        val dataMines = ArrayList<ChartPieDataBean>()
        val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv_data)!!.layoutManager = layoutManager
        dataAdapter = object : BaseQuickAdapter<ChartPieDataBean, BaseViewHolder>(
            R.layout.item_pie_data
        ) {
            // Binds one row: its 1-based number (for example, the third row shows "3、"), its name,
            // and the delete button according to deleteMode.
            override fun convert(holder: BaseViewHolder, item: ChartPieDataBean) {
                //position + 1
                holder.setText(R.id.item_name, (holder.adapterPosition + 1).toString() + "、")
                holder.setText(R.id.id_type_name, item.typeName.toString())
                // The delete button is visible only in delete mode. The ib_del handler rebinds
                // every row when the mode flips.
                holder.setGone(R.id.delete_bt, !deleteMode)
            }
        }
        dataAdapter.setList(dataMines)
        requireView().findViewById<RecyclerView>(R.id.rv_data)!!
            .adapter = dataAdapter
        dataAdapter.addChildClickViewIds(R.id.delete_bt)
        // position is captured when the delete button is tapped and is used only after the user
        // confirms.
        dataAdapter.setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            val builder = QMUIDialog.MessageDialogBuilder(
                activity
            )
            builder.setTitle("提示")
            builder.setMessage("确认删除吗?")
            builder.addAction("取消") { dialog: QMUIDialog, index: Int -> dialog.dismiss() }
            builder.addAction("确认") { dialog: QMUIDialog, index: Int ->
                dialog.dismiss()
                deleteItem(position)
            }
            builder.create().show()
        }
        dataAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Tapping a row opens the edit dialog with the adapter's own bean and its
                // position, so saving replaces that same slot.
                showDataDialog(false, position, dataAdapter.getItem(position))
            }
        })
        requireView().findViewById<AppCompatImageButton>(R.id.ib_add)!!.setOnClickListener { showDataDialog(true, -1, null) }
        requireView().findViewById<AppCompatImageButton>(R.id.ib_del)!!.setOnClickListener {
            // The icon is chosen from the old mode before it flips. Leaving delete mode shows
            // ic_delete, and entering it shows icon_delete_on.
            if (deleteMode) {
                requireView().findViewById<AppCompatImageButton>(R.id.ib_del)!!
                    .setImageResource(R.drawable.ic_delete)
            } else {
                requireView().findViewById<AppCompatImageButton>(R.id.ib_del)!!
                    .setImageResource(R.mipmap.icon_delete_on)
            }
            //false true变化
            deleteMode = !deleteMode
            dataAdapter.notifyDataSetChanged()
        }
        // Initial load. The list stays empty until the IO query returns.
        refreshData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
    }
}
