package com.budiyev.android.codescanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.SurfaceHolder;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * Stand-in for CodeScanner of the code-scanner library (com.budiyev.android.codescanner), which no
 * package registry serves. The camera is a device that cannot run here: its frame is the image file
 * named by the system property {@value #FRAME_PROPERTY}. Starting the preview decodes that frame with
 * zxing core on a decoder thread and, when it holds a code, hands the result to the decode callback
 * and stops the preview (the library's single-scan mode). No file, or no code in it: nothing is
 * decoded, as with a camera that sees no code.
 *
 * Members carry the library's names: QrScannerFragment calls setDecodeCallback, startPreview and
 * releaseResources, and holds an inlined copy of the library's setCamera(int), which reads the
 * library's private fields and members below.
 */
public final class CodeScanner {
    public static final String FRAME_PROPERTY = "codescanner.frame";
    public static final int CAMERA_BACK = -1;

    /** Lock of the initialization. */
    public final Object mInitializeLock = new Object();
    /** Camera id. */
    public volatile int mCameraId = CAMERA_BACK;
    /** Initialized (the frame source is open). */
    public volatile boolean mInitialized;
    /** Preview active. */
    public volatile boolean mPreviewActive;
    /** The preview surface and its callback. */
    public final SurfaceHolder mSurfaceHolder;
    public final SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }
    };
    /** Width and height of the view. */
    public volatile int mViewWidth;
    public volatile int mViewHeight;
    /** Initialization running; initialization waiting for the view size. */
    public volatile boolean mInitialization;
    public volatile boolean mInitializationRequested;

    private volatile DecodeCallback mDecodeCallback;

    public CodeScanner(Context context, CodeScannerView view) {
        mSurfaceHolder = view.getPreviewHolder();
    }

    public void setDecodeCallback(DecodeCallback callback) {
        mDecodeCallback = callback;
    }

    public void startPreview() {
        synchronized (mInitializeLock) {
            if (mPreviewActive) return;
            mInitialized = true;
            mPreviewActive = true;
            mSurfaceHolder.addCallback(mSurfaceCallback);
        }
        new Thread(this::decodeFrame, "cs-decoder").start();
    }

    /** Stops the preview. */
    public void stopPreviewInternal(boolean internal) {
        synchronized (mInitializeLock) {
            mPreviewActive = false;
        }
    }

    /** Releases the camera. */
    public void releaseResourcesInternal() {
        synchronized (mInitializeLock) {
            stopPreviewInternal(true);
            mSurfaceHolder.removeCallback(mSurfaceCallback);
            mInitialized = false;
        }
    }

    public void releaseResources() {
        releaseResourcesInternal();
    }

    private void decodeFrame() {
        final String path = System.getProperty(FRAME_PROPERTY);
        final Bitmap frame = path == null ? null : BitmapFactory.decodeFile(path);
        if (frame == null) return;
        final int width = frame.getWidth();
        final int height = frame.getHeight();
        final int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        final Result result;
        try {
            result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))));
        } catch (NotFoundException notFound) {
            return;
        }
        final DecodeCallback callback = mDecodeCallback;
        synchronized (mInitializeLock) {
            if (!mPreviewActive) return;
            mPreviewActive = false;
        }
        if (callback != null) callback.onDecoded(result);
    }

    /** The initialization thread: opens the frame source for a view of the given size. */
    public final class InitializationThread extends Thread {
        private final int width;
        private final int height;

        public InitializationThread(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public void run() {
            synchronized (mInitializeLock) {
                mViewWidth = width;
                mViewHeight = height;
                mInitialization = false;
                mInitialized = true;
            }
        }
    }
}
