/*
 * Base for dialogs whose content view a subclass supplies. The builder is made in the constructor
 * with the subclass's cancelable setting, and show and dismiss post their work to the UI thread of
 * the Activity that the context must be. The AlertDialog is created on the first show and reused
 * by later ones; dismiss before any show does nothing.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

public abstract class BaseDialog {
    private AlertDialog dialog;
    private Context context;
    private AlertDialog.Builder builder;

    public BaseDialog(Context context) {
        this.context = context;
        this.builder = new AlertDialog.Builder(this.context);
        // isCancelable runs here, before subclass constructors and field initializers, so an
        // override must not rely on subclass fields.
        this.builder.setCancelable(isCancelable());
    }

    public void show(final boolean canceledOnTouchOutside) {
        ((Activity) getContext()).runOnUiThread(new Runnable() {
            public void run() {
                BaseDialog.this.builder.setView(BaseDialog.this.createContentView());
                if (BaseDialog.this.dialog == null) {
                    BaseDialog.this.dialog = BaseDialog.this.builder.create();
                    BaseDialog.this.dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
                    BaseDialog.this.dialog.setCancelable(BaseDialog.this.isCancelable());
                }
                BaseDialog.this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                BaseDialog.this.dialog.show();
            }
        });
    }

    protected boolean isCancelable() {
        return true;
    }

    public void dismiss() {
        ((Activity) getContext()).runOnUiThread(new Runnable() {
            public void run() {
                if (BaseDialog.this.dialog != null) {
                    BaseDialog.this.dialog.dismiss();
                }
            }
        });
    }

    protected abstract View createContentView();

    public Context getContext() {
        return this.context;
    }
}
