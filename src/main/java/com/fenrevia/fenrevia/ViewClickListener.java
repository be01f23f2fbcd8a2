/*
 * Handles row clicks on three screens chosen by kind. Kind 0 forwards to DlgBrowseUsers, kind 1
 * changes the selected result in a FindPlaceDialog, and any other kind toggles a flag in
 * DisplaySettingsFragment. The last two clear their table, rebuild it from the extra root view,
 * then invalidate and refresh it.
 */
package com.fenrevia.fenrevia;

import android.view.View;
import android.view.ViewGroup;

import app.chart.FindPlaceDialog;
import app.chart.DisplaySettingsFragment;
import app.util.UserInfo;

public final class ViewClickListener implements View.OnClickListener {
   public final int kind;
   public final int index;
   public final Object target;
   public final Object extra;

   /**
    * The arguments come as index then kind, unlike the field order; the other constructor fixes
    * kind at 2.
    */
   public ViewClickListener(int index, int kind, Object target, Object extra) {
      this.kind = kind;
      this.target = target;
      this.index = index;
      this.extra = extra;
   }

   @Override
   public final void onClick(View view) {
      switch (this.kind) {
         case 0:
            DlgBrowseUsers.onRowClick((DlgBrowseUsers) target, index, (UserInfo) extra, view);
            break;
         case 1: {
            FindPlaceDialog dialog = (FindPlaceDialog) target;
            View root = (View) extra;
            Integer selected = dialog.selectedIndex;
            // Only a click on a row other than the current selection rebuilds; a null selection
            // counts as different.
            if (selected == null || selected.intValue() != index) {
               // The new index is stored before buildResultList runs and again after it.
               dialog.selectedIndex = index;
               ViewGroup table = dialog.resultTable;
               // The table can be null, so each use of it is guarded.
               if (table != null) {
                  table.removeAllViews();
               }

               dialog.buildResultList(root);
               View resultTable = dialog.resultTable;
               if (resultTable != null) {
                  resultTable.invalidate();
               }

               resultTable = dialog.resultTable;
               if (resultTable != null) {
                  resultTable.refreshDrawableState();
               }

               dialog.selectedIndex = index;
            }
            break;
         }
         default: {
            DisplaySettingsFragment fragment = (DisplaySettingsFragment) target;
            View root = (View) extra;
            // The clicked option flips between 0 and 1
            if (index == 0) {
               Integer state = fragment.signFlag;
               // Null or any non-zero value becomes 0, and 0 becomes 1: starting from null, clicks
               // give 0, then 1, 0, 1. An index above 3 changes no flag but still rebuilds the
               // table.
               fragment.signFlag = state == null || state.intValue() != 0 ? Integer.valueOf(0) : Integer.valueOf(1);
            } else if (index == 1) {
               Integer state = fragment.houseFlag;
               fragment.houseFlag = state == null || state.intValue() != 0 ? Integer.valueOf(0) : Integer.valueOf(1);
            } else if (index == 2) {
               Integer state = fragment.onlineSearchFlag;
               fragment.onlineSearchFlag = state == null || state.intValue() != 0 ? Integer.valueOf(0) : Integer.valueOf(1);
            } else if (index == 3) {
               Integer state = fragment.modeFlag;
               fragment.modeFlag = state == null || state.intValue() != 0 ? Integer.valueOf(0) : Integer.valueOf(1);
            }

            fragment.selectedRow = index;
            ViewGroup table = fragment.dataTable;
            if (table != null) {
               table.removeAllViews();
            }

            fragment.buildTable(root);
            View tableView = fragment.dataTable;
            if (tableView != null) {
               tableView.invalidate();
            }

            tableView = fragment.dataTable;
            if (tableView != null) {
               tableView.refreshDrawableState();
            }

            fragment.selectedRow = index;
            // The root view is invalidated as well, after the table.
            root.invalidate();
            break;
         }
      }

   }

   public ViewClickListener(int index, DisplaySettingsFragment target, View extra) {
      this.kind = 2;
      this.index = index;
      this.target = target;
      this.extra = extra;
   }
}
