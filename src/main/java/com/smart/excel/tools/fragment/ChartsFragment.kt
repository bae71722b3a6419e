/*
 * Shows six chart-type pictures in a two-column grid and opens the matching chart screen when one
 * is tapped. A tap saves its position in selectedPosition. The first tile, or a set
 * AdSettings.adClosed flag, goes straight to onAdClosed; any other tile calls registerAdEvents
 * first. onAdClosed then reads the saved position, starts the activity through a post on the title
 * bar, and resets the position to -1.
 */
package com.smart.excel.tools.fragment

import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.smart.excel.tools.R
import com.smart.excel.tools.activity.ChartCurveActivity
import com.smart.excel.tools.activity.ChartPieActivity
import com.smart.excel.tools.activity.ChartRadarActivity
import com.smart.excel.tools.ad.AdFragment
import com.smart.excel.tools.ad.AdSettings
import kotlinx.android.synthetic.main.module_document_fragment.*
import org.jetbrains.anko.support.v4.startActivity

class ChartsFragment : AdFragment() {
    private fun setItemImage(holder: BaseViewHolder, item: Int) {
        holder.setImageResource(R.id.item_picture, item)
    }

    override fun getLayoutId(): Int {
        return R.layout.module_document_fragment
    }

    override fun initViews() {
        topBar.setTitle("图表制作").setTextColor(Color.WHITE)
        // The layout is shared with the document list, so its add button is hidden here.
        iv_document_add.visibility = ImageView.GONE

        val imageIds = arrayListOf<Int>()
        // Builds ids for mipmaps img_c0 to img_c5 in order, so list position n matches branch n of
        // the when in onAdClosed.
        for (i in 0 until 6) {
            imageIds.add(resources.getIdentifier("img_c$i", "mipmap", context?.packageName))
        }
        val imageAdapter = object : BaseQuickAdapter<Int, BaseViewHolder>(
            R.layout.item_image,
            imageIds
        ) {
            override fun convert(holder: BaseViewHolder, item: Int) {
                setItemImage(holder, item)
            }
        }
        imageAdapter.setOnItemClickListener { _, _, position ->
            selectedPosition = position

            // Position 0 opens the pie chart with no ad step.
            if (position < 1) {
                onAdClosed()
            } else if (AdSettings.adClosed) {
                onAdClosed()
            } else {
                registerAdEvents()
            }
        }

        val mSpace = QMUIDisplayHelper.dpToPx(16)
        val lSpace = QMUIDisplayHelper.dpToPx(10)
        //设置间隔线
        recycler_document.addItemDecoration(object : RecyclerView.ItemDecoration() {

            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Even positions sit in the left column. For example, position 4 gets left 16dp
                // and right 10dp, and position 3 gets left 10dp and right 16dp. The outer edges
                // get 16dp and the gap between the columns gets 10+10 = 20dp.
                if (parent.getChildLayoutPosition(view) % 2 == 0) {
                    outRect.left = mSpace
                    outRect.right = lSpace
                } else {
                    outRect.left = lSpace
                    outRect.right = mSpace
                }

            }
        })

        // The span count of 2 is what makes the even/odd rule in the decoration match the two
        // columns.
        val gridLayoutManager = GridLayoutManager(context, 2)
        recycler_document.layoutManager = gridLayoutManager
        recycler_document.adapter = imageAdapter
    }

    /**
     * -1 means no pending selection.
     */
    private var selectedPosition = -1

    override fun onAdClosed() {
        super.onAdClosed()
        // Skips ad-close calls that arrive with no tile chosen.
        if (selectedPosition == -1) {
            return
        }
        topBar.post {
            when (selectedPosition) {
                0 -> startActivity<ChartPieActivity>()
                1 -> startActivity<ChartRadarActivity>()
                2 -> startActivity<ChartCurveActivity>("view_type" to 0)
                3 -> startActivity<ChartCurveActivity>("view_type" to 1)
                4 -> startActivity<ChartCurveActivity>("view_type" to 2)
                else -> startActivity<ChartCurveActivity>("view_type" to 3)
            }
            // The reset stops a later ad-close event from reopening the same chart.
            selectedPosition = -1
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
