/*
 * Shows a fixed list of languages with the current one marked, and switches the app language on a
 * tap. LanguageAdapter holds one LanguageItem per language. getView marks each row by comparing
 * its code with LocaleHelper's saved language and with the configuration locale. A tap applies the
 * locale to this activity's resources, saves the code and finishes. onCreate sets up the toolbar
 * and then attaches the adapter.
 */
package com.ixredor.security.antivirus.ac;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixredor.security.antivirus.R;

import java.util.Locale;

import unnamed.BaseActivity;
import unnamed.LocaleHelper;
import unnamed.SimpleListAdapter;
import unnamed.ViewUtils;

public class LanguageActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    @BindView(R.id.items)
    public ListView mListView;

    /**
     * Rows appear in the order they are added in the constructor. Each code is passed to new
     * Locale as the language part, so it is compared as a language code against both the saved
     * value and Locale.getLanguage.
     */
    class LanguageAdapter extends SimpleListAdapter<LanguageItem> {
        LanguageAdapter(Context context) {
            super(context, R.layout.item_language);

            add(new LanguageItem("English", "en"));
            add(new LanguageItem("Deutsch", "de"));
            add(new LanguageItem("Español", "es"));
            add(new LanguageItem("Indonesia", "id"));
            add(new LanguageItem("Italiana", "it"));
            add(new LanguageItem("日本の", "ja"));
            add(new LanguageItem("한국의", "ko"));
            add(new LanguageItem("Malaysia", "ms"));
            add(new LanguageItem("Português", "pt"));
            add(new LanguageItem("Pусский", "ru"));
            add(new LanguageItem("ไทย", "th"));
            add(new LanguageItem("Türk", "tr"));
            add(new LanguageItem("Việt Nam", "vi"));
            add(new LanguageItem("中国", "zh"));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflating with a null parent and attachToRoot false creates a new row only when
                // the list has no recycled view to reuse.
                convertView = LayoutInflater.from(getContext()).inflate(getLayoutId(), null, false);
            }

            final LanguageItem item = getItem(position);
            TextView mTextView = (TextView) ViewUtils.findViewCached(convertView, R.id.language);
            ImageView mImageSelect = (ImageView) ViewUtils.findViewCached(convertView, R.id.image_select);

            mTextView.setText(item.name);
            // A row is marked selected when its code equals the saved language, or equals the
            // language of the current configuration's locale.
            if (LocaleHelper.getSavedLanguage(getContext()).equals(item.code)
                    || (LanguageActivity.this.getResources().getConfiguration()).locale.getLanguage().equals(item.code)) {
                mImageSelect.setImageResource(R.drawable.ic_language_selected);
            } else {
                mImageSelect.setImageResource(R.drawable.ic_language_unselected);
            }

            // The listener is set on every bind, not only on inflation, so a recycled row always
            // captures the item it now shows rather than the one it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Nothing here recreates other activities; this step changes only this
                    // activity's resources and the stored code before the screen closes.
                    LocaleHelper.applyLocale(LanguageActivity.this.getResources(), new Locale(item.code));
                    LocaleHelper.saveLanguage(getContext(), item.code);
                    finish();
                }
            });
            return convertView;
        }
    }

    /**
     * Plain holder pairing the name shown in the row with the code used for the Locale and for the
     * saved setting.
     */
    class LanguageItem {
        String name;
        String code;

        LanguageItem(String name, String code) {
            this.name = name;
            this.code = code;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_language;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupToolbar();
        // mListView is a bound field, and it is read only after super.onCreate and setupToolbar
        // have run.
        mListView.setAdapter(new LanguageAdapter(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, enabled in setupToolbar, closes this screen like the back key.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null, so the up arrow and title are set only when an
        // action bar exists.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.setting9));
        }
    }
}
