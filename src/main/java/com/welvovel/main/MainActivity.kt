/*
 * Main screen that links the bottom navigation to the fragment nav host and opens PublishActivity
 * from the create button. Data setup asks for storage write permission, starts analytics, and
 * starts FloatWindowService unless a running service of that class is found. VIP info is reloaded
 * through the view model on every resume.
 */
package com.welvovel.main

import android.Manifest
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.navigation.findNavController
import androidx.navigation.ui.setupWithNavController
import com.baidu.mobstat.StatService
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.welvovel.base.BaseApp
import com.welvovel.base.ui.BaseVmActivity
import com.welvovel.main.flow.FloatWindowService
import com.welvovel.main.publish.PublishActivity

class MainActivity : BaseVmActivity<MainViewModel>() {


    override fun getLayoutId(): Int {

        return R.layout.activity_main
    }

    override fun getLightMode(): Boolean {
        return true
    }

    override fun viewModelClass(): Class<MainViewModel> {

        return MainViewModel::class.java

    }

    override fun initView() {
        super.initView()

        val navView: BottomNavigationView = findViewById(R.id.nav_view)
        // A null tint keeps the menu icons' own colours instead of tinting them by selection
        // state.
        navView.itemIconTintList = null
        val navController = findNavController(R.id.nav_host_fragment)
        navView.setupWithNavController(navController)

        findViewById<TextView>(R.id.tv_create).setOnClickListener {
            startActivity(Intent(this, PublishActivity::class.java))
        }

    }

    override fun initData() {
        // This call runs before the permission request, the analytics start and the service start.
        BaseApp.initId()
        requestStoragePermission()
        StatService.start(this)

        startLocalService()
    }

    fun requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Request code 1 identifies this request in the permission result callback.
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                1
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on each return to the foreground, not only on the first start.
        mViewModel.getVipInfo()
    }

    /**
     * Set only when this activity starts the service; it stays null if the service was already
     * running.
     */
    var serviceIntent: Intent? = null

    fun startLocalService() {
        val isRun = isServiceRunning(applicationContext, "com.welvovel.main.flow.FloatWindowService")
        if (isRun) {
            Log.e("MainActivity", "FloatWindowService is running")
        } else {
            serviceIntent = Intent(this, FloatWindowService::class.java)
            // From Android O, background-start limits require the foreground variant, after which
            // the service must call startForeground promptly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(serviceIntent)
            } else {
                startService(serviceIntent)
            }
        }
    }

    /**
     * Returns false for an empty name. Otherwise it scans up to 100 services reported as running
     * and stops at the first whose class name equals ServiceName exactly.
     */
    fun isServiceRunning(context: Context, ServiceName: String): Boolean {
        var isRunning = false
        if (TextUtils.isEmpty(ServiceName)) {
            return false
        }
        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val serviceList = activityManager.getRunningServices(100)
        var i = 0
        val serviceListSize = serviceList.size
        while (i < serviceListSize) {
            val serviceInfo = serviceList[i]
            val serviceName: ComponentName = serviceInfo.service
            if (serviceName.className == ServiceName) {
                isRunning = true
                break
            }
            i++
        }
        return isRunning
    }

}
