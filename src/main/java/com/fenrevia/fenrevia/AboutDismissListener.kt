/*
 * Closes the dialog it was given when its view is clicked.
 */
package com.fenrevia.fenrevia

import android.app.Dialog
import android.view.View

class AboutDismissListener(private val dlg: Dialog) : View.OnClickListener {
    override fun onClick(view: View) {
        dlg.dismiss()
    }
}
