package com.welvovel.main.board

import android.widget.TextView
import android.graphics.drawable.GradientDrawable

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.AppConfig
import com.welvovel.main.R

/**
 * Each item is a colour key, resolved to a colour resource through AppConfig.getColor.
 */
class BoardAdapter : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_color) {
    override fun convert(helper: BaseViewHolder, item: Int) {
        val textView = helper.getView<TextView>(R.id.imageview)
        // The cast requires the item view's background to be a GradientDrawable; mutate() gives each
        // swatch its own colour instead of the shared state of the one resource.
        val drawable = textView.background.mutate() as GradientDrawable
        drawable.setColor(mContext.resources.getColor(AppConfig.getColor(item)))
    }
}
