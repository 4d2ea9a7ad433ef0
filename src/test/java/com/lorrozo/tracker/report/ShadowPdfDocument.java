package com.lorrozo.tracker.report;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Test shadow: Robolectric's native runtime has no PDF writer (a PdfDocument there is closed from
 * the start), so pages draw on bitmaps, the text drawn is kept, and writeTo writes that text,
 * a line a call, for the tests to read. Lines drawn are kept as well, with their colour.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    private final List<PdfDocument.Page> pages = new ArrayList<>();
    private final StringBuilder text = new StringBuilder();
    /** Every line drawn: x1, y1, x2, y2 and the colour. */
    static final List<float[]> lines = new ArrayList<>();

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo pageInfo) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(pageInfo.getPageWidth(), pageInfo.getPageHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String line, float x, float y, Paint paint) {
                text.append(line).append('\n');
                super.drawText(line, x, y, paint);
            }

            @Override
            public void drawLine(float x1, float y1, float x2, float y2, Paint paint) {
                lines.add(new float[]{x1, y1, x2, y2, paint.getColor()});
                super.drawLine(x1, y1, x2, y2, paint);
            }
        };
        PdfDocument.Page page = ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                ClassParameter.from(Canvas.class, canvas), ClassParameter.from(PdfDocument.PageInfo.class, pageInfo));
        pages.add(page);
        return page;
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        out.write(text.toString().getBytes(StandardCharsets.UTF_8));
    }

    @Implementation
    protected List<PdfDocument.PageInfo> getPages() {
        List<PdfDocument.PageInfo> infos = new ArrayList<>();
        for (PdfDocument.Page page : pages) {
            infos.add(page.getInfo());
        }
        return infos;
    }

    @Implementation
    protected void close() {
    }
}
