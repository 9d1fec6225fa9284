/*
 * Collects metadata signatures whose values match certificate search options. search acts only for
 * a CertificateSearchMethod context that holds a certificate. It pairs each metadata signature of
 * that context with each metadata option that is a CertificateSearchOptions, and keeps a pair when
 * the option's pages resolve and the text matches. Each kept signature is appended once to the
 * given result. create() obtains an instance through the inherited getInstance.
 */
package com.belvovio.signature.certificate.search;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.SearchResult;
import com.belvovio.signature.domain.rendering.BarcodeVerifier;
import com.belvovio.signature.domain.signatures.metadata.MetadataSignature;
import com.belvovio.signature.handlers.SearchHandler;
import com.belvovio.signature.handlers.SearchProcessor;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.search.CertificateSearchOptions;
import com.belvovio.signature.options.search.SearchOptions;

public class CertificateSearch extends InstanceRegistry<CertificateSearch> implements SearchHandler {

    public final SearchResult search(SearchResult histogram, SearchProcessor searchProcessor) {
        // A processor of any other type yields null here, and a context without a certificate is
        // treated the same way: the loops are skipped and the histogram comes back with nothing
        // added.
        CertificateSearchMethod certificateSearch = Operators.as(searchProcessor, CertificateSearchMethod.class);
        List<MetadataSignature> resultSignatures = new List<MetadataSignature>();  //результирующий набор метаданных

        if ((certificateSearch != null) && (certificateSearch.getCertificate() != null)) {
            for (MetadataSignature s : certificateSearch.getMetadata().getMetadataSignatures()) {
                for (SearchOptions o : searchProcessor.getSearchOptions().getMetadataOptions()) {
                    CertificateSearchOptions opts = Operators.as(o, CertificateSearchOptions.class);
                    if (opts == null)
                        continue;

                    // Pages are resolved against a document of one page, whatever the real page
                    // count is.
                    List<Integer> listPages =  o.resolvePages(1);
                    // A null list or any resolved page lets the option through; only an empty list
                    // skips it.
                    boolean matchPage = (listPages == null) || (listPages.size() > 0);
                    if (!matchPage)
                        continue;
                    boolean match = matches(s, opts);
                    if (!match)
                        continue;

                    // containsItem keeps a signature that several options match from being added
                    // twice.
                    if (!resultSignatures.containsItem(s))
                        resultSignatures.addItem(s);
                }
            }
        }
        // The passed histogram is changed in place and returned.
        histogram.getSignatureList().addAll(resultSignatures);
        return histogram;
    }

    private boolean matches(MetadataSignature signature, CertificateSearchOptions options) {
        // A signature with no value is compared as an empty string instead of being skipped.
        String text = (signature.getValue() != null) ? signature.getValue().toString() : "";
        return BarcodeVerifier.validateText(text, options.getText(), options.getMatchType(), null).isValid();
    }
    @Override
    protected Class<CertificateSearch> getClazz() {
        return CertificateSearch.class;
    }


    public static CertificateSearch create() {
        return getInstance(CertificateSearch.class);
    }
}
