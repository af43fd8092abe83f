/*
 * Builds all controls once in init from view_board_set and keeps no state but the listener, since
 * the values live in SettingsStore. Swatch rows carry AppConfig palette keys rather than colour
 * ints, so a listener gets a key such as 2 and maps it with AppConfig.getColor.
 */
package com.welvovel.main.board

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welvovel.base.AppConfig
import com.welvovel.base.store.SettingsStore
import com.welvovel.main.R

/**
 * The prompter's settings: text and background colour swatches, text size, text area height and
 * scroll speed. Each choice is stored in SettingsStore first, then reported to the listener.
 */
class BoardSetPanel(context: Context) : FrameLayout(context) {
    private var mListener: OnActionListener? = null

    init {
        // Inflating with this panel as root attaches the layout, so the lookups below find its
        // views.
        LayoutInflater.from(context).inflate(R.layout.view_board_set, this)
        findViewById<View>(R.id.tv_set_close).setOnClickListener { mListener?.onClose() }
        swatches(R.id.rv_text_color) {
            SettingsStore.webTextColor = it
            mListener?.onTextColor(it)
        }
        swatches(R.id.rv_bg_color) {
            SettingsStore.webTextBgColor = it
            mListener?.onBgColor(it)
        }
        // Each bar starts at its stored value, so reopening shows the last choice; the maxima are
        // 80 for size, 800 for height and 20 for speed.
        seekBar(R.id.sb_text_size, 80, SettingsStore.webTextZoom) {
            SettingsStore.webTextZoom = it
            mListener?.onTextSize(it)
        }
        seekBar(R.id.sb_text_height, 800, SettingsStore.webTextHeight) {
            SettingsStore.webTextHeight = it
            mListener?.onTextHeight(it)
        }
        seekBar(R.id.sb_text_speed, 20, SettingsStore.webTextSpeed) {
            SettingsStore.webTextSpeed = it
            mListener?.onTextSpeed(it)
        }
    }

    private fun swatches(id: Int, onPick: (Int) -> Unit) {
        val adapter = BoardAdapter()
        adapter.setNewData(AppConfig.colorKeys)
        // The item is reported, not the position; they match because colorKeys is 0 to 5 in order.
        adapter.setOnItemClickListener { _, _, position -> onPick(adapter.getItem(position)!!) }
        val list = findViewById<RecyclerView>(id)
        list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        list.adapter = adapter
    }

    private fun seekBar(id: Int, max: Int, value: Int, onPick: (Int) -> Unit) {
        val bar = findViewById<SeekBar>(id)
        bar.max = max
        // progress is set before the listener is attached, so this start value is not written
        // back.
        bar.progress = value
        bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only user moves count, and 0 is raised to 1: dragging size to the far left
                // stores 1, so no setting is saved as 0 from here.
                if (fromUser) onPick(maxOf(progress, 1))
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    fun setListener(listener: OnActionListener) {
        mListener = listener
    }

    interface OnActionListener {
        fun onClose()
        fun onTextColor(color: Int)
        fun onBgColor(color: Int)
        fun onTextSize(size: Int)
        fun onTextHeight(size: Int)
        fun onTextSpeed(size: Int)
    }
}
