/*
 * Shows a full-width, centred consent dialog whose text is built from five spannable pieces. Two
 * of the pieces are clickable links that open BaseH5Activity with a title and a url extra.
 * onCreate sets the layout and window first, then initData fills the text. initData appends the
 * pieces in reading order and turns on link handling.
 */
package com.welvovel.main.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.welvovel.base.ui.BaseH5Activity
import com.welvovel.main.R

class PrivacyDialog(context: Context) : Dialog(context, R.style.dialogTips) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_privacy)

        // Attributes are changed in place and then reassigned, because the window applies them
        // only on assignment.
        window!!.attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        window!!.attributes.gravity = Gravity.CENTER
        window!!.attributes = window!!.attributes
        // initData looks views up with findViewById, so it must run after setContentView.
        initData()
    }

    private fun initData() {
        val intro =
            SpannableString("欢迎您使用我们的产品与服务，在您开始使用本软件前请仔细审核阅读、充分裂解“用户协议”与“隐私政策”条款。我们会涉及权限访问等权限，具体请您查阅")
        val userAgreement = SpannableString("《用户协议》")
        // The span covers the whole bracketed label, from 0 to its length; being exclusive at both
        // ends, it does not grow over the text appended after it.
        userAgreement.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The page opens in BaseH5Activity, started from the dialog's context with a
                // "title" and a "url" extra.
                context.startActivity(Intent(context, BaseH5Activity::class.java).apply {
                    putExtra("title", "用户协议")
                    putExtra("url", "http://app.example/html/xieyi.html")
                })
            }

            // super applies the default link look first; the colour and underline are then
            // overridden, so the link shows in main_blue with no underline.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = context.resources.getColor(R.color.main_blue)
                ds.isUnderlineText = false
            }
        }, 0, userAgreement.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val separator = SpannableString("、")
        val privacyPolicy = SpannableString("《隐私政策》")
        // This span is set up the same way as the user-agreement link but points to the privacy
        // page.
        privacyPolicy.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                context.startActivity(Intent(context, BaseH5Activity::class.java).apply {
                    putExtra("title", "隐私政策")
                    putExtra("url", "http://app.example/html/yinsi.html")
                })
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = context.resources.getColor(R.color.main_blue)
                ds.isUnderlineText = false
            }
        }, 0, privacyPolicy.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val ending = SpannableString("。如您同意，请点击“同意并继续”。")

        // Each append adds to the view's current text, so the order of these calls is the order in
        // which the reader sees the pieces.
        findViewById<TextView>(R.id.tv_content).append(intro)
        findViewById<TextView>(R.id.tv_content).append(userAgreement)
        findViewById<TextView>(R.id.tv_content).append(separator)
        findViewById<TextView>(R.id.tv_content).append(privacyPolicy)
        findViewById<TextView>(R.id.tv_content).append(ending)
        // Without LinkMovementMethod the spans would still be coloured but would not react to
        // taps.
        findViewById<TextView>(R.id.tv_content).movementMethod = LinkMovementMethod.getInstance()
    }
}
