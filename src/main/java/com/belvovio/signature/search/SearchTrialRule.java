/*
 * Search processor for trial mode that holds an archive result and collects SignedEntry records.
 * It is built with a default handler, the meta info provider and a stream loader callback, but it
 * refuses option-driven searching because searchWithOptions always throws. Entries are recorded
 * through addResult, which wraps each one in a SignedEntry and appends it to the results list.
 */
package com.belvovio.signature.search;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.domain.SearchResult;
import com.belvovio.signature.domain.archive.Archive;
import com.belvovio.signature.domain.archive.ArchiveEntry;
import com.belvovio.signature.domain.archive.SignedEntry;
import com.belvovio.signature.domain.rendering.BarcodeVerifier;
import com.belvovio.signature.handlers.SearchProcessor;
import com.belvovio.signature.handlers.impl.DefaultHandler;
import com.belvovio.signature.handlers.impl.ResultHolder;
import com.belvovio.signature.handlers.impl.StreamLoader;
import com.belvovio.signature.metadata.MetaInfoProvider;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.InvalidOperationException;
import com.belvovio.signature.options.BarcodeOptionsContext;
import com.belvovio.signature.options.search.SearchOptions;

public class SearchTrialRule extends SearchProcessor implements ResultHolder {
    @Override
    public final Archive getResult() {
        return signatureSet;
    }

    @Override
    public final void setResult(Archive value) {
        signatureSet = value;
    }

    private Archive signatureSet;
    /**
     * Created empty along with the object and appended to by addResult; getResults returns this
     * same list, not a copy.
     */
    private List<SignedEntry> results = new List<>();

    public final List<SignedEntry> getResults() {
        return results;
    }

    public SearchTrialRule(SignatureSettings settings) {
        super(DefaultHandler.create(), MetaInfoProvider.getInstance(), settings);
        setCallback(StreamLoader.create());
    }

    @Override
    public void searchWithOptions(SearchResult result, SearchOptions options, BarcodeOptionsContext barcodeOptions, BarcodeVerifier.SignatureFactory factory) {
        // Every call ends here with InvalidOperationException, whatever the arguments.
        throw new InvalidOperationException();
    }

    protected int getTrialPagesCount() {
        return 5;
    }

    protected String getTrialMaxPagesKey() {
        return "BELVOVIO.SIGNATURE.TRIALRULE.MAXDOCMSCOUNT";
    }

    /**
     * Each call makes a new SignedEntry, so adding the same entry twice yields two records.
     */
    public final SignedEntry addResult(ArchiveEntry entry) {
        SignedEntry result = new SignedEntry(entry);
        getResults().addItem(result);
        return result;
    }
}
