/*
 * Checks an archive's document info when the same three documents are packed as a zip and as a
 * tar. Both tests share one assertion helper, so the two formats must give identical page counts,
 * names and sizes, in the same order.
 */
package com.belvovio.signature.archive;

import com.belvovio.signature.domain.documentpreview.IDocumentInfo;
import com.belvovio.signature.domain.signatures.DocumentResultSignature;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** Document info of an archive: one page and one document record per entry. */
class ArchiveDocumentInfoTest {
    /**
     * Expected sizes come from the entry map itself, so each record must report the length of the
     * bytes the fixtures actually wrote. Records are read by index, so they must follow the map's
     * insertion order.
     */
    private static void assertLists(Map<String, byte[]> entries, IDocumentInfo info) {
        assertEquals(3, info.getPageCount());
        List<DocumentResultSignature> documents = info.getDocuments();
        assertEquals(3, documents.size());
        // The record keeps the last part of the entry name and the entry's uncompressed size.
        assertEquals("contract.pdf", documents.get(0).getFileName());
        assertEquals(entries.get("contract.pdf").length, documents.get(0).getSourceDocumentSize());
        assertEquals("photo.png", documents.get(1).getFileName());
        assertEquals(entries.get("images/photo.png").length, documents.get(1).getSourceDocumentSize());
        assertEquals("deck.pptx", documents.get(2).getFileName());
        assertEquals(entries.get("slides/deck.pptx").length, documents.get(2).getSourceDocumentSize());
    }

    @Test
    void zip() throws Exception {
        Map<String, byte[]> entries = ArchiveFixtures.documents();
        assertLists(entries, ArchiveFixtures.open(ArchiveFixtures.zip(entries)).getDocumentInfo());
    }

    @Test
    void tar() throws Exception {
        Map<String, byte[]> entries = ArchiveFixtures.documents();
        assertLists(entries, ArchiveFixtures.open(ArchiveFixtures.tar(entries)).getDocumentInfo());
    }
}
