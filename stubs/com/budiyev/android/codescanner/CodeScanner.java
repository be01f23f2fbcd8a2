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
 * Members carry the names the app calls: {@code e(callback)} setDecodeCallback, {@code f()}
 * startPreview, {@code releaseResources()}; QrScannerFragment also holds an inlined copy of the
 * library's setCamera(int), which reads the fields and members below under their build names.
 */
public final class CodeScanner {
    public static final String FRAME_PROPERTY = "codescanner.frame";
    public static final int CAMERA_BACK = -1;

    /** Lock of the initialization. */
    public final Object a = new Object();
    /** Camera id. */
    public volatile int w = CAMERA_BACK;
    /** Initialized (the frame source is open). */
    public volatile boolean s;
    /** Preview active. */
    public volatile boolean y;
    /** The preview surface and its callback. */
    public final SurfaceHolder e;
    public final SurfaceHolder.Callback f = new SurfaceHolder.Callback() {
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
    public volatile int D;
    public volatile int E;
    /** Initialization running; initialization waiting for the view size. */
    public volatile boolean r;
    public volatile boolean B;

    private volatile DecodeCallback decodeCallback;

    public CodeScanner(Context context, CodeScannerView view) {
        e = view.getPreviewHolder();
    }

    /** setDecodeCallback */
    public void e(DecodeCallback callback) {
        decodeCallback = callback;
    }

    /** startPreview */
    public void f() {
        synchronized (a) {
            if (y) return;
            s = true;
            y = true;
            e.addCallback(f);
        }
        new Thread(this::decodeFrame, "cs-decoder").start();
    }

    /** Stops the preview. */
    public void h(boolean internal) {
        synchronized (a) {
            y = false;
        }
    }

    /** Releases the camera. */
    public void a() {
        synchronized (a) {
            h(true);
            e.removeCallback(f);
            s = false;
        }
    }

    public void releaseResources() {
        a();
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
        final DecodeCallback callback = decodeCallback;
        synchronized (a) {
            if (!y) return;
            y = false;
        }
        if (callback != null) callback.onDecoded(result);
    }

    /** The initialization thread: opens the frame source for a view of the given size. */
    public final class c extends Thread {
        private final int width;
        private final int height;

        public c(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public void run() {
            synchronized (a) {
                D = width;
                E = height;
                r = false;
                s = true;
            }
        }
    }
}
