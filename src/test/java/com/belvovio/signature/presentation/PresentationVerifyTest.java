/*
 * Verifies each kind of signature against two decks: a fresh copy signed with matching options,
 * which must pass, and the unsigned fixture deck, which must fail. Doing both in check means each
 * kind is also tested for a false positive. One more test verifies a barcode together with a text
 * option in a single call.
 */
package com.belvovio.signature.presentation;

import com.belvovio.signature.domain.barcodes.BarcodeTypes;
import com.belvovio.signature.options.sign.BarcodeSignOptions;
import com.belvovio.signature.options.sign.DigitalSignOptions;
import com.belvovio.signature.options.sign.QrCodeSignOptions;
import com.belvovio.signature.options.sign.SignOptions;
import com.belvovio.signature.options.sign.TextSignOptions;
import com.belvovio.signature.options.verify.BarcodeVerifyOptions;
import com.belvovio.signature.options.verify.DigitalVerifyOptions;
import com.belvovio.signature.options.verify.QrCodeVerifyOptions;
import com.belvovio.signature.options.verify.TextVerifyOptions;
import com.belvovio.signature.options.verify.VerifyOptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.*;

/** Verification succeeds on what was signed and fails on the unsigned deck. */
class PresentationVerifyTest {
    /**
     * Signs a new copy of the deck with the one option and returns the saved bytes.
     */
    private static byte[] signed(SignOptions options) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PresentationFixtures.open(PresentationFixtures.deck()).sign(out, options);
        return out.toByteArray();
    }

    /**
     * Runs the same verify options on both decks, so a verify that passed on any deck would fail
     * the second assertion.
     */
    private static void check(SignOptions sign, VerifyOptions verify) throws Exception {
        assertTrue(PresentationFixtures.open(signed(sign)).verify(verify).isValid());
        assertFalse(PresentationFixtures.open(PresentationFixtures.deck()).verify(verify).isValid());
    }

    @Test
    void text() throws Exception {
        check(new TextSignOptions("John Smith"), new TextVerifyOptions("John Smith"));
    }

    @Test
    void barcode() throws Exception {
        BarcodeVerifyOptions verify = new BarcodeVerifyOptions();
        verify.setText("12345678");
        check(new BarcodeSignOptions("12345678", BarcodeTypes.Code128), verify);
    }

    @Test
    void barcodeAlongsideText() throws Exception {
        BarcodeVerifyOptions barcode = new BarcodeVerifyOptions();
        barcode.setText("12345678");
        byte[] document = signed(new BarcodeSignOptions("12345678", BarcodeTypes.Code128));
        // Both options go into one verify call as a list; the text option matches text of the deck
        // itself rather than a signed text.
        assertTrue(PresentationFixtures.open(document).verify(Arrays.asList(new TextVerifyOptions("Slide 1"), barcode)).isValid());
    }

    @Test
    void qrCode() throws Exception {
        QrCodeVerifyOptions verify = new QrCodeVerifyOptions();
        verify.setText("Hello QR");
        QrCodeSignOptions sign = new QrCodeSignOptions("Hello QR");
        sign.setWidth(120);
        sign.setHeight(120);
        // The same QR text is verified on the deck signed with it and then on the unsigned deck.
        check(sign, verify);
    }

    @Test
    void digital(@TempDir Path dir) throws Exception {
        // The PKCS#12 store is handed over as a stream here (PresentationSignTest passes its path).
        byte[] certificate = Files.readAllBytes(PresentationFixtures.certificate(dir));
        // Sign and verify each get their own stream over the same certificate bytes, since a
        // stream read once cannot be read again.
        DigitalSignOptions sign = new DigitalSignOptions(new ByteArrayInputStream(certificate));
        sign.setPassword(PresentationFixtures.CERTIFICATE_PASSWORD);
        DigitalVerifyOptions verify = new DigitalVerifyOptions(new ByteArrayInputStream(certificate));
        verify.setPassword(PresentationFixtures.CERTIFICATE_PASSWORD);
        check(sign, verify);
    }
}
