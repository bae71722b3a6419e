/*
 * Shows the radar-chart data series, stored in LitePal with dataType 5, as a list where each row
 * can be opened for editing, added through a dialog or deleted with confirmation while delete mode
 * is on. Loading and the axis lookup run on the IO dispatcher and hand results back to the main
 * thread, and every add, edit or delete is written to the database. After each write the fragment
 * asks the host ChartRadarActivity to redraw via refreshChart, so it must be attached to that
 * activity.
 */
package com.smart.excel.tools.fragment

import android.annotation.SuppressLint
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.smart.excel.tools.R
import com.smart.excel.tools.activity.ChartRadarActivity
import com.smart.excel.tools.ad.AdFragment
import com.smart.excel.tools.entity.ChartLineDataBean
import com.smart.excel.tools.entity.ChartLineDataItemBean
import com.smart.excel.tools.entity.ChartLineXAxisBean
import com.smart.excel.tools.view.LineChartDataDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.litepal.LitePal

class RadarDataFragment : AdFragment() {

    /**
     * Runs on the main dispatcher unless a launch names another; cancelled in onDestroy, which
     * also stops any pending load or save.
     */
    private val scope = MainScope()

    override fun getLayoutId(): Int {
        return R.layout.fragment_radar_data
    }

    /**
     * When true, each row shows its clear button; flipped by the delete toggle and read in
     * convert.
     */
    private var deleteMode = false

    /**
     * Assigned in initViews; any use before that throws because the property is lateinit.
     */
    lateinit var dataAdapter: BaseQuickAdapter<ChartLineDataBean, BaseViewHolder>

    override fun initViews() {
        super.initViews()
        val data = mutableListOf<ChartLineDataBean>()
        requireView().findViewById<RecyclerView>(R.id.rv_data)!!.layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        dataAdapter =object : BaseQuickAdapter<ChartLineDataBean, BaseViewHolder>(
            R.layout.item_radar_data,
            data
        ) {
            override fun convert(holder: BaseViewHolder, item: ChartLineDataBean) {
                // The label is numbered from the adapter position, so position 0 reads "数据1:" and
                // the numbers shift after a removal once rows are rebound.
                holder.setText(R.id.tv_data, "数据" + (holder.adapterPosition + 1).toString() + ":")
                holder.setText(R.id.tv_name, item.userName.toString())
                holder.setGone(R.id.ib_clear,!deleteMode)
            }

        }
        requireView().findViewById<RecyclerView>(R.id.rv_data)!!.adapter=dataAdapter
        dataAdapter.addChildClickViewIds(R.id.ib_clear)
        dataAdapter.setOnItemChildClickListener { adapter, view, position ->
            showDeleteConfirm(adapter, view, position)
        }
        dataAdapter.setOnItemClickListener(object :OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                showDataDialog(false, position, dataAdapter.getItem(position))
            }
        })
        requireView().findViewById<AppCompatImageButton>(R.id.ib_add)!!.setOnClickListener {
            showDataDialog(true, -1, null)
        }
        // The icon is switched from the old flag value before the flag flips, so icon_delete_on
        // shows while delete mode is active.
        requireView().findViewById<AppCompatImageButton>(R.id.ib_del)!!.setOnClickListener {
            if (deleteMode) {
                requireView().findViewById<AppCompatImageButton>(R.id.ib_del)!!
                    .setImageResource(R.mipmap.icon_delete)
            } else {
                requireView().findViewById<AppCompatImageButton>(R.id.ib_del)!!
                    .setImageResource(R.mipmap.icon_delete_on)
            }
            deleteMode = !deleteMode
            // Rebinding every row makes each clear button follow the new deleteMode value.
            dataAdapter.notifyDataSetChanged()
        }
        loadData()
    }

    private fun showDeleteConfirm(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        val builder = QMUIDialog.MessageDialogBuilder(activity)
        builder.setTitle("提示")
        builder.setMessage("确认删除吗?")
        builder.addAction("取消"
        ) { dialog, _ ->
            dialog.dismiss()
        }
        builder.addAction("确认") { dialog, _ ->
            dialog.dismiss()
            deleteItem(position)
        }.create().show()
    }

    /**
     * Guards against opening a second dialog from rapid taps; cleared when no axis exists or when
     * the dialog is dismissed.
     */
    private var dialogShowing=false
    @SuppressLint("UseRequireInsteadOfGet")
    fun showDataDialog(addData: Boolean, itemIndex: Int, preData: ChartLineDataBean?){
        // An index of -1 with no previous data means a new series, otherwise the row at itemIndex
        // is edited.
        if (dialogShowing){
            return
        }
        dialogShowing=true
        scope.launch(Dispatchers.IO) {
            val xAxisData = LitePal.where("dataType=?", "5")
                .find(ChartLineXAxisBean::class.java)
            withContext(Dispatchers.Main){
                // A series needs axis rows of the same dataType, so without them only a toast is
                // shown and the guard is released.
                if (xAxisData == null || xAxisData.size == 0) {
                    Toast.makeText(activity, "请先添加纬度值", Toast.LENGTH_SHORT).show()
                    dialogShowing=false
                } else {
                    val dialog = LineChartDataDialog(activity!!)
                    dialog.setData(addData, xAxisData, itemIndex, preData, 5,false)
                    dialog.setLineDialogCallBack(object : LineChartDataDialog.LineDataDialogCallBack {
                        override fun onDataCallBack(index: Int, dataBean: ChartLineDataBean) {
                            // Fields are copied into the existing bean rather than replacing it,
                            // so the saved row keeps its database id.
                            if (index != -1) {
                                dataAdapter.data[index].dataList =
                                    dataBean.dataList
                                dataAdapter.data[index].userName =
                                    dataBean.userName
                                dataAdapter.data[index].fillColor =
                                    dataBean.fillColor
                                dataAdapter.data[index].lineColor =
                                    dataBean.lineColor
                                dataAdapter.notifyDataSetChanged()
                                saveData(dataAdapter.data[index])
                            } else {
                                dataAdapter.addData(dataBean)
                                saveData(dataBean)
                            }
                        }
                    })
                    dialog.setOnDismissListener {
                        dialogShowing=false
                    }
                    dialog.showDialog(childFragmentManager)
                }
            }

        }

    }

    /**
     * Returns the adapter's own backing list, not a copy, so changes made through it change what
     * the adapter holds.
     */
    fun getDataList(): MutableList<ChartLineDataBean> {
        return dataAdapter.data
    }

    private fun saveData(dataBean: ChartLineDataBean) {
        scope.launch {
            val dataList = dataBean.dataList
            // item rows are only written once the parent row was saved
            if (dataBean.save()) {
                for (bean in dataList) {
                    Log.i("-->", "线对应的横坐标id :" + bean.getxAxisId())
                    // Each item row is linked to its parent by the id that save just assigned.
                    bean.chartLineDataId = dataBean.id
                    bean.dataType=5
                    bean.save()
                }
            }
            withContext(Dispatchers.Main){
                Log.i("-->", "刷新界面 :")
                (activity as ChartRadarActivity).refreshChart()
            }
        }
    }

    private fun deleteItem(position: Int) {
        // Child item rows are deleted first by chartLineDataId, then the parent row, then the
        // adapter row, so no item row keeps pointing at a removed series.
        val item = dataAdapter.getItem(position)
        LitePal.deleteAll(ChartLineDataItemBean::class.java, "chartLineDataId=?", item.id.toString())
        item.delete()
        dataAdapter.removeAt(position)
        (activity as ChartRadarActivity).refreshChart()
    }

    private fun loadData() {
        scope.launch(Dispatchers.IO) {
            val find= LitePal.where("dataType=?", "5")
                .find(ChartLineDataBean::class.java)
            withContext(Dispatchers.Main){
                // A null result leaves the list as it was; otherwise setList replaces all rows
                // with the stored series.
                if (find!=null){
                    dataAdapter.setList(find)
                }
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
    }
}
