package com.belvovio.signature.certificate;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Document info of a certificate file: the store is one page. */
class CertificateDocumentInfoTest {
    @Test
    void onePage() throws Exception {
        assertEquals(1, CertificateFixtures.open().getDocumentInfo().getPageCount());
    }
}
