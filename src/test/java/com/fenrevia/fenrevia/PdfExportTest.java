package com.fenrevia.fenrevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import app.chart.HoroscopePdfWriter;
import com.android.billingclient.api.TestPurchases;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The PDF export as a user reaches it: drawer item "PDF" -> the in-app item screen -> buy -> export button ->
 * the viewer, which writes the chart's PDF and offers share and save. Real text metrics decide how the
 * interpretation texts flow over pages, hence NATIVE graphics.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfExportTest {
    private static final File FILES = new File("/data/data/com.fenrevia.fenrevia/files");
    private static final File PDF = new File(FILES, "FenreVia/Daniel Moreno.pdf");

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void freshInstall() throws Exception {
        TestApp.freshInstall();
        // The app writes under its own path; the FileProvider's files-path is the context's files directory,
        // a temporary directory on the host: that one is made to lead to the app's.
        FILES.mkdirs();
        File contextFiles = RuntimeEnvironment.getApplication().getFilesDir();
        if (!Files.isSymbolicLink(contextFiles.toPath())) {
            assertTrue(contextFiles.delete());
            Files.createSymbolicLink(contextFiles.toPath(), FILES.toPath());
        }
    }

    @After
    public void noPurchases() {
        TestPurchases.clear();
    }

    /** Opens the in-app item screen from the drawer and taps its buy button. */
    private DialogFragment buyItem() {
        controller = TestApp.start();
        activity = controller.get();
        TestApp.choose(activity, R.id.nav_pdf);
        DialogFragment item = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("pdf_item");
        item.requireView().findViewById(R.id.btn_subscribe).performClick();
        TestApp.idle();
        return item;
    }

    /** With the item bought, the export button opens the viewer, which writes the PDF. */
    private PdfViewer export() throws Exception {
        TestPurchases.buy("exportar_pdf", false);
        View exportButton = buyItem().requireView().findViewById(R.id.btn_price);
        assertEquals(View.VISIBLE, exportButton.getVisibility());
        exportButton.performClick();
        TestApp.idle();
        return (PdfViewer) activity.getSupportFragmentManager().findFragmentByTag("pdf_viewer");
    }

    /** The share intent the activity started, if any (the start also asks for permissions). */
    private Intent sharedIntent() {
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_SEND.equals(started.getAction())) return started;
        }
        return null;
    }

    private static int pages(File pdf) throws Exception {
        try (PDDocument document = Loader.loadPDF(pdf)) {
            return document.getNumberOfPages();
        }
    }

    @Test
    public void boughtItemExportsEveryPageTheWriterSetsOut() throws Exception {
        PdfViewer viewer = export();
        HoroscopePdfWriter writer = viewer.get_pdfGenerator();
        // The sections the texts database holds for Daniel Moreno's natal chart, in the writer's order: the
        // opening text, then per visible body its own, sign, house and aspect texts; last the closing text
        // (key 3332), which the database lacks: its empty title is still indexed.
        List<String> titles = new ArrayList<>();
        for (HoroscopePdfWriter.TextEntry entry : writer.entries) titles.add(entry.text);
        assertEquals(Arrays.asList("Your chart",
                "Sun", "Sun in Libra", "Sun in the 3rd house", "Sun conjunct Mercury", "Sun trine Saturn",
                "Moon", "Moon in Taurus", "Moon in the 10th house", "Moon conjunct Jupiter", "Moon square Saturn",
                "Mercury", "Mercury in Scorpio", "Venus", "Venus in the 2nd house", "Venus conjunct Pluto",
                "Mars", "Mars in the 1st house", ""), titles);
        // Pages 1-5: cover with the QR code, wheel, planets and houses, aspects, distribution; no intro page
        // (a natal chart has no intro text). The texts start on page 6 and flow over to page 8; the 19 index
        // lines fit on one page: 9 pages.
        assertEquals(6, writer.entries.get(0).pageNumber);
        assertEquals(8, writer.entries.get(titles.size() - 1).pageNumber);
        assertEquals(9, writer.pageNumber);
        assertEquals(9, pages(PDF));
    }

    @Test
    public void shareSendsThePdfStreamWithReadPermission() throws Exception {
        PdfViewer viewer = export();
        viewer.requireView().findViewById(R.id.fab_btn_share).performClick();
        Intent share = sharedIntent();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("application/pdf", share.getType());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.fenrevia.fenrevia.provider", stream.getAuthority());
        // The receiver finds the exported file through the provider.
        try (Cursor file = activity.getContentResolver().query(stream, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals("Daniel Moreno.pdf", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(PDF.length(), file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    /** The screen re-created with the viewer open. */
    @Test
    public void aViewerReCreatedWithTheScreenSharesThePdf() throws Exception {
        export();
        controller.recreate();
        TestApp.idle();
        activity = controller.get();
        PdfViewer viewer = (PdfViewer) activity.getSupportFragmentManager().findFragmentByTag("pdf_viewer");
        viewer.requireView().findViewById(R.id.fab_btn_share).performClick();
        Uri stream = sharedIntent().getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.getPath().endsWith("Daniel Moreno.pdf"));
    }

    @Test
    public void saveWritesThePdfToDocumentsWithItsMessage() throws Exception {
        PdfViewer viewer = export();
        viewer.requireView().findViewById(R.id.fab_btn_save).performClick();
        assertEquals("PDF saved.", ShadowToast.getTextOfLatestToast());
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
                "Natal chart - Daniel Moreno.pdf");
        // The same writer runs the whole sequence again: its page counter and index start afresh.
        assertEquals(9, pages(saved));
    }

    @Test
    public void withoutTheItemTheExportDoesNotStart() {
        DialogFragment item = buyItem();
        // The purchase flow ends without a purchase: the export button stays hidden, the buy text stays.
        assertEquals(View.GONE, item.requireView().findViewById(R.id.btn_price).getVisibility());
        assertEquals("Purchase", ((TextView) item.requireView().findViewById(R.id.txt_info)).getText().toString());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("pdf_viewer"));
        assertFalse(new File(FILES, "FenreVia").exists());
    }

    @Test
    public void failedWritesShowTheirMessage() throws Exception {
        // The app's PDF folder is taken by a plain file: the export cannot write; its message is shown and the
        // viewer stays open with nothing to share.
        assertTrue(PDF.getParentFile().createNewFile());
        PdfViewer viewer = export();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Daniel Moreno.pdf"));
        assertTrue(viewer.isAdded());
        viewer.requireView().findViewById(R.id.fab_btn_share).performClick();
        assertNull(sharedIntent());
        // Save cannot write where a folder with a file in it takes the PDF's name in Documents.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
                "Natal chart - Daniel Moreno.pdf");
        assertTrue(new File(saved, "kept").mkdirs());
        viewer.requireView().findViewById(R.id.fab_btn_save).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Natal chart - Daniel Moreno.pdf"));
    }
}
