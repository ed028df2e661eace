package xh.overseas.sdk.dialog;

import android.app.Activity;
import android.view.View;

/**
 * The tips dialog: the same layout and setters as XHForceUpdateDialog, but a button tap closes it
 * after its callback.
 */
public class XHTipsDialog extends XHForceUpdateDialog {

    public XHTipsDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        dismiss();
    }
}
