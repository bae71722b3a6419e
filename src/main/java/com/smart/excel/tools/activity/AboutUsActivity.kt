/*
 * Shows the about screen: it sets the top bar title and back button, fills in a fixed version
 * string, and shows the customer-service contact lines only while AppConfig.enabled is true.
 */
package com.smart.excel.tools.activity

import android.annotation.SuppressLint
import android.view.View

import com.smart.excel.tools.R
import com.smart.excel.tools.account.AppConfig
import com.smart.excel.tools.base.BaseActivity

import kotlinx.android.synthetic.main.activity_about_us.*

class AboutUsActivity : BaseActivity(){
    override fun getLayoutId(): Int {
        return R.layout.activity_about_us
    }

     private fun onBackClick(view: View) {
        onBackPressed()
    }

    @SuppressLint("SetTextI18n")
    override fun init() {
        topBar.setTitle("关于我们")
        topBar.addLeftBackImageButton().setOnClickListener {
            onBackClick(it)
        }
        tv_app_version.text = "V1.7.1"
        // Both branches set visibility explicitly, so the layout's default never decides whether
        // the support lines appear; the QQ text is read from AppConfig.supportQq each time init
        // runs.
        if (AppConfig.enabled){
            tv_customer_service.visibility = View.VISIBLE
            tv_service_des.visibility = View.VISIBLE
            tv_customer_service.text = "客服QQ: "+ AppConfig.supportQq
            tv_service_des.text = "客服工作时间：工作日9:00-12:00,14:00-18:00。\n非工作日或者节假日时间可以qq留言，客服小姐姐看到消息后会第一时间为您解决处理哦！"
        }else{
            tv_customer_service.visibility = View.GONE
            tv_service_des.visibility = View.GONE
        }
    }
}
