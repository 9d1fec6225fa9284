/*
 * Signs one xlsx once with one of each kind of signature: stamp text, image, barcode, QR code,
 * metadata and a PKCS#12 digital signature. The bytes are stored in a static field. Each test
 * opens a fresh Signature over them and searches in one of three ways: by a typed class with its
 * options, by a list of option objects, or by a set of SignatureType values. The tests check
 * counts, texts and positions, and that the digital signature validates.
 */
package com.belvovio.signature.spreadsheet;

import com.belvovio.signature.Signature;
import com.belvovio.signature.domain.SearchResult;
import com.belvovio.signature.domain.barcodes.BarcodeTypes;
import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.domain.enums.TextSignatureImplementation;
import com.belvovio.signature.domain.qrcodes.QRCodeTypes;
import com.belvovio.signature.domain.signatures.BarcodeSignature;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.domain.signatures.DigitalSignature;
import com.belvovio.signature.domain.signatures.ImageSignature;
import com.belvovio.signature.domain.signatures.QrCodeSignature;
import com.belvovio.signature.domain.signatures.TextSignature;
import com.belvovio.signature.domain.signatures.metadata.MetadataSignature;
import com.belvovio.signature.domain.signatures.metadata.SpreadsheetMetadataSignature;
import com.belvovio.signature.options.search.BarcodeSearchOptions;
import com.belvovio.signature.options.search.DigitalSearchOptions;
import com.belvovio.signature.options.search.ImageSearchOptions;
import com.belvovio.signature.options.search.MetadataSearchOptions;
import com.belvovio.signature.options.search.QrCodeSearchOptions;
import com.belvovio.signature.options.search.SearchOptions;
import com.belvovio.signature.options.search.TextSearchOptions;
import com.belvovio.signature.options.sign.BarcodeSignOptions;
import com.belvovio.signature.options.sign.DigitalSignOptions;
import com.belvovio.signature.options.sign.ImageSignOptions;
import com.belvovio.signature.options.sign.MetadataSignOptions;
import com.belvovio.signature.options.sign.QrCodeSignOptions;
import com.belvovio.signature.options.sign.SignOptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** Searching a workbook signed with every kind of signature, by options and by type. */
class SpreadsheetSearchTest {
    /**
     * Written once in signWorkbook and only read by the tests.
     */
    private static byte[] signed;

    @BeforeAll
    static void signWorkbook() throws Exception {
        List<SignOptions> options = new ArrayList<SignOptions>();
        options.add(SpreadsheetSignTest.text("Searched text", TextSignatureImplementation.Stamp));
        ImageSignOptions image = new ImageSignOptions(new ByteArrayInputStream(SpreadsheetInputs.png()));
        image.setLeft(400);
        image.setTop(200);
        options.add(image);
        BarcodeSignOptions barcode = new BarcodeSignOptions("12345678", BarcodeTypes.Code128);
        barcode.setTop(300);
        options.add(barcode);
        QrCodeSignOptions qr = new QrCodeSignOptions("Searched QR", QRCodeTypes.QR);
        qr.setLeft(300);
        qr.setWidth(100);
        qr.setHeight(100);
        options.add(qr);
        MetadataSignOptions metadata = new MetadataSignOptions();
        metadata.add(new SpreadsheetMetadataSignature("Reviewer", "Dr. Watson"));
        options.add(metadata);
        DigitalSignOptions digital = new DigitalSignOptions(new ByteArrayInputStream(SpreadsheetInputs.pkcs12()));
        // The same password that SpreadsheetInputs used to protect the PKCS#12 store.
        digital.setPassword(SpreadsheetInputs.CERTIFICATE_PASSWORD);
        options.add(digital);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The digital option is signed in the same call as all the others, and the digital test
        // still expects it to validate.
        new Signature(new ByteArrayInputStream(SpreadsheetInputs.xlsx())).sign(out, options);
        signed = out.toByteArray();
    }

    private static Signature signature() {
        return new Signature(new ByteArrayInputStream(signed));
    }

    @Test
    void text() throws Exception {
        // Searching with the exact text finds the single stamp.
        List<TextSignature> found = signature().search(TextSignature.class, new TextSearchOptions("Searched text"));
        assertEquals(1, found.size());
        assertEquals("Searched text", found.get(0).getText());
        // Page 1 is the first worksheet.
        assertEquals(1, found.get(0).getPageNumber());
    }

    @Test
    void image() throws Exception {
        List<ImageSignature> found = signature().search(ImageSignature.class, new ImageSearchOptions());
        assertEquals(1, found.size());
        // A positive width shows that the found image reports a real size.
        assertTrue(found.get(0).getWidth() > 0);
    }

    @Test
    void barcode() throws Exception {
        List<BarcodeSignature> found = signature().search(BarcodeSignature.class, new BarcodeSearchOptions());
        assertEquals(1, found.size());
        assertEquals("12345678", found.get(0).getText());
    }

    @Test
    void qrCode() throws Exception {
        List<QrCodeSignature> found = signature().search(QrCodeSignature.class, new QrCodeSearchOptions());
        assertEquals(1, found.size());
        assertEquals("Searched QR", found.get(0).getText());
    }

    @Test
    void metadata() throws Exception {
        List<MetadataSignature> found = signature().search(MetadataSignature.class, new MetadataSearchOptions());
        // Search may return other metadata entries as well, so the test looks for the added pair
        // rather than counting.
        assertTrue(found.stream().anyMatch(m -> "Reviewer".equals(m.getName()) && "Dr. Watson".equals(m.getValue())));
    }

    @Test
    void digital() throws Exception {
        List<DigitalSignature> found = signature().search(DigitalSignature.class, new DigitalSearchOptions());
        assertEquals(1, found.size());
        // isValid must hold for the signature as saved in the workbook.
        assertTrue(found.get(0).isValid());
    }

    @Test
    void severalOptionsInOneCall() throws Exception {
        // Three option objects, one match each: 1 text + 1 QR code + 1 barcode = 3. The image,
        // metadata and digital signatures are not asked for.
        List<SearchOptions> options = Arrays.<SearchOptions>asList(new TextSearchOptions(), new QrCodeSearchOptions(), new BarcodeSearchOptions());
        SearchResult result = signature().search(options);
        assertEquals(3, result.getSignatures().size());
    }

    @Test
    void byType() throws Exception {
        // getClass must match exactly, so a subclass would not count. The test checks that each
        // kind is present, not how many there are.
        SearchResult result = signature().search(SignatureType.Text, SignatureType.Barcode, SignatureType.QrCode, SignatureType.Digital);
        List<Class<?>> kinds = new ArrayList<Class<?>>();
        for (BaseSignature signature : result.getSignatures()) {
            kinds.add(signature.getClass());
        }
        // kinds.toString() is the failure message, so a failure lists the classes actually found.
        assertTrue(kinds.contains(TextSignature.class), kinds.toString());
        assertTrue(kinds.contains(BarcodeSignature.class), kinds.toString());
        assertTrue(kinds.contains(QrCodeSignature.class), kinds.toString());
        assertTrue(kinds.contains(DigitalSignature.class), kinds.toString());
    }
}
