package com.belvovio.signature.certificate;

import com.belvovio.signature.domain.SearchResult;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.domain.signatures.metadata.CertificateMetadataSignature;
import com.belvovio.signature.options.search.CertificateSearchOptions;
import com.belvovio.signature.options.search.SearchOptions;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** Searching a certificate file matches the certificate's fields, read as metadata signatures. */
class CertificateSearchTest {
    private static List<String> search(CertificateSearchOptions options) throws Exception {
        List<SearchOptions> list = new ArrayList<SearchOptions>();
        list.add(options);
        SearchResult result = CertificateFixtures.open().search(list);
        List<String> names = new ArrayList<String>();
        for (BaseSignature signature : result.getSignatures()) {
            names.add(((CertificateMetadataSignature) signature).getName());
        }
        return names;
    }

    @Test
    void subjectAndIssuer() throws Exception {
        // A self-signed certificate has the same subject and issuer, so the exact name finds both.
        assertEquals(List.of("Subject", "Issuer"), search(new CertificateSearchOptions(CertificateFixtures.NAME)));
        CertificateSearchOptions contains = new CertificateSearchOptions("Test Signer");
        // Match types: 0 exact, 1 begins with, 2 ends with, 3 contains.
        contains.setMatchType(3);
        assertEquals(List.of("Subject", "Issuer"), search(contains));
        assertTrue(search(new CertificateSearchOptions("CN=Somebody Else")).isEmpty());
    }
}
