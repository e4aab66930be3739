package com.dranebex.qmet;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.dranebex.qmet.util.AppLog;

/**
 * Listener for the ContextMenu in the ListView.
 *
 */
class LocationContextMenuListener implements View.OnCreateContextMenuListener {
    /**
     * Shows the app's own options dialog instead of adding items to the context menu. menuInfo
     * must be an AdapterContextMenuInfo, which holds only for AdapterView rows.
     */
    final ActivityLocations activity;

    /**
     * Constructor.
     *
     * @param activity The location view.
     */
    LocationContextMenuListener(ActivityLocations activity) {
        this.activity = activity;
    }

    /**
     * Shows the options for the clicked item.
     *
     * @param menu The menu to add items to.
     * @param v The view for which the context menu is being built.
     * @param menuInfo Extra information about the item for which the context menu should be shown.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        AppLog.info("mListView: setOnCreateContextMenuListener pressed ");
        // id and position come from the adapter row that was long pressed; note that id is passed
        // before position.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        activity.showLocationOptions(info.id, info.position);
        AppLog.info("setOnCreateContextMenuListener pos:" + info.position + " " + info.id);
    }
}
