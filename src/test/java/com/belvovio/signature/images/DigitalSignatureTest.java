/*
 * Signs generated images with a password-keyed mark and checks that verification succeeds only for
 * the signed file with the right password. The sign helper writes into the temporary folder and
 * requires at least one succeeded signature, and verify opens a new Signature per call. A last
 * test expects a 100-by-100 image to be refused as too small.
 */
package com.belvovio.signature.images;

import com.belvovio.signature.Signature;
import com.belvovio.signature.exception.BelvoVioSignatureException;
import com.belvovio.signature.images.ImageFiles.Format;
import com.belvovio.signature.options.sign.ImageDigitalSignOptions;
import com.belvovio.signature.options.verify.ImageDigitalVerifyOptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Image digital signatures (type 8): a password-keyed mark hidden in the pixels, found again with
 * the same password after the file is saved (PNG and TIFF lossless, JPEG at quality 0.75). A TIFF
 * is signed page by page; its pages are verified as PNG images, since the page-based processor
 * takes no ImageDigitalVerifyOptions (see the README).
 */
class DigitalSignatureTest {
    private static final String PASSWORD = "1234pass";

    @TempDir
    Path dir;

    private Path sign(Format format) throws Exception {
        Path input = ImageFiles.create(dir, format);
        Path output = dir.resolve("digital." + format.extension);
        ImageDigitalSignOptions options = new ImageDigitalSignOptions(PASSWORD);
        options.setAllPages(true);
        // Setting all pages makes the TIFF's two pages both signed; this check only needs some
        // success.
        assertFalse(new Signature(input.toString()).sign(output.toString(), options).getSucceeded().isEmpty());
        return output;
    }

    private static boolean verify(Path file, String password) throws Exception {
        return new Signature(file.toString()).verify(new ImageDigitalVerifyOptions(password)).isValid();
    }

    @ParameterizedTest
    @EnumSource(value = Format.class, names = {"PNG", "JPEG"})
    void onlyTheSignedImageWithItsPasswordIsValid(Format format) throws Exception {
        Path signed = sign(format);
        assertTrue(verify(signed, PASSWORD));
        // A wrong password must not find the mark, even on the signed file.
        assertFalse(verify(signed, "another password"));
        // This is the unsigned input that ImageFiles.create wrote under this name; it must not
        // verify.
        assertFalse(verify(dir.resolve("input." + format.extension), PASSWORD));
    }

    @Test
    void everyPageOfASignedTiffCarriesTheMark() throws Exception {
        int count = 0;
        for (BufferedImage page : ImageFiles.pages(sign(Format.TIFF))) {
            // count++ both names each file (page0.png, page1.png) and counts the pages for the
            // final check.
            Path png = dir.resolve("page" + count++ + ".png");
            ImageIO.write(page, "png", png.toFile());
            assertTrue(verify(png, PASSWORD));
        }
        // Two pages, matching the two sizes in TIFF_PAGES, so no page was skipped or added.
        assertEquals(ImageFiles.TIFF_PAGES.length, count);
    }

    @Test
    void anImageUnder16384PixelsIsRefused() throws Exception {
        Path small = dir.resolve("small.png");
        // 100 times 100 is 10,000 pixels, below the 16,384 (128 times 128) in the test name.
        ImageIO.write(ImageFiles.page(100, 100), "png", small.toFile());
        BelvoVioSignatureException error = assertThrows(BelvoVioSignatureException.class,
                () -> new Signature(small.toString()).sign(dir.resolve("out.png").toString(), new ImageDigitalSignOptions(PASSWORD)));
        // Only part of the message is checked, so the wording around "too small" can change.
        assertTrue(error.getMessage().contains("too small"));
    }
}
