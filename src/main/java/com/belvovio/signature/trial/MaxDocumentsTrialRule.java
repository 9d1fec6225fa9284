/*
 * Document source for trial mode that gathers document info through ArchiveDocumentInfoProvider
 * and holds an archive as its result. The constructor wires a default handler, that provider and
 * the meta info provider, then sets a stream loader callback.
 */
package com.belvovio.signature.trial;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.domain.archive.Archive;
import com.belvovio.signature.handlers.DocumentSource;
import com.belvovio.signature.handlers.impl.DefaultHandler;
import com.belvovio.signature.handlers.impl.ResultHolder;
import com.belvovio.signature.metadata.MetaInfoProvider;

/**
 * Max documents trial rule.
 */
public class MaxDocumentsTrialRule extends DocumentSource implements ResultHolder {
    @Override
    public final Archive getResult() {
        return signatureSet;
    }

    @Override
    public final void setResult(Archive value) {
        signatureSet = value;
    }

    private Archive signatureSet;

    public MaxDocumentsTrialRule(SignatureSettings settings) {
        super(DefaultHandler.create(), ArchiveDocumentInfoProvider.getInstance(), MetaInfoProvider.getInstance(), settings);
        setCallback(com.belvovio.signature.handlers.impl.StreamLoader.create());
    }

    protected int getTrialPagesCount() {
        return 5;
    }

    protected String getTrialMaxPagesKey() {
        // Same key string as the preview, search and sign trial rules.
        return "BELVOVIO.SIGNATURE.TRIALRULE.MAXDOCMSCOUNT";
    }
}
