/*
 * Each test renders an image from sign options with BarcodeImages.render and feeds it straight to
 * the matching find method, so encoder and decoder are checked against each other without a
 * document. The search options are left at their defaults, so the type must be recognised from the
 * image rather than supplied.
 */
package com.belvovio.signature.barcode;

import com.belvovio.signature.domain.barcodes.BarcodeTypes;
import com.belvovio.signature.domain.qrcodes.QRCodeTypes;
import com.belvovio.signature.domain.signatures.BarcodeSignature;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.domain.signatures.QrCodeSignature;
import com.belvovio.signature.options.search.BarcodeSearchOptions;
import com.belvovio.signature.options.search.QrCodeSearchOptions;
import com.belvovio.signature.options.sign.BarcodeSignOptions;
import com.belvovio.signature.options.sign.QrCodeSignOptions;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

/**
 * A barcode and a QR code drawn from their sign options are found again by a search over every
 * type of their kind, with the text they were made from and the type they were made as.
 */
class BarcodeRoundTripTest {

    @Test
    void code128ReadsBackWithItsTextAndType() throws Exception {
        // Mixes letters, digits, a hyphen and spaces, so more than plain digits must round-trip
        // through Code 128.
        String text = "BelvoVio-128 Contract 4711";
        List<BaseSignature> found = BarcodeImages.findBarcodes(
                BarcodeImages.render(new BarcodeSignOptions(text, BarcodeTypes.Code128)), new BarcodeSearchOptions());

        assertEquals(1, found.size());
        BarcodeSignature barcode = assertInstanceOf(BarcodeSignature.class, found.get(0));
        assertEquals(text, barcode.getText());
        // assertSame: the decoded type must be the very constant the code was signed with, not
        // just an equal value.
        assertSame(BarcodeTypes.Code128, barcode.getEncodeType());
    }

    @Test
    void qrCodeReadsBackWithItsTextAndType() throws Exception {
        // Two accented letters are written as Unicode escapes, so non-ASCII text must survive
        // encoding and decoding unchanged.
        String text = "Signed by J. Smith, \u00e9t\u00e9 2024";
        List<BaseSignature> found = BarcodeImages.findQrCodes(
                BarcodeImages.render(new QrCodeSignOptions(text, QRCodeTypes.QR)), new QrCodeSearchOptions());

        // One rendered code must give exactly one result.
        assertEquals(1, found.size());
        QrCodeSignature qrCode = assertInstanceOf(QrCodeSignature.class, found.get(0));
        assertEquals(text, qrCode.getText());
        assertSame(QRCodeTypes.QR, qrCode.getEncodeType());
    }
}
