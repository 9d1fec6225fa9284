/*
 * Exercises updating and deleting signatures in a PDF through the Signature API. Most tests start
 * from signed(), which signs a fixture document once with an annotation text, a stamp text and a
 * QR code. They then search that document for a TextSignature, change or remove it, write to a
 * fresh output stream, and reopen the written bytes to check the outcome. The texts helper does
 * that reopening and search, and treats a null text as a search with default options. The last
 * test builds its own document by signing digitally in two separate passes, deletes the first
 * signature, and checks that the second still validates.
 */
package com.belvovio.signature.pdf;

import com.belvovio.signature.Signature;
import com.belvovio.signature.domain.DeleteResult;
import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.domain.enums.TextSignatureImplementation;
import com.belvovio.signature.domain.qrcodes.QRCodeTypes;
import com.belvovio.signature.domain.signatures.PdfDigitalSignature;
import com.belvovio.signature.domain.signatures.QrCodeSignature;
import com.belvovio.signature.domain.signatures.TextSignature;
import com.belvovio.signature.options.search.DigitalSearchOptions;
import com.belvovio.signature.options.search.QrCodeSearchOptions;
import com.belvovio.signature.options.search.TextSearchOptions;
import com.belvovio.signature.options.sign.DigitalSignOptions;
import com.belvovio.signature.options.sign.QrCodeSignOptions;
import com.belvovio.signature.options.sign.SignOptions;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** Updating a found signature and deleting signatures by signature, by id and by type. */
class PdfUpdateDeleteTest {
    /** A document with a free text annotation signature, a stamp signature and a QR code. */
    private static byte[] signed() throws Exception {
        QrCodeSignOptions qr = new QrCodeSignOptions("Hello QR", QRCodeTypes.QR);
        qr.setLeft(300);
        qr.setTop(300);
        qr.setWidth(100);
        qr.setHeight(100);
        // The stamp is moved down to top 200, while the annotation keeps whatever position
        // PdfSignTest.text gives it.
        com.belvovio.signature.options.sign.TextSignOptions stamp = PdfSignTest.text("Stamp", TextSignatureImplementation.Stamp);
        stamp.setTop(200);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // All three options go into one sign call, so a single output holds every signature. The
        // cast on the first element makes Arrays.asList produce a List<SignOptions> rather than a
        // list of the arguments' narrower common type.
        PdfFixtures.open(PdfFixtures.document()).sign(out, Arrays.asList((SignOptions)
                PdfSignTest.text("Annotation", TextSignatureImplementation.Annotation), stamp, qr));
        return out.toByteArray();
    }

    /**
     * A null text selects the no-argument TextSearchOptions, which deleteByType uses to count
     * every text signature left.
     */
    private static List<TextSignature> texts(byte[] document, String text) throws Exception {
        return PdfFixtures.open(document).search(TextSignature.class, text == null ? new TextSearchOptions() : new TextSearchOptions(text));
    }

    @Test
    void updateMovesAndRewordsAFoundSignature() throws Exception {
        // The search and the update go through the same Signature instance, and the found object
        // is edited in place and handed back to update.
        Signature document = PdfFixtures.open(signed());
        TextSignature found = document.search(TextSignature.class, new TextSearchOptions("Annotation")).get(0);
        found.setLeft(150);
        found.setTop(160);
        found.setText("Annotation changed");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // After update is asserted true, the output is reopened and searched by the new wording,
        // so a rewording that was not written would find nothing.
        assertTrue(document.update(out, found));
        List<TextSignature> after = texts(out.toByteArray(), "Annotation changed");
        assertEquals(1, after.size());
        assertEquals(150, after.get(0).getLeft());
        assertEquals(160, after.get(0).getTop());
        // The id must survive the update, so the changed signature can still be matched to the one
        // that was found.
        assertEquals(found.getSignatureId(), after.get(0).getSignatureId());
    }

    @Test
    void updateGrowingAnAnnotationKeepsItsTop() throws Exception {
        Signature document = PdfFixtures.open(signed());
        TextSignature found = document.search(TextSignature.class, new TextSearchOptions("Annotation")).get(0);
        // Only the height grows, by 20, and the check below demands that the top stays where it
        // was: growing must change the box's extent, not move it.
        found.setHeight(found.getHeight() + 20);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(document.update(out, found));
        TextSignature after = texts(out.toByteArray(), "Annotation").get(0);
        assertEquals(found.getTop(), after.getTop());
        assertEquals(found.getHeight(), after.getHeight());
    }

    @Test
    void updateMovesAStamp() throws Exception {
        Signature document = PdfFixtures.open(signed());
        TextSignature found = document.search(TextSignature.class, new TextSearchOptions("Stamp")).get(0);
        // The stamp is moved by changing only its left edge, to 250.
        found.setLeft(250);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(document.update(out, found));
        assertEquals(250, texts(out.toByteArray(), "Stamp").get(0).getLeft());
    }

    @Test
    void deleteBySignature() throws Exception {
        Signature document = PdfFixtures.open(signed());
        TextSignature found = document.search(TextSignature.class, new TextSearchOptions("Stamp")).get(0);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Deleting by the found object removes only that one signature: the stamp search then
        // finds none, while the annotation is still found exactly once.
        assertTrue(document.delete(out, found));
        assertEquals(0, texts(out.toByteArray(), "Stamp").size());
        assertEquals(1, texts(out.toByteArray(), "Annotation").size());
    }

    @Test
    void deleteById() throws Exception {
        Signature document = PdfFixtures.open(signed());
        TextSignature found = document.search(TextSignature.class, new TextSearchOptions("Annotation")).get(0);
        // This overload takes only ids and no output stream, so the written document is read from
        // the DeleteResult. getSucceeded is expected to hold exactly the one id that was given.
        DeleteResult result = document.delete(Arrays.asList(found.getSignatureId()));
        assertEquals(1, result.getSucceeded().size());
        assertEquals(0, texts(result.getOutputStream().toByteArray(), "Annotation").size());
    }

    @Test
    void deleteByType() throws Exception {
        Signature document = PdfFixtures.open(signed());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Deleting by type removes the QR code, and the unfiltered text search afterwards shows
        // that the two text signatures remain.
        DeleteResult result = document.delete(out, SignatureType.QrCode);
        assertEquals(1, result.getSucceeded().size());
        assertEquals(0, PdfFixtures.open(out.toByteArray()).search(QrCodeSignature.class, new QrCodeSearchOptions()).size());
        assertEquals(2, texts(out.toByteArray(), null).size());
    }

    @Test
    void deleteADigitalSignatureKeepsTheOtherValid() throws Exception {
        byte[] document = PdfFixtures.document();
        // Each pass signs the previous pass's output, and the two reasons tell the signatures
        // apart later.
        for (String reason : new String[]{"First", "Second"}) {
            // A new stream is made for each pass, so neither pass depends on the position at which
            // the other left a stream.
            DigitalSignOptions options = new DigitalSignOptions(new ByteArrayInputStream(PdfFixtures.certificate()));
            options.setPassword(PdfFixtures.CERTIFICATE_PASSWORD);
            options.setReason(reason);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            PdfFixtures.open(document).sign(out, options);
            document = out.toByteArray();
        }
        // Signing again appends an update, so the first signature stays valid.
        assertEquals(Arrays.asList(true, true), PdfFixtures.checkSignatures(document));
        Signature signature = PdfFixtures.open(document);
        List<PdfDigitalSignature> found = signature.search(PdfDigitalSignature.class, new DigitalSearchOptions());
        assertEquals(2, found.size());
        // Search order is not relied on; the reason picks out the first signature.
        PdfDigitalSignature first = found.get(0).getReason().equals("First") ? found.get(0) : found.get(1);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(signature.delete(out, first));
        List<PdfDigitalSignature> left = PdfFixtures.open(out.toByteArray()).search(PdfDigitalSignature.class, new DigitalSearchOptions());
        assertEquals(1, left.size());
        assertEquals("Second", left.get(0).getReason());
        // The remaining signature must still validate after the other one was removed from the
        // document.
        assertTrue(left.get(0).isValid());
    }
}
