/*
 * Abstract page cache that wraps another AbstractPageCache: the constructor passes the decode
 * settings and abort check to the superclass, and getPageCount forwards to the wrapped cache.
 */
package com.belvovio.signature.internal.barcode.internal.decoding;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeSettings;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;

abstract class AztecDecoderBase extends AbstractPageCache {

    protected AbstractPageCache wrapped;

    public AztecDecoderBase(AbstractPageCache wrapped, DecodeSettings ds, AbortCheck ac) {
        super(ds, ac);
        this.wrapped = wrapped;
    }

    @Override
    public int getPageCount() {
        return wrapped.getPageCount();
    }

}
