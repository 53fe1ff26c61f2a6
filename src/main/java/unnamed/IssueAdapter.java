/*
 * Turns each Issue into one row of the list: getView reuses a recycled row when the list offers
 * one, otherwise inflates the adapter's layout, then writes the issue's five fields into the row's
 * views. setItems swaps in a new set of issues in place of the old one.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixredor.security.antivirus.R;

import java.util.List;

/**
 * Rows of the optimization list: an icon, a value (such as "12MB"), a title, a subtitle and a
 * count.
 */
public class IssueAdapter extends SimpleListAdapter<IssueAdapter.Issue> {

    /**
     * Plain holder with no checks; each field is shown as is, so a null string appears as empty
     * text.
     */
    public static class Issue {
        public int iconRes;
        public String value;
        public String title;
        public String subtitle;
        public String count;
    }

    public IssueAdapter(Context context) {
        super(context, R.layout.item_issue);
    }

    /**
     * Copies the issues, so the caller may clear its own list afterwards.
     */
    public void setItems(List<Issue> issues) {
        // Clearing first makes this a replacement rather than an append; an empty list leaves no
        // rows.
        getItems().clear();
        addItems(issues);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row already holds the layout's views, so inflating happens only when there is
        // none; false leaves attaching the row to the list.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(getLayoutId(), parent, false);
        }
        Issue issue = getItem(position);
        ImageView icon = ViewUtils.findViewCached(view, R.id.iv_issue_icon);
        TextView value = ViewUtils.findViewCached(view, R.id.tv_issue_value);
        TextView title = ViewUtils.findViewCached(view, R.id.tv_issue_title);
        TextView subtitle = ViewUtils.findViewCached(view, R.id.tv_issue_subtitle);
        TextView count = ViewUtils.findViewCached(view, R.id.tv_issue_count);
        // Every field is written on each call, so a reused row never shows values left over from
        // an earlier issue.
        icon.setImageResource(issue.iconRes);
        value.setText(issue.value);
        title.setText(issue.title);
        subtitle.setText(issue.subtitle);
        count.setText(issue.count);
        return view;
    }
}
