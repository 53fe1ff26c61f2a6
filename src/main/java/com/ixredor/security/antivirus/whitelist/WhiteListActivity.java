/*
 * Shows the whitelisted apps, removes one when its row action is tapped, and opens AddAppActivity
 * from the toolbar menu. SavedAppsTask reloads the list from WhitelistManager on every onResume,
 * so packages added on the other screen appear on return. It resolves each package to its label
 * and icon off the UI thread, sorts by LabelComparator and fills WhiteListAdapter, which both
 * screens use with different row layouts. updateEmptyView follows each adapter change so the "no
 * item" text matches the list.
 */
package com.ixredor.security.antivirus.whitelist;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.ixredor.security.antivirus.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.AlphaInAdapter;
import unnamed.AppScanItem;
import unnamed.BaseActivity;
import unnamed.SimpleListAdapter;
import unnamed.ViewUtils;
import unnamed.WhitelistManager;

public class WhiteListActivity extends BaseActivity {

    @BindView(R.id.progress_bar)
    public ProgressBar mProgressBar;

    @BindView(R.id.lv_whitelist)
    public ListView mListView;

    @BindView(R.id.tv_no_item)
    public TextView mTextView;

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    private WhiteListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_whitelist;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mToolbar.setTitle(R.string.setting3);
        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // false selects the item_whitelist row layout.
        adapter = new WhiteListAdapter(this, false);
        AlphaInAdapter alphaInAnimationAdapter = new AlphaInAdapter(adapter);
        alphaInAnimationAdapter.setListView(mListView);
        mListView.setAdapter(alphaInAnimationAdapter);
        adapter.setListener(new WhiteListAdapter.OnItemActionListener() {
            @Override
            public void onItemAction(AppScanItem appItem, int position) {
                //Remove from adapter
                adapter.removeItem(position);
                //Remove from whitelist
                WhitelistManager.getInstance().remove(appItem.getPackageName());
                // Shows the "no item" text once the last entry is removed.
                updateEmptyView();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_whitelist_add, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_open:
                // The list here refreshes when that screen closes, because onResume runs the load
                // task again.
                startActivity(new Intent(this, AddAppActivity.class));
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new task runs on each resume; showWhitelist clears the adapter before adding, so rows
        // are not doubled.
        new SavedAppsTask().execute();
    }

    public static class LabelComparator implements Comparator<AppScanItem> {
        public int compareLabels(AppScanItem lhs, AppScanItem rhs) {
            // Equal labels compare as 0, and Collections.sort is stable, so such apps keep their
            // whitelist order.
            return String.CASE_INSENSITIVE_ORDER.compare(lhs.getLabel(), rhs.getLabel());
        }

        @Override
        public int compare(AppScanItem lhs, AppScanItem rhs) {
            return compareLabels(lhs, rhs);
        }
    }

    class SavedAppsTask extends AsyncTask<Void, Void, List<AppScanItem>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected List<AppScanItem> doInBackground(Void... voids) {
            return loadWhitelist();
        }

        @Override
        protected void onPostExecute(List<AppScanItem> items) {
            showWhitelist(items);
        }

        protected List<AppScanItem> loadWhitelist() {
            List<AppScanItem> items = new ArrayList<>(0);
            // Read on the worker thread; the package order here is the tie order for equal labels.
            List<String> packages = WhitelistManager.getInstance().getPackages();
            for (String itemPackage : packages) {
                // A whitelisted package that is no longer installed is skipped, not the rest.
                try {
                    // For a package that is not installed, this throws NameNotFoundException,
                    // which the catch below handles.
                    ApplicationInfo appInfo = getPackageManager().getApplicationInfo(itemPackage, 0);
                    if (appInfo != null) {
                        items.add(AppScanItem.create(WhiteListActivity.this,
                                getPackageManager().getApplicationLabel(appInfo).toString(),
                                itemPackage,
                                appInfo));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return items;
        }

        protected void showWhitelist(List<AppScanItem> items) {
            try {
                if (adapter != null) {
                    // Sorting happens on the UI thread, just before the adapter is refilled.
                    Collections.sort(items, new LabelComparator());
                    adapter.clearItems();
                    adapter.addItems(items);
                    updateEmptyView();
                }
                // Hidden even when adapter is null.
                mProgressBar.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shared by both screens: the constructor flag picks the row layout, and the listener decides
     * whether a tapped row is added to or removed from the whitelist.
     */
    static class WhiteListAdapter extends SimpleListAdapter<AppScanItem> {

        private OnItemActionListener listener;
        private LayoutInflater inflater;

        public WhiteListAdapter(Context context, boolean isAddWhiteList) {
            super(context, isAddWhiteList ? R.layout.item_whitelist_add : R.layout.item_whitelist);
            inflater = LayoutInflater.from(context);
        }

        public void removeItem(int position) {
            // Positions at or beyond the list size are ignored; notifyDataSetChanged rebinds the
            // rows, so their captured positions move to the new indices.
            if (position < getItems().size()) {
                getItems().remove(position);
                notifyDataSetChanged();
            }
        }

        public void setListener(OnItemActionListener listener) {
            this.listener = listener;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            try {
                if (view == null) {
                    // Inflated only when there is no recycled view; a recycled row keeps its
                    // layout and is refilled below.
                    view = inflater.inflate(getLayoutId(), parent, false);
                }
                final AppScanItem item = getItem(position);
                ImageView appIcon = ViewUtils.findViewCached(view, R.id.iv_icon_app);
                TextView appName = ViewUtils.findViewCached(view, R.id.tv_app_name);
                View btnAdd = ViewUtils.findViewCached(view, R.id.iv_add);

                // A fresh listener on each bind captures this row's current item and position, so
                // a recycled view does not act on the item it showed before.
                btnAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps before setListener has been called do nothing.
                        if (listener != null) {
                            listener.onItemAction(item, position);
                        }
                    }
                });

                appName.setText(item.getLabel());
                appIcon.setImageDrawable(item.getIcon());
            } catch (Exception e) {
                // A failure while filling the row still returns the view as far as it got.
                e.printStackTrace();
            }
            return view;
        }

        interface OnItemActionListener {
            void onItemAction(AppScanItem item, int position);
        }
    }

    private void updateEmptyView() {
        // Called after each load and each removal, so the text tracks the adapter's item count.
        if (adapter.isEmpty()) {
            mTextView.setVisibility(View.VISIBLE);
        } else {
            mTextView.setVisibility(View.GONE);
        }
    }
}
