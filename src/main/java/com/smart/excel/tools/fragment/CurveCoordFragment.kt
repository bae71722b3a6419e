/*
 * Shows two editable lists of chart axis entries for one chart type: x entries in one RecyclerView
 * and y entries in another, both loaded through LitePal where dataType matches the view_type
 * argument. Tapping a row or an add button opens a LineChartXYDialog, and its results come back
 * through onXCallBack or onYCallBack. Those callbacks update the adapter, save the bean on the IO
 * dispatcher and, on success, ask the hosting ChartCurveActivity to redraw. Deletes pass through a
 * confirmation dialog and remove database rows off the main thread before removing the adapter
 * item. initViews builds xAdapter, then initYList builds yAdapter, and only then does getData fill
 * both, so every coroutine here runs in one MainScope that is cancelled in onDestroy.
 */
package com.smart.excel.tools.fragment

import android.annotation.SuppressLint
import android.os.Bundle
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
import com.smart.excel.tools.activity.ChartCurveActivity
import com.smart.excel.tools.ad.AdFragment
import com.smart.excel.tools.entity.ChartLineDataItemBean
import com.smart.excel.tools.entity.ChartLineXAxisBean
import com.smart.excel.tools.entity.ChartLineYAxisBean
import com.smart.excel.tools.view.LineChartXYDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.litepal.LitePal

/**
 * Implementing the dialog callback lets both the x and y dialogs report back to this fragment, and
 * refreshChartActivity requires the host activity to be a ChartCurveActivity.
 */
class CurveCoordFragment: AdFragment(), LineChartXYDialog.LineDialogCallBack {

    /**
     * Both adapters are lateinit and are assigned in initViews and initYList, so any use before
     * initViews runs throws; their data lists are the ones getXList and getYList hand out.
     */
    lateinit var xAdapter: BaseQuickAdapter<ChartLineXAxisBean, BaseViewHolder>
    lateinit var yAdapter: BaseQuickAdapter<ChartLineYAxisBean, BaseViewHolder>

    /**
     * When a flag is true, every bound row of that list shows its ib_remove button; the ib_del and
     * ib_del1 handlers toggle it and call notifyDataSetChanged so all visible rows re-read it.
     */
    private var xDelMode = false
    private var yDelMode = false
    /**
     * Read from the view_type argument, this is used as the dataType filter in getData and is
     * passed to each dialog through setXData or setYData.
     */
    private var viewType = 0
    /**
     * Launches without a dispatcher would start on the main thread; each launch here switches to
     * IO and returns to Main with withContext.
     */
    private val scope = MainScope()

    private fun initYList() {
        yAdapter = object : BaseQuickAdapter<ChartLineYAxisBean, BaseViewHolder>(R.layout.item_line_coord1,data = null) {
            override fun convert(
                holder: BaseViewHolder,
                item: ChartLineYAxisBean
            ) {
                // The label is the 1-based adapter position, so in a list of three the last row
                // reads "坐标3:" and becomes "坐标2:" once it is rebound after another row is removed.
                holder.setText(R.id.tv_order_num, "坐标" + (holder.adapterPosition + 1) + ":")
                holder.setText(R.id.tv_coord_num, item.num.toString())
                holder.setText(R.id.tv_coord_num1, item.showNum.toString())
                holder.setGone(R.id.ib_remove, !yDelMode)
            }
        }
        // Starting from an empty list keeps the RecyclerView empty until getData's query finishes.
        yAdapter.setList(mutableListOf())
        requireView().findViewById<RecyclerView>(R.id.rv_coordinates)!!.layoutManager = LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false)
        requireView().findViewById<RecyclerView>(R.id.rv_coordinates)!!.adapter = yAdapter
        yAdapter.addChildClickViewIds(R.id.ib_remove)
        // The confirm action uses the position captured when the remove button was tapped.
        yAdapter.setOnItemChildClickListener { _, _, position ->
            QMUIDialog.MessageDialogBuilder(activity).setTitle("提示")
                .setMessage("确认删除吗?")
                .addAction("取消"){
                    dialog, _ ->
                    dialog.dismiss()
                }
                .addAction("确认"){
                        dialog, _ ->
                    dialog.dismiss()
                    toDelYData(position)
                }.create().show()
        }
        yAdapter.setOnItemClickListener(object : OnItemClickListener {

            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Passing false with the row's position selects edit mode, and onYCallBack then
                // writes into that same position.
                showYEditDialog(false, position, yAdapter.getItem(position))
            }
        })
    }

    /**
     * Removes the x entry and every ChartLineDataItemBean whose xAxisId equals the entry's id,
     * both on IO. The item is fetched on the main thread before the coroutine starts, and the
     * adapter removes it by object rather than by position.
     */
    private fun toDelXData( position: Int){
        val item = xAdapter.getItem(position)
        scope.launch(Dispatchers.IO) {
            Log.i("-->","toDelXData " + " name ${item.date}" + "  type ${item.dataType}" + "  xAxisId : ${item.id}")
            LitePal.deleteAll(ChartLineDataItemBean::class.java, "xAxisId=?",item.id.toString())
            item.delete()
            withContext(Dispatchers.Main){
                refreshChartActivity()
                xAdapter.remove(item)
            }
        }
    }

    /**
     * Deletes only the y entry's own row and then removes that object from the adapter on the main
     * thread.
     */
    private fun toDelYData(position: Int){
        val item = yAdapter.getItem(position)
        scope.launch(Dispatchers.IO) {
            item.delete()
            withContext(Dispatchers.Main){
                yAdapter.remove(item)
                refreshChartActivity()
            }
        }
    }

    /**
     * Both tables are filtered by dataType equal to viewType as text; for example, viewType 1
     * gives dataType='1'. setList then replaces each adapter's whole list on the main thread.
     */
    private fun getData(){
        scope.launch(Dispatchers.IO) {
            val listX =  LitePal.where("dataType=?",viewType.toString()).find(ChartLineXAxisBean::class.java)
            val listY = LitePal.where("dataType=?",viewType.toString()).find(ChartLineYAxisBean::class.java)
            withContext(Dispatchers.Main){
                listX?.let { xAdapter.setList(it) }
                listX?.let { yAdapter.setList(listY) }
            }
        }
    }

    /**
     * The add buttons pass true, -1 and null; the row-click listener passes false with the row's
     * position and bean. The callbacks treat -1 as an add.
     */
    @SuppressLint("UseRequireInsteadOfGet")
    fun showXEditDialog(isAdd:Boolean,position:Int,data: ChartLineXAxisBean?){
        LineChartXYDialog(context!! ).apply {
            setXData(isAdd,data,position,viewType)
            setLineDialogCallBack(this@CurveCoordFragment)
        }.show()
    }

    @SuppressLint("UseRequireInsteadOfGet")
    fun showYEditDialog(isAdd:Boolean,position:Int,data: ChartLineYAxisBean?){
        LineChartXYDialog(context!! ).apply {
            setYData(isAdd,data,position,viewType)
            setLineDialogCallBack(this@CurveCoordFragment)
        }.show()
    }

    /**
     * Casting requires the host to be ChartCurveActivity, and any other host throws
     * ClassCastException.
     */
    fun refreshChartActivity(){
        ( activity as ChartCurveActivity).refreshChart()
    }

    override fun initViews() {
        super.initViews()
        // Without arguments this falls back to 0, while newInstance always sets view_type.
        viewType = arguments?.getInt("view_type") ?:0
        requireView().findViewById<RecyclerView>(R.id.rv_data)!!.layoutManager = LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false)
        xAdapter = object :BaseQuickAdapter<ChartLineXAxisBean,BaseViewHolder>(R.layout.item_line_coord,null){
            override fun convert(holder: BaseViewHolder, item: ChartLineXAxisBean) {
                holder.setText(R.id.tv_order_num, "坐标${holder.adapterPosition+1}:")
                holder.setText(R.id.tv_coord_num,item.date.toString())
                holder.setGone(R.id.ib_remove,!(xDelMode))
            }
        }
        xAdapter.setList(mutableListOf())
        requireView().findViewById<RecyclerView>(R.id.rv_data)!!.adapter = xAdapter
        xAdapter.addChildClickViewIds(R.id.ib_remove)
        xAdapter.setOnItemChildClickListener { adapter, view, position ->
            QMUIDialog.MessageDialogBuilder(activity).setTitle("提示")
                .setMessage("确认删除吗?")
                .addAction("取消"){
                    dialog, _ ->
                    dialog.dismiss()
                }
                .addAction("确认"){
                    dialog, _ ->
                    dialog.dismiss()
                    toDelXData(position)
                }.create().show()
        }
        xAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                showXEditDialog(false, position, xAdapter.getItem(position))
            }
        })
        requireView().findViewById<AppCompatImageButton>(R.id.ib_add)!!.setOnClickListener {
            showXEditDialog(true,-1,null)
        }
        // The icon is chosen from the old flag before the flag flips, so turning delete mode on
        // shows ic_select_on.
        requireView().findViewById<AppCompatImageButton>(R.id.ib_del)!!.setOnClickListener {
            if (xDelMode){
                requireView().findViewById<AppCompatImageButton>(R.id.ib_del)!!.setImageResource(R.drawable.ic_select_off)
            }else{
                requireView().findViewById<AppCompatImageButton>(R.id.ib_del)!!.setImageResource(R.drawable.ic_select_on)
            }
            xDelMode = !xDelMode
            xAdapter.notifyDataSetChanged()
        }

        requireView().findViewById<AppCompatImageButton>(R.id.ib_add1)!!.setOnClickListener {
            showYEditDialog(true,-1,null)
        }
        requireView().findViewById<AppCompatImageButton>(R.id.ib_del1)!!.setOnClickListener {
            if (yDelMode) {
                requireView().findViewById<AppCompatImageButton>(R.id.ib_del1)!!.setImageResource(R.drawable.ic_select_off)
            }else{
                requireView().findViewById<AppCompatImageButton>(R.id.ib_del1)!!.setImageResource(R.drawable.ic_select_on)
            }
            yDelMode = !yDelMode
            yAdapter.notifyDataSetChanged()
        }

        // This order matters because getData's main-thread block uses both adapters.
        initYList()
        getData()

    }

    /**
     * Returns the adapter's own backing list, so callers see later edits, and changes made through
     * it are not shown until the adapter is notified.
     */
    fun getXList():MutableList<ChartLineXAxisBean>{
        return xAdapter.data
    }

    fun getYList():MutableList<ChartLineYAxisBean>{
        return yAdapter.data
    }

    /**
     * A position of -1 means a new bean, which is saved and appended. Any other position
     * overwrites that row's date and saves the row object. The list redraws at once without
     * waiting for the save, so a failed save still leaves the new value on screen, with only the
     * toast reporting the failure.
     */
    override fun onXCallBack(position: Int, bean: ChartLineXAxisBean?) {
        if (position != -1){
            // A null bean sets the row's date to null here.
            xAdapter.data.get(position).date = bean?.date
            scope.launch (Dispatchers.IO){
                val isSuccess = xAdapter.data[position].save()
                withContext(Dispatchers.Main){
                    Toast.makeText(activity,if (isSuccess) "保存成功" else "保存失败",Toast.LENGTH_SHORT).show()
                    if (isSuccess)
                        refreshChartActivity()
                }
            }
            xAdapter.notifyDataSetChanged()
        }else{
            scope.launch (Dispatchers.IO){
                // An add requires a non-null bean, and a null bean throws NullPointerException.
                val isSuccess = bean!!.save()
                withContext(Dispatchers.Main){
                    Toast.makeText(activity,if (isSuccess) "保存成功" else "保存失败",Toast.LENGTH_SHORT).show()
                    if (isSuccess)
                        refreshChartActivity()
                }
            }
            xAdapter.addData(bean!!)
        }
    }

    override fun onYCallBack(position: Int, bean: ChartLineYAxisBean?) {
        if (position != -1){
            val yList = yAdapter.data
            // num and showNum are copied on the main thread, before the row is redrawn and saved.
            yList[position].num = bean!!.num
            yList[position].showNum = bean.showNum
            scope.launch (Dispatchers.IO) {
                // The row is looked up again by position on the IO thread, after its fields were
                // changed on the main thread.
                val isSuccess = yAdapter.data[position].save()
                withContext(Dispatchers.Main){
                    Toast.makeText(activity,if (isSuccess) "保存成功" else "保存失败",Toast.LENGTH_SHORT).show()
                    if (isSuccess )
                        refreshChartActivity()
                }
            }
            yAdapter.notifyDataSetChanged()
        }else{
            scope.launch (Dispatchers.IO){
                val isSuccess = bean!!.save()
                withContext(Dispatchers.Main){
                    Toast.makeText(activity,if (isSuccess) "保存成功" else "保存失败",Toast.LENGTH_SHORT).show()
                    if (isSuccess)
                        refreshChartActivity()
                }
            }
            // The new bean is appended right away, while its save may still be running.
            yAdapter.addData(bean!!)
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_chart_line_coord
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here drops any save or delete still pending, so its toast and chart refresh
        // never run.
        scope.cancel()
    }

    companion object{

        /**
         * Storing viewType in the arguments Bundle keeps it when the system recreates the
         * fragment, and initViews reads it back.
         */
        fun newInstance(viewType:Int): CurveCoordFragment {
            return CurveCoordFragment().apply {
                arguments = Bundle().apply {
                    putInt("view_type",viewType)
                }
            }
        }

    }

}
