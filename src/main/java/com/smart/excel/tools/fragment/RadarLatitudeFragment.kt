/*
 * Shows and edits the two lists behind a radar chart: ChartLineXAxisBean rows and CoordinateBean
 * rows, each in its own RecyclerView and adapter. initViews builds both adapters and wires the add
 * buttons, the delete-mode toggles and the item clicks, then loadData fills both lists from
 * LitePal off the main thread. Adding and editing go through RadarLatitudeBottomSheetDialog, whose
 * callback saves the bean, updates the adapter and asks the host ChartRadarActivity to refresh its
 * chart. Deleting removes the database rows first and then the adapter item. Pending coroutine
 * work is cancelled when the fragment is destroyed.
 */
package com.smart.excel.tools.fragment

import android.annotation.SuppressLint
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.smart.excel.tools.R
import com.smart.excel.tools.activity.ChartRadarActivity
import com.smart.excel.tools.ad.AdFragment
import com.smart.excel.tools.entity.ChartLineDataItemBean
import com.smart.excel.tools.entity.ChartLineXAxisBean
import com.smart.excel.tools.entity.CoordinateBean
import com.smart.excel.tools.view.RadarLatitudeBottomSheetDialog
import kotlinx.android.synthetic.main.fragment_dimension_latitude_degree.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.litepal.LitePal

class RadarLatitudeFragment : AdFragment() {
    /**
     * When false, the delete icon in every latitude row is hidden. convert reads this flag at bind
     * time, so each change needs a rebind.
     */
    private var latDeleteMode = false
    private var coorDeleteMode = false
    /**
     * MainScope runs launched blocks on the main dispatcher unless another one is passed, as in
     * deleteLatData and loadData.
     */
    private val scope = MainScope()

    override fun getLayoutId(): Int {
        return R.layout.fragment_dimension_latitude_degree
    }

    override fun initViews() {
        super.initViews()
        rv_data.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        latAdapter = object : BaseQuickAdapter<ChartLineXAxisBean, BaseViewHolder>(R.layout.item_add_latitude_degree, ArrayList()) {
            override fun convert(helper: BaseViewHolder, item: ChartLineXAxisBean) {
                // The label is built from adapterPosition + 1, so the first row reads 1. After
                // removeAt, rows renumber only when they are rebound.
                helper.setText(R.id.title_txt, "纬度${helper.adapterPosition + 1}:")
                    .setText(R.id.subtitle_txt, item.date.toString())
                    .setGone(R.id.del_img, !latDeleteMode)
            }
        }
        rv_data.adapter = latAdapter
        // The child click listener below fires only for views registered here.
        latAdapter.addChildClickViewIds(R.id.del_img)
        latAdapter.setOnItemChildClickListener { adapter, _, position ->
            QMUIDialog.MessageDialogBuilder(activity)
                .setTitle("提示")
                .setMessage("确认删除吗?")
                .addAction("取消") { dialog, _ ->
                    dialog.dismiss()
                }
                .addAction("确认") { dialog, _ ->
                    dialog.dismiss()
                    deleteLatData(position)
                }
                .create()
                .show()
        }
        latAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // A real position (not -1) marks an edit, so the callback overwrites
                // data[position] instead of appending.
                showLatDialog(false, latAdapter.getItem(position), position)
            }
        })
        ib_add.setOnClickListener(View.OnClickListener { v ->

            showLatDialog(true, null, -1)

        })
        ib_del.setOnClickListener(View.OnClickListener { v ->
            if (latDeleteMode) {
                ib_del.setImageResource(R.drawable.shanchu_1)
            } else {
                ib_del.setImageResource(R.drawable.close_1)
            }
            // The icon is chosen from the old flag: entering delete mode shows close_1, and
            // leaving it shows shanchu_1. notifyDataSetChanged then rebinds every row so setGone
            // uses the new flag.
            latDeleteMode = !latDeleteMode
            latAdapter.notifyDataSetChanged()
        })

        ib_add1.setOnClickListener(View.OnClickListener { v ->
            showCoordinateDialog(true, null, -1)
        })
        ib_del1.setOnClickListener(View.OnClickListener { v ->
            if (coorDeleteMode) {
                ib_del1.setImageResource(R.drawable.shanchu_1)
            } else {
                ib_del1.setImageResource(R.drawable.close_1)
            }
            coorDeleteMode = !coorDeleteMode
            coorAdapter.notifyDataSetChanged()
        })
        // This must run before loadData, whose main-thread block writes to coorAdapter. A lateinit
        // adapter that is still unassigned throws when read.
        setupCoorRecycler()
        loadData()
    }

    private fun setupCoorRecycler() {
        coorAdapter = object : BaseQuickAdapter<CoordinateBean, BaseViewHolder>(R.layout.item_add_coordinate, ArrayList()) {
            override fun convert(helper: BaseViewHolder, item: CoordinateBean) {
                helper.setText(R.id.title_txt, "坐标" + (helper.adapterPosition + 1) + ":")
                    .setText(R.id.subtitle_txt, item.num.toString())
                    .setText(R.id.content_txt, item.showText.toString())

                helper.setGone(R.id.del_img, !coorDeleteMode)
            }
        }
        rv_coordinates.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        rv_coordinates.adapter = coorAdapter
        coorAdapter.addChildClickViewIds(R.id.del_img)
        coorAdapter.setOnItemChildClickListener { adapter, _, position ->
            QMUIDialog.MessageDialogBuilder(activity)
                .setTitle("提示")
                .setMessage("确认删除吗?")
                .addAction("取消") { dialog, _ ->
                    dialog.dismiss()
                }
                .addAction("确认") { dialog, _ ->
                    dialog.dismiss()
                    deleteCoorData(position)
                }
                .create()
                .show()
        }
        coorAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                showCoordinateDialog(false, coorAdapter.getItem(position), position)
            }
        })
    }

    /**
     * The position is captured when the dialog is confirmed. The bean is looked up before
     * launching, so later list changes don't alter which record is deleted from the database.
     */
    fun deleteCoorData(position: Int) {
        val bean = coorAdapter.getItem(position)
        scope.launch {
            bean.delete()
            withContext(Dispatchers.Main) {
                coorAdapter.removeAt(position)
                updateChartActivity()
            }
        }
    }

    fun deleteLatData(position: Int) {
        val bean = latAdapter.getItem(position)
        scope.launch(Dispatchers.IO) {
            // The x-axis row is removed by id, and every ChartLineDataItemBean whose xAxisId
            // matches is removed too. This keeps no data items pointing at a deleted row.
            LitePal.deleteAll(ChartLineXAxisBean::class.java, "id=?", bean.id.toString())
            LitePal.deleteAll(ChartLineDataItemBean::class.java, "xAxisId=?", bean.id.toString())
            withContext(Dispatchers.Main) {
                latAdapter.removeAt(position)
                updateChartActivity()
            }
        }
    }

    /**
     * The cast fails if the fragment is detached or hosted by any other activity type.
     */
    private fun updateChartActivity() {
        (activity as ChartRadarActivity).refreshChart()
    }

    /**
     * Assigned in initViews. Reading it or latItems before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var latAdapter: BaseQuickAdapter<ChartLineXAxisBean, BaseViewHolder>

    /**
     * Each read returns the adapter's current data list, so it is valid only after initViews.
     */
    val latItems: MutableList<ChartLineXAxisBean>
        get() = latAdapter.data


    /**
     * Like latItems, this depends on coorAdapter, which setupCoorRecycler assigns.
     */
    val coorItems: MutableList<CoordinateBean>
        get() = coorAdapter.data

    lateinit var coorAdapter: BaseQuickAdapter<CoordinateBean, BaseViewHolder>

    /**
     * 展示坐标编辑器
     *
     */

    @SuppressLint("UseRequireInsteadOfGet")
    fun showCoordinateDialog(isNew: Boolean, bean: CoordinateBean?, position: Int) {
        // context!! throws if the fragment is not attached when an add button or a row is tapped.
        val dialog = RadarLatitudeBottomSheetDialog(context!!)
        //设置传过去的数据
        dialog.setRadarCoordinateData(isNew, bean, position)
        dialog.setOnRadarLatCallBack(object : RadarLatitudeBottomSheetDialog.OnRadarLatCallBack {
            // The coordinate editor never needs latitude results, so this is left empty.
            override fun onLatBack(bean: ChartLineXAxisBean?, position: Int) {

            }

            override fun onCoordinateBack(bean: CoordinateBean?, position: Int) {
                // -1 comes from ib_add1 and means a new coordinate.
                if (position == -1) {
                    scope.launch {
                        bean!!.save()
                    }
                    // The bean is added to the adapter right away, while the save is only
                    // scheduled by launch. The list can therefore show it before it is persisted.
                    coorAdapter.addData(bean!!)
                    updateChartActivity()
                } else {
                    // The existing list object is updated in place with num and showText from the
                    // dialog's bean and then saved. The stored record keeps the identity of the
                    // row in the list.
                    coorAdapter.data[position].apply { num = bean!!.num; showText = bean.showText }.save()
                    coorAdapter.notifyDataSetChanged()
                    updateChartActivity()
                }
            }
        })
        dialog.show()
    }

    /**
     * 展示纬度编辑器
     *
     */

    @SuppressLint("UseRequireInsteadOfGet")
    fun showLatDialog(isNew: Boolean, bean: ChartLineXAxisBean?, position: Int) {
        val dialog = RadarLatitudeBottomSheetDialog(context!!)
        dialog.setLatData(isNew, bean, position)
        dialog.setOnRadarLatCallBack(object : RadarLatitudeBottomSheetDialog.OnRadarLatCallBack {
            override fun onLatBack(bean: ChartLineXAxisBean?, position: Int) {
                // Same split as for coordinates: -1 appends a new latitude row, and any other
                // position edits that row's date.
                if (position == -1) {
                    scope.launch {
                        bean!!.save()
                    }
                    latAdapter.addData(bean!!)
                    updateChartActivity()
                } else {
                    // Only date is copied from the returned bean onto the existing object before
                    // saving.
                    latAdapter.data[position].apply { date = bean!!.date }.save()
                    latAdapter.notifyDataSetChanged()
                    updateChartActivity()
                }
            }

            override fun onCoordinateBack(bean: CoordinateBean?, position: Int) {
            }
        })
        dialog.show()
    }

    private fun loadData() {
        scope.launch(Dispatchers.IO) {
            // Only ChartLineXAxisBean rows whose dataType is "5" are loaded. Coordinates are
            // loaded without a filter.
            val latList = LitePal.where("dataType=?", "5").find(ChartLineXAxisBean::class.java)
            val coorList = LitePal.findAll(CoordinateBean::class.java)
            withContext(Dispatchers.Main) {
                // setList replaces the adapter contents. A null result leaves the empty initial
                // list in place.
                if (latList != null) {
                    latAdapter.setList(latList)
                }
                if (coorList != null) {
                    coorAdapter.setList(coorList)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops unfinished loads and deletes before their main-thread blocks touch
        // adapters of a destroyed view.
        scope.cancel()
    }
}
