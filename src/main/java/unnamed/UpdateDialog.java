package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixredor.security.antivirus.R;

/**
 * Prompts the user to open the store page for an update. Because isCancelable returns false,
 * neither back press nor an outside touch closes it.
 */
public class UpdateDialog extends BaseDialog {
    private boolean fromSettings;
    private Handler handler = new Handler();

    public UpdateDialog(Context context, boolean fromSettingsActivity) {
        super(context);
        this.fromSettings = fromSettingsActivity;
        // The update check runs only when the dialog is not opened from settings and the device is
        // online.
        if (!fromSettingsActivity && ConnectivityUtils.isConnected(context)) {
            checkUpdate();
        }
    }

    private void checkUpdate() {
    }

    protected boolean isCancelable() {
        return false;
    }

    protected View createContentView() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_update, null);
        TextView textView = (TextView) inflate.findViewById(R.id.end_tips);
        Button button = (Button) inflate.findViewById(R.id.btn_update);
        Button button2 = (Button) inflate.findViewById(R.id.update_no);
        // When opened from settings, the sub_update text and the yes/no button labels replace the
        // layout defaults.
        if (this.fromSettings) {
            textView.setText(R.string.sub_update);
            button.setText(android.R.string.yes);
            button2.setText(android.R.string.no);
        }
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Both buttons close the dialog; only this one opens the store first.
                IntentUtils.openPlayStore(UpdateDialog.this.getContext(), UpdateDialog.this.getContext().getPackageName());
                UpdateDialog.this.dismiss();
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                UpdateDialog.this.dismiss();
            }
        });
        return inflate;
    }
}
