/*
 * Loads a generated word-processing document from memory and from a file path, and checks the
 * reported type, page count, page sizes and page numbers. It also checks that evaluation mode
 * rejects a three-page document when signing.
 */
package com.belvovio.signature.words;

import com.belvovio.signature.Signature;
import com.belvovio.signature.domain.documentpreview.FileType;
import com.belvovio.signature.domain.documentpreview.IDocumentInfo;
import com.belvovio.signature.domain.documentpreview.PageInfo;
import com.belvovio.signature.exception.BelvoVioSignatureException;
import com.belvovio.signature.licensing.LicenseChecker;
import com.belvovio.signature.options.loadoptions.LoadOptions;
import com.belvovio.signature.options.sign.TextSignOptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

/** Opening a word-processing document from a stream and from a path, and reading its document information. */
class WordsDocumentInfoTest {
    @Test
    void documentInfoOfAStream() throws Exception {
        // The same LoadOptions instance is kept so that the detected file type can be read from it
        // after loading.
        LoadOptions loadOptions = new LoadOptions();
        IDocumentInfo info = new Signature(new ByteArrayInputStream(WordsFixtures.document()), loadOptions).getDocumentInfo();
        assertEquals(FileType.DOCX, loadOptions.getFileType());
        // document() places one explicit page break between two paragraphs, which yields two
        // pages.
        assertEquals(2, info.getPageCount());
        assertEquals(2, info.getPages().size());
        for (PageInfo page : info.getPages()) {
            // Apache POI writes no page size, so the pages are Letter size: 612 x 792 points.
            assertEquals(612, page.getWidth());
            assertEquals(792, page.getHeight());
        }
        // Page numbers start at 1, not 0.
        assertEquals(1, info.getPages().get(0).getNumber());
        assertEquals(2, info.getPages().get(1).getNumber());
    }

    @Test
    void documentInfoOfAFile(@TempDir Path dir) throws Exception {
        // The one-page document is written to a temporary file so that the path-taking constructor
        // is exercised.
        Path file = Files.write(dir.resolve("document.docx"), WordsFixtures.document(1));
        IDocumentInfo info = new Signature(file.toString()).getDocumentInfo();
        assertEquals(1, info.getPageCount());
        assertEquals(612, info.getPages().get(0).getWidth());
    }

    @Test
    void evaluationModeRefusesAThirdPage() throws Exception {
        // This only holds without a license; with one, the assertThrows below would fail.
        assertTrue(LicenseChecker.isTrial());
        // Three pages is one more than the two that evaluation mode processes.
        byte[] three = WordsFixtures.document(3);
        BelvoVioSignatureException e = assertThrows(BelvoVioSignatureException.class,
                () -> WordsFixtures.open(three).sign(new ByteArrayOutputStream(), new TextSignOptions("too many")));
        // The message is also passed as the failure text, so a mismatch shows what was thrown.
        assertTrue(e.getMessage().contains("Evaluation"), e.getMessage());
    }
}
