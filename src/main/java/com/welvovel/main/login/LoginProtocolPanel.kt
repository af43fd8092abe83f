/*
 * Custom view with the agreement checkbox and two links, each opening BaseH5Activity with a title
 * and a url extra. All three constructors pass through initialize, which inflates the layout into
 * this frame and binds the child views. Because of that, the lateinit fields are set before any
 * public method can run. setColor recolours the text, and isChecked reports the checkbox for
 * callers such as the login screen.
 */
package com.welvovel.main.login

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import com.welvovel.base.ui.BaseH5Activity
import com.welvovel.main.R

class LoginProtocolPanel : FrameLayout {
    private lateinit var mContext: Context
    private lateinit var tv_label1: TextView
    private lateinit var service_agreement: TextView
    private lateinit var tv_label2: TextView
    private lateinit var user_agreement: TextView
    private lateinit var agreement: CheckBox

    constructor(context: Context) : super(context) {
        initialize(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initialize(context)
    }

    private fun initialize(context: Context) {
        mContext = context
        // With this view as the root, the layout is attached as children, so the findViewById
        // calls below search it.
        LayoutInflater.from(context).inflate(R.layout.view_login_protocol, this)
        tv_label1 = findViewById(R.id.tv_label1)
        service_agreement = findViewById(R.id.service_agreement)
        tv_label2 = findViewById(R.id.tv_label2)
        user_agreement = findViewById(R.id.user_agreement)
        agreement = findViewById(R.id.agreement)
        service_agreement.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                // The activity is started from the context the view was created with, which is
                // kept in mContext.
                val intent = Intent(mContext, BaseH5Activity::class.java)
                intent.putExtra("title", "用户协议")
                intent.putExtra("url", "http://prompter.example/html/xieyi.html")
                mContext.startActivity(intent)
            }
        })
        user_agreement.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(mContext, BaseH5Activity::class.java)
                intent.putExtra("title", "隐私政策")
                intent.putExtra("url", "http://prompter.example/html/yinsi.html")
                mContext.startActivity(intent)
            }
        })
    }

    /**
     * 设置文字颜色
     */
    fun setColor(color: Int) {
        // Only the four text views are recoloured. The checkbox keeps its own styling.
        tv_label1.setTextColor(color)
        service_agreement.setTextColor(color)
        tv_label2.setTextColor(color)
        user_agreement.setTextColor(color)
    }

    fun isChecked(): Boolean {
        // Reads the live checkbox state on each call, and nothing is cached.
        return agreement.isChecked
    }
}
