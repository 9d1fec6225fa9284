package com.belvovio.signature.archive;

import com.belvovio.signature.domain.SignResult;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.domain.signatures.DocumentResultSignature;
import com.belvovio.signature.domain.signatures.QrCodeSignature;
import com.belvovio.signature.options.search.QrCodeSearchOptions;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** Signing an archive signs each document inside as its own document and writes a new archive. */
class ArchiveSignTest {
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
}
