/*
 * Sends a dialog button press to one of three static MainActivity handlers chosen by kind, passing
 * the activity, dialog and button index through unchanged.
 */
package com.fenrevia.fenrevia;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {
   public final int kind;
   public final MainActivity activity;

   public DialogClickListener(MainActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      switch (kind) {
         case 0:
            MainActivity.onErrorDialogConfirm(activity, dialog, which);
            break;
         case 1:
            MainActivity.onAlertConfirm(activity, dialog, which);
            break;
         // Every kind other than 0 and 1 goes to onAlertCancel.
         default:
            MainActivity.onAlertCancel(activity, dialog, which);
      }

   }
}
