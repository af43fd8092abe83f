/*
 * Exercises the main screen, the script list and the publish screen under Robolectric, against the
 * server that TestSupport.signIn selects. Each test signs in with its own code, so StubServer
 * gives it a fresh user whose list starts with only the sample script, and the item counts below
 * rely on that. Private helpers call the API directly to seed scripts and to check what the server
 * holds after the UI acts.
 */
package com.welvovel.main

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.bean.PrompterBean
import com.welvovel.main.TestSupport.signIn
import com.welvovel.main.TestSupport.waitUntil
import com.welvovel.main.flow.FloatWindowService
import com.welvovel.main.publish.PublishActivity
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private fun scripts() = runBlocking { RetrofitClient.apiService.getPrompterList().apiData() }

    private fun create(title: String, content: String): PrompterBean {
        // The id is left empty for the server to assign.
        val body = RequestBody.create(MediaType.parse("application/json"), """{"id":"","title":"$title","content":"$content"}""")
        runBlocking { RetrofitClient.apiService.createPrompter(body).apiData() }
        // StubServer appends each created script, so the last one listed is the new one.
        return scripts().last()
    }

    /**
     * The holder is null until that position is laid out, so callers wait before using this.
     */
    private fun item(list: RecyclerView, position: Int, id: Int): View =
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(id)

    @Test
    fun mainScreenTabsCreateServiceAndPermission() {
        signIn("code-main")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = main.findNavController(R.id.nav_host_fragment)
        assertEquals(R.id.navigation_home, nav.currentDestination!!.id)
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_user
        assertEquals(R.id.navigation_user, nav.currentDestination!!.id)
        // Setup alone has already started this service and requested storage permission.
        assertEquals(FloatWindowService::class.java.name,
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedService.component!!.className)
        assertTrue(Manifest.permission.WRITE_EXTERNAL_STORAGE in shadowOf(main).lastRequestedPermission.requestedPermissions)
        main.findViewById<TextView>(R.id.tv_create).performClick()
        assertEquals(PublishActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun homeListShowsScriptsAndDeletes() {
        signIn("code-list")
        // The list now holds the sample script at position 0 and this one at position 1.
        val mine = create("我的台词", "一二三四五六")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = main.findViewById<RecyclerView>(R.id.recyclerview)
        // Items arrive from another thread, and the holder at position 1 exists only after layout,
        // so the test waits for both.
        waitUntil { list.adapter!!.itemCount == 2 && list.findViewHolderForAdapterPosition(1) != null }
        assertEquals("示例台词", (item(list, 0, R.id.tv_title) as TextView).text)
        assertEquals(View.GONE, item(list, 0, R.id.iv_delete).visibility)
        // 一二三四五六 is six characters, which is the count shown.
        assertEquals("6 字 约3 秒", (item(list, 1, R.id.tv_count) as TextView).text)
        assertEquals(View.VISIBLE, item(list, 1, R.id.iv_edit).visibility)

        item(list, 1, R.id.iv_delete).performClick()
        waitUntil { list.adapter!!.itemCount == 1 }
        // Checks the server as well as the adapter.
        assertTrue(scripts().none { it.id == mine.id })
    }

    @Test
    fun createNeedsTitleAndContent() {
        signIn("code-create")
        val publish = Robolectric.buildActivity(PublishActivity::class.java).setup().get()
        val complete = publish.findViewById<TextView>(R.id.tv_complete)
        // The title is validated before the content.
        complete.performClick()
        assertEquals("请输入台词标题", ShadowToast.getTextOfLatestToast())
        publish.findViewById<EditText>(R.id.et_title).setText("新台词")
        complete.performClick()
        assertEquals("请输入台词内容", ShadowToast.getTextOfLatestToast())
        publish.findViewById<EditText>(R.id.et_content).setText("正文")
        // Posting false straight to the result tests the failure branch without a server call.
        publish.mViewModel.createResult.value = false
        assertTrue(!publish.isFinishing && ShadowToast.getTextOfLatestToast() == "操作失败！")
        complete.performClick()
        waitUntil { publish.isFinishing }
        assertEquals("操作成功！", ShadowToast.getTextOfLatestToast())
        assertEquals("新台词", scripts().last().title)
    }

    /**
     * Opens the publish screen in edit mode, changes the content, presses back and answers the
     * unsaved-changes dialog with the given button.
     */
    private fun editAndLeave(bean: PrompterBean, button: Int): PublishActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), PublishActivity::class.java).putExtra("bean", bean)
        val publish = Robolectric.buildActivity(PublishActivity::class.java, intent).setup().get()
        assertEquals("修改台词", publish.findViewById<TextView>(R.id.tv_title).text)
        assertEquals(bean.title, publish.findViewById<EditText>(R.id.et_title).text.toString())
        publish.findViewById<EditText>(R.id.et_content).setText("改过的正文")
        publish.onBackPressed()
        // The dialog is added by a posted transaction, so the looper must run before the fragment
        // manager lists it.
        shadowOf(publish.mainLooper).idle()
        val dialog = publish.supportFragmentManager.fragments.single() as DialogFragment
        assertEquals("已编辑文本还未保存，是否保存？", dialog.dialog!!.findViewById<TextView>(R.id.tv_message).text)
        dialog.dialog!!.findViewById<TextView>(button).performClick()
        return publish
    }

    @Test
    fun editAsksBeforeLeavingThenSavesOrDrops() {
        signIn("code-edit")
        val bean = create("旧标题", "旧正文")
        val dropped = editAndLeave(bean, R.id.tv_cancel)
        assertTrue(dropped.isFinishing)
        // Cancel drops the edit, so the server keeps the old content.
        assertEquals("旧正文", scripts().last().content)

        val saved = editAndLeave(bean, R.id.tv_enter)
        waitUntil { saved.isFinishing }
        assertEquals("改过的正文", scripts().last().content)
    }
}
