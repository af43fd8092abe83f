/*
 * Fills each prompter row with its text fields and child click listeners, showing the delete and
 * edit buttons only when allowed.
 */
package com.welvovel.main

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.bean.PrompterBean

class HomeAdapter(val editable: Boolean) :
    BaseQuickAdapter<PrompterBean, BaseViewHolder>(R.layout.item_prompter) {
    override fun convert(helper: BaseViewHolder, item: PrompterBean) {
        // The count shows the content length and length / 2 seconds with integer division, so 5
        // characters gives "5 字 约2 秒".
        helper.setText(R.id.tv_title, item.title)
            .setText(R.id.tv_time, item.create_time)
            .setText(R.id.tv_count, item.content.length.toString() + " 字 约" + (item.content.length / 2).toString() + " 秒")
            .setText(R.id.tv_content, item.content)
            .addOnClickListener(R.id.tv_float)
            .addOnClickListener(R.id.tv_panel)
            .addOnClickListener(R.id.iv_delete)
            .addOnClickListener(R.id.iv_edit)


        // setGone with true shows a view and with false hides it, so these buttons appear only in
        // editable mode and never for the item whose id is "0".
        if (editable) {
            if (item.id == "0") {
                helper.setGone(R.id.iv_delete, false)
                helper.setGone(R.id.iv_edit, false)

            } else {
                helper.setGone(R.id.iv_delete, true)
                helper.setGone(R.id.iv_edit, true)
            }
        } else {
            helper.setGone(R.id.iv_delete, false)
            helper.setGone(R.id.iv_edit, false)
        }
    }
}
