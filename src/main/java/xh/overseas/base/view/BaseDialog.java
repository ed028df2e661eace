/*
 * Base dialog for the SDK's screens. Subclasses get helpers that post toasts, dismissal and enable
 * changes onto the owning Activity's UI thread. They can look views up by resource name instead of
 * a compiled id, and can tie a button's text color to whether every listed input field has text.
 */
package xh.overseas.base.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import xh.overseas.base.utils.XHRESFinder;
import xh.overseas.base.utils.XHUtil;

/**
 * @description: dialog基类
 */
public class BaseDialog extends Dialog {

    /**
     * The owning Activity, used for UI-thread posting, toasts and resource-name lookups.
     */
    protected Activity mActivity;

    public BaseDialog(Activity activity) {
        // The theme id is resolved at runtime from the style named "xh_dialog_style".
        super(activity, XHRESFinder.getId(activity, "style", "xh_dialog_style"));
        mActivity = activity;
    }

    public BaseDialog(Activity activity, int theme) {
        super(activity, theme);
        mActivity = activity;
    }

    /**
     * 打印toast
     *
     * @param msg 消息
     */
    protected void toast(final String msg) {
        // Posting through runOnUiThread lets these helpers be called from background threads, such
        // as network callbacks.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 关闭dialog
     */
    protected void close() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }

    /**
     * 设置view是否可用
     *
     * @param view 操作view
     * @param lock 传给setEnabled，true=可用 false=不可用
     */
    protected void lockView(final View view, final boolean lock) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // lock goes straight to setEnabled, so true enables the view.
                view.setEnabled(lock);
            }
        });
    }

    /**
     * 添加EditText的文本改变监听器，必须输入所有输入框才能修改按钮文字颜色
     *
     * @param btn      需要修改颜色的按钮
     * @param editText 需要监听的输入框
     */
    protected void addTextChangedButtonSetTextColor(final Button btn, final EditText... editText) {
        // Each field gets the input filter and its own watcher, and every watcher checks the whole
        // array.
        for (final EditText et : editText) {
            XHUtil.filterEditText(et);
            et.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable et) {
                    // Any field's change re-checks all fields, so the button turns white only when
                    // every one is non-empty. Until the first edit, its color is whatever the
                    // layout set.
                    if (checkViewHasText(editText)) {
                        btn.setTextColor(Color.WHITE);
                    } else {
                        btn.setTextColor(Color.GRAY);
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });
        }
    }

    /**
     * 检查所有指定的View的文本是否不为空
     *
     * @param views View
     * @return true全部不为空
     */
    private boolean checkViewHasText(final EditText... views) {
        for (EditText v : views) {
            // TextUtils.isEmpty treats null and zero-length text as empty.
            if (TextUtils.isEmpty(v.getText())) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取指定名称的View
     *
     * @param idName id name
     * @return 控件
     */
    protected <T extends View> T findViewByIdName(final String idName) {
        // The cast is unchecked, so a mismatched target type fails with ClassCastException where
        // the result is assigned.
        return (T) findViewById(XHRESFinder.getId(mActivity, "id", idName));
    }
}
