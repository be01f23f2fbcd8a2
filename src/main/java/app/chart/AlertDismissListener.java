/*
 * Dialog button listener that dismisses the dialog for any button pressed.
 */
package app.chart;

import android.content.DialogInterface;

public final class AlertDismissListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
	}

}
