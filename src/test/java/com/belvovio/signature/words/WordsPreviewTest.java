/*
 * Renders page pictures through PreviewOptions. The create callback hands out a fresh in-memory
 * stream for each page and stores it by page number, and the release callback records the page
 * numbers in order. Tests then decode the stored PNG bytes to check that every page, or only the
 * requested page, was produced.
 */
package com.belvovio.signature.words;

import com.belvovio.signature.options.CreatePageStream;
import com.belvovio.signature.options.ReleasePageStream;
import com.belvovio.signature.options.preview.PreviewOptions;
import com.belvovio.signature.options.sign.TextSignOptions;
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

/** Previews: a picture of each requested page through PreviewOptions' create and release callbacks. */
class WordsPreviewTest {
    /**
     * A TreeMap keeps the captured streams ordered by page number.
     */
    private final Map<Integer, ByteArrayOutputStream> pages = new TreeMap<Integer, ByteArrayOutputStream>();
    /**
     * Records the order in which the preview releases each page's stream.
     */
    private final List<Integer> released = new ArrayList<Integer>();

    private PreviewOptions options() {
        // Nothing is written to disk; the caller keeps each stream until the test reads it.
        return new PreviewOptions(new CreatePageStream() {
            @Override
            public OutputStream invoke(int pageNumber) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                pages.put(pageNumber, stream);
                return stream;
            }
        }, new ReleasePageStream() {
            @Override
            public void invoke(int pageNumber, OutputStream pageStream) {
                released.add(pageNumber);
            }
        });
    }

    @Test
    void everyPage() throws Exception {
        WordsFixtures.open(WordsFixtures.document()).generatePreview(options());
        assertEquals(2, pages.size());
        // Pages are released in ascending order, each exactly once.
        assertEquals(java.util.Arrays.asList(1, 2), released);
        for (ByteArrayOutputStream page : pages.values()) {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(page.toByteArray()));
            // Letter size at 96 dpi.
            assertEquals(816, image.getWidth());
            assertEquals(1056, image.getHeight());
        }
    }

    @Test
    void requestedPagesWithSignaturesHidden() throws Exception {
        byte[] signed = WordsFixtures.sign(WordsFixtures.document(), new TextSignOptions("John Smith"));
        PreviewOptions options = options();
        // Only page 2 is requested, so page 1 is never created.
        options.setPageNumbers(new int[]{2});
        // With signatures hidden, the signed document still renders; the test only checks that the
        // picture decodes.
        options.setHideSignatures(true);
        WordsFixtures.open(signed).generatePreview(options);
        assertEquals(1, pages.size());
        assertTrue(pages.containsKey(2));
        assertNotNull(ImageIO.read(new ByteArrayInputStream(pages.get(2).toByteArray())));
    }
}
