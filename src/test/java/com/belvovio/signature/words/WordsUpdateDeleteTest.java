/*
 * Signs a document once before all tests with a text box, an image and a Code128 barcode at fixed
 * positions; each test then opens that shared output, finds a signature, changes or removes it,
 * and searches the result again. Updates change the found object's properties and write them
 * through update, while deletes work by the found object, by signature id on a file-backed
 * Signature, or by SignatureType. The digital deletion test signs its own copy first, because the
 * shared document has no digital signature.
 */
package com.belvovio.signature.words;

import com.belvovio.signature.Signature;
import com.belvovio.signature.domain.DeleteResult;
import com.belvovio.signature.domain.barcodes.BarcodeTypes;
import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.domain.signatures.BarcodeSignature;
import com.belvovio.signature.domain.signatures.DigitalSignature;
import com.belvovio.signature.domain.signatures.ImageSignature;
import com.belvovio.signature.domain.signatures.TextSignature;
import com.belvovio.signature.options.search.BarcodeSearchOptions;
import com.belvovio.signature.options.search.DigitalSearchOptions;
import com.belvovio.signature.options.search.ImageSearchOptions;
import com.belvovio.signature.options.search.TextSearchOptions;
import com.belvovio.signature.options.sign.BarcodeSignOptions;
import com.belvovio.signature.options.sign.DigitalSignOptions;
import com.belvovio.signature.options.sign.ImageSignOptions;
import com.belvovio.signature.options.sign.TextSignOptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** Updating a found signature and searching again; deleting by signature, by id and by type. */
class WordsUpdateDeleteTest {
    /**
     * Shared signed bytes; each test writes its changes to its own stream or to a temporary copy.
     */
    private static byte[] signed;

    /**
     * Text at left 100 and top 100, image at 50 and 300, barcode at 300 and 400; the update tests
     * move away from these values.
     */
    @BeforeAll
    static void signDocument() throws Exception {
        TextSignOptions text = new TextSignOptions("John Smith");
        text.setLeft(100);
        text.setTop(100);
        text.setWidth(200);
        text.setHeight(40);
        ImageSignOptions image = new ImageSignOptions(new ByteArrayInputStream(WordsFixtures.picture()));
        image.setLeft(50);
        image.setTop(300);
        image.setWidth(80);
        image.setHeight(40);
        BarcodeSignOptions barcode = new BarcodeSignOptions("12345678", BarcodeTypes.Code128);
        barcode.setLeft(300);
        barcode.setTop(400);
        barcode.setWidth(200);
        barcode.setHeight(60);
        signed = WordsFixtures.sign(WordsFixtures.document(), text, image, barcode);
    }

    /**
     * Opens the bytes and returns the text signatures matching the string; an empty list means
     * that text is gone.
     */
    private static List<TextSignature> texts(byte[] document, String text) throws Exception {
        return WordsFixtures.open(document).search(TextSignature.class, new TextSearchOptions(text));
    }

    @Test
    void updateTextMovedWithNewText() throws Exception {
        // The Signature that found the text signature is the same one given it to update.
        Signature signature = WordsFixtures.open(signed);
        TextSignature found = WordsFixtures.first(signature.search(TextSignature.class, new TextSearchOptions("John Smith")));
        found.setLeft(150);
        found.setTop(200);
        // Moves the text to 150 and 200 and replaces its content; all three changes must hold
        // after the output is opened again.
        found.setText("Jane Smith");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(signature.update(out, found));
        TextSignature again = WordsFixtures.first(texts(out.toByteArray(), "Jane Smith"));
        assertEquals(150, again.getLeft());
        assertEquals(200, again.getTop());
        // The old text must no longer be found, so update replaced the box instead of adding a
        // second one.
        assertTrue(texts(out.toByteArray(), "John Smith").isEmpty());
    }

    @Test
    void updateBarcodeMoved() throws Exception {
        Signature signature = WordsFixtures.open(signed);
        BarcodeSignature found = WordsFixtures.first(signature.search(BarcodeSignature.class, new BarcodeSearchOptions()));
        // Only left changes, from 300 to 320, and the barcode text must survive the update.
        found.setLeft(320);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(signature.update(out, found));
        BarcodeSignature again = WordsFixtures.first(WordsFixtures.open(out.toByteArray()).search(BarcodeSignature.class, new BarcodeSearchOptions()));
        assertEquals(320, again.getLeft());
        assertEquals("12345678", again.getText());
    }

    @Test
    void deleteBySignature() throws Exception {
        Signature signature = WordsFixtures.open(signed);
        ImageSignature found = WordsFixtures.first(signature.search(ImageSignature.class, new ImageSearchOptions()));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Deletes the image it found; the text signature must still be there afterwards, so only
        // the given signature is removed.
        assertTrue(signature.delete(out, found));
        assertTrue(WordsFixtures.open(out.toByteArray()).search(ImageSignature.class, new ImageSearchOptions()).isEmpty());
        assertEquals(1, texts(out.toByteArray(), "John Smith").size());
    }

    @Test
    void deleteById(@TempDir Path dir) throws Exception {
        // Copies the shared bytes to a file, because this delete overload takes ids and no output
        // stream.
        Path file = Files.write(dir.resolve("signed.docx"), signed);
        Signature signature = new Signature(file.toString());
        String id = WordsFixtures.first(signature.search(TextSignature.class, new TextSearchOptions("John Smith"))).getSignatureId();
        // The id comes from a search on the same Signature, and the result must list that one id
        // as succeeded.
        DeleteResult result = signature.delete(Collections.singletonList(id));
        assertEquals(1, result.getSucceeded().size());
        assertEquals(id, result.getSucceeded().get(0).getSignatureId());
    }

    @Test
    void deleteByType() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Deleting by type removes the text signatures; only one was signed, hence one success,
        // and the barcode must remain.
        DeleteResult result = WordsFixtures.open(signed).delete(out, SignatureType.Text);
        assertEquals(1, result.getSucceeded().size());
        assertTrue(texts(out.toByteArray(), "John Smith").isEmpty());
        assertEquals(1, WordsFixtures.open(out.toByteArray()).search(BarcodeSignature.class, new BarcodeSearchOptions()).size());
    }

    @Test
    void deleteDigital(@TempDir Path dir) throws Exception {
        // Signs a fresh copy digitally with the fixture certificate and password; the signature
        // found by search is then deleted.
        DigitalSignOptions options = new DigitalSignOptions(WordsFixtures.certificate(dir).toString());
        options.setPassword(WordsFixtures.CERTIFICATE_PASSWORD);
        Signature signature = WordsFixtures.open(WordsFixtures.sign(WordsFixtures.document(), options));
        DigitalSignature found = WordsFixtures.first(signature.search(DigitalSignature.class, new DigitalSearchOptions()));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(signature.delete(out, found));
        assertTrue(WordsFixtures.open(out.toByteArray()).search(DigitalSignature.class, new DigitalSearchOptions()).isEmpty());
    }
}
