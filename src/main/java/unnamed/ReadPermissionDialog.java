/*
 * Explains a storage read permission using the read_external_permission text, filled with the app
 * name and rendered as HTML. Deny only dismisses. Allow clears the show-permission-dialog setting,
 * runs the subclass's onAllow and then dismisses.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixredor.security.antivirus.R;

public abstract class ReadPermissionDialog extends BaseDialog implements View.OnClickListener {
    private AppSettings settings;

    public abstract void onAllow();

    public ReadPermissionDialog(Context context) {
        super(context);
        this.settings = AppSettings.getInstance(context);
    }

    private void bindViews(View view) {
        ((TextView) view.findViewById(R.id.txt_body)).setText(Html.fromHtml(getContext().getString(R.string.read_external_permission, new Object[]{getContext().getString(R.string.app_name)})));
        view.findViewById(R.id.btn_deny).setOnClickListener(this);
        view.findViewById(R.id.btn_allow).setOnClickListener(this);
    }

    protected View createContentView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.fake_permission, null);
        bindViews(contentView);
        return contentView;
    }

    /**
     * One click handler serves both buttons and tells them apart by view id.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.btn_deny) {
            dismiss();
        } else if (view.getId() == R.id.btn_allow) {
            // Only Allow clears this setting; Deny leaves it unchanged.
            this.settings.setShowPermissionDialog(false);
            onAllow();
            dismiss();
        }
    }
}
