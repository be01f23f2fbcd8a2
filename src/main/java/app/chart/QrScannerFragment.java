/*
 * Shows a full-screen dialog with a camera preview that decodes codes for the person form it was
 * opened from. onCreateView builds the scanner, points it at the back camera and hands decoded
 * results to a BackendDispatcher. It also starts a 500 ms timer whose task runs on a background
 * thread, checks the camera permission and posts work to the host activity's UI thread. The
 * preview is started either by that timer, once the permission is found granted, or by
 * onRequestPermissionsResult after the user answers request 10. The cameraGranted flag is shared
 * between the timer thread and the UI callbacks, and onPause, onResume and onDestroyView stop and
 * restart the camera and the polling.
 */
package app.chart;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.fenrevia.fenrevia.BackendDispatcher;
import com.fenrevia.fenrevia.R;
import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;

import java.util.Timer;
import java.util.TimerTask;

public final class QrScannerFragment extends DialogFragment {
    /** Read by ActionRunnable and DeferredTask only so that this class is loaded; the value is not used. */
    public static final int DEFAULT_FLAGS = 0;
    /**
     * Created in onCreateView. The timer task, onResume and onPause all use it, so the view must
     * be built before any of them runs.
     */
    public CodeScanner codeScanner;
    /**
     * The person form that owns the scanner. Its mainActivity supplies the UI thread that every
     * timer tick posts to, so it must be non-null before the first tick.
     */
    public NewPersonDialog host;
    /**
     * Written by the timer thread and by onRequestPermissionsResult. It is true once the
     * permission is seen as granted, or straight away below Android M, where no runtime check is
     * made.
     */
    public boolean cameraGranted;
    public CodeScannerView scannerView;
    /**
     * Posted to the UI thread at the end of every timer tick, whichever permission branch ran.
     */
    public final DeferredTask uiUpdater;
    /**
     * Cancelled from inside its own task when the preview starts or the permission is requested,
     * and again in onDestroyView; a repeated cancel has no effect.
     */
    public Timer timer;

    public QrScannerFragment(NewPersonDialog dlg) {
        host = dlg;
        uiUpdater = new DeferredTask(0);
    }

    /**
     * For the framework, which re-creates the dialog without arguments; onCreate then takes its host,
     * the open person form.
     */
    public QrScannerFragment() {
        this(null);
    }

    @Override
    public final void onCreate(Bundle b) {
        super.onCreate(b);
        // Only the no-argument constructor leaves host null here. The first NewPersonDialog in the
        // parent fragment manager is taken, and if there is none, host stays null.
        if (host == null) {
            for (Fragment f : getParentFragmentManager().getFragments()) {
                if (f instanceof NewPersonDialog) {
                    host = (NewPersonDialog) f;
                    break;
                }
            }
        }

        setStyle(STYLE_NORMAL, R.style.Theme_FenreVia);
    }

    @Override
    public final android.view.View onCreateView(
            android.view.LayoutInflater inflater,
            android.view.ViewGroup container,
            Bundle savedInstanceState
    ) {
        android.view.View root = inflater.inflate(R.layout.activity_qr_scanner, container, false);

        scannerView = root.findViewById(R.id.scannerView);

        CodeScanner scanner = new CodeScanner(getContext(), scannerView);
        codeScanner = scanner;

        // Switch the scanner to the back camera, re-initializing it if it was already set up.
        synchronized (scanner.mInitializeLock) {
            // Nothing is done when the scanner already targets the back camera.
            if (scanner.mCameraId != CodeScanner.CAMERA_BACK) {
                scanner.mCameraId = CodeScanner.CAMERA_BACK;
                if (scanner.mInitialized) {
                    // Records whether the preview was running before the resources are released,
                    // so that initialization is restarted only in that case.
                    boolean restart = scanner.mPreviewActive;
                    if (scanner.mInitialized) {
                        if (scanner.mPreviewActive && scanner.mInitialized && scanner.mPreviewActive) {
                            scanner.mSurfaceHolder.removeCallback(scanner.mSurfaceCallback);
                            scanner.stopPreviewInternal(false);
                        }
                        scanner.releaseResourcesInternal();
                    }
                    if (restart) {
                        int width = scannerView.getWidth();
                        int height = scannerView.getHeight();
                        scanner.mViewWidth = width;
                        scanner.mViewHeight = height;
                        // Before layout the view can report a zero size (for example 1080 by 0).
                        // In that case initialization is only flagged as requested instead of
                        // starting the thread.
                        if (width > 0 && height > 0) {
                            scanner.mInitialization = true;
                            scanner.mInitializationRequested = false;
                            scanner.new InitializationThread(width, height).start();
                        } else {
                            scanner.mInitializationRequested = true;
                        }
                    }
                }
            }
        }

        CodeScanner activeScanner = codeScanner;
        // Every decoded result goes to a BackendDispatcher built with 3 and this fragment.
        activeScanner.setDecodeCallback(new BackendDispatcher(3, this));

        // Create and start a periodic task to check camera permission and update the UI. It stops
        // once the preview is started or the permission is asked for (onRequestPermissionsResult
        // then starts the preview), and at the latest when the view goes. Both are left to the
        // main thread.
        timer = new Timer();
        // First tick at once, then every 500 ms. For example, on Android M or later with the
        // permission already held, tick one sets cameraGranted, and tick two at about 500 ms
        // cancels the timer and starts the preview.
        timer.schedule(new TimerTask() {
            @Override
            public final void run() {
                QrScannerFragment self = QrScannerFragment.this;

                if (self.cameraGranted) {
                    self.timer.cancel();

                    CodeScanner scanner = self.codeScanner;
                    // Cancelling before posting means this branch runs at most once; startPreview
                    // is posted because it must run on the UI thread.
                    self.host.mainActivity.runOnUiThread(scanner::startPreview);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Activity activity = self.host.mainActivity;

                    // When the permission is missing, the timer is cancelled before asking, so the
                    // request is not repeated every 500 ms.
                    if (activity.checkSelfPermission("android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                        self.cameraGranted = false;
                        self.timer.cancel();
                        // Request code 10 must match the check in onRequestPermissionsResult.
                        activity.runOnUiThread(() -> self.requestPermissions(new String[]{"android.permission.CAMERA"}, 10));
                    } else {
                        self.cameraGranted = true;
                    }
                } else {
                    self.cameraGranted = true;
                }

                self.host.mainActivity.runOnUiThread(self.uiUpdater);
            }
        }, 0L, 500L);

        // Attach a listener to the close button.
        View closeButton = root.findViewById(R.id.scanner_close);
        ((ImageButton) closeButton).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public final void onClick(android.view.View view) {
                QrScannerFragment.this.dismiss();
            }
        });

        return root;
    }

    @Override
    public final void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults
    ) {
        if (requestCode == 10) {
            // An empty result array counts as a denial. The timer has already stopped, so the
            // preview stays off.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                this.cameraGranted = false;
                return;
            }

            this.cameraGranted = true;

            CodeScanner scanner = codeScanner;
            scanner.startPreview();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // When the permission is not yet known, the timer or the permission callback starts the
        // preview instead.
        if (cameraGranted) {
            CodeScanner scanner = codeScanner;
            scanner.startPreview();
        }

        super.onResume();
    }

    /** The camera is released whenever the scanner leaves the screen; onResume starts it again. */
    @Override
    public final void onPause() {
        codeScanner.releaseResources();
        super.onPause();
    }

    @Override
    public final void onDestroyView() {
        // Stops the polling so that no more ticks post to the activity once the view is gone.
        timer.cancel();
        super.onDestroyView();
    }
}
