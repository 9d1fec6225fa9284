/*
 * Finds the document's digital signatures that satisfy at least one DigitalSearchOptions. Each
 * match is wrapped in a domain DigitalSignature tied to the first option that matched it. search
 * walks document signatures in the outer loop and digital options in the inner loop, using the
 * processed list so that a signature is added at most once, while matches applies each option's
 * filters. A false reportProgress ends the inner loop, a cancel request ends the outer one, and
 * the search count is traced afterwards either way.
 */
package com.belvovio.signature.search3;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.SearchResult;
import com.belvovio.signature.handlers.SearchHandler;
import com.belvovio.signature.handlers.SearchProcessor;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.layout5.DigitalSignature;
import com.belvovio.signature.internal.layout5.Document;
import com.belvovio.signature.options.search.DigitalSearchOptions;
import com.belvovio.signature.options.search.SearchOptions;

import java.util.ArrayList;
import java.util.List;

public class DigitalSignatureSearcher extends InstanceRegistry<DigitalSignatureSearcher> implements SearchHandler {
    @Override
    protected Class<DigitalSignatureSearcher> getClazz() {
        return DigitalSignatureSearcher.class;
    }

    @Override
    public final SearchResult search(SearchResult result, SearchProcessor searchProcessor) {
        // Retrieve 'SearchContext' instance
        SearchContext searchContext = Operators.as(searchProcessor, SearchContext.class);
        // Retrieve document instance
        Document document = searchContext.getDocument();

        // List of processed digital signatures
        List<DigitalSignature> processed = new ArrayList<DigitalSignature>();

        // Return digital signatures collection
        if (document.getDigitalSignatures() != null) {
            // processed is checked with List.contains, so signatures are compared by equals; an
            // entry repeated in the document collection is reported only once.
            for (DigitalSignature digitalSignature : document.getDigitalSignatures()) {
                // Process only digital signatures that were not matched yet
                if (!processed.contains(digitalSignature)) {
                    for (SearchOptions item : searchProcessor.getSearchOptions().getDigitalOptions()) {
                        DigitalSearchOptions searchOptions = Operators.as(item, DigitalSearchOptions.class);
                        // The second processed check stops later options from matching once an
                        // earlier option has claimed this signature; with options A and B both
                        // matching, only A is recorded.
                        if (searchOptions != null && !processed.contains(digitalSignature)) {
                            // Check whether specified digital signature is proper
                            if (matches(searchOptions, digitalSignature)) {
                                // Add to processed list
                                processed.add(digitalSignature);

                                // Create signature and add to search result collection
                                com.belvovio.signature.domain.signatures.DigitalSignature signature = new com.belvovio.signature.domain.signatures.DigitalSignature(digitalSignature);
                                // Each added signature carries exactly the option that matched it.
                                signature.setSearchOptions(searchOptions);
                                result.addSignature(signature);
                            }
                        }

                        // Check for cancellation
                        if (!searchContext.reportProgress()) {
                            // This ends only the options loop; the outer loop still runs its
                            // cancellation check before moving to the next signature.
                            break;
                        }
                    }
                }

                // Check for cancellation
                if (searchContext.isCancelRequested()) {
                    // A cancel request ends the outer loop, yet traceSearchCount below still runs
                    // before returning.
                    break;
                }
            }
        }

        // Trace search
        searchContext.traceSearchCount(8);
        return result;
    }

    /**
     * Requires every filter the option sets and ignores unset ones (null, empty or whitespace
     * text, null time), so an option with nothing set matches every signature. Text filters
     * compare lower-cased values for exact equality: "Finance Dept" matches "FINANCE DEPT" but not
     * "Finance".
     */
    private boolean matches(DigitalSearchOptions digitalOptions, DigitalSignature digitalSignature) {
        boolean result = digitalOptions != null;

        // Checking comments
        if (result && !StringExtensions.isNullOrEmpty(digitalOptions.getComments()) &&
                StringExtensions.trim(digitalOptions.getComments()).length() > 0) {
            // Once the option gives non-blank comments, a signature whose comments are null or
            // empty fails.
            result = !StringExtensions.isNullOrEmpty(digitalSignature.getComments()) &&
                    digitalSignature.getComments().toLowerCase().equals(
                            StringExtensions.toLower(digitalOptions.getComments()));
        }

        // Checking signature time (from)
        if (result && digitalOptions.getSignDateTimeFrom() != null) {
            // The lower bound is inclusive: a sign time equal to the From value compares as 0 and
            // passes.
            result = digitalSignature.getSignTime().compareTo(digitalOptions.getSignDateTimeFrom()) >= 0;
        }

        // Checking signature time (to)
        if (result && digitalOptions.getSignDateTimeTo() != null) {
            // The upper bound is inclusive as well; a To earlier than From leaves no sign time
            // that satisfies both.
            result = digitalSignature.getSignTime().compareTo(digitalOptions.getSignDateTimeTo()) <= 0;
        }

        // Checking subject name
        if (result && !StringExtensions.isNullOrEmpty(digitalOptions.getSubjectName()) &&
                StringExtensions.trim(digitalOptions.getSubjectName()).length() > 0) {
            result = !StringExtensions.isNullOrEmpty(digitalSignature.getSubjectName()) &&
                    digitalSignature.getSubjectName().toLowerCase().equals(
                            StringExtensions.toLower(digitalOptions.getSubjectName()));
        }

        // Checking issuer name
        if (result && !StringExtensions.isNullOrEmpty(digitalOptions.getIssuerName()) &&
                StringExtensions.trim(digitalOptions.getIssuerName()).length() > 0) {
            result = !StringExtensions.isNullOrEmpty(digitalSignature.getIssuerName()) &&
                    digitalSignature.getIssuerName().toLowerCase().equals(
                            StringExtensions.toLower(digitalOptions.getIssuerName()));
        }
        return result;
    }

    public static DigitalSignatureSearcher create() {
        return getInstance(DigitalSignatureSearcher.class);
    }
}
