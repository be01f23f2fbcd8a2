package com.fenrevia.fenrevia.shadows;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceRGB;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in for the platform's native PDF writer, android.graphics.pdf.PdfDocument, which the host
 * (Robolectric) lacks: without it the first startPage throws "document is closed". Registered in
 * src/test/resources/robolectric.properties, so the tests and the start run (AppSession) use it.
 *
 * <p>Each page is drawn on a bitmap canvas (2 pixels per PDF point) and, when finished, becomes a
 * page of a real PDF written through PDFBox, the page's bitmap as its image. Under Robolectric's
 * default LEGACY graphics mode a bitmap canvas draws nothing, so the pages come out blank (the page
 * count and sizes still hold); a test that looks at what a page shows runs in NATIVE graphics mode
 * ({@code @GraphicsMode(GraphicsMode.Mode.NATIVE)}).
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    /** Pixels per PDF point of the page bitmaps (144 dpi). */
    private static final int SCALE = 2;

    private PDDocument pdf;
    private final List<PdfDocument.PageInfo> pages = new ArrayList<>();
    private PdfDocument.Page currentPage;
    private Bitmap currentBitmap;

    @Implementation
    protected void __constructor__() {
        pdf = new PDDocument();
    }

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo pageInfo) {
        throwIfClosed();
        if (currentPage != null) {
            throw new IllegalStateException("Previous page not finished!");
        }
        if (pageInfo == null) {
            throw new IllegalArgumentException("page cannot be null");
        }
        currentBitmap = Bitmap.createBitmap(pageInfo.getPageWidth() * SCALE, pageInfo.getPageHeight() * SCALE,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(currentBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.scale(SCALE, SCALE);
        // As on the device, drawing is clipped to the content rectangle, whose top left is (0, 0).
        Rect content = pageInfo.getContentRect();
        canvas.clipRect(content);
        canvas.translate(content.left, content.top);
        currentPage = ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                ClassParameter.from(Canvas.class, canvas), ClassParameter.from(PdfDocument.PageInfo.class, pageInfo));
        return currentPage;
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
        throwIfClosed();
        if (page == null) {
            throw new IllegalArgumentException("page cannot be null");
        }
        if (page != currentPage) {
            throw new IllegalStateException("invalid page");
        }
        PdfDocument.PageInfo info = page.getInfo();
        try {
            addImagePage(currentBitmap, info);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        pages.add(info);
        // A finished page hands out no canvas any more, as on the device.
        ReflectionHelpers.setField(page, "mCanvas", null);
        currentPage = null;
        currentBitmap = null;
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        throwIfClosed();
        if (currentPage != null) {
            throw new IllegalStateException("Current page not finished!");
        }
        if (out == null) {
            throw new IllegalArgumentException("out cannot be null!");
        }
        // The platform leaves the stream open; PDFBox would close it.
        pdf.save(new FilterOutputStream(out) {
            @Override
            public void write(byte[] bytes, int offset, int length) throws IOException {
                out.write(bytes, offset, length);
            }

            @Override
            public void close() throws IOException {
                flush();
            }
        });
    }

    @Implementation
    protected List<PdfDocument.PageInfo> getPages() {
        return Collections.unmodifiableList(pages);
    }

    @Implementation
    protected void close() {
        if (pdf != null) {
            try {
                pdf.close();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            pdf = null;
        }
        currentPage = null;
        currentBitmap = null;
    }

    private void throwIfClosed() {
        if (pdf == null) {
            throw new IllegalStateException("document is closed!");
        }
    }

    /** Adds a page of the page's size showing the bitmap (its pixels over white) as a lossless image. */
    private void addImagePage(Bitmap bitmap, PdfDocument.PageInfo info) throws IOException {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        byte[] rgb = new byte[argb.length * 3];
        for (int i = 0; i < argb.length; i++) {
            int pixel = argb[i];
            int alpha = pixel >>> 24;
            rgb[3 * i] = (byte) over(pixel >> 16 & 0xff, alpha);
            rgb[3 * i + 1] = (byte) over(pixel >> 8 & 0xff, alpha);
            rgb[3 * i + 2] = (byte) over(pixel & 0xff, alpha);
        }
        ByteArrayOutputStream deflated = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(deflated)) {
            deflater.write(rgb);
        }
        PDImageXObject image = new PDImageXObject(pdf, new ByteArrayInputStream(deflated.toByteArray()), COSName.FLATE_DECODE,
                width, height, 8, PDDeviceRGB.INSTANCE);
        PDPage page = new PDPage(new PDRectangle(info.getPageWidth(), info.getPageHeight()));
        pdf.addPage(page);
        try (PDPageContentStream stream = new PDPageContentStream(pdf, page)) {
            stream.drawImage(image, 0, 0, info.getPageWidth(), info.getPageHeight());
        }
    }

    /** A colour channel laid over white with the given alpha. */
    private static int over(int channel, int alpha) {
        return (channel * alpha + 255 * (255 - alpha)) / 255;
    }
}
