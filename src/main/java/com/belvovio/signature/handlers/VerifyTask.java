/*
 * Carries the verify options for one verification run through the base processor. Both the page
 * limit and the overall validity come from that collection, so setVerifyOptions must be called
 * before getMaxPagesNumber or getValid, or they throw NullPointerException.
 */
package com.belvovio.signature.handlers;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.options.verify.VerifyOptionsCollection;

public class VerifyTask extends SignatureProcessor2 {
    private VerifyOptionsCollection verifyOptions;

    public final VerifyOptionsCollection getVerifyOptions() {
        return this.verifyOptions;
    }

    public final void setVerifyOptions(VerifyOptionsCollection verifyOptionsCollection) {
        this.verifyOptions = verifyOptionsCollection;
    }

    public final boolean getValid() {
        return getVerifyOptions().isValid();
    }

    public VerifyTask(FormatHandler handler, MetaInfoReader reader, SignatureSettings settings) {
        super(4, handler, reader, settings);
    }

    @Override
    int getMaxPagesNumber() {
        return getVerifyOptions().getMaxPageNumber();
    }

    @Override
    public boolean reportProgress() {
        return super.reportProgress();
    }
}
