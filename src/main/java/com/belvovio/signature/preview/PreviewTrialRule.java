/*
 * Batch context for a trial preview run. It wires together the preview generator, a default
 * handler, the meta info provider and a stream loader callback, and it holds the archive that
 * PreviewGenerator later iterates as its result.
 */
package com.belvovio.signature.preview;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.domain.archive.Archive;
import com.belvovio.signature.handlers.BatchContext;
import com.belvovio.signature.handlers.impl.DefaultHandler;
import com.belvovio.signature.handlers.impl.ResultHolder;
import com.belvovio.signature.handlers.impl.StreamLoader;
import com.belvovio.signature.metadata.MetaInfoProvider;

/**
 * Trial rule to generate preview.
 */
public class PreviewTrialRule extends BatchContext implements ResultHolder {
    @Override
    public final Archive getResult() {
        return signatureSet;
    }

    @Override
    public final void setResult(Archive value) {
        signatureSet = value;
    }

    /**
     * Exposed through getResult and setResult; until setResult is called it stays null, and
     * PreviewGenerator then renders nothing.
     */
    private Archive signatureSet;

    public PreviewTrialRule(SignatureSettings settings) {
        super(PreviewGenerator.getInstance(), DefaultHandler.create(), MetaInfoProvider.getInstance(), settings);
        setCallback(StreamLoader.create());
    }

    @Override
    public void initialize() {
        super.initialize();
    }

    protected int getTrialPagesCount() {
        // Fixed trial page count of 5, the same value in each trial rule.
        return 5;
    }

    protected String getTrialMaxPagesKey() {
        return "BELVOVIO.SIGNATURE.TRIALRULE.MAXDOCMSCOUNT";
    }
}
