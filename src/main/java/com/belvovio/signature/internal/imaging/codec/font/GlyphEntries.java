/*
 * Wraps a public ByteHolder array that starts empty, not null.
 */
package com.belvovio.signature.internal.imaging.codec.font;

import com.belvovio.signature.internal.imaging.codec.afmdata.ByteHolder;

public class GlyphEntries {
    public ByteHolder[] entries;

    public GlyphEntries() {
        entries = new ByteHolder[0];
    }
}
