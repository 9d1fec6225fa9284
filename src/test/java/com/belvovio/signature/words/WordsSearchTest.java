/*
 * Signs one document once, before any test, with a text signature, a form-field text, an image, a
 * Code128 barcode, a QR code and a metadata property, and keeps the output in a shared byte array.
 * Each test opens that array again through WordsFixtures and searches it in two ways: with typed
 * search options that return a list of one signature class, and by SignatureType, whose
 * SearchResult holds base signatures. The digital test signs its own copy with a generated
 * certificate, because the shared document has no digital signature.
 */
package com.belvovio.signature.words;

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
import com.belvovio.signature.domain.signatures.metadata.WordProcessingMetadataSignature;
import com.belvovio.signature.options.search.BarcodeSearchOptions;
import com.belvovio.signature.options.search.DigitalSearchOptions;
import com.belvovio.signature.options.search.ImageSearchOptions;
import com.belvovio.signature.options.search.MetadataSearchOptions;
import com.belvovio.signature.options.search.QrCodeSearchOptions;
import com.belvovio.signature.options.search.TextSearchOptions;
import com.belvovio.signature.options.sign.BarcodeSignOptions;
import com.belvovio.signature.options.sign.DigitalSignOptions;
import com.belvovio.signature.options.sign.ImageSignOptions;
import com.belvovio.signature.options.sign.MetadataSignOptions;
import com.belvovio.signature.options.sign.QrCodeSignOptions;
import com.belvovio.signature.options.sign.TextSignOptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayInputStream;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** Searching a signed document for each type of signature, by options and by type. */
class WordsSearchTest {
    /**
     * Signed output shared by every test; it is set once in signDocument, and each test then opens
     * its own Signature over it and only reads it.
     */
    private static byte[] signed;

    /**
     * Runs once before the tests, so the placements set here are the values the tests assert: the
     * text at left 100 with width 200, and the image at left 50 and top 250.
     */
    @BeforeAll
    static void signDocument() throws Exception {
        TextSignOptions text = new TextSignOptions("John Smith");
        text.setLeft(100);
        text.setTop(100);
        text.setWidth(200);
        text.setHeight(40);
        // A second text option written as a form field; with the first option this makes two text
        // signatures, which the by-type count in text() depends on.
        TextSignOptions field = new TextSignOptions("Field text");
        field.setSignatureImplementation(TextSignatureImplementation.FormField);
        // The image comes from the fixture's picture bytes and is handed to the options as a new
        // stream.
        ImageSignOptions image = new ImageSignOptions(new ByteArrayInputStream(WordsFixtures.picture()));
        image.setLeft(50);
        image.setTop(250);
        image.setWidth(80);
        image.setHeight(40);
        BarcodeSignOptions barcode = new BarcodeSignOptions("12345678", BarcodeTypes.Code128);
        barcode.setTop(350);
        barcode.setWidth(200);
        barcode.setHeight(60);
        QrCodeSignOptions qr = new QrCodeSignOptions("Hello QR", QRCodeTypes.QR);
        qr.setTop(450);
        qr.setWidth(100);
        qr.setHeight(100);
        MetadataSignOptions metadata = new MetadataSignOptions();
        // Custom property name and value that metadata() later finds by name.
        metadata.getSignatures().add(new WordProcessingMetadataSignature("Approver", "Mr. Smith"));
        // All six options are applied in a single sign call over the fixture document.
        signed = WordsFixtures.sign(WordsFixtures.document(), text, field, image, barcode, qr, metadata);
    }

    @Test
    void text() throws Exception {
        // Text search matches on the signed string, and first() takes the first hit; its page and
        // position must be the ones set in signDocument.
        TextSignature found = WordsFixtures.first(WordsFixtures.open(signed).search(TextSignature.class, new TextSearchOptions("John Smith")));
        assertEquals(1, found.getPageNumber());
        assertEquals(100, found.getLeft());
        assertEquals(200, found.getWidth());
        assertTrue(found.isSignature());
        // Search by type counts both text options signed in signDocument, the plain one and the
        // form field, which gives 2.
        assertEquals(2, WordsFixtures.open(signed).search(SignatureType.Text).getSignatures().size());
    }

    @Test
    void formField() throws Exception {
        TextSearchOptions options = new TextSearchOptions("Field text");
        // Limits the search to form-field text; the found signature must report the same
        // implementation back.
        options.setSignatureImplementation(TextSignatureImplementation.FormField);
        assertEquals(TextSignatureImplementation.FormField,
                WordsFixtures.first(WordsFixtures.open(signed).search(TextSignature.class, options)).getSignatureImplementation());
    }

    @Test
    void image() throws Exception {
        // Image search with no criteria; left 50 and top 250 are the values set in signDocument.
        ImageSignature found = WordsFixtures.first(WordsFixtures.open(signed).search(ImageSignature.class, new ImageSearchOptions()));
        assertEquals(50, found.getLeft());
        assertEquals(250, found.getTop());
        assertEquals(1, WordsFixtures.open(signed).search(SignatureType.Image).getSignatures().size());
    }

    @Test
    void barcode() throws Exception {
        // Barcode search with default options; the decoded text must equal the digits that were
        // signed.
        List<BarcodeSignature> found = WordsFixtures.open(signed).search(BarcodeSignature.class, new BarcodeSearchOptions());
        assertEquals("12345678", WordsFixtures.first(found).getText());
        assertEquals(1, WordsFixtures.open(signed).search(SignatureType.Barcode).getSignatures().size());
    }

    @Test
    void qrCode() throws Exception {
        List<QrCodeSignature> found = WordsFixtures.open(signed).search(QrCodeSignature.class, new QrCodeSearchOptions());
        assertEquals("Hello QR", WordsFixtures.first(found).getText());
        // Only one QR option was signed, so search by type must find exactly one.
        assertEquals(1, WordsFixtures.open(signed).search(SignatureType.QrCode).getSignatures().size());
    }

    @Test
    void metadata() throws Exception {
        MetadataSearchOptions options = new MetadataSearchOptions();
        options.setName("Approver");
        // The name filter set above narrows the search to the Approver property, whose value is
        // then checked.
        MetadataSignature found = WordsFixtures.first(WordsFixtures.open(signed).search(MetadataSignature.class, options));
        assertEquals("Mr. Smith", found.getValue());
        // Search by type returns base signatures, which are cast to MetadataSignature; the loop
        // only needs one of them to carry the Approver name, so other metadata entries in the
        // result do not fail the test.
        boolean approver = false;
        for (BaseSignature signature : WordsFixtures.open(signed).search(SignatureType.Metadata).getSignatures()) {
            approver |= "Approver".equals(((MetadataSignature) signature).getName());
        }
        assertTrue(approver);
    }

    @Test
    void digital(@TempDir Path dir) throws Exception {
        // The certificate is written into the temporary directory by the fixture and opened with
        // the fixture password.
        DigitalSignOptions options = new DigitalSignOptions(WordsFixtures.certificate(dir).toString());
        options.setPassword(WordsFixtures.CERTIFICATE_PASSWORD);
        byte[] digital = WordsFixtures.sign(WordsFixtures.document(), options);
        DigitalSignature found = WordsFixtures.first(WordsFixtures.open(digital).search(DigitalSignature.class, new DigitalSearchOptions()));
        // The signature just created with the matching password must report itself as valid.
        assertTrue(found.isValid());
        SearchResult byType = WordsFixtures.open(digital).search(SignatureType.Digital);
        assertEquals(1, byType.getSignatures().size());
        // The unsigned fixture must give an empty list, so digital search does not report
        // signatures that are not there.
        assertTrue(WordsFixtures.open(WordsFixtures.document()).search(DigitalSignature.class, new DigitalSearchOptions()).isEmpty());
    }
}
