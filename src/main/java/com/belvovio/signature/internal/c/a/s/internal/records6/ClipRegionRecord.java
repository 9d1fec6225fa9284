/*
 * Reads a 32-bit operation code and a rectangle, and on play hands both to the renderer as its
 * clip setting before running the base play.
 */
package com.belvovio.signature.internal.c.a.s.internal.records6;

import com.belvovio.signature.internal.rendering6.AbstractRenderer;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.payloads.PayloadBase;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;
import java.awt.Rectangle;
import java.io.IOException;

public final class ClipRegionRecord extends PayloadBase
{
    Rectangle bounds;
    int operation;
    
    @Override
    public void read(final byte[] data, final int offset, final int length) throws ChainedException, IOException {
        int position = offset;
        this.operation = ByteReader.readInt32(data, position);
        position += 4;
        // The four 16-bit values sit in reverse order: the last is passed as x, then y, and the
        // two earlier ones as the rectangle's width and height arguments.
        this.bounds = new Rectangle(ByteReader.readInt16(data, position + 6), ByteReader.readInt16(data, position + 4), ByteReader.readInt16(data, position + 2), ByteReader.readInt16(data, position));
    }
    
    @Override
    public int getType() {
        return 1565;
    }
    
    @Override
    public void play(final AbstractRenderer abstractRenderer, final Metafile metafile, final int flags) throws ChainedException {
        // The same rectangle is passed in both rectangle slots, with null for the remaining
        // argument.
        abstractRenderer.setClipRegion(this.operation, null, this.bounds, this.bounds);
        super.play(abstractRenderer, metafile, flags);
    }
}
