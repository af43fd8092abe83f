/*
 * Shows the profile tab, filling the header, avatar, nickname and id from AppConfig's stored login
 * once in initView and routing taps on six rows through onClick. The VIP label is the only part
 * refreshed later: every onResume asks MainViewModel.getVipInfo(), and the observer registered in
 * observe() writes the resulting vip_name into tv_vip. While AppConfig.isLogin() is false every
 * row tap is dropped; otherwise a tap opens an activity, opens an H5 page from a title and url
 * extra, or sends a web-page share to WeChat.
 */
package com.welvovel.main

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer

import com.welvovel.base.AppConfig
import com.welvovel.base.bean.VIPInfoBean
import com.welvovel.base.ui.BaseH5Activity
import com.welvovel.base.ui.BaseVmFragment
import com.welvovel.base.util.GlideUtil
import com.welvovel.main.set.SetActivity
import com.welvovel.main.vip.VipActivity
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class UserFragment : BaseVmFragment<MainViewModel>(), View.OnClickListener {
    override fun viewModelClass(): Class<MainViewModel> = MainViewModel::class.java

    override fun getLayoutId(): Int = R.layout.fragment_notifications

    override fun initView() {
        view?.findViewById<TextView>(R.id.tv_head_title)?.text = "个人中心"
        view?.findViewById<ImageView>(R.id.iv_head_back)?.visibility = View.GONE

        // The fragment itself listens to all six rows, and onClick tells them apart only by view
        // id.
        requireView().findViewById<RelativeLayout>(R.id.rl_vip).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_question).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_share).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_protocol).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_private).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_set).setOnClickListener(this)

        // Unlike the VIP label, these fields are set only here and are not refreshed in onResume;
        // when logged out the layout's own defaults stay.
        if (AppConfig.isLogin()) {
            // The !! relies on isLogin() being true only when userInfo is set; if it is null this
            // throws NullPointerException.
            val info = AppConfig.userInfo!!.info
            GlideUtil.loadImage(
                mContext, info.headimgurl,
                requireView().findViewById(R.id.iv_avatar), GlideUtil.roundAvatarOption
            )
            requireView().findViewById<TextView>(R.id.tv_nickname).text = info.nickname
            requireView().findViewById<TextView>(R.id.tv_id).text = info.id
        }
    }

    override fun observe() {
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed and a recreated
        // view does not get a second observer.
        mViewModel.vipInfo.observe(viewLifecycleOwner, object : Observer<VIPInfoBean> {
            override fun onChanged(bean: VIPInfoBean) {
                requireView().findViewById<TextView>(R.id.tv_vip).text = bean.vip_name
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Re-fetching on every resume, for example when coming back from VipActivity, keeps tv_vip
        // current.
        mViewModel.getVipInfo()
    }

    override fun onClick(v: View) {
        // Logged-out taps are ignored silently, with no prompt or redirect.
        if (!AppConfig.isLogin())
            return
        val id = v.id
        if (id == R.id.rl_vip) {
            startActivity(Intent(mContext, VipActivity::class.java))
        } else if (id == R.id.rl_protocol) {
            // The three H5 rows differ only in the title and url extras passed to BaseH5Activity.
            mContext.startActivity(
                Intent(mContext, BaseH5Activity::class.java)
                    .putExtra("title", "用户协议")
                    .putExtra("url", "http://prompter-app.example/html/xieyi.html")
            )
        } else if (id == R.id.rl_private) {
            mContext.startActivity(
                Intent(mContext, BaseH5Activity::class.java)
                    .putExtra("title", "隐私政策")
                    .putExtra("url", "http://prompter-app.example/html/yinsi.html")
            )
        } else if (id == R.id.rl_question) {
            mContext.startActivity(
                Intent(mContext, BaseH5Activity::class.java)
                    .putExtra("title", "常见问题")
                    .putExtra("url", "http://prompter-app.example/html/kefu.html")
            )
        } else if (id == R.id.rl_share) {
            shareWechat()
        } else if (id == R.id.rl_set)
        {
            mContext.startActivity(
                Intent(mContext,SetActivity::class.java)
            )
        }
    }
    /**
     * Builds a web-page message with a title, description and thumbnail and sends it to a WeChat
     * chat, because WXSceneSession is chosen rather than another scene. The transaction id is
     * "webpage " plus the current milliseconds, so two calls within the same millisecond get the
     * same id.
     */
    fun shareWechat() {
        //创建 IWXAPI对象
        val api: IWXAPI = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true)
        //判断是否安装微信客户端
        if (!api.isWXAppInstalled) {
            Toast.makeText(context, "您的设备未安装微信客户端！", Toast.LENGTH_SHORT)
                .show()
            return
        } else {
            //创建WXWebpageObject对象，封装要分享对象的URL
            val webpage = WXWebpageObject()
            webpage.webpageUrl ="http://prompter-app.example/download/index.html"
            //创建WXMediaMessage对象，并将WXWebpageObject对象作为参数传入
            val msg = WXMediaMessage(webpage)
            msg.title = "短视频提词器"
            msg.description = "口播直播提词必备神器，无需昂贵设备，一部手机轻松搞定提词。"
            //设置缩略图
            val d: Drawable = resources.getDrawable(R.mipmap.app_logo)
            // The cast requires app_logo to load as a BitmapDrawable; any other drawable type
            // throws ClassCastException here.
            var bitmap = (d as BitmapDrawable).bitmap
            msg.setThumbImage(bitmap)
            //创建Req对象
            val req = SendMessageToWX.Req()
            //使用唯一标识构造事务ID
            req.transaction = "webpage " + System.currentTimeMillis()
            //传入分享消息
            req.message = msg
            //定义本次发送数据的类型
            //指定本次发送到微信会话
            req.scene = SendMessageToWX.Req.WXSceneSession

            //调用api接口发送数据到微信
            api.sendReq(req)
        }
    }
}
