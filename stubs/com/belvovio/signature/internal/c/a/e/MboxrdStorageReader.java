// Stand-in for the e-mail engine's MboxrdStorageReader (internal.c.a.e), which FormatDetector opens to
// see whether a stream reads as an mboxrd storage. No e-mail engine is part of this build, so no stream
// reads: the constructor always refuses, which FormatDetector takes as "not this format".
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.ms.System.NotSupportedException;

import java.io.InputStream;

/** A reader of the messages of an mboxrd storage; none can be opened here. */
public class MboxrdStorageReader {
    private static final String MESSAGE = "No e-mail engine is part of this build; mbox storages cannot be read.";

    /**
     * Would open the storage; always throws.
     *
     * @throws NotSupportedException always: no e-mail engine is part of this build.
     */
    public MboxrdStorageReader(InputStream stream, MboxLoadOptions options) {
        throw new NotSupportedException(MESSAGE);
    }

    /** Would read the next message; no reader is ever opened. */
    public MailMessage readNextMessage() {
        throw new NotSupportedException(MESSAGE);
    }

    /** Would release the storage; no reader is ever opened. */
    public void dispose() {
        throw new NotSupportedException(MESSAGE);
    }
}
