/*
 * Signs generated PNG, JPEG and TIFF inputs with a barcode or QR code, then opens the signed file
 * with a new Signature for each search or verify. The parameterized tests run once per format;
 * signBarcode and signQrCode assert one succeeded signature per input page, which the later counts
 * depend on. assertBoxIsSymbol compares a found signature's box with the dark pixels really drawn
 * on that page, and searches and verifications of the unsigned input are expected to come back
 * empty or invalid.
 */
package com.belvovio.signature.images;

import com.belvovio.signature.Signature;
import com.belvovio.signature.domain.SignResult;
import com.belvovio.signature.domain.barcodes.BarcodeTypes;
import com.belvovio.signature.domain.signatures.BarcodeSignature;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.domain.signatures.QrCodeSignature;
import com.belvovio.signature.images.ImageFiles.Format;
import com.belvovio.signature.options.search.BarcodeSearchOptions;
import com.belvovio.signature.options.search.QrCodeSearchOptions;
import com.belvovio.signature.options.sign.BarcodeSignOptions;
import com.belvovio.signature.options.sign.QrCodeSignOptions;
import com.belvovio.signature.options.verify.BarcodeVerifyOptions;
import com.belvovio.signature.options.verify.QrCodeVerifyOptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Barcode and QR code signatures: signed on every page, then found by search (by options, by
 * class and type, by type) and verified; an unsigned image fails verification.
 */
class BarcodeAndQrCodeTest {
    @TempDir
    Path dir;

    private Path signBarcode(Path input, Format format) throws Exception {
        // The output sits in the per-test temporary folder with the same extension as the input.
        Path output = dir.resolve("barcode." + format.extension);
        BarcodeSignOptions options = new BarcodeSignOptions("1234567");
        options.setLeft(200);
        options.setTop(120);
        options.setWidth(220);
        options.setHeight(90);
        // With all pages set, the two-page TIFF gets two barcodes.
        options.setAllPages(true);
        SignResult result = new Signature(input.toString()).sign(output.toString(), options);
        // One succeeded signature per input page: 1 for PNG and JPEG, 2 for the TIFF.
        assertEquals(ImageFiles.pages(input).size(), result.getSucceeded().size());
        return output;
    }

    private Path signQrCode(Path input, Format format) throws Exception {
        Path output = dir.resolve("qrcode." + format.extension);
        QrCodeSignOptions options = new QrCodeSignOptions("Signed by John Smith");
        options.setLeft(250);
        options.setTop(100);
        options.setWidth(150);
        options.setHeight(150);
        options.setAllPages(true);
        SignResult result = new Signature(input.toString()).sign(output.toString(), options);
        assertEquals(ImageFiles.pages(input).size(), result.getSucceeded().size());
        return output;
    }

    @ParameterizedTest
    @EnumSource(Format.class)
    void barcodeIsFoundOnEveryPage(Format format) throws Exception {
        Path input = ImageFiles.create(dir, format);
        Path signed = signBarcode(input, format);
        BarcodeSearchOptions options = new BarcodeSearchOptions();
        options.setAllPages(true);
        // The typed search returns barcode signatures, one per page, each decoding back to the
        // signed text.
        List<BarcodeSignature> found = new Signature(signed.toString()).search(BarcodeSignature.class, options);
        assertEquals(ImageFiles.pages(input).size(), found.size());
        for (BarcodeSignature barcode : found) {
            assertEquals("1234567", barcode.getText());
        }
        // Searching by the type number alone must find the same count as the typed search.
        assertEquals(found.size(), new Signature(signed.toString()).search(3).getSignatures().size());
        // The unsigned input holds no barcode, so any false match fails here.
        assertTrue(new Signature(input.toString()).search(BarcodeSignature.class, options).isEmpty());
    }

    @ParameterizedTest
    @EnumSource(Format.class)
    void qrCodeIsFoundOnEveryPage(Format format) throws Exception {
        Path input = ImageFiles.create(dir, format);
        Path signed = signQrCode(input, format);
        QrCodeSearchOptions options = new QrCodeSearchOptions();
        options.setAllPages(true);
        List<QrCodeSignature> found = new Signature(signed.toString()).search(QrCodeSignature.class, options);
        assertEquals(ImageFiles.pages(input).size(), found.size());
        // The signed pages are decoded separately to measure where the QR symbol was really drawn.
        List<BufferedImage> pages = ImageFiles.pages(signed);
        for (QrCodeSignature qrCode : found) {
            assertEquals("Signed by John Smith", qrCode.getText());
            // Page numbers start at 1, hence the minus one; the area is the one set in signQrCode.
            assertBoxIsSymbol(qrCode, pages.get(qrCode.getPageNumber() - 1), new Rectangle(250, 100, 150, 150));
        }
        // Searching by class plus type number must give the same count as the options search.
        assertEquals(found.size(), new Signature(signed.toString()).search(QrCodeSignature.class, 4).size());
        assertTrue(new Signature(input.toString()).search(QrCodeSignature.class, options).isEmpty());
    }

    @Test
    void code128NarrowerThanItsNaturalWidthIsFoundAndVerifies() throws Exception {
        Path input = ImageFiles.create(dir, Format.PNG);
        Path signed = dir.resolve("code128.png");
        BarcodeSignOptions options = new BarcodeSignOptions("John Smith", BarcodeTypes.Code128);
        options.setLeft(100);
        options.setTop(100);
        // The 240-by-80 box is the area the symbol must fit in; the found box is then compared
        // with the dark pixels inside it.
        options.setWidth(240);
        options.setHeight(80);
        // The PNG has a single page, so exactly one signature succeeds.
        assertEquals(1, new Signature(input.toString()).sign(signed.toString(), options).getSucceeded().size());
        List<BarcodeSignature> found = new Signature(signed.toString()).search(BarcodeSignature.class, new BarcodeSearchOptions());
        assertEquals(1, found.size());
        assertEquals("John Smith", found.get(0).getText());
        assertBoxIsSymbol(found.get(0), ImageFiles.pages(signed).get(0), new Rectangle(100, 100, 240, 80));
        BarcodeVerifyOptions verify = new BarcodeVerifyOptions();
        verify.setText("John Smith");
        assertTrue(new Signature(signed.toString()).verify(verify).isValid());
    }

    @ParameterizedTest
    @EnumSource(Format.class)
    void barcodeVerifies(Format format) throws Exception {
        Path input = ImageFiles.create(dir, format);
        Path signed = signBarcode(input, format);
        BarcodeVerifyOptions options = new BarcodeVerifyOptions();
        options.setText("1234567");
        options.setAllPages(true);
        assertTrue(new Signature(signed.toString()).verify(options).isValid());
        // The unsigned input must not verify, so a pass depends on the barcode being present.
        assertFalse(new Signature(input.toString()).verify(options).isValid());
    }

    @ParameterizedTest
    @EnumSource(Format.class)
    void qrCodeVerifies(Format format) throws Exception {
        Path input = ImageFiles.create(dir, format);
        Path signed = signQrCode(input, format);
        QrCodeVerifyOptions options = new QrCodeVerifyOptions();
        options.setText("Signed by John Smith");
        options.setAllPages(true);
        assertTrue(new Signature(signed.toString()).verify(options).isValid());
        // Verifying the unsigned input with the same text must fail.
        assertFalse(new Signature(input.toString()).verify(options).isValid());
    }

    /** The found box is the symbol's (within 2 pixels): the bounds of the dark pixels drawn in the signed area. */
    private static void assertBoxIsSymbol(BaseSignature found, BufferedImage page, Rectangle area) {
        // Null until the first dark pixel is seen; each later dark pixel widens it by union.
        Rectangle symbol = null;
        for (int y = area.y; y < area.y + area.height; y++) {
            for (int x = area.x; x < area.x + area.width; x++) {
                int rgb = page.getRGB(x, y);
                // A pixel is dark when the mean of its red, green and blue is below 128; for
                // example pure blue (0, 0, 255) averages 85 and counts, while white averages 255
                // and does not.
                if (((rgb >> 16 & 0xFF) + (rgb >> 8 & 0xFF) + (rgb & 0xFF)) / 3 < 128) {
                    Rectangle pixel = new Rectangle(x, y, 1, 1);
                    symbol = symbol == null ? pixel : symbol.union(pixel);
                }
            }
        }
        Rectangle box = new Rectangle(found.getLeft(), found.getTop(), found.getWidth(), found.getHeight());
        // Each edge and size may be off by at most 2 pixels; for example a found box at x 251
        // against a symbol at x 250 passes.
        assertTrue(Math.abs(box.x - symbol.x) <= 2 && Math.abs(box.y - symbol.y) <= 2
                && Math.abs(box.width - symbol.width) <= 2 && Math.abs(box.height - symbol.height) <= 2, box + " is not " + symbol);
    }
}
