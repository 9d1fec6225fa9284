package com.belvovio.signature.images;

import com.belvovio.signature.Signature;
import com.belvovio.signature.domain.SignResult;
import com.belvovio.signature.domain.signatures.BarcodeSignature;
import com.belvovio.signature.domain.signatures.QrCodeSignature;
import com.belvovio.signature.images.ImageFiles.Format;
import com.belvovio.signature.options.search.BarcodeSearchOptions;
import com.belvovio.signature.options.search.QrCodeSearchOptions;
import com.belvovio.signature.options.sign.BarcodeSignOptions;
import com.belvovio.signature.options.sign.QrCodeSignOptions;
import com.belvovio.signature.options.verify.BarcodeVerifyOptions;
import com.belvovio.signature.options.verify.QrCodeVerifyOptions;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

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
        Path output = dir.resolve("barcode." + format.extension);
        BarcodeSignOptions options = new BarcodeSignOptions("1234567");
        options.setLeft(200);
        options.setTop(120);
        options.setWidth(220);
        options.setHeight(90);
        options.setAllPages(true);
        SignResult result = new Signature(input.toString()).sign(output.toString(), options);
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
        List<BarcodeSignature> found = new Signature(signed.toString()).search(BarcodeSignature.class, options);
        assertEquals(ImageFiles.pages(input).size(), found.size());
        for (BarcodeSignature barcode : found) {
            assertEquals("1234567", barcode.getText());
        }
        assertEquals(found.size(), new Signature(signed.toString()).search(3).getSignatures().size());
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
        for (QrCodeSignature qrCode : found) {
            assertEquals("Signed by John Smith", qrCode.getText());
        }
        assertEquals(found.size(), new Signature(signed.toString()).search(QrCodeSignature.class, 4).size());
        assertTrue(new Signature(input.toString()).search(QrCodeSignature.class, options).isEmpty());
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
        assertFalse(new Signature(input.toString()).verify(options).isValid());
    }
}
