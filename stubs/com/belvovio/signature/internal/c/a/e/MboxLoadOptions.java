// Stand-in for the e-mail engine's MboxLoadOptions (internal.c.a.e): the options FormatDetector gives
// the mbox readers.
package com.belvovio.signature.internal.c.a.e;

/** Options for reading an mbox storage. */
public class MboxLoadOptions {
    private boolean leaveOpen;

    public MboxLoadOptions() {
    }

    /** Whether the reader leaves the stream open when it is disposed. */
    public void setLeaveOpen(boolean value) {
        leaveOpen = value;
    }
}
