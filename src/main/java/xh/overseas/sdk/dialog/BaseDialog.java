/*
 * Adds localized-text helpers to the base dialog and keeps every shown instance in the shared
 * XHDialogSetHelper set. show adds the dialog only after the base show has run, and dismiss
 * removes it after the base dismiss, so the set holds the dialogs between those two calls.
 */
package xh.overseas.sdk.dialog;

import android.app.Activity;
import android.widget.TextView;
import android.widget.Toast;

import xh.overseas.sdk.utils.XHLanguageHelper;

public class BaseDialog extends xh.overseas.base.view.BaseDialog{
    public BaseDialog(Activity activity) {
        super(activity);
    }

    public BaseDialog(Activity activity,int theme) {
        super(activity,theme);
    }

    /**
     * @Description: 通过字符串名称获取文字资源
     * @Param: [name]
     * @return: java.lang.String
     */
    protected String getStringByName(String name){
        return XHLanguageHelper.getInstance().getString(name);
    }

    /**
     * The view is resolved by its resource name through the base class, and its text by a string
     * name through getStringByName.
     */
    protected void setTextViewText(String tvIdName,String stringName){
        TextView tv = findViewByIdName(tvIdName);
        tv.setText(getStringByName(stringName));
    }

    /**
     * Posts the toast to the UI thread, so subclasses can call it from network callbacks such as
     * the ones in XHEmailDialog.
     */
    protected void toastByStringName(final String stringName){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mActivity,getStringByName(stringName),Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        XHDialogSetHelper.getInstance().getBaseDialogSet().add(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        XHDialogSetHelper.getInstance().getBaseDialogSet().remove(this);
    }
}
