/*
 * Shows the user's scripts from MainViewModel and routes each row's buttons to floating, the
 * full-screen board, editing or deletion. The list LiveData refills the adapter, and onResume
 * fetches again, so scripts changed in other screens show when the user comes back.
 */
package com.welvovel.main

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.welvovel.base.bean.PrompterBean
import com.welvovel.base.ui.BaseVmFragment
import com.welvovel.main.board.BoardActivity
import com.welvovel.main.dialog.StartWindowDialog
import com.welvovel.main.publish.PublishActivity

/** Home tab: the signed-in user's scripts, loaded again each time the tab is shown. */
class HomeFragment : BaseVmFragment<MainViewModel>() {
    private val adapter = HomeAdapter(true)

    override fun viewModelClass(): Class<MainViewModel> = MainViewModel::class.java

    override fun getLayoutId(): Int = R.layout.fragment_home

    override fun initView() {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = adapter
        adapter.setOnItemChildClickListener { _, view, position ->
            val bean = adapter.getItem(position)!!
            when (view.id) {
                R.id.tv_float -> showFloat(bean)
                // Board and edit screens get the whole script as the Serializable bean extra.
                R.id.tv_panel -> startActivity(Intent(mContext, BoardActivity::class.java).putExtra("bean", bean))
                R.id.iv_edit -> startActivity(Intent(mContext, PublishActivity::class.java).putExtra("bean", bean))
                // Only the id is sent; the row stays until the view model reloads the list after
                // the server agrees.
                R.id.iv_delete -> mViewModel.deletePrompter(bean.id)
            }
        }
    }

    override fun observe() {
        mViewModel.prompterList.observe(viewLifecycleOwner) { adapter.setNewData(it) }
    }

    override fun onResume() {
        super.onResume()
        mViewModel.getPrompterList()
    }

    /** Floats the script; without the overlay permission, a hint first, then the system's switch. */
    private fun showFloat(bean: PrompterBean) {
        if (Settings.canDrawOverlays(mContext)) {
            // With permission, the script is posted on the show_float bus key for the floating
            // window's listener.
            LiveEventBus.get("show_float", PrompterBean::class.java).post(bean)
            return
        }
        val dialog = StartWindowDialog(mContext)
        // The system setting opens only once the hint is dismissed, so the user reads it first;
        // nothing awaits the outcome, and the next tap checks the permission again.
        dialog.setOnDismissListener {
            startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + mContext.packageName)))
        }
        dialog.show()
    }
}
