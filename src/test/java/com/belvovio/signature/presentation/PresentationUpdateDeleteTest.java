/*
 * Signs the fixture deck once with a text, a QR code and a barcode. The tests then check that a
 * found signature can be moved and given new text in place, and that signatures can be deleted by
 * object, by id and by type. Every test opens its own Signature on the shared bytes and writes its
 * changes to its own stream, so a deletion in one test never shows up in another. Results are
 * checked by reopening the written bytes and searching again.
 */
package com.belvovio.signature.presentation;

import com.belvovio.signature.Signature;
import com.belvovio.signature.domain.DeleteResult;
import com.belvovio.signature.domain.barcodes.BarcodeTypes;
import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.domain.signatures.BarcodeSignature;
import com.belvovio.signature.domain.signatures.QrCodeSignature;
import com.belvovio.signature.domain.signatures.TextSignature;
import com.belvovio.signature.options.search.BarcodeSearchOptions;
import com.belvovio.signature.options.search.QrCodeSearchOptions;
import com.belvovio.signature.options.search.TextSearchOptions;
import com.belvovio.signature.options.sign.BarcodeSignOptions;
import com.belvovio.signature.options.sign.QrCodeSignOptions;
import com.belvovio.signature.options.sign.SignOptions;
import com.belvovio.signature.options.sign.TextSignOptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** Updating a found signature and deleting signatures by signature, by id and by type. */
class PresentationUpdateDeleteTest {
    /**
     * The shared signed deck built in signAll; tests only read it and write their changes
     * elsewhere.
     */
    private static byte[] signed;

    @BeforeAll
    static void signAll() throws Exception {
        // Three options in one call, each placed in its own area, so each can be found and removed
        // separately.
        List<SignOptions> list = new ArrayList<SignOptions>();
        TextSignOptions text = new TextSignOptions("Original text");
        text.setLeft(10);
        text.setTop(10);
        text.setWidth(150);
        text.setHeight(40);
        list.add(text);
        QrCodeSignOptions qrCode = new QrCodeSignOptions("QR to delete");
        qrCode.setLeft(300);
        qrCode.setTop(10);
        qrCode.setWidth(100);
        qrCode.setHeight(100);
        list.add(qrCode);
        BarcodeSignOptions barcode = new BarcodeSignOptions("987654", BarcodeTypes.Code128);
        barcode.setLeft(10);
        barcode.setTop(300);
        barcode.setWidth(200);
        barcode.setHeight(60);
        list.add(barcode);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PresentationFixtures.open(PresentationFixtures.deck()).sign(out, list);
        signed = out.toByteArray();
    }

    @Test
    void updateMovesAndRenamesAndIsFoundAgain() throws Exception {
        Signature signature = PresentationFixtures.open(signed);
        // The search result is changed in place and handed to update, which writes the moved,
        // re-texted signature to out.
        TextSignature found = signature.search(TextSignature.class, new TextSearchOptions("Original text")).get(0);
        found.setLeft(200);
        found.setTop(250);
        found.setText("Updated text");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(signature.update(out, found));
        List<TextSignature> again = PresentationFixtures.open(out.toByteArray()).search(TextSignature.class, new TextSearchOptions("Updated text"));
        assertEquals(1, again.size());
        assertEquals(200, again.get(0).getLeft());
        assertEquals(250, again.get(0).getTop());
        // The id staying the same after update shows the existing signature was changed rather
        // than a new one added; the old text must then no longer be found.
        assertEquals(found.getSignatureId(), again.get(0).getSignatureId());
        assertTrue(PresentationFixtures.open(out.toByteArray()).search(TextSignature.class, new TextSearchOptions("Original text")).isEmpty());
    }

    @Test
    void deleteBySignature() throws Exception {
        Signature signature = PresentationFixtures.open(signed);
        QrCodeSignature found = signature.search(QrCodeSignature.class, new QrCodeSearchOptions()).get(0);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The searched signature object itself tells delete what to remove; the reopened output
        // must hold no QR code.
        assertTrue(signature.delete(out, found));
        assertTrue(PresentationFixtures.open(out.toByteArray()).search(QrCodeSignature.class, new QrCodeSearchOptions()).isEmpty());
    }

    @Test
    void deleteById() throws Exception {
        Signature signature = PresentationFixtures.open(signed);
        String id = signature.search(TextSignature.class, new TextSearchOptions("Original text")).get(0).getSignatureId();
        // Delete by id is called with no output stream; only the result is checked, and it must
        // name the same id as succeeded.
        DeleteResult result = signature.delete(Collections.singletonList(id));
        assertEquals(1, result.getSucceeded().size());
        assertEquals(id, result.getSucceeded().get(0).getSignatureId());
    }

    @Test
    void deleteByType() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Deletes every barcode, of which there is one, hence one success; the QR code must
        // survive to show that other types are left alone.
        DeleteResult result = PresentationFixtures.open(signed).delete(out, SignatureType.Barcode);
        assertEquals(1, result.getSucceeded().size());
        assertTrue(PresentationFixtures.open(out.toByteArray()).search(BarcodeSignature.class, new BarcodeSearchOptions()).isEmpty());
        assertEquals(1, PresentationFixtures.open(out.toByteArray()).search(QrCodeSignature.class, new QrCodeSearchOptions()).size());
    }
}
