/*
 * Opens each sample format by path and by stream and checks the page list returned by
 * getDocumentInfo. Both tests call dispose in a finally block, so the document is released even
 * when an assertion fails. assertPages holds the shared expectations: a TIFF is compared page by
 * page with ImageFiles.TIFF_PAGES, and any other format must be a single 600 by 400 page. A
 * three-page TIFF checks the evaluation page limit.
 */
package com.belvovio.signature.images;

import com.belvovio.signature.Signature;
import com.belvovio.signature.domain.documentpreview.IDocumentInfo;
import com.belvovio.signature.domain.documentpreview.PageInfo;
import com.belvovio.signature.exception.BelvoVioSignatureException;
import com.belvovio.signature.images.ImageFiles.Format;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Opening an image by path and by stream, and its document info (pages and their sizes; TIFF
 * frames are pages); evaluation mode limits a document to two pages.
 */
class OpenAndInfoTest {
    @TempDir
    Path dir;

    @ParameterizedTest
    @EnumSource(Format.class)
    void documentInfoFromPath(Format format) throws Exception {
        Path input = ImageFiles.create(dir, format);
        Signature signature = new Signature(input.toString());
        try {
            assertPages(format, signature.getDocumentInfo());
        } finally {
            signature.dispose();
        }
    }

    @ParameterizedTest
    @EnumSource(Format.class)
    void documentInfoFromStream(Format format) throws Exception {
        Path input = ImageFiles.create(dir, format);
        // The try-with-resources keeps the stream open for the whole life of the Signature and
        // closes it only after dispose has run.
        try (InputStream stream = Files.newInputStream(input)) {
            Signature signature = new Signature(stream);
            try {
                assertPages(format, signature.getDocumentInfo());
            } finally {
                signature.dispose();
            }
        }
    }

    /** Evaluation mode: a document of more than two pages is refused. */
    @Test
    void aTiffOverTheEvaluationPageLimitIsRefused() throws Exception {
        // Three pages, one more than the limit of two. The exception may come from the constructor
        // or from getDocumentInfo, since both run inside the lambda.
        Path input = ImageFiles.createTiff(dir, new int[][] {{300, 200}, {300, 200}, {300, 200}});
        BelvoVioSignatureException error = assertThrows(BelvoVioSignatureException.class,
                () -> new Signature(input.toString()).getDocumentInfo());
        // The message is also passed as the failure text, so a mismatch shows what was actually
        // reported.
        assertTrue(error.getMessage().contains("2 pages"), error.getMessage());
    }

    private static void assertPages(Format format, IDocumentInfo info) {
        List<PageInfo> pages = info.getPages();
        if (format == Format.TIFF) {
            assertEquals(ImageFiles.TIFF_PAGES.length, info.getPageCount());
            assertEquals(ImageFiles.TIFF_PAGES.length, pages.size());
            // Page numbers are one-based: the page at list index 0 must report number 1, and its
            // size must match row 0 of TIFF_PAGES.
            for (int i = 0; i < pages.size(); i++) {
                assertEquals(i + 1, pages.get(i).getNumber());
                assertEquals(ImageFiles.TIFF_PAGES[i][0], pages.get(i).getWidth());
                assertEquals(ImageFiles.TIFF_PAGES[i][1], pages.get(i).getHeight());
            }
        } else {
            assertEquals(1, info.getPageCount());
            assertEquals(1, pages.size());
            assertEquals(600, pages.get(0).getWidth());
            assertEquals(400, pages.get(0).getHeight());
        }
    }
}
