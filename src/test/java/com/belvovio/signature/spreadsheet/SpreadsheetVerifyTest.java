/*
 * Signs three copies of one generated workbook once, before any test, and keeps the bytes in
 * static fields that every test reads. One copy carries text, barcode and QR-code signatures
 * saying "Approved" and "12345678". Another carries the same kinds saying "Rejected" and
 * "87654321". The third carries a digital signature made from a PKCS#12 store. Each test reopens
 * those bytes through verify, expecting matching options to pass and the other or an unsigned
 * workbook to fail.
 */
package com.belvovio.signature.spreadsheet;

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
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Verifying the signatures of a workbook. The text, barcode and QR-code verifiers check the
 * shapes and pictures a worksheet holds (a worksheet without any fails), and "unsigned" here is
 * also a workbook that holds other signatures.
 */
class SpreadsheetVerifyTest {
    private static byte[] signed;
    private static byte[] other;
    private static byte[] digital;
    /**
     * The store bytes that made the digital signature, kept so that digitalAgainstPfx can verify
     * against exactly the same store.
     */
    private static byte[] certificate;

    /**
     * Wraps the input in a fresh Signature and collects the signed workbook in memory; any failure
     * in sign propagates and stops the setup.
     */
    private static byte[] sign(byte[] input, List<SignOptions> options) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new Signature(new ByteArrayInputStream(input)).sign(out, options);
        return out.toByteArray();
    }

    /**
     * Builds one option of each kind so that every verifier has something to find. The QR text is
     * derived from the text, so "Approved" gives "Approved QR".
     */
    private static List<SignOptions> options(String text, String code) {
        List<SignOptions> options = new ArrayList<SignOptions>();
        options.add(SpreadsheetSignTest.text(text, TextSignatureImplementation.Stamp));
        BarcodeSignOptions barcode = new BarcodeSignOptions(code, BarcodeTypes.Code128);
        // The barcode is moved down and the QR code right, so the three signatures sit at
        // different positions on the sheet.
        barcode.setTop(300);
        options.add(barcode);
        QrCodeSignOptions qr = new QrCodeSignOptions(text + " QR", QRCodeTypes.QR);
        qr.setLeft(300);
        qr.setWidth(100);
        qr.setHeight(100);
        options.add(qr);
        return options;
    }

    @BeforeAll
    static void signWorkbooks() throws Exception {
        signed = sign(SpreadsheetInputs.xlsx(), options("Approved", "12345678"));
        // Same kinds of signature but different content, so it serves as the negative case that is
        // still signed.
        other = sign(SpreadsheetInputs.xlsx(), options("Rejected", "87654321"));
        certificate = SpreadsheetInputs.pkcs12();
        // The digital signer reads the store from a stream and needs the store's password before
        // signing.
        DigitalSignOptions options = new DigitalSignOptions(new ByteArrayInputStream(certificate));
        options.setPassword(SpreadsheetInputs.CERTIFICATE_PASSWORD);
        List<SignOptions> list = new ArrayList<SignOptions>();
        list.add(options);
        digital = sign(SpreadsheetInputs.xlsx(), list);
    }

    /**
     * Each call opens a fresh Signature over the bytes and reduces the result to isValid alone.
     */
    private static boolean verify(byte[] data, com.belvovio.signature.options.verify.VerifyOptions options) throws Exception {
        return new Signature(new ByteArrayInputStream(data)).verify(options).isValid();
    }

    @Test
    void text() throws Exception {
        assertTrue(verify(signed, new TextVerifyOptions("Approved")));
        assertFalse(verify(other, new TextVerifyOptions("Approved")));
    }

    @Test
    void barcode() throws Exception {
        assertTrue(verify(signed, new BarcodeVerifyOptions(BarcodeTypes.Code128, "12345678")));
        assertFalse(verify(other, new BarcodeVerifyOptions(BarcodeTypes.Code128, "12345678")));
    }

    @Test
    void qrCode() throws Exception {
        assertTrue(verify(signed, new QrCodeVerifyOptions(QRCodeTypes.QR, "Approved QR")));
        assertFalse(verify(other, new QrCodeVerifyOptions(QRCodeTypes.QR, "Approved QR")));
    }

    @Test
    void digital() throws Exception {
        assertTrue(verify(digital, new DigitalVerifyOptions()));
        // A workbook that was never digitally signed must not pass digital verification.
        assertFalse(verify(SpreadsheetInputs.xlsx(), new DigitalVerifyOptions()));
    }

    @Test
    void digitalAgainstPfx() throws Exception {
        // the store names its key entry "signer", as keytool and openssl do
        assertTrue(verify(digital, pfx(certificate)));
        // A second call to pkcs12() is expected to give a store whose certificate did not sign the
        // workbook, so verification against it fails.
        assertFalse(verify(digital, pfx(SpreadsheetInputs.pkcs12())));
    }

    /**
     * Verify options built from store bytes; the password must match the one used when signing.
     */
    private static DigitalVerifyOptions pfx(byte[] data) {
        DigitalVerifyOptions options = new DigitalVerifyOptions(new ByteArrayInputStream(data));
        options.setPassword(SpreadsheetInputs.CERTIFICATE_PASSWORD);
        return options;
    }

    @Test
    void barcodeOnAnUnsignedWorkbookFails() throws Exception {
        // According to the class comment, a worksheet holding no shapes or pictures fails rather
        // than erroring.
        assertFalse(verify(SpreadsheetInputs.xlsx(), new BarcodeVerifyOptions(BarcodeTypes.Code128, "12345678")));
    }

    @Test
    void qrCodeOnAnUnsignedWorkbookFails() throws Exception {
        assertFalse(verify(SpreadsheetInputs.xlsx(), new QrCodeVerifyOptions(QRCodeTypes.QR, "Approved QR")));
    }

    @Test
    void textOnAnUnsignedWorkbookFails() throws Exception {
        assertFalse(verify(SpreadsheetInputs.xlsx(), new TextVerifyOptions("Approved")));
    }
}
