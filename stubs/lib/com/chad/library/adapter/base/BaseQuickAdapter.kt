// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library), which no registry here serves.
// Only the members the app uses, built on androidx RecyclerView.
package com.chad.library.adapter.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

abstract class BaseQuickAdapter<T, K : BaseViewHolder>(private val layoutResId: Int) : RecyclerView.Adapter<K>() {
    fun interface OnItemClickListener {
        fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
    }

    fun interface OnItemChildClickListener {
        fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
    }

    protected lateinit var mContext: Context
    var data: MutableList<T> = ArrayList()
    private var itemClick: OnItemClickListener? = null
    internal var childClick: OnItemChildClickListener? = null

    protected abstract fun convert(helper: K, item: T)

    fun setNewData(list: List<T>?) {
        // This stub copies the list, so it does not see later changes to the caller's list,
        // whereas the library keeps the given list itself.
        data = list?.toMutableList() ?: ArrayList()
        notifyDataSetChanged()
    }

    fun getItem(position: Int): T? = data.getOrNull(position)

    fun setOnItemClickListener(listener: OnItemClickListener) {
        itemClick = listener
    }

    fun setOnItemChildClickListener(listener: OnItemChildClickListener) {
        childClick = listener
    }

    override fun getItemCount() = data.size

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): K {
        mContext = parent.context
        // This stub always builds a plain BaseViewHolder and casts it to K, whereas the library
        // creates the K subclass by reflection.
        val holder = BaseViewHolder(LayoutInflater.from(mContext).inflate(layoutResId, parent, false)) as K
        holder.adapter = this
        holder.itemView.setOnClickListener { v ->
            val p = holder.adapterPosition
            if (p >= 0) itemClick?.onItemClick(this, v, p)
        }
        return holder
    }

    override fun onBindViewHolder(holder: K, position: Int) = convert(holder, data[position])
}

open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    internal var adapter: BaseQuickAdapter<*, *>? = null

    fun <T : View> getView(id: Int): T = itemView.findViewById(id)

    fun setText(id: Int, text: CharSequence?): BaseViewHolder {
        getView<TextView>(id).text = text
        return this
    }

    fun setGone(id: Int, visible: Boolean): BaseViewHolder {
        getView<View>(id).visibility = if (visible) View.VISIBLE else View.GONE
        return this
    }

    fun addOnClickListener(id: Int): BaseViewHolder {
        getView<View>(id).setOnClickListener { v ->
            val a = adapter
            if (a != null && adapterPosition >= 0) a.childClick?.onItemChildClick(a, v, adapterPosition)
        }
        return this
    }
}
