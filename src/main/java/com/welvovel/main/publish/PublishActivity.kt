/*
 * Screen for creating or editing a prompter entry with a title and a content. When the intent
 * carries a PrompterBean under "bean", its text fills the fields and its id goes into the view
 * model, which turns the save into an update. Text watchers keep the character counters current
 * and mark the screen as changed, so leaving asks first. Saving checks both fields, calls the view
 * model, then waits for createResult to decide whether to close.
 */
package com.welvovel.main.publish

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import com.welvovel.base.bean.PrompterBean
import com.welvovel.base.ui.AbsDialogFragment
import com.welvovel.base.ui.BaseVmActivity
import com.welvovel.base.ui.ComfirmDialogFragment
import com.welvovel.base.util.ToastUtil
import com.welvovel.main.R

class PublishActivity : BaseVmActivity<PublishViewModel>() {
    /**
     * Set by the first user edit and never cleared.
     */
    private var mChanged = false

    override fun getLayoutId(): Int {
        return R.layout.activity_publish
    }

    override fun initView() {
        super.initView()
        val obj = intent.getSerializableExtra("bean")
        if (obj != null) {
            val bean = obj as PrompterBean
            // A non-empty id makes PublishViewModel.create call the update endpoint instead of
            // create.
            mViewModel.id = bean.id
            findViewById<EditText>(R.id.et_title).setText(bean.title)
            // The counter shows String length, so the title "Hello" shows "5 字"; the bean's title
            // and content must be non-null here.
            findViewById<TextView>(R.id.tv_title_count).setText("${bean.title!!.length} 字")
            findViewById<EditText>(R.id.et_content).setText(bean.content)
            findViewById<TextView>(R.id.tv_content_count).setText("${bean.content!!.length} 字")
            findViewById<TextView>(R.id.tv_title).setText("修改台词")
            findViewById<TextView>(R.id.tv_complete).setText("修改")
        } else {
            findViewById<TextView>(R.id.tv_title).setText("创建台词")
            findViewById<TextView>(R.id.tv_complete).setText("创建")
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                onBackPressed()
            }
        })
        findViewById<TextView>(R.id.tv_complete).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onActionClick()
            }
        })

        // The watchers are added after the prefill above, so loading an existing entry does not
        // count as a change.
        findViewById<EditText>(R.id.et_title).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(R.id.tv_title_count).setText("${s!!.length} 字")
                // Any edit sets this, even typing the original text back.
                mChanged = true
            }

        })
        findViewById<EditText>(R.id.et_content).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(R.id.tv_content_count).setText("${s!!.length} 字")
                mChanged = true
            }

        })
    }

    override fun onBackPressed() {
        // With no edits, back leaves at once; otherwise the dialog decides.
        if (mChanged) {
            confirmLeave()
        } else {
            super.onBackPressed()
        }
    }

    override fun onActionClick() {
        super.onActionClick()
        val title = findViewById<EditText>(R.id.et_title).text.toString()
        // Only an empty string is rejected; a title of spaces passes.
        if (title.isEmpty()) {
            ToastUtil.show("请输入台词标题")
            return
        }
        val content = findViewById<EditText>(R.id.et_content).text.toString()
        if (content.isEmpty()) {
            ToastUtil.show("请输入台词内容")
            return
        }
        // Returns at once; the outcome arrives later through createResult in observe.
        mViewModel.create(title, content)
    }

    override fun viewModelClass(): Class<PublishViewModel> {
        return PublishViewModel::class.java
    }

    override fun observe() {
        super.observe()
        mViewModel.createResult.observe(this, object : Observer<Boolean> {
            // Only a true result shows success and closes the screen; false keeps the edits open.
            override fun onChanged(t: Boolean?) {
                if (t != true) {
                    ToastUtil.show("操作失败！")
                    return
                }
                ToastUtil.show("操作成功！")
                finish()
            }

        })
    }

    override fun getLightMode(): Boolean {
        return false
    }

    // Asks whether to save the unsaved edits before leaving
    fun confirmLeave() {
        val dialog =
            ComfirmDialogFragment("保存并退出", "直接退出", "已编辑文本还未保存，是否保存？")
        // The dialog is shown before its listener is set; clicks only reach the listener once it
        // is attached below.
        if (!dialog.isAdded) {
            dialog.show(supportFragmentManager, "ComfirmDialogFragment")
        }
        dialog.setOnChildClickListener(object : AbsDialogFragment.OnChildViewClickListener {
            override fun onClick(viewId: Int, childChildView: Any?, obj: Any?) {
                if (viewId == R.id.tv_enter) {
                    // Saving closes the screen only when the server reports success; otherwise
                    // the screen stays open.
                    onActionClick()
                } else if (viewId == R.id.tv_cancel) {
                    // Leaves without saving and without checking mChanged again.
                    finish()
                }
            }
        })
    }
}
