/*
 * Opens the QR scanner dialog when its view is clicked. It uses the NewPersonDialog it was built
 * with to check edit mode and to reach the activity's fragment manager.
 */
package app.chart;

import android.view.View;

import androidx.fragment.app.DialogFragment;

public final class QrScanClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {

        //QR scanner dialog (Android api >= 23)
        if (!host.isEditMode && (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)) {

            DialogFragment dialog = new QrScannerFragment(host);
            dialog.show(host.mainActivity.getSupportFragmentManager(), "qrscanner");
            return;
        }//QR scanner if(!host.isEditMode && (android.os.Build.VERSION.SDK_INT >= VERSION_CODES.M))
    }//QrScanClickListener::onClick()

    public QrScanClickListener(NewPersonDialog host) {
        this.host = host;
    }

    public final NewPersonDialog host;

}//QrScanClickListener
