/*
 * Signing task for trial mode that records one SignedEntry per archive entry and reports
 * signatures split by success. It is constructed with a default handler and the metadata and meta
 * info providers. On reset it installs a stream loader callback and a stream signer handler.
 * applyHandler runs the handler's applySignature on this task only when a document context exists,
 * and getSignatures filters the recorded entries by their failed flag to build either the success
 * list or the failure list.
 */
package com.belvovio.signature.sign;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.domain.archive.Archive;
import com.belvovio.signature.domain.archive.ArchiveEntry;
import com.belvovio.signature.domain.archive.SignedEntry;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.handlers.impl.DefaultHandler;
import com.belvovio.signature.handlers.impl.ResultHolder;
import com.belvovio.signature.handlers.impl.StreamLoader;
import com.belvovio.signature.handlers.impl.StreamSigner;
import com.belvovio.signature.metadata.MetaInfoProvider;
import com.belvovio.signature.metadata.MetadataProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 *  Document signing task for trial mode.
 */
public class SignedTrialRule extends SignTask implements ResultHolder {
    public final List<SignedEntry> getResults() {
        return results;
    }

    private Archive signatureSet;

    @Override
    public final Archive getResult() {
        return signatureSet;
    }

    @Override
    public final void setResult(Archive value) {
        signatureSet = value;
    }

    /**
     * Held as a java.util list, while getSignatures copies into the internal List type.
     */
    private List<SignedEntry> results = new ArrayList<>();

    public SignedTrialRule(SignatureSettings settings) {
        super(DefaultHandler.create(), MetadataProvider.getInstance(), MetaInfoProvider.getInstance(), settings);
    }

    @Override
    public void onReset() {
        setCallback(StreamLoader.create());
        // Each reset replaces whatever callback and handler were set before.
        setHandler(StreamSigner.create());
    }

    @Override
    public void applyHandler() throws Exception {
        // Without a document context the call does nothing.
        if (getDocumentContext() != null) {
            getHandler().applySignature(this);
        }
    }

    protected int getTrialPagesCount() {
        return 5;
    }

    protected String getTrialMaxPagesKey() {
        return "BELVOVIO.SIGNATURE.TRIALRULE.MAXDOCMSCOUNT";
    }

    public final SignedEntry addResult(ArchiveEntry entry) {
        SignedEntry result = new SignedEntry(entry);
        getResults().add(result);
        return result;
    }

    @Override
    public com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List<BaseSignature> getSignatures(boolean successful) {
        com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List<BaseSignature> list = new com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List<>();
        for (SignedEntry entry :
                getResults().stream().filter(se -> se.isFailed() == !successful).collect(Collectors.toList())) {
            list.add(entry.getSignatureResult());
        }

        return list;
    }
}
