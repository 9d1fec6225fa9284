/*
 * Base response that carries an optional exception and supplies defaults for subclasses to
 * override: an empty content type, a null context and null content. dispose runs release(true)
 * before passing the object to DisposeHelper, so subclass cleanup happens first.
 */
package com.belvovio.signature.internal.c.a.pd.internal.responses;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DisposeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;

public class ResponseBase implements Disposable {
    private final Exception exception;

    public ResponseBase(final Exception ex) {
        this.exception = ex;
    }

    public ResponseBase() {
        this(null);
    }

    public String getContentType() {
        return StringHelper.EMPTY;
    }

    public EncodingHelper getContext() {
        return null;
    }

    public byte[] getContent() {
        return null;
    }

    public Exception getException() {
        return this.exception;
    }

    public void dispose() {
        release(true);
        DisposeHelper.dispose(this);
    }

    /**
     * Empty here. Subclass overrides receive true when called from dispose.
     */
    protected void release(final boolean disposing) {
    }
}
