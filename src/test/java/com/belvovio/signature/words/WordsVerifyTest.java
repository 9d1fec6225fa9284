/*
 * Checks verification for text, form-field text, barcode, QR code and digital signatures. Each
 * test signs the fixture document with one option and verifies the signed bytes with matching
 * options, expecting a valid result. It then verifies the unsigned fixture with the same options,
 * expecting an invalid one. The helper opens the bytes and returns only the isValid flag of the
 * verification result.
 */
package com.belvovio.signature.words;

import com.belvovio.signature.domain.barcodes.BarcodeTypes;
import com.belvovio.signature.domain.enums.TextSignatureImplementation;
import com.belvovio.signature.domain.qrcodes.QRCodeTypes;
import com.belvovio.signature.options.sign.BarcodeSignOptions;
import com.belvovio.signature.options.sign.DigitalSignOptions;
import com.belvovio.signature.options.sign.QrCodeSignOptions;
import com.belvovio.signature.options.sign.TextSignOptions;
import com.belvovio.signature.options.verify.BarcodeVerifyOptions;
import com.belvovio.signature.options.verify.DigitalVerifyOptions;
import com.belvovio.signature.options.verify.QrCodeVerifyOptions;
import com.belvovio.signature.options.verify.TextVerifyOptions;
import com.belvovio.signature.options.verify.VerifyOptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

/** Verifying succeeds on what was signed and fails on a document without it. */
class WordsVerifyTest {
    private static boolean verify(byte[] document, VerifyOptions options) throws Exception {
        return WordsFixtures.open(document).verify(options).isValid();
    }

    @Test
    void text() throws Exception {
        byte[] signed = WordsFixtures.sign(WordsFixtures.document(), new TextSignOptions("John Smith"));
        assertTrue(verify(signed, new TextVerifyOptions("John Smith")));
        // The unsigned fixture carries no such text, so the same options must fail there.
        assertFalse(verify(WordsFixtures.document(), new TextVerifyOptions("John Smith")));
    }

    @Test
    void textFormField() throws Exception {
        TextSignOptions options = new TextSignOptions("John Smith");
        options.setSignatureImplementation(TextSignatureImplementation.FormField);
        options.setFormTextFieldTitle("Signer");
        byte[] signed = WordsFixtures.sign(WordsFixtures.document(), options);
        TextVerifyOptions verifyOptions = new TextVerifyOptions("John Smith");
        // The verify options carry the same field title as the sign options, so the match covers
        // both the title and the text.
        verifyOptions.setFormTextFieldTitle("Signer");
        assertTrue(verify(signed, verifyOptions));
        assertFalse(verify(WordsFixtures.document(), verifyOptions));
    }

    @Test
    void barcode() throws Exception {
        byte[] signed = WordsFixtures.sign(WordsFixtures.document(), new BarcodeSignOptions("12345678", BarcodeTypes.Code128));
        BarcodeVerifyOptions options = new BarcodeVerifyOptions();
        // The expected barcode text is set through a setter on the verify options, and it matches
        // the digits that were signed.
        options.setText("12345678");
        assertTrue(verify(signed, options));
        assertFalse(verify(WordsFixtures.document(), options));
    }

    @Test
    void qrCode() throws Exception {
        byte[] signed = WordsFixtures.sign(WordsFixtures.document(), new QrCodeSignOptions("Hello QR", QRCodeTypes.QR));
        QrCodeVerifyOptions options = new QrCodeVerifyOptions();
        // The expected QR text must match the string that was signed for verification to succeed.
        options.setText("Hello QR");
        assertTrue(verify(signed, options));
        assertFalse(verify(WordsFixtures.document(), options));
    }

    @Test
    void digital(@TempDir Path dir) throws Exception {
        // The same certificate file and password are used to sign and then to verify, so both
        // steps rely on one certificate.
        Path certificate = WordsFixtures.certificate(dir);
        DigitalSignOptions signOptions = new DigitalSignOptions(certificate.toString());
        signOptions.setPassword(WordsFixtures.CERTIFICATE_PASSWORD);
        byte[] signed = WordsFixtures.sign(WordsFixtures.document(), signOptions);
        DigitalVerifyOptions options = new DigitalVerifyOptions(certificate.toString());
        options.setPassword(WordsFixtures.CERTIFICATE_PASSWORD);
        assertTrue(verify(signed, options));
        assertFalse(verify(WordsFixtures.document(), options));
    }
}
