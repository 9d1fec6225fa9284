/*
 * Signs the fixture deck once with seven options of different kinds, each placed apart on the
 * slide. The tests then search the result for each kind in two ways: a typed search with that
 * kind's search options, and a search by SignatureType. The signed bytes are built before any test
 * and shared, and open() makes a new Signature over them for each search, so no search depends on
 * another. The digital option uses a certificate that the fixture writes into a temporary folder.
 */
package com.belvovio.signature.presentation;

import com.belvovio.signature.Signature;
import com.belvovio.signature.domain.SearchResult;
import com.belvovio.signature.domain.barcodes.BarcodeTypes;
import com.belvovio.signature.domain.documentpreview.FileType;
import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.domain.enums.TextSignatureImplementation;
import com.belvovio.signature.domain.signatures.BarcodeSignature;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.domain.signatures.DigitalSignature;
import com.belvovio.signature.domain.signatures.ImageSignature;
import com.belvovio.signature.domain.signatures.QrCodeSignature;
import com.belvovio.signature.domain.signatures.TextSignature;
import com.belvovio.signature.domain.signatures.metadata.MetadataSignature;
import com.belvovio.signature.domain.signatures.metadata.PresentationMetadataSignature;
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
import com.belvovio.signature.options.sign.SignOptions;
import com.belvovio.signature.options.sign.TextSignOptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** Searching a signed deck for each type of signature, by search options and by type. */
class PresentationSearchTest {
    /**
     * Bytes of the deck after all seven options were applied in a single sign call; only read
     * after signAll.
     */
    private static byte[] signed;

    @BeforeAll
    static void signAll(@TempDir Path dir) throws Exception {
        List<SignOptions> list = new ArrayList<SignOptions>();
        TextSignOptions text = new TextSignOptions("John Smith");
        // Each signature gets its own spot, so the searches can tell them apart by position.
        text.setLeft(20);
        text.setTop(20);
        list.add(text);
        // A text drawn as a transparent picture with alpha beside the QR code; image search finds it (first) too.
        TextSignOptions textImage = new TextSignOptions("Jane Doe");
        textImage.setSignatureImplementation(TextSignatureImplementation.Image);
        textImage.setLeft(20);
        textImage.setTop(150);
        list.add(textImage);
        // The picture sits at left 300, and the image test uses that left to tell it from the text
        // drawn as an image.
        ImageSignOptions image = new ImageSignOptions(new ByteArrayInputStream(PresentationFixtures.picture()));
        image.setLeft(300);
        image.setTop(20);
        list.add(image);
        BarcodeSignOptions barcode = new BarcodeSignOptions("12345678", BarcodeTypes.Code128);
        barcode.setLeft(20);
        barcode.setTop(300);
        barcode.setWidth(200);
        barcode.setHeight(60);
        list.add(barcode);
        QrCodeSignOptions qrCode = new QrCodeSignOptions("Hello QR");
        qrCode.setLeft(400);
        qrCode.setTop(300);
        qrCode.setWidth(120);
        qrCode.setHeight(120);
        list.add(qrCode);
        // The metadata option holds a single entry, so it counts as one success among the seven.
        MetadataSignOptions metadata = new MetadataSignOptions();
        metadata.add(new PresentationMetadataSignature("Approver", "Mr. Holmes"));
        list.add(metadata);
        DigitalSignOptions digital = new DigitalSignOptions(PresentationFixtures.certificate(dir).toString());
        digital.setPassword(PresentationFixtures.CERTIFICATE_PASSWORD);
        list.add(digital);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Seven options go in, so seven successes mean every one was applied; if this fails, JUnit
        // fails every test of the class.
        assertEquals(7, PresentationFixtures.open(PresentationFixtures.deck()).sign(out, list).getSucceeded().size());
        signed = out.toByteArray();
    }

    /**
     * Builds a new Signature over the shared bytes on each call, so one test's search leaves
     * nothing behind for the next.
     */
    private static Signature open() {
        return PresentationFixtures.open(signed);
    }

    @Test
    void text() throws Exception {
        List<TextSignature> found = open().search(TextSignature.class, new TextSearchOptions("John Smith"));
        assertEquals(1, found.size());
        assertEquals("John Smith", found.get(0).getText());
        assertTrue(found.get(0).isSignature());
        // The search by type is only checked for being non-empty, not for an exact count.
        assertFalse(open().search(SignatureType.Text).getSignatures().isEmpty());
    }

    @Test
    void image() throws Exception {
        // Two hits are expected: the text drawn as a picture comes first, so the second hit is the
        // picture placed at left 300.
        List<ImageSignature> found = open().search(ImageSignature.class, new ImageSearchOptions());
        assertEquals(2, found.size());
        assertEquals(300, found.get(1).getLeft());
        assertEquals(2, open().search(SignatureType.Image).getSignatures().size());
    }

    @Test
    void barcode() throws Exception {
        List<BarcodeSignature> found = open().search(BarcodeSignature.class, new BarcodeSearchOptions());
        assertEquals(1, found.size());
        assertEquals("12345678", found.get(0).getText());
        assertEquals(1, open().search(SignatureType.Barcode).getSignatures().size());
    }

    @Test
    void qrCode() throws Exception {
        List<QrCodeSignature> found = open().search(QrCodeSignature.class, new QrCodeSearchOptions());
        assertEquals(1, found.size());
        assertEquals("Hello QR", found.get(0).getText());
        assertEquals(1, open().search(SignatureType.QrCode).getSignatures().size());
    }

    @Test
    void qrCodeKeepsThePictureFormat() throws Exception {
        // The QR code is expected to be stored and found again as a PNG picture.
        assertEquals(FileType.PNG, open().search(QrCodeSignature.class, new QrCodeSearchOptions()).get(0).getFormat());
    }

    @Test
    void metadata() throws Exception {
        MetadataSearchOptions options = new MetadataSearchOptions();
        options.setName("Approver");
        List<MetadataSignature> found = open().search(MetadataSignature.class, options);
        assertEquals(1, found.size());
        assertEquals("Mr. Holmes", found.get(0).getValue());
        // A search by type may return many metadata entries; the loop ORs over them and needs just
        // one MetadataSignature with the right name.
        boolean any = false;
        for (BaseSignature signature : open().search(SignatureType.Metadata).getSignatures()) {
            any |= signature instanceof MetadataSignature && "Approver".equals(((MetadataSignature) signature).getName());
        }
        assertTrue(any);
    }

    @Test
    void digital() throws Exception {
        List<DigitalSignature> found = open().search(DigitalSignature.class, new DigitalSearchOptions());
        assertEquals(1, found.size());
        // The signature made with the fixture certificate is expected to check out as valid when
        // found.
        assertTrue(found.get(0).isValid());
        SearchResult byType = open().search(SignatureType.Digital);
        assertEquals(1, byType.getSignatures().size());
    }
}
