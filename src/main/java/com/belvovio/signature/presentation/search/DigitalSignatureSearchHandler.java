/*
 * Finds digital signatures in a presentation that match the digital search options. search walks
 * the presentation's signature collection and tests each signature against each
 * DigitalSearchOptions item with matchesOptions. The first match adds a domain DigitalSignature
 * tagged with that options item, and a processed list keeps any signature from being added twice.
 * Progress reporting and cancellation can cut the loops short, and the search is traced before
 * returning.
 */
package com.belvovio.signature.presentation.search;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.SearchResult;
import com.belvovio.signature.handlers.SearchHandler;
import com.belvovio.signature.handlers.SearchProcessor;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.slides.DigitalSignature;
import com.belvovio.signature.internal.slides.IDigitalSignatureCollection;
import com.belvovio.signature.internal.slides.Presentation;
import com.belvovio.signature.options.search.DigitalSearchOptions;

public class DigitalSignatureSearchHandler extends InstanceRegistry<DigitalSignatureSearchHandler> implements
    SearchHandler {

    @Override
    public SearchResult search(SearchResult result, SearchProcessor processor) {

        PresentationSearchContext presentationContext = Operators.as(processor, PresentationSearchContext.class);
        Presentation presentation = presentationContext.getPresentation();

        // Holds every signature already added. Both checks below consult it, so a signature
        // matching several options is reported once, with the first options item that matched.
        List<Object> processed = new List<Object>();
        IDigitalSignatureCollection digitalSignatureCollection = presentation.getDigitalSignatures();

        // A null collection yields no hits, but the trace below still runs.
        if (digitalSignatureCollection != null) {

            for (Object signatureItem : digitalSignatureCollection) {

                DigitalSignature digitalSignature = (DigitalSignature) signatureItem;

                if (!processed.containsItem(digitalSignature)) {

                    // Options that are not DigitalSearchOptions are skipped but still reach the
                    // progress report.
                    for (Object options : processor.getSearchOptions().getDigitalOptions()) {

                        DigitalSearchOptions searchOptions = Operators.as(options, DigitalSearchOptions.class);
                        if (searchOptions != null && !processed.containsItem(digitalSignature)) {

                            boolean matches = matchesOptions(searchOptions, digitalSignature);
                            if (matches) {

                                // Marking the signature here makes later options items skip it,
                                // while the loop keeps going for progress reports.
                                processed.addItem(digitalSignature);

                                com.belvovio.signature.domain.signatures.DigitalSignature entry =
                                    new com.belvovio.signature.domain.signatures.DigitalSignature(digitalSignature);

                                entry.setSearchOptions(searchOptions);
                                result.addSignature(entry);
                            }
                        }

                        // A false result from reportProgress stops trying further options for this
                        // signature only; the outer loop moves on unless cancellation was
                        // requested.
                        if (!presentationContext.reportProgress()) {
                            break;
                        }
                    }
                }

                // Cancellation is checked once per signature, after its options loop finishes.
                if (presentationContext.isCancelRequested()) {
                    break;
                }
            }
        }

        presentationContext.traceSearchCount(8);
        return result;
    }

    private boolean matchesOptions(DigitalSearchOptions options, DigitalSignature digitalSignature) {

        boolean matches = options != null;

        // The trimmed text only decides whether a comments filter is active, so whitespace-only
        // comments impose no filter. The comparison itself uses the untrimmed option text.
        if (matches && !StringExtensions.isNullOrEmpty(options.getComments())) {
            String text = StringExtensions.trim(options.getComments());

            if (text.length() > 0) {
                // The comparison is case-insensitive but otherwise exact: "Approved" matches
                // "approved", while " Approved " does not. A signature with no comments fails any
                // active comments filter.
                matches = !StringExtensions.isNullOrEmpty(digitalSignature.getComments())
                    && digitalSignature.getComments().toLowerCase().equals(StringExtensions.toLower(options.getComments()));
            }
        }

        // Both date bounds are inclusive and each applies only when set, so a signature signed
        // exactly at the From or To time still matches.
        if (matches && options.getSignDateTimeFrom() != null) {
            matches = digitalSignature.getSignTime().compareTo(options.getSignDateTimeFrom()) >= 0;
        }

        if (matches && options.getSignDateTimeTo() != null) {
            matches = digitalSignature.getSignTime().compareTo(options.getSignDateTimeTo()) <= 0;
        }

        return matches;
    }
    
    @Override
    protected Class<DigitalSignatureSearchHandler> getClazz() {
    	return DigitalSignatureSearchHandler.class;
    }
    
    public static DigitalSignatureSearchHandler create() {
    	return DigitalSignatureSearchHandler.getInstance(DigitalSignatureSearchHandler.class);
    }
}
