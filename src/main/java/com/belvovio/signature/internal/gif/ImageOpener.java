/*
 * Probes whether an OffsetStream holds a block it supports, and opens such a block into a Handler
 * using a palette.
 */
package com.belvovio.signature.internal.gif;

import com.belvovio.signature.internal.external.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.OffsetStream;
import com.belvovio.signature.internal.callbacks.IndexedPalette;

public interface ImageOpener
{
    boolean canOpen(OffsetStream stream);

    Handler open(OffsetStream stream, IndexedPalette palette);
}
