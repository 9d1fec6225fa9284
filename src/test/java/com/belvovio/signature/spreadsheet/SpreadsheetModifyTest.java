/*
 * Signs one xlsx once, before all tests, with a stamp text, an image, a barcode and a QR code, and
 * keeps the bytes in a static field. Every test reads that field and none assigns it. Each test
 * opens a fresh Signature over those bytes, finds a signature by search, then updates or deletes
 * it. Most tests reopen the output to check that the change held and other kinds stayed. Because
 * the shared bytes never change, the tests do not depend on their order.
 */
package com.belvovio.signature.spreadsheet;

import com.belvovio.signature.Signature;
import com.belvovio.signature.domain.DeleteResult;
import com.belvovio.signature.domain.barcodes.BarcodeTypes;
import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.domain.enums.TextSignatureImplementation;
import com.belvovio.signature.domain.qrcodes.QRCodeTypes;
import com.belvovio.signature.domain.signatures.BarcodeSignature;
import com.belvovio.signature.domain.signatures.ImageSignature;
import com.belvovio.signature.domain.signatures.QrCodeSignature;
import com.belvovio.signature.domain.signatures.TextSignature;
import com.belvovio.signature.options.search.BarcodeSearchOptions;
import com.belvovio.signature.options.search.ImageSearchOptions;
import com.belvovio.signature.options.search.QrCodeSearchOptions;
import com.belvovio.signature.options.search.TextSearchOptions;
import com.belvovio.signature.options.sign.BarcodeSignOptions;
import com.belvovio.signature.options.sign.ImageSignOptions;
import com.belvovio.signature.options.sign.QrCodeSignOptions;
import com.belvovio.signature.options.sign.SignOptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** Updating and deleting the signatures found in a signed workbook. */
class SpreadsheetModifyTest {
    /**
     * Set once in signWorkbook and only read afterwards.
     */
    private static byte[] signed;

    @BeforeAll
    static void signWorkbook() throws Exception {
        List<SignOptions> options = new ArrayList<SignOptions>();
        options.add(SpreadsheetSignTest.text("Original text", TextSignatureImplementation.Stamp));
        ImageSignOptions image = new ImageSignOptions(new ByteArrayInputStream(SpreadsheetInputs.png()));
        // The image, QR code and barcode each get their own position: image at 400,200, QR code at
        // left 300, barcode at top 300.
        image.setLeft(400);
        image.setTop(200);
        options.add(image);
        BarcodeSignOptions barcode = new BarcodeSignOptions("12345678", BarcodeTypes.Code128);
        barcode.setTop(300);
        options.add(barcode);
        QrCodeSignOptions qr = new QrCodeSignOptions("Modified QR", QRCodeTypes.QR);
        qr.setLeft(300);
        qr.setWidth(100);
        qr.setHeight(100);
        options.add(qr);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The result is not asserted here. A failed signature shows up later, when a test's get(0)
        // finds nothing.
        new Signature(new ByteArrayInputStream(SpreadsheetInputs.xlsx())).sign(out, options);
        signed = out.toByteArray();
    }

    private static Signature signature(byte[] data) {
        return new Signature(new ByteArrayInputStream(data));
    }

    @Test
    void updateTextAndPositionThenSearchAgain() throws Exception {
        Signature signature = signature(signed);
        // get(0) relies on the single stamp text that signWorkbook added.
        TextSignature text = signature.search(TextSignature.class, new TextSearchOptions()).get(0);
        int left = text.getLeft();
        text.setText("Updated text");
        // For example, a found left of 50 becomes 150, and the reopened search must report 150.
        text.setLeft(left + 100);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // update returns true and writes the whole changed workbook to out, which is reopened
        // below.
        assertTrue(signature.update(out, text));
        TextSignature again = signature(out.toByteArray()).search(TextSignature.class, new TextSearchOptions()).get(0);
        assertEquals("Updated text", again.getText());
        assertEquals(left + 100, again.getLeft());
        // POI reads the raw drawing as well, so the new text must be in the saved shape, not only
        // in what search reports.
        assertTrue(SpreadsheetSignTest.shapeTexts(out.toByteArray()).contains("Updated text"));
    }

    @Test
    void moveAQrCodeThenSearchAgain() throws Exception {
        Signature signature = signature(signed);
        QrCodeSignature qr = signature.search(QrCodeSignature.class, new QrCodeSearchOptions()).get(0);
        int top = qr.getTop();
        // The top moves by 50 and the reopened QR code must report exactly that value.
        qr.setTop(top + 50);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(signature.update(out, qr));
        QrCodeSignature again = signature(out.toByteArray()).search(QrCodeSignature.class, new QrCodeSearchOptions()).get(0);
        assertEquals(top + 50, again.getTop());
    }

    @Test
    void deleteBySignature() throws Exception {
        Signature signature = signature(signed);
        ImageSignature image = signature.search(ImageSignature.class, new ImageSearchOptions()).get(0);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Only the chosen image is removed: afterwards no image is found, while the stamp text is
        // still there.
        assertTrue(signature.delete(out, image));
        assertEquals(0, signature(out.toByteArray()).search(ImageSignature.class, new ImageSearchOptions()).size());
        assertEquals(1, signature(out.toByteArray()).search(TextSignature.class, new TextSearchOptions()).size());
    }

    @Test
    void deleteById() throws Exception {
        // Deleting by id reports the signatures it deleted; it writes the document nowhere.
        Signature signature = signature(signed);
        BarcodeSignature barcode = signature.search(BarcodeSignature.class, new BarcodeSearchOptions()).get(0);
        assertTrue(signature.delete(barcode.getSignatureId()));
        List<String> ids = new ArrayList<String>();
        ids.add(barcode.getSignatureId());
        // The list overload is given the id just deleted above, and its result must still report
        // that id as succeeded.
        DeleteResult result = signature.delete(ids);
        assertEquals(barcode.getSignatureId(), result.getSucceeded().get(0).getSignatureId());
    }

    @Test
    void deleteByType() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Deleting by type removes every QR code. There is one, so one succeeded entry.
        DeleteResult result = signature(signed).delete(out, SignatureType.QrCode);
        assertEquals(1, result.getSucceeded().size());
        assertEquals(0, signature(out.toByteArray()).search(QrCodeSignature.class, new QrCodeSearchOptions()).size());
        // The barcode survives, so deleting QR codes leaves the other coded signature alone.
        assertEquals(1, signature(out.toByteArray()).search(BarcodeSignature.class, new BarcodeSearchOptions()).size());
    }

    @Test
    void updateATextSignatureOfAPageOutsideTheWorkbook() throws Exception {
        Signature signature = signature(signed);
        TextSignature text = signature.search(TextSignature.class, new TextSearchOptions()).get(0);
        // The workbook has two sheets, so page 3 names no sheet. update reports false instead of
        // throwing.
        text.setPageNumber(3);
        assertFalse(signature.update(new ByteArrayOutputStream(), text));
    }
}
