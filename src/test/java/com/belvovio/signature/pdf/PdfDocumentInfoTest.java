/*
 * Checks that the two-page fixture gives the same document information whether it is opened from a
 * file path or from an input stream. One test writes the bytes to a temporary file and the other
 * wraps them in a stream, and both results go through one shared assertion method.
 */
package com.belvovio.signature.pdf;

import com.belvovio.signature.Signature;
import com.belvovio.signature.domain.documentpreview.IDocumentInfo;
import com.belvovio.signature.domain.documentpreview.PageInfo;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** Opening a PDF from a path and from a stream, and its document information. */
class PdfDocumentInfoTest {
    /**
     * Both ways of opening must agree on the page count and the page list. Pages are numbered from
     * 1, and sizes are whole points; for example, A4's 841.89 becomes 842 and its 595.28 becomes
     * 595.
     */
    private static void assertTwoPages(IDocumentInfo info) {
        assertEquals(2, info.getPageCount());
        List<PageInfo> pages = info.getPages();
        assertEquals(2, pages.size());
        // A4 (595.28 x 841.89 points) and Letter (612 x 792 points), rounded to whole points.
        assertEquals(1, pages.get(0).getNumber());
        assertEquals(595, pages.get(0).getWidth());
        assertEquals(842, pages.get(0).getHeight());
        assertEquals(2, pages.get(1).getNumber());
        assertEquals(612, pages.get(1).getWidth());
        assertEquals(792, pages.get(1).getHeight());
    }

    @Test
    void openFromPath(@TempDir Path dir) throws Exception {
        // JUnit creates the temporary directory for this test and deletes it afterwards, so the
        // written file needs no cleanup here.
        Path file = dir.resolve("input.pdf");
        Files.write(file, PdfFixtures.document());
        assertTwoPages(new Signature(file.toString()).getDocumentInfo());
    }

    @Test
    void openFromStream() throws Exception {
        // The same bytes are read through a stream, so any difference from openFromPath comes from
        // the source type alone.
        assertTwoPages(PdfFixtures.open(PdfFixtures.document()).getDocumentInfo());
    }
}
