/*
 * Writes a chart PDF through HoroscopePdfWriter into the app's FenreVia files folder and shows it
 * in a PDFView dialog, with buttons to close, share or save it. The three-argument constructor
 * supplies the chart, file name and writer for a first showing. When the framework re-creates the
 * dialog, onCreate restores only the file name from saved state and builds a fresh writer, and
 * onCreateView reopens the existing file instead of writing it again. Sharing reads that same
 * fixed path through a FileProvider, while saving goes through the writer alone and does not use
 * _fileName.
 */
package com.fenrevia.fenrevia;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;

import app.util.Constants;
import app.util.DateTimeUtils;
import app.astro.ChartController;
import app.chart.HoroscopePdfWriter;

public final class PdfViewer extends DialogFragment {
    private PDFView pdfView;
    /**
     * Name of the PDF inside the FenreVia files folder, used for writing, showing and sharing.
     */
    private String _fileName;
    /**
     * Null only when the no-argument constructor was used; onCreate takes that as the sign of a
     * re-created dialog.
     */
    private HoroscopePdfWriter _pdfGenerator;
    /**
     * Chart passed to exportToFile on a first showing; it stays null after re-creation.
     */
    private ChartController _awObjects;

    /**
     * Nothing is written here; the PDF is produced when onCreateView first runs.
     */
    public PdfViewer(ChartController awObjects, String filename, HoroscopePdfWriter pdfGenerator) {
        super();
        _fileName = filename;
        _pdfGenerator = pdfGenerator;
        this._awObjects = awObjects;
    }

    /**
     * For the framework, which re-creates the dialog without arguments; onCreate then takes the file
     * name it kept and a writer of the main screen's.
     */
    public PdfViewer() {
        super();
    }

    public final PDFView getPdfView() {
        return this.pdfView;
    }

    public final void setPdfView(PDFView pdfView) {
        this.pdfView = pdfView;
    }

    /**
     * Masks screenLayout down to its size bits; extra-large has a higher value than large, so it
     * passes the same test.
     */
    public final boolean isTablet(Context context) {
        // A large or extra-large screen.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Changes to portrait do nothing here.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Jumps to the page already shown so the view stays on it after the change.
            this.pdfView.jumpTo(this.pdfView.getCurrentPage());
        }

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing writer means the framework built this fragment without arguments.
        if (this._pdfGenerator == null) {
            // This path needs a saved state bundle; without one the call fails on null.
            this._fileName = savedInstanceState.getString("fileName");
            // The host activity must be a MainActivity, or the cast throws.
            this._pdfGenerator = new HoroscopePdfWriter((MainActivity) this.getActivity());
        }
        // Set here because a dialog style must be given before the dialog itself is created.
        this.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_FenreVia);
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the name survives re-creation; the writer and chart are rebuilt or left null in
        // onCreate.
        outState.putString("fileName", this._fileName);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_pdf_viewer, container, false);
        this.pdfView = root.findViewById(R.id.pdfView);

        try {
            Boolean creation;
            // This path must match where exportToFile writes _fileName; sharePdf reads the same
            // path.
            File file=new File("/data/data/com.fenrevia.fenrevia/files/FenreVia/" + this._fileName);
            // If exportToFile returns null, unboxing throws and follows the same catch path as any
            // other failure.
            // A re-created viewer shows the file its first view wrote: the main screen's chart page,
            // which the writer draws from, is not yet in place.
            creation = savedInstanceState != null ? file.exists()
                    : this._pdfGenerator.exportToFile(this._awObjects, this._fileName);
            // When exportToFile returns false, it has shown its message; the dialog still opens
            // with no document.
            if (creation) {
                PDFView.Configurator configurator = this.pdfView.fromFile(file);
                // Rendering starts only once load is called on the configurator.
                configurator.load();
                Resources systemResources = Resources.getSystem();
                DisplayMetrics metrics = systemResources.getDisplayMetrics();
                int screenWidth = metrics.widthPixels;
                this.pdfView.jumpTo(screenWidth);
            }
        } catch (Exception e) {
            // On failure the dialog is dismissed, but the buttons below are still wired and the
            // view is returned.
            Toast.makeText(this.getContext(), String.valueOf(e.getMessage()), Toast.LENGTH_LONG).show();
            this.dismiss();
        }

        // Closes the dialog and leaves the file on disk.
        View button = root.findViewById(R.id.fab_btn_check);
        button.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                PdfViewer.this.dismiss();
            }
        });
        button = root.findViewById(R.id.fab_btn_share);
        button.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                PdfViewer.this.sharePdf();
            }
        });
        button = root.findViewById(R.id.fab_btn_save);
        button.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                PdfViewer.this.savePdf();
            }
        });
        return root;
    }

    private void sharePdf() {
        try {
            File sharedFile = new File("/data/data/com.fenrevia.fenrevia/files/FenreVia/" + this._fileName);
            // If the file is missing, sharing silently does nothing.
            if (sharedFile.exists()) {
                Context context = this.getContext();

                // The authority must match a provider declared for the app and the file must sit
                // under its configured paths; otherwise it throws and the catch shows the message.
                Uri uri = FileProvider.getUriForFile(context, "com.fenrevia.fenrevia.provider", sharedFile);
                Intent intent = new Intent("android.intent.action.SEND");
                // Lets the receiving app read the content URI without access to the app's private
                // files.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setType("application/pdf");
                intent.putExtra("android.intent.extra.STREAM", uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // A plain SEND intent with no chooser; if no app handles it, the exception is
                // caught and shown.
                this.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this.getContext(), String.valueOf(e.getMessage()), Toast.LENGTH_LONG).show();
        }

    }

    private void savePdf() {
        try {
            // A null result would throw when unboxed below and end in the catch with its message.
            Boolean result = this._pdfGenerator.exportToDocuments();
            (result
                    ? Toast.makeText(this.getContext(), DateTimeUtils.resolveAlias(Constants.MSG_PDF_SAVED), Toast.LENGTH_LONG)
                    : Toast.makeText(this.getContext(), DateTimeUtils.resolveAlias(Constants.MSG_PDF_NOT_SAVED), Toast.LENGTH_LONG)).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this.getContext(), String.valueOf(e.getMessage()), Toast.LENGTH_LONG).show();
        }

    }

    public final ChartController get_awObjects() {
        return this._awObjects;
    }

    public final void set_awObjects(ChartController awObjects) {
        this._awObjects = awObjects;
    }

    public final String get_fileName() {
        return this._fileName;
    }

    public final void set_fileName(String fileName) {
        // Changing the name later does not reload the shown document; it affects only later
        // sharing and saving.
        this._fileName = fileName;
    }

    public final HoroscopePdfWriter get_pdfGenerator() {
        return this._pdfGenerator;
    }

    public final void set_pdfGenerator(HoroscopePdfWriter pdfGenerator) {
        this._pdfGenerator = pdfGenerator;
    }
}
