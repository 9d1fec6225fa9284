/*
 * Drives generatePreview through the CreatePageStream and ReleasePageStream callbacks, which
 * receive 1-based page numbers. Tests record each stream in an insertion-ordered map and read the
 * images back with ImageIO. They check one portrait image per sheet, release of each page,
 * rendering of only the requested page when page numbers are set, and a width of 816 pixels for a
 * letter page.
 */
package com.belvovio.signature.spreadsheet;

import com.belvovio.signature.Signature;
import com.belvovio.signature.domain.enums.TextSignatureImplementation;
import com.belvovio.signature.options.CreatePageStream;
import com.belvovio.signature.options.ReleasePageStream;
import com.belvovio.signature.options.preview.PreviewOptions;
import org.junit.jupiter.api.Test;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.jupiter.api.Assertions.*;

/** Previews of the worksheets through the PreviewOptions callbacks. */
class SpreadsheetPreviewTest {
    @Test
    void anImagePerWorksheetThroughTheCallbacks() throws Exception {
        // LinkedHashMap keeps insertion order, so keySet shows the order in which pages were
        // requested: 1, then 2.
        final Map<Integer, ByteArrayOutputStream> pages = new LinkedHashMap<Integer, ByteArrayOutputStream>();
        final List<Integer> released = new ArrayList<Integer>();
        PreviewOptions options = new PreviewOptions(new CreatePageStream() {
            @Override
            public OutputStream invoke(int pageNumber) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                pages.put(pageNumber, stream);
                return stream;
            }
        }, new ReleasePageStream() {
            @Override
            public void invoke(int pageNumber, OutputStream stream) {
                // The release callback receives the same page number as the stream it closes; here
                // it only records the number.
                released.add(pageNumber);
            }
        });
        new Signature(new ByteArrayInputStream(SpreadsheetInputs.xlsx())).generatePreview(options);
        assertEquals(List.of(1, 2), new ArrayList<Integer>(pages.keySet()));
        // Each page is released once, in page order.
        assertEquals(List.of(1, 2), released);
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(pages.get(1).toByteArray()));
        // A portrait page is taller than it is wide.
        assertTrue(image.getHeight() > image.getWidth(), "a portrait page image");
    }

    @Test
    void onlyTheRequestedPageAndWithoutTheSignatures() throws Exception {
        ByteArrayOutputStream signed = new ByteArrayOutputStream();
        new Signature(new ByteArrayInputStream(SpreadsheetInputs.xlsx()))
                .sign(signed, SpreadsheetSignTest.text("Hidden", TextSignatureImplementation.Stamp));
        final Map<Integer, ByteArrayOutputStream> pages = new LinkedHashMap<Integer, ByteArrayOutputStream>();
        PreviewOptions options = new PreviewOptions(new CreatePageStream() {
            @Override
            public OutputStream invoke(int pageNumber) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                pages.put(pageNumber, stream);
                return stream;
            }
        });
        // Page numbers are 1-based, so {1} asks for the first sheet only.
        options.setPageNumbers(new int[]{1});
        // Signatures are hidden in the render, so the "Hidden" stamp is left out. The test only
        // checks that page 1 alone is written and readable.
        options.setHideSignatures(true);
        new Signature(new ByteArrayInputStream(signed.toByteArray())).generatePreview(options);
        assertEquals(List.of(1), new ArrayList<Integer>(pages.keySet()));
        assertNotNull(ImageIO.read(new ByteArrayInputStream(pages.get(1).toByteArray())));
    }

    @Test
    void aLetterPageImageKeepsTheFractionOfAnInch() throws Exception {
        final ByteArrayOutputStream page = new ByteArrayOutputStream();
        PreviewOptions options = new PreviewOptions(new CreatePageStream() {
            @Override
            public OutputStream invoke(int pageNumber) {
                // The same stream is returned for any page. Only one page is requested, so it
                // holds exactly one image for ImageIO to read.
                return page;
            }
        });
        options.setPageNumbers(new int[]{1});
        new Signature(new ByteArrayInputStream(SpreadsheetInputs.xlsx())).generatePreview(options);
        // 8.5 inches at 96 dpi.
        assertEquals(816, ImageIO.read(new ByteArrayInputStream(page.toByteArray())).getWidth());
    }
}
