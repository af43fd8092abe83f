/*
 * Fragment counterpart of BaseVmActivity: the layout is inflated unattached, then onViewCreated
 * gets the fragment-scoped view model and runs initView and observe. It has no initData step, so
 * subclasses start their loads elsewhere, as HomeFragment does in onResume.
 */
package com.welvovel.base.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

abstract class BaseVmFragment<VM : BaseViewModel> : Fragment() {
    lateinit var mViewModel: VM
    lateinit var mContext: Context

    abstract fun getLayoutId(): Int

    abstract fun viewModelClass(): Class<VM>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mContext = requireContext()
        mViewModel = ViewModelProvider(this).get(viewModelClass())
        initView()
        observe()
    }

    open fun initView() {}

    open fun observe() {}
}
