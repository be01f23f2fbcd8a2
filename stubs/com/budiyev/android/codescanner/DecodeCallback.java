package com.budiyev.android.codescanner;

import com.google.zxing.Result;

/**
 * Stand-in for DecodeCallback of the code-scanner library (com.budiyev.android.codescanner), which no
 * package registry serves: gets each decoded code, on the scanner's decoder thread.
 */
public interface DecodeCallback {
    void onDecoded(Result result);
}
