/*
 * Exposes a header object through a read-only getter; this class offers no way to set it.
 */
package com.belvovio.signature.internal.drawing.text;

import com.belvovio.signature.internal.c.a.a.g.basemodel.EmptyBase;

public class SignatureInfo {
    private EmptyBase header;

    public final EmptyBase getHeader() {
        return this.header;
    }

}
