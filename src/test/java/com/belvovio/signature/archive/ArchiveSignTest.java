/*
 * Signs zip and tar archives built from the same three documents with one QR code, unpacks the
 * archive that was written, and checks both the sign result and every rewritten entry. A third
 * test signs a PDF followed by a .docx with positioned text, then reads back where the text landed
 * in the second document.
 */
package com.belvovio.signature.archive;

import com.belvovio.signature.domain.SignResult;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.domain.signatures.DocumentResultSignature;
import com.belvovio.signature.domain.signatures.QrCodeSignature;
import com.belvovio.signature.domain.signatures.TextSignature;
import com.belvovio.signature.options.search.QrCodeSearchOptions;
import com.belvovio.signature.options.search.TextSearchOptions;
import com.belvovio.signature.options.sign.TextSignOptions;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** Signing an archive signs each document inside as its own document and writes a new archive. */
class ArchiveSignTest {
    /**
     * written is the output archive unpacked by entry name; comparing its key set with the input's
     * shows that no entry was dropped, added or renamed, since Set equality ignores order.
     */
    private static void assertSigned(Map<String, byte[]> entries, SignResult result, Map<String, byte[]> written) throws Exception {
        assertEquals(entries.size(), result.getSucceeded().size());
        assertTrue(result.getFailed().isEmpty());
        for (BaseSignature entry : result.getSucceeded()) {
            // One record per entry, holding the signatures made in that document.
            assertEquals(1, ((DocumentResultSignature) entry).getSucceeded().size());
        }
        assertEquals(entries.keySet(), written.keySet());
        // Each document of the new archive holds the QR code.
        for (byte[] document : written.values()) {
            // Each rewritten entry is opened as a standalone document and searched, so the QR code
            // must survive repacking, not just appear in the sign result.
            assertEquals(1, ArchiveFixtures.open(document).search(QrCodeSignature.class, new QrCodeSearchOptions()).size());
        }
    }

    @Test
    void zip() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Map<String, byte[]> entries = ArchiveFixtures.documents();
        SignResult result = ArchiveFixtures.open(ArchiveFixtures.zip(entries)).sign(out, ArchiveFixtures.qrCode());
        assertSigned(entries, result, ArchiveFixtures.unzip(out.toByteArray()));
    }

    @Test
    void tar() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Map<String, byte[]> entries = ArchiveFixtures.documents();
        SignResult result = ArchiveFixtures.open(ArchiveFixtures.tar(entries)).sign(out, ArchiveFixtures.qrCode());
        assertSigned(entries, result, ArchiveFixtures.untar(out.toByteArray()));
    }

    /**
     * The .docx comes after a PDF, so the left and top set on the options must still reach a
     * document of the second family; the check reads 30 and 20 back from the letter's text
     * signature.
     */
    @Test
    void aDocumentAfterOneOfAnotherFamilyIsSignedWhereAsked() throws Exception {
        Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();
        entries.put("contract.pdf", ArchiveFixtures.pdf());
        entries.put("letter.docx", ArchiveFixtures.docx());
        TextSignOptions options = new TextSignOptions("John Smith");
        options.setLeft(30);
        options.setTop(20);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ArchiveFixtures.open(ArchiveFixtures.zip(entries)).sign(out, options);
        byte[] letter = ArchiveFixtures.unzip(out.toByteArray()).get("letter.docx");
        TextSignature found = ArchiveFixtures.open(letter).search(TextSignature.class, new TextSearchOptions()).get(0);
        // Wrapping both values in lists compares the pair in one assertion, and a failure reports
        // both coordinates.
        assertEquals(List.of(30, 20), List.of(found.getLeft(), found.getTop()));
    }
}
