/*
 * Signs the two-page fixture once, before any test, with seven options in one call: a text stamp,
 * an image, a Code128 barcode, a QR code, an author metadata entry, a text form field and a
 * digital signature. Each test reopens the stored bytes with its own Signature, searches for one
 * kind of signature, and compares what it finds with the values given at signing. The last test
 * signs a separate document with a vCard metadata value and checks that it reads back as an
 * object.
 */
package com.belvovio.signature.pdf;

import com.belvovio.signature.Signature;
import com.belvovio.signature.domain.SearchResult;
import com.belvovio.signature.domain.barcodes.BarcodeTypes;
import com.belvovio.signature.domain.enums.TextSignatureImplementation;
import com.belvovio.signature.domain.extensions.serialization.VCard;
import com.belvovio.signature.domain.qrcodes.QRCodeTypes;
import com.belvovio.signature.domain.signatures.BarcodeSignature;
import com.belvovio.signature.domain.signatures.ImageSignature;
import com.belvovio.signature.domain.signatures.PdfDigitalSignature;
import com.belvovio.signature.domain.signatures.QrCodeSignature;
import com.belvovio.signature.domain.signatures.TextSignature;
import com.belvovio.signature.domain.signatures.formfield.FormFieldSignature;
import com.belvovio.signature.domain.signatures.formfield.TextFormFieldSignature;
import com.belvovio.signature.domain.signatures.metadata.PdfMetadataSignature;
import com.belvovio.signature.options.search.BarcodeSearchOptions;
import com.belvovio.signature.options.search.DigitalSearchOptions;
import com.belvovio.signature.options.search.FormFieldSearchOptions;
import com.belvovio.signature.options.search.ImageSearchOptions;
import com.belvovio.signature.options.search.MetadataSearchOptions;
import com.belvovio.signature.options.search.QrCodeSearchOptions;
import com.belvovio.signature.options.search.TextSearchOptions;
import com.belvovio.signature.options.sign.BarcodeSignOptions;
import com.belvovio.signature.options.sign.DigitalSignOptions;
import com.belvovio.signature.options.sign.FormFieldSignOptions;
import com.belvovio.signature.options.sign.ImageSignOptions;
import com.belvovio.signature.options.sign.MetadataSignOptions;
import com.belvovio.signature.options.sign.QrCodeSignOptions;
import com.belvovio.signature.options.sign.SignOptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** Searching each kind of signature that was signed, by options and by type. */
class PdfSearchTest {
    /**
     * Set once by signOnce and only read after that, so tests share it without depending on their
     * run order.
     */
    private static byte[] signed;

    /**
     * JUnit's default lifecycle creates a new instance for each test method, so BeforeAll needs a
     * static method. Signing once avoids making a key pair and signing for every test.
     */
    @BeforeAll
    static void signOnce() throws Exception {
        // The positions and sizes given here are the values the tests check against, such as the
        // image width of 80.
        ImageSignOptions image = new ImageSignOptions(new ByteArrayInputStream(PdfFixtures.picture()));
        image.setLeft(300);
        image.setTop(50);
        image.setWidth(80);
        image.setHeight(40);
        // Placed at 50,200 with a width of 200, which keeps it clear of the text at 100,100 (200
        // by 40) and the QR code starting at x 300.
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
        MetadataSignOptions metadata = new MetadataSignOptions();
        metadata.getSignatures().add(new PdfMetadataSignature("Author", "Mr. Holmes"));
        FormFieldSignOptions field = new FormFieldSignOptions(new TextFormFieldSignature("Comment", "Signed"));
        field.setLeft(50);
        field.setTop(600);
        field.setWidth(200);
        field.setHeight(20);
        // No visible options are set, yet formField expects the digital signature's field to be
        // among the form fields.
        DigitalSignOptions digital = new DigitalSignOptions(new ByteArrayInputStream(PdfFixtures.certificate()));
        digital.setPassword(PdfFixtures.CERTIFICATE_PASSWORD);
        digital.setReason("Approved");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The cast makes Arrays.asList build a List<SignOptions> instead of a list of the options'
        // nearest common type.
        PdfFixtures.open(PdfFixtures.document()).sign(out, Arrays.asList((SignOptions)
                PdfSignTest.text("John Smith", TextSignatureImplementation.Stamp), image, barcode, qr, metadata, field, digital));
        signed = out.toByteArray();
    }

    /**
     * A new Signature for each call, so no test sees state that another test left on a document
     * object.
     */
    private static Signature document() {
        return PdfFixtures.open(signed);
    }

    @Test
    void text() throws Exception {
        List<TextSignature> found = document().search(TextSignature.class, new TextSearchOptions("John Smith"));
        assertEquals(1, found.size());
        // The values 100,100 are the position set by PdfSignTest.text.
        assertEquals(100, found.get(0).getLeft());
        assertEquals(100, found.get(0).getTop());
        // Found signatures are tied to the meta information kept when they were signed.
        assertNotNull(found.get(0).getSignatureId());
    }

    @Test
    void image() throws Exception {
        List<ImageSignature> found = document().search(ImageSignature.class, new ImageSearchOptions());
        assertEquals(1, found.size());
        // 80 is the width that signOnce gave the image options.
        assertEquals(80, found.get(0).getWidth());
    }

    @Test
    void barcode() throws Exception {
        List<BarcodeSignature> found = document().search(BarcodeSignature.class, new BarcodeSearchOptions());
        assertEquals(1, found.size());
        assertEquals("12345678", found.get(0).getText());
    }

    @Test
    void qrCode() throws Exception {
        List<QrCodeSignature> found = document().search(QrCodeSignature.class, new QrCodeSearchOptions());
        assertEquals(1, found.size());
        assertEquals("Hello QR", found.get(0).getText());
    }

    @Test
    void metadata() throws Exception {
        MetadataSearchOptions options = new MetadataSearchOptions();
        options.setName("Author");
        List<PdfMetadataSignature> found = document().search(PdfMetadataSignature.class, options);
        assertEquals(1, found.size());
        assertEquals("Mr. Holmes", found.get(0).getValue());
    }

    @Test
    void formField() throws Exception {
        List<FormFieldSignature> found = document().search(FormFieldSignature.class, new FormFieldSearchOptions());
        // The text field and the field of the digital signature.
        assertEquals(2, found.size());
        // orElseThrow turns a missing Comment field into a test error, and the field's position in
        // the result doesn't matter.
        FormFieldSignature comment = found.stream().filter(f -> "Comment".equals(f.getName())).findFirst().orElseThrow();
        assertEquals("Signed", comment.getValue());
    }

    @Test
    void digital() throws Exception {
        List<PdfDigitalSignature> found = document().search(PdfDigitalSignature.class, new DigitalSearchOptions());
        assertEquals(1, found.size());
        // The signature must be valid even though its certificate is a newly generated self-signed
        // one.
        assertTrue(found.get(0).isValid());
        assertEquals("Approved", found.get(0).getReason());
    }

    @Test
    void byType() throws Exception {
        // Search is called with four int arguments, and the loop checks only that text, image,
        // barcode and QR code results are each present, not how many there are.
        SearchResult result = document().search(1, 2, 3, 4);
        for (Class<?> type : Arrays.asList(TextSignature.class, ImageSignature.class, BarcodeSignature.class, QrCodeSignature.class)) {
            // The simple class name is the failure message, so a failure names the missing type.
            assertTrue(result.getSignatures().stream().anyMatch(type::isInstance), type.getSimpleName());
        }
    }

    @Test
    void metadataVCardValueReadsBack() throws Exception {
        // Only first and last names are set, and the check reads back the last name.
        VCard card = new VCard();
        card.setFirstName("Sherlock");
        card.setLastName("Holmes");
        MetadataSignOptions metadata = new MetadataSignOptions();
        metadata.getSignatures().add(new PdfMetadataSignature("Card", card));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PdfFixtures.open(PdfFixtures.document()).sign(out, metadata);
        MetadataSearchOptions options = new MetadataSearchOptions();
        options.setName("Card");
        // A separate document from the shared one, signed with this metadata entry alone.
        List<PdfMetadataSignature> found = PdfFixtures.open(out.toByteArray()).search(PdfMetadataSignature.class, options);
        assertEquals(1, found.size());
        // getData rebuilds the stored value as a VCard, so the check works on the object rather
        // than on stored text.
        assertEquals("Holmes", found.get(0).getData(VCard.class).getLastName());
    }
}
