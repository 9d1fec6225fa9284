/*
 * Drives generatePreview through two callbacks. The create callback hands out a new in-memory
 * stream for each page and records it by page number. The release callback checks that it gets
 * back the very stream made for that page, then records the page. Tests compare which pages were
 * created and released, in order, and decode the captured bytes with ImageIO to check image sizes.
 */
package com.belvovio.signature.pdf;

import com.belvovio.signature.domain.enums.TextSignatureImplementation;
import com.belvovio.signature.options.CreatePageStream;
import com.belvovio.signature.options.ReleasePageStream;
import com.belvovio.signature.options.preview.PreviewOptions;
import org.junit.jupiter.api.Test;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.jupiter.api.Assertions.*;

/** Previews: an image per requested page, through the create and release callbacks. */
class PdfPreviewTest {
    /**
     * A TreeMap keeps page numbers sorted, so keySet lists them in ascending order.
     */
    private final Map<Integer, ByteArrayOutputStream> created = new TreeMap<Integer, ByteArrayOutputStream>();
    /**
     * A list rather than a set, so both release order and any repeated release show up in the
     * comparison.
     */
    private final List<Integer> released = new ArrayList<Integer>();

    /**
     * Each call builds new callbacks, but they all write into this test instance's two fields.
     */
    private PreviewOptions options() {
        return new PreviewOptions(new CreatePageStream() {
            @Override
            public OutputStream invoke(int pageNumber) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                created.put(pageNumber, stream);
                return stream;
            }
        }, new ReleasePageStream() {
            @Override
            public void invoke(int pageNumber, OutputStream pageStream) {
                // Fails if a page is released with a stream other than the one created for it.
                assertSame(created.get(pageNumber), pageStream);
                released.add(pageNumber);
            }
        });
    }

    private BufferedImage image(int pageNumber) throws Exception {
        // ImageIO.read returns null for bytes it can't decode, so tests that use the result also
        // check that the output is a readable image.
        return ImageIO.read(new ByteArrayInputStream(created.get(pageNumber).toByteArray()));
    }

    @Test
    void everyPage() throws Exception {
        PdfFixtures.open(PdfFixtures.document()).generatePreview(options());
        assertEquals(List.of(1, 2), new ArrayList<Integer>(created.keySet()));
        assertEquals(List.of(1, 2), released);
        // The A4 page is taller than the Letter page and narrower.
        assertTrue(image(1).getHeight() > image(2).getHeight());
        assertTrue(image(1).getWidth() < image(2).getWidth());
    }

    @Test
    void requestedPageOnlyWithSignaturesHidden() throws Exception {
        // The document is signed first so that the preview has a stamp to hide.
        java.io.ByteArrayOutputStream signed = new java.io.ByteArrayOutputStream();
        PdfFixtures.open(PdfFixtures.document()).sign(signed, PdfSignTest.text("John Smith", TextSignatureImplementation.Stamp));
        PreviewOptions options = options();
        // Only page 2 is requested, so page 1 must get no create or release callback at all.
        options.setPageNumbers(new int[]{2});
        options.setHideSignatures(true);
        PdfFixtures.open(signed.toByteArray()).generatePreview(options);
        assertEquals(List.of(2), new ArrayList<Integer>(created.keySet()));
        assertEquals(List.of(2), released);
        assertNotNull(image(2));
    }

    @Test
    void theAskedWidthInPixels() throws Exception {
        PreviewOptions options = options();
        options.setPageNumbers(new int[]{1});
        // Asks for a width of 300 pixels for page 1, and the decoded image must be exactly that
        // wide.
        options.setWidth(300);
        PdfFixtures.open(PdfFixtures.document()).generatePreview(options);
        assertEquals(300, image(1).getWidth());
    }
}
