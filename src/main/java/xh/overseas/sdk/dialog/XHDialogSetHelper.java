/*
 * Process-wide registry of BaseDialog instances. BaseDialog adds itself on show and removes itself
 * on dismiss, and isShow reports whether any registered dialog is currently showing.
 */
package xh.overseas.sdk.dialog;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class XHDialogSetHelper {
    private final Set<BaseDialog> mSet;

    private XHDialogSetHelper(){
        //初始化
        mSet = new HashSet<>();
    }

    /**
     * Holder class: the instance is built on the first getInstance call, and JVM class
     * initialization makes it a single instance.
     */
    private static class InnerHolder{
        private static final XHDialogSetHelper sInstance = new XHDialogSetHelper();
    }

    public static XHDialogSetHelper getInstance(){
        return InnerHolder.sInstance;
    }

    /**
     * Scans the set and stops at the first dialog that is showing; an empty set gives false.
     */
    public boolean isShow(){
        Iterator<BaseDialog> iterator = mSet.iterator();
        while (iterator.hasNext()){
            BaseDialog dialog = iterator.next();
            if (dialog.isShowing()){
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the live set itself, which BaseDialog.show and dismiss change directly.
     */
    public Set<BaseDialog> getBaseDialogSet() {
        return mSet;
    }
}
