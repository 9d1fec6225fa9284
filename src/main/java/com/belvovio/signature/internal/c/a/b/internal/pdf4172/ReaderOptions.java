/*
 * Carries the search switches and abort check that Pdf417Reader.getCandidates fills in and passes
 * to ShapeFitter.findShapes.
 */
package com.belvovio.signature.internal.c.a.b.internal.pdf4172;

import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.NeverAbortCheck;

class ReaderOptions {
    public boolean pdf417Enabled = false;
    public boolean compactPdf417Enabled = false;
    public boolean fastScan = true;
    public boolean allowIncorrect = false;
    public boolean enabled = true;
    /**
     * Defaults to NeverAbortCheck, so options built without setting it still hold a check.
     */
    AbortCheck decoder = new NeverAbortCheck();

    public ReaderOptions() {
    }

    public ReaderOptions(ReaderOptions other) {
        pdf417Enabled = other.pdf417Enabled;
        compactPdf417Enabled = other.compactPdf417Enabled;
        fastScan = other.fastScan;
        allowIncorrect = other.allowIncorrect;
        // The copy shares the same AbortCheck object as the source.
        decoder = other.decoder;
    }
}
