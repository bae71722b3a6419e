/*
 * Lists the line-chart data series for one chart kind and lets the user add, edit and delete them,
 * storing them through LitePal. The chart kind is the view type passed to newInstance. initViews
 * reads the view type, builds the adapter and starts loadData, which queries rows on the IO
 * dispatcher and hands them to the adapter on the main thread. Adding and editing go through
 * showDataDialog, whose callback updates the adapter and calls saveData; deleting goes through
 * delete mode and deleteItem. Saving and deleting both end by asking the hosting
 * ChartCurveActivity to redraw, so the fragment must be hosted by that activity.
 */
package com.smart.excel.tools.fragment

import android.annotation.SuppressLint
import android.os.Bundle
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
import com.smart.excel.tools.activity.ChartCurveActivity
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

class LineDataFragment : AdFragment() {
    /**
     * True while rows show their delete marks; tapping a mark then asks for confirmation before
     * deleting.
     */
    private var deleteMode = false
    /**
     * Chart kind from the view_type argument; it filters every query and is stamped on each saved
     * data item.
     */
    private var viewType = 0
    lateinit var dataAdapter: BaseQuickAdapter<ChartLineDataBean, BaseViewHolder>

    private lateinit var coroutineScope: kotlinx.coroutines.CoroutineScope

    /**
     * Created with the fragment and cancelled in onDestroy, so pending loads and saves stop with
     * it.
     */
    init {
        coroutineScope = MainScope()
    }

    private fun saveData(bean: ChartLineDataBean) {
        coroutineScope.launch {
            val dataList = bean.dataList
            // The parent must be saved first, because only then does it have the id that each data
            // item stores as chartLineDataId. If the save fails, no item is written.
            if (bean.save()) {
                for (dataBean in dataList) {
                    dataBean.chartLineDataId = bean.id
                    dataBean.dataType = viewType
                    dataBean.save()
                }
            }
            // The refresh runs after the writes so the chart reads the new rows.
            withContext(Dispatchers.Main) {
                (activity as ChartCurveActivity).refreshChart()
            }
        }
    }

    private fun deleteItem(pos: Int) {
        val item: ChartLineDataBean = dataAdapter.getItem(pos)
        // Child items are found by the parent id and removed before the parent itself.
        for (dataBean in LitePal.where("chartLineDataId=?", item.id.toString()).find(ChartLineDataItemBean::class.java)) {
            dataBean.delete()
        }
        item.delete()

        // The adapter row is removed only after the stored records are gone, and then the chart is
        // redrawn.
        dataAdapter.removeAt(pos)
        (activity as ChartCurveActivity).refreshChart()
    }

    private fun loadData() {
        coroutineScope.launch(Dispatchers.IO) {
            val list: List<ChartLineDataBean> =
                LitePal.where("dataType=?", viewType.toString()).find(ChartLineDataBean::class.java)

            withContext(Dispatchers.Main) {
                if (list != null) {
                    dataAdapter.setList(list)
                }
            }

        }

    }

    override fun onBackPressed() {
        // While in delete mode with rows, Back only leaves delete mode, restores its icon and
        // clears every check flag.
        if (deleteMode && dataAdapter.itemCount != 0) {
            deleteMode = false
            (findCachedView(R.id.ib_del) as AppCompatImageButton).setImageResource(R.drawable.ic_delete)

            var i = 0
            for (bean in dataAdapter.data) {
                dataAdapter.data[i].isChecked = false
                i++
            }
            dataAdapter.notifyDataSetChanged()
        } else {
            super.onBackPressed()
        }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    fun showDataDialog(addData: Boolean, itemIndex: Int, preData: ChartLineDataBean?) {
        // Blocks a second dialog while the first one, or its x-axis query, is still pending. The
        // flag is cleared on dismiss, or when no x-axis entries exist.
        if (dialogShowing) return
        dialogShowing = true
        coroutineScope.launch(Dispatchers.IO) {
            val list: List<ChartLineXAxisBean> = LitePal.where(
                "dataType=?", viewType.toString()
            ).find(ChartLineXAxisBean::class.java)
            withContext(Dispatchers.Main) {
                // A data series needs x-axis entries of the same view type; with none, a toast
                // tells the user to add x-axis values first.
                if (list != null && list.size != 0) {
                    val dialog = LineChartDataDialog(activity!!)
                    dialog.setData(addData, list, itemIndex, preData, viewType, viewType > 1)

                    dialog.setLineDialogCallBack(object : LineChartDataDialog.LineDataDialogCallBack {
                        override fun onDataCallBack(pos: Int, dataBean: ChartLineDataBean) {
                            // The add button opens the dialog with index -1. A pos of -1 appends a
                            // new row; any other pos copies the fields onto the adapter's own
                            // object, so saveData writes that existing record.
                            if (pos != -1) {
                                dataAdapter.data[pos].dataList = dataBean.dataList
                                dataAdapter.data[pos].userName = dataBean.userName
                                dataAdapter.data[pos].fillColor = dataBean.fillColor
                                dataAdapter.data[pos].lineColor = dataBean.lineColor
                                dataAdapter.notifyDataSetChanged()
                                saveData(dataAdapter.data[pos])
                            } else {
                                dataAdapter.addData(dataBean)
                                saveData(dataBean)
                            }
                        }

                    })
                    dialog.setOnDismissListener { dialog1 ->
                        dialogShowing = false
                    }
                    dialog.showDialog(childFragmentManager)
                } else {
                    Toast.makeText(activity, "请先添加横坐标", Toast.LENGTH_SHORT).show()
                    dialogShowing = false
                }
            }

        }

    }

    override fun initViews() {
        super.initViews()
        val dataList: MutableList<ChartLineDataBean> = ArrayList()
        (findCachedView(R.id.rv_data) as RecyclerView).layoutManager = LinearLayoutManager(
            activity, LinearLayoutManager.VERTICAL, false
        )
        // Read before the adapter is built and before loadData, which filters by it; it is 0 when
        // no argument was set.
        viewType = arguments?.getInt("view_type") ?: 0

        dataAdapter = object : BaseQuickAdapter<ChartLineDataBean, BaseViewHolder>(
            R.layout.item_chart_data, dataList
        ) {
            override fun convert(holder: BaseViewHolder, item: ChartLineDataBean) {
                // Labels are numbered from 1 by position, so position 0 shows 数据1:.
                holder.setText(R.id.tv_id, "数据" + (holder.adapterPosition + 1) + ":")
                holder.setText(R.id.tv_user_name, item.userName.toString())
                // Marks are hidden unless delete mode is on; toggling the mode rebinds all rows so
                // this is re-evaluated.
                holder.setGone(R.id.iv_delete_mark, !deleteMode)
            }
        }
        (findCachedView(R.id.rv_data) as RecyclerView).adapter = dataAdapter
        // Registering the mark id is what makes the child click listener below fire for it.
        dataAdapter.addChildClickViewIds(R.id.iv_delete_mark)
        dataAdapter.setOnItemChildClickListener({ adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            QMUIDialog.MessageDialogBuilder(activity).setTitle("提示").setMessage("确认删除吗?").addAction("取消") { d, _ ->
                d.dismiss()
            }.addAction("确认") { d, _ ->
                d.dismiss()
                // Deletion happens only through the confirm action.
                deleteItem(position)
            }.create().show()
        })
        dataAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Tapping a row edits it, passing its position and its current bean.
                showDataDialog(false, position, dataAdapter.getItem(position))
            }

        })

        (findCachedView(R.id.ib_del) as AppCompatImageButton).setOnClickListener {
            // The icon shows close while delete mode is on, so the check reads the mode before it
            // flips.
            if (deleteMode) {
                (findCachedView(R.id.ib_del) as AppCompatImageButton).setImageResource(R.drawable.ic_delete)
            } else {
                (findCachedView(R.id.ib_del) as AppCompatImageButton).setImageResource(R.drawable.ic_close)
            }
            deleteMode = !deleteMode
            dataAdapter.notifyDataSetChanged()
        }
        (findCachedView(R.id.ib_add) as AppCompatImageButton).setOnClickListener {
            showDataDialog(true, -1, null)
        }
        loadData()
    }

    fun getDataList() = dataAdapter.data

    override fun getLayoutId() = R.layout.fragment_data

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy, so they must be dropped before a new
        // view is created.
        clearViewCache()
    }

    override fun onDestroy() {
        super.onDestroy()
        coroutineScope.cancel()
    }

    private val viewCache = mutableMapOf<Int, View>()
    private var dialogShowing = false

    fun clearViewCache() {
        viewCache.clear()
    }

    fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) {
            // getOrPut is inline, so return null leaves findCachedView without storing anything,
            // and a missing view is looked up again on the next call.
            view?.findViewById<View>(id)  ?: return null  // 找不到直接返回null
        }
    }

    companion object {
        /**
         * The view type travels in the arguments under view_type, which initViews reads back.
         */
        fun newInstance(viewType: Int): LineDataFragment {
            return LineDataFragment().apply {
                arguments = Bundle().apply {
                    putInt("view_type", viewType)
                }
            }
        }
    }
}
