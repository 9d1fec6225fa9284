/*
 * Records expose a numeric type and draw themselves onto a renderer, given the owning image and a
 * sequence number.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile4;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.rendering6.AbstractRenderer;

public interface MetafileRecord {
    int getType();

    void play(AbstractRenderer renderer, Metafile img, int recordNumber)
            throws ChainedException;
}
