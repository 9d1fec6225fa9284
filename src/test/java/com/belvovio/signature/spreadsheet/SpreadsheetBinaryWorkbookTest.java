/*
 * Exercises the .xls format end to end. signedXls signs one binary workbook with a stamp text, a
 * QR code, a Code128 barcode and one metadata entry, checks that all four succeed and that the
 * output is still .xls, and returns the bytes. The first test reopens those bytes in a fresh
 * Signature for each of search, verify, delete and preview, so no step sees another step's output.
 * The second test expects a digital signature on an .xls input to raise
 * BelvoVioSignatureException.
 */
package com.belvovio.signature.spreadsheet;

import com.belvovio.signature.Signature;
import com.belvovio.signature.domain.barcodes.BarcodeTypes;
import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.domain.enums.TextSignatureImplementation;
import com.belvovio.signature.domain.qrcodes.QRCodeTypes;
import com.belvovio.signature.domain.signatures.QrCodeSignature;
import com.belvovio.signature.domain.signatures.TextSignature;
import com.belvovio.signature.domain.signatures.metadata.SpreadsheetMetadataSignature;
import com.belvovio.signature.exception.BelvoVioSignatureException;
import com.belvovio.signature.options.CreatePageStream;
import com.belvovio.signature.options.preview.PreviewOptions;
import com.belvovio.signature.options.search.QrCodeSearchOptions;
import com.belvovio.signature.options.search.TextSearchOptions;
import com.belvovio.signature.options.sign.BarcodeSignOptions;
import com.belvovio.signature.options.sign.DigitalSignOptions;
import com.belvovio.signature.options.sign.MetadataSignOptions;
import com.belvovio.signature.options.sign.QrCodeSignOptions;
import com.belvovio.signature.options.sign.SignOptions;
import com.belvovio.signature.options.verify.QrCodeVerifyOptions;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The jobs on a binary (.xls) workbook. */
class SpreadsheetBinaryWorkbookTest {
    private static byte[] signedXls() throws Exception {
        List<SignOptions> options = new ArrayList<SignOptions>();
        options.add(SpreadsheetSignTest.text("Binary", TextSignatureImplementation.Stamp));
        QrCodeSignOptions qr = new QrCodeSignOptions("Binary QR", QRCodeTypes.QR);
        // The QR code starts at left 300, to the right of the text box that text() places from
        // left 50 to 200.
        qr.setLeft(300);
        qr.setWidth(100);
        qr.setHeight(100);
        options.add(qr);
        BarcodeSignOptions barcode = new BarcodeSignOptions("12345678", BarcodeTypes.Code128);
        // The barcode goes down to top 300, away from the text box at top 50.
        barcode.setTop(300);
        options.add(barcode);
        MetadataSignOptions metadata = new MetadataSignOptions();
        metadata.add(new SpreadsheetMetadataSignature("Binary", "yes"));
        options.add(metadata);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The count is four because there is one succeeded entry per signature: text, QR code,
        // barcode and the single metadata entry. A second metadata entry would make it five.
        assertEquals(4, new Signature(new ByteArrayInputStream(SpreadsheetInputs.xls())).sign(out, options).getSucceeded().size());
        // Masking with 0xFF turns the signed byte into 0..255. Without it, 0xD0 would read as -48
        // and never equal 208.
        assertEquals(0xD0, out.toByteArray()[0] & 0xFF, "saved as .xls again");
        return out.toByteArray();
    }

    @Test
    void signSearchVerifyDeleteAndPreview() throws Exception {
        byte[] signed = signedXls();
        // Default TextSearchOptions match any text, and only the stamp is a text signature here.
        assertEquals(1, new Signature(new ByteArrayInputStream(signed)).search(TextSignature.class, new TextSearchOptions()).size());
        assertTrue(new Signature(new ByteArrayInputStream(signed)).verify(new QrCodeVerifyOptions(QRCodeTypes.QR, "Binary QR")).isValid());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The workbook without its QR code goes to out. signed itself stays unchanged, so the
        // preview below still renders the fully signed workbook.
        assertEquals(1, new Signature(new ByteArrayInputStream(signed)).delete(out, SignatureType.QrCode).getSucceeded().size());
        assertEquals(0, new Signature(new ByteArrayInputStream(out.toByteArray())).search(QrCodeSignature.class, new QrCodeSearchOptions()).size());
        // A one-element array lets the anonymous callback increment a count, because captured
        // locals must be effectively final.
        final int[] pages = {0};
        new Signature(new ByteArrayInputStream(signed)).generatePreview(new PreviewOptions(new CreatePageStream() {
            @Override
            public OutputStream invoke(int pageNumber) {
                pages[0]++;
                return new ByteArrayOutputStream();
            }
        }));
        // xls() writes two sheets, and the callback runs once per page, so the count is 2.
        assertEquals(2, pages[0]);
    }

    @Test
    void digitalSignaturesOfBinaryWorkbooksAreNotSupported() throws Exception {
        // The engine stand-in signs only .xlsx packages (POI's XML signatures).
        DigitalSignOptions options = new DigitalSignOptions(new ByteArrayInputStream(SpreadsheetInputs.pkcs12()));
        // The same certificate and password sign an .xlsx successfully in SpreadsheetSignTest, so
        // the only difference here is the .xls input.
        options.setPassword(SpreadsheetInputs.CERTIFICATE_PASSWORD);
        assertThrows(BelvoVioSignatureException.class,
                () -> new Signature(new ByteArrayInputStream(SpreadsheetInputs.xls())).sign(new ByteArrayOutputStream(), options));
    }
}
