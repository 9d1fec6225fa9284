/*
 * Signs only page 2 of the sample TIFF with a QR code. It then checks that the output still has
 * two pages, page 1 is unchanged, page 2 changed, and a search limited to page 2 finds exactly
 * that code with its text.
 */
package com.belvovio.signature.images;

import com.belvovio.signature.Signature;
import com.belvovio.signature.domain.signatures.QrCodeSignature;
import com.belvovio.signature.images.ImageFiles.Format;
import com.belvovio.signature.options.search.QrCodeSearchOptions;
import com.belvovio.signature.options.sign.QrCodeSignOptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * A signature aimed at page 2 of a two-page TIFF lands on that page only and is found there.
 */
class SecondPageTest {
    @TempDir
    Path dir;

    @Test
    void qrCodeSignedOnPageTwoIsFoundThere() throws Exception {
        Path input = ImageFiles.create(dir, Format.TIFF);
        Path output = dir.resolve("signed.tiff");
        QrCodeSignOptions options = new QrCodeSignOptions("Page two");
        options.setLeft(250);
        options.setTop(100);
        options.setWidth(150);
        options.setHeight(150);
        // Page numbers are one-based, so 2 is the second frame.
        options.setPageNumber(2);
        new Signature(input.toString()).sign(output.toString(), options);

        List<BufferedImage> before = ImageFiles.pages(input);
        List<BufferedImage> after = ImageFiles.pages(output);
        // Two pages afterwards shows that the rewrite kept the unsigned first frame.
        assertEquals(2, after.size());
        assertFalse(ImageFiles.differs(before.get(0), after.get(0)), "page 1 is left as it was");
        assertTrue(ImageFiles.differs(before.get(1), after.get(1)), "page 2 carries the QR code");

        QrCodeSearchOptions search = new QrCodeSearchOptions();
        // All-pages is turned off so the search uses the single page number; one result there
        // shows that the code was placed on that page.
        search.setAllPages(false);
        search.setPageNumber(2);
        List<QrCodeSignature> found = new Signature(output.toString()).search(QrCodeSignature.class, search);
        assertEquals(1, found.size());
        assertEquals(2, found.get(0).getPageNumber());
        assertEquals("Page two", found.get(0).getText());
    }
}
