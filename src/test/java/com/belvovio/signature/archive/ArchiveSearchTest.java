package com.belvovio.signature.archive;

import com.belvovio.signature.domain.SearchResult;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.domain.signatures.DocumentResultSignature;
import com.belvovio.signature.domain.signatures.QrCodeSignature;
import com.belvovio.signature.options.search.SearchOptions;
import com.belvovio.signature.options.search.QrCodeSearchOptions;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Searching a signed archive searches each document inside; the result holds one record per entry
 * (searched or failed), and each record holds the signatures found in that document.
 */
class ArchiveSearchTest {
    @Test
    void searchesEachDocument() throws Exception {
        ByteArrayOutputStream signed = new ByteArrayOutputStream();
        ArchiveFixtures.open(ArchiveFixtures.zip(ArchiveFixtures.documents())).sign(signed, ArchiveFixtures.qrCode());
        List<SearchOptions> options = new ArrayList<SearchOptions>();
        options.add(new QrCodeSearchOptions());
        SearchResult result = ArchiveFixtures.open(signed.toByteArray()).search(options);
        assertEquals(3, result.getSignatures().size());
        assertEquals(3, result.getSucceeded().size());
        assertTrue(result.getFailed().isEmpty());
        List<String> names = new ArrayList<String>();
        for (BaseSignature entry : result.getSignatures()) {
            DocumentResultSignature document = (DocumentResultSignature) entry;
            names.add(document.getFileName());
            // The QR code signed into the document is found in it.
            assertEquals(1, document.getSucceeded().size());
            assertEquals("Approved", ((QrCodeSignature) document.getSucceeded().get(0)).getText());
        }
        assertEquals(List.of("contract.pdf", "photo.png", "deck.pptx"), names);
    }
}
