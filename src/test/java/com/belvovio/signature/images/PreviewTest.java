/*
 * Generates previews through two callbacks that record what the library does: create stores a
 * fresh in-memory stream under its page number, and release appends that page number. The tests
 * then decode the stored bytes. The full run expects one readable image per page, with that page's
 * own size. The run limited to page 2 expects that page alone to be created and released.
 */
package com.belvovio.signature.images;

import com.belvovio.signature.Signature;
import com.belvovio.signature.images.ImageFiles.Format;
import com.belvovio.signature.options.CreatePageStream;
import com.belvovio.signature.options.ReleasePageStream;
import com.belvovio.signature.options.preview.PreviewOptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

/** Previews: one image per requested page, handed out and taken back through the PreviewOptions callbacks. */
class PreviewTest {
    @TempDir
    Path dir;

    /**
     * A TreeMap keeps the page numbers sorted, so its key list can be compared with the release
     * order. JUnit's default per-test instances give each test empty collections.
     */
    private final Map<Integer, ByteArrayOutputStream> created = new TreeMap<Integer, ByteArrayOutputStream>();
    private final List<Integer> released = new ArrayList<Integer>();

    private PreviewOptions options() {
        return new PreviewOptions(new CreatePageStream() {
            @Override
            public OutputStream invoke(int pageNumber) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // A repeated page number would replace the earlier stream, so created.size()
                // counts distinct pages.
                created.put(pageNumber, stream);
                return stream;
            }
        }, new ReleasePageStream() {
            @Override
            public void invoke(int pageNumber, OutputStream pageStream) {
                released.add(pageNumber);
            }
        });
    }

    @ParameterizedTest
    @EnumSource(Format.class)
    void anImagePerPage(Format format) throws Exception {
        Path input = ImageFiles.create(dir, format);
        new Signature(input.toString()).generatePreview(options());

        List<BufferedImage> pages = ImageFiles.pages(input);
        assertEquals(pages.size(), created.size());
        // Requires every created page to be released exactly once, in ascending page order, with
        // no extra release.
        assertEquals(new ArrayList<Integer>(created.keySet()), released);
        for (int number = 1; number <= pages.size(); number++) {
            // ImageIO.read returns null for bytes it cannot decode, and the next assertion then
            // reports the failing page.
            BufferedImage preview = ImageIO.read(new ByteArrayInputStream(created.get(number).toByteArray()));
            assertNotNull(preview, "page " + number + " has a preview image");
            // Pages count from 1 while the list counts from 0, so page number n is compared with
            // the input page at index n - 1.
            assertEquals(pages.get(number - 1).getWidth(), preview.getWidth());
            assertEquals(pages.get(number - 1).getHeight(), preview.getHeight());
        }
    }

    @Test
    void onlyTheRequestedPages() throws Exception {
        Path input = ImageFiles.create(dir, Format.TIFF);
        PreviewOptions options = options();
        options.setPageNumbers(new int[] {2});
        new Signature(input.toString()).generatePreview(options);
        assertEquals(List.of(2), new ArrayList<Integer>(created.keySet()));
        assertEquals(List.of(2), released);
    }
}
