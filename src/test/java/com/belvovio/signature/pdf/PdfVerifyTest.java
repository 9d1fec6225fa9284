/*
 * Checks that verification succeeds for each kind of signature on a document that carries it, and
 * fails on the same document before signing. signOnce runs before all tests and signs the fixture
 * once with a stamp text, a Code128 barcode, a QR code and a digital signature. It stores both the
 * signed and the unsigned bytes in static fields that the tests only read. The option helpers
 * build fresh verify options on each call, and verify opens a new Signature over the given bytes
 * every time.
 */
package com.belvovio.signature.pdf;

import com.belvovio.signature.Signature;
import com.belvovio.signature.domain.barcodes.BarcodeTypes;
import com.belvovio.signature.domain.enums.TextSignatureImplementation;
import com.belvovio.signature.domain.qrcodes.QRCodeTypes;
import com.belvovio.signature.options.sign.BarcodeSignOptions;
import com.belvovio.signature.options.sign.DigitalSignOptions;
import com.belvovio.signature.options.sign.QrCodeSignOptions;
import com.belvovio.signature.options.sign.SignOptions;
import com.belvovio.signature.options.verify.BarcodeVerifyOptions;
import com.belvovio.signature.options.verify.DigitalVerifyOptions;
import com.belvovio.signature.options.verify.QrCodeVerifyOptions;
import com.belvovio.signature.options.verify.TextVerifyOptions;
import com.belvovio.signature.options.verify.VerifyOptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.*;

/** Verifying what was signed, and failing on a document without it. */
class PdfVerifyTest {
    private static byte[] signed;
    private static byte[] unsigned;

    @BeforeAll
    static void signOnce() throws Exception {
        unsigned = PdfFixtures.document();
        BarcodeSignOptions barcode = new BarcodeSignOptions("12345678", BarcodeTypes.Code128);
        barcode.setLeft(50);
        barcode.setTop(200);
        barcode.setWidth(200);
        barcode.setHeight(60);
        QrCodeSignOptions qr = new QrCodeSignOptions("Hello QR", QRCodeTypes.QR);
        qr.setLeft(300);
        qr.setTop(200);
        qr.setWidth(100);
        qr.setHeight(100);
        DigitalSignOptions digital = new DigitalSignOptions(new ByteArrayInputStream(PdfFixtures.certificate()));
        digital.setPassword(PdfFixtures.CERTIFICATE_PASSWORD);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // One sign call adds all four signatures, and the cast makes Arrays.asList build a
        // List<SignOptions>. The verify options below repeat the same stamp text, barcode content
        // and QR content, and they must match for the signed checks to pass.
        PdfFixtures.open(unsigned).sign(out, Arrays.asList((SignOptions) PdfSignTest.text("John Smith", TextSignatureImplementation.Stamp), barcode, qr, digital));
        signed = out.toByteArray();
    }

    private static TextVerifyOptions textOptions() {
        TextVerifyOptions options = new TextVerifyOptions("John Smith");
        // The text match is restricted to stamps, the implementation the signed document used.
        options.setSignatureImplementation(TextSignatureImplementation.Stamp);
        return options;
    }

    private static BarcodeVerifyOptions barcodeOptions() {
        BarcodeVerifyOptions options = new BarcodeVerifyOptions();
        options.setText("12345678");
        return options;
    }

    private static QrCodeVerifyOptions qrCodeOptions() {
        QrCodeVerifyOptions options = new QrCodeVerifyOptions();
        options.setText("Hello QR");
        return options;
    }

    /**
     * Only isValid of the verify result is checked.
     */
    private static boolean verify(byte[] document, VerifyOptions options) throws Exception {
        return PdfFixtures.open(document).verify(options).isValid();
    }

    @Test
    void text() throws Exception {
        assertTrue(verify(signed, textOptions()));
        assertFalse(verify(unsigned, textOptions()));
    }

    @Test
    void digital() throws Exception {
        assertTrue(verify(signed, new DigitalVerifyOptions()));
        assertFalse(verify(unsigned, new DigitalVerifyOptions()));
    }

    @Test
    void barcode() throws Exception {
        assertTrue(verify(signed, barcodeOptions()));
        assertFalse(verify(unsigned, barcodeOptions()));
    }

    @Test
    void qrCode() throws Exception {
        assertTrue(verify(signed, qrCodeOptions()));
        assertFalse(verify(unsigned, qrCodeOptions()));
    }

    @Test
    void severalAtOnce() throws Exception {
        Signature document = PdfFixtures.open(signed);
        // The four options go into one verify call, whose combined result is read through a single
        // isValid, and only the signed document is checked here.
        assertTrue(document.verify(Arrays.asList(textOptions(), barcodeOptions(), qrCodeOptions(), new DigitalVerifyOptions())).isValid());
    }
}
