/*
 * Shows a checkable list of ModelApp rows and keeps each row's checkbox in step with the shared
 * AppSelectionManager, keyed by package name. The base adapter calls onBindItem and the click
 * hooks with untyped holders and items, and this class casts them and forwards them to typed
 * versions. bindItem fills in the name, summary and icon. When a model has no icon, it asks
 * AppIconLoader for one and hands over notifyRunnable, whose run refreshes the whole list.
 * Toggling a checkbox adds the app to the selection or removes it, and spins its icon.
 */
package com.ixredor.security.antivirus.lock.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixredor.security.antivirus.R;
import com.ixredor.security.antivirus.lock.model.ModelApp;

import java.util.List;

import unnamed.AppIconLoader;
import unnamed.AppSelectionManager;
import unnamed.BaseListAdapter;

public class AppAdapter extends BaseListAdapter {

    private AppSelectionManager selectionManager;
    private AppIconLoader imageLoader;
   /**
    * Public and never assigned in this class; its value is only read through getCheckedAll and
    * passed to the icon loader.
    */
   public boolean checkedAll=false;

    public AppAdapter(Context context, List items) {
        super(context, items);
        imageLoader = AppIconLoader.getInstance(context, 100, 100);
        selectionManager = AppSelectionManager.getInstance(context);
    }

    protected AppListViewHolder createViewHolder(View itemView) {
        return new AppListViewHolder(itemView);
    }

    /**
     * Empty hooks for subclasses; the Object-typed overrides below cast their arguments and
     * delegate here.
     */
    protected void onItemLongClick(AppListViewHolder holder, View itemView, ModelApp model) {
    }

    protected void onItemClick(AppListViewHolder holder, View itemView, ModelApp model) {
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, Object item, int position) {
        bindItem((AppListViewHolder) holder, (ModelApp) item, position);
    }

    protected void bindItem(final AppListViewHolder holder, final ModelApp app, int position) {

        // A null item binds nothing, so a recycled holder keeps the views of whatever row it
        // showed before.
        if (app != null) {
            if (app.getIcon() != null) {
                holder.icon.setImageDrawable(app.getIcon());
            } else {
                // With no cached drawable, the loader gets the package name, app info, resolve
                // info and the target view; notifyRunnable lets it trigger a list refresh.
                imageLoader.loadIcon(app.getPackageName(), app.getAppInfo(), app.getResolveInfo(), holder.icon,getCheckedAll(), notifyRunnable);
            }

            // TextUtils.isEmpty treats null and "" alike, so a missing summary hides the line
            // instead of leaving an empty gap.
            if (TextUtils.isEmpty(app.getSummary())) {
                holder.sum.setVisibility(View.GONE);
            } else {
                holder.sum.setVisibility(View.VISIBLE);
                holder.sum.setText(app.getSummary());
            }

            // The listener is cleared first because holders are recycled: setChecked would
            // otherwise fire the previous row's listener and toggle that other app's selection.
            holder.checkBox.setOnCheckedChangeListener(null);
            if (selectionManager.isSelected(app.getPackageName())) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            holder.checkBox.setOnCheckedChangeListener(
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            // isChecked is ignored, and the manager's state decides the branch.
                            // The box was set from that same state, so a selected app being
                            // unchecked lands here, is removed and spins -360 degrees. An
                            // unselected app is added instead and spins +360.
                            if (selectionManager.isSelected(app.getPackageName())) {
                                selectionManager.remove(app.getPackageName());
                                // A pivot at 0.5 of the view's own width and height rotates the
                                // icon about its centre over 300 ms.
                                Animation rotate = new RotateAnimation(0, -360,
                                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                rotate.setDuration(300);
                                rotate.setInterpolator(new AccelerateDecelerateInterpolator());
                                rotate.setRepeatMode(Animation.REVERSE);
                                holder.icon.startAnimation(rotate);
                            } else {
                                selectionManager.add(app);
                                Animation rotate = new RotateAnimation(0, 360,
                                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                rotate.setDuration(300);
                                rotate.setInterpolator(new AccelerateDecelerateInterpolator());
                                rotate.setRepeatMode(Animation.REVERSE);
                                holder.icon.startAnimation(rotate);
                            }

                        }
                    });

            holder.name.setText(app.getName());

        }

    }

    @Override
    protected void onItemClick(RecyclerView.ViewHolder holder, View itemView, Object item) {
        onItemClick((AppListViewHolder) holder, itemView, (ModelApp) item);
    }

    @Override
    protected void onItemLongClick(RecyclerView.ViewHolder holder, View itemView, Object item) {
        onItemLongClick((AppListViewHolder) holder, itemView, (ModelApp) item);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_app_recommend;
    }

    /**
     * Handed to the icon loader; run redraws every row through notifyDataSetChanged rather than a
     * single item.
     */
    Runnable notifyRunnable = new Runnable() {
        public void run() {
            notifyDataSetChanged();
        }
    };

    // -------------------- View Holder --------------------
    public static class AppListViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.name)
        public TextView name;
        @BindView(R.id.sum)
        public TextView sum;
        @BindView(R.id.image)
        public ImageView icon;
        @BindView(R.id.check)
        public CheckBox checkBox;

        public AppListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    public boolean getCheckedAll() {
        return checkedAll;
    }


}
