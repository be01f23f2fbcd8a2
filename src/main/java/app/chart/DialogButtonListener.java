/*
 * Handles both buttons of ConfirmDialogFragment. Action 0 only closes the dialog, while any other
 * action first passes result 2 to the fragment's DlgBrowseUsers browser and then closes it.
 */
package app.chart;

import android.view.View;

import com.fenrevia.fenrevia.DlgBrowseUsers;

/**
 * Action 0 cancels the dialog, any other action confirms it.
 */
public final class DialogButtonListener implements View.OnClickListener {
    public final int action;
    public final ConfirmDialogFragment dialog;

    public DialogButtonListener(ConfirmDialogFragment dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int n = this.action;
        ConfirmDialogFragment confirmDialogFragment = this.dialog;
        switch (n) {
            case 0: {
                confirmDialogFragment.dismiss();
                return;
            }
            default: {
                DlgBrowseUsers dlgBrowseUsers = confirmDialogFragment.browser;
                // Result 2 is sent whatever the nonzero action value is, so actions 1 and 5 behave
                // alike.
                dlgBrowseUsers.updateDlgConfirmResult(2);
                confirmDialogFragment.dismiss();
                return;
            }
        }
    }
}
