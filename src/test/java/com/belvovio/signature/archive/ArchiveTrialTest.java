/*
 * Tests the limit at its boundary: five decks load and report five documents, while six make both
 * getDocumentInfo and sign throw the library's exception.
 */
package com.belvovio.signature.archive;

import com.belvovio.signature.exception.BelvoVioSignatureException;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;

import static org.junit.jupiter.api.Assertions.*;

/** The evaluation mode processes at most five documents of an archive. */
class ArchiveTrialTest {
    @Test
    void atMostFiveDocuments() throws Exception {
        assertEquals(5, ArchiveFixtures.open(ArchiveFixtures.zip(ArchiveFixtures.decks(5))).getDocumentInfo().getDocuments().size());
        byte[] six = ArchiveFixtures.zip(ArchiveFixtures.decks(6));
        // The six-deck archive is reopened for each call, so the sign check does not depend on
        // anything left over from the failed info call.
        assertThrows(BelvoVioSignatureException.class, () -> ArchiveFixtures.open(six).getDocumentInfo());
        assertThrows(BelvoVioSignatureException.class, () -> ArchiveFixtures.open(six).sign(new ByteArrayOutputStream(), ArchiveFixtures.qrCode()));
    }
}
