/*
 * Opens generated presentations through the Signature API and checks the reported file type, page
 * count, page sizes and page numbers. One deck is opened from a stream with explicit LoadOptions
 * and another from a file path. A further test checks that, while the licence check reports trial
 * mode, signing a three-slide deck throws an exception whose message mentions evaluation.
 */
package com.belvovio.signature.presentation;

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

/** Opening a presentation from a stream and from a path, and reading its document information. */
class PresentationDocumentInfoTest {
    @Test
    void documentInfoOfAStream() throws Exception {
        LoadOptions loadOptions = new LoadOptions();
        IDocumentInfo info = new Signature(new ByteArrayInputStream(PresentationFixtures.deck()), loadOptions).getDocumentInfo();
        // No type was given, yet after a stream is opened the type is expected to be set on the
        // LoadOptions that were passed in.
        assertEquals(FileType.PPTX, loadOptions.getFileType());
        assertEquals(2, info.getPageCount());
        assertEquals(2, info.getPages().size());
        for (PageInfo page : info.getPages()) {
            // Apache POI makes 4:3 slides of 720 x 540 points.
            assertEquals(720, page.getWidth());
            assertEquals(540, page.getHeight());
        }
        // Page numbers start at 1, not 0.
        assertEquals(1, info.getPages().get(0).getNumber());
        assertEquals(2, info.getPages().get(1).getNumber());
    }

    @Test
    void documentInfoOfAFile(@TempDir Path dir) throws Exception {
        // The deck is written under a JUnit temporary directory with a .pptx name and then opened
        // by its path string.
        Path file = Files.write(dir.resolve("deck.pptx"), PresentationFixtures.deck(1));
        IDocumentInfo info = new Signature(file.toString()).getDocumentInfo();
        assertEquals(1, info.getPageCount());
        assertEquals(720, info.getPages().get(0).getWidth());
    }

    @Test
    void evaluationModeRefusesAThirdSlide() throws Exception {
        // The test only means something in trial mode, so that is asserted first. deck() uses two
        // slides for the same reason, and three goes one over the limit.
        assertTrue(LicenseChecker.isTrial());
        byte[] three = PresentationFixtures.deck(3);
        BelvoVioSignatureException e = assertThrows(BelvoVioSignatureException.class,
                () -> PresentationFixtures.open(three).sign(new ByteArrayOutputStream(), new TextSignOptions("too many")));
        // The message is also passed as the failure text, so a mismatch shows what was actually
        // thrown.
        assertTrue(e.getMessage().contains("Evaluation"), e.getMessage());
    }
}
