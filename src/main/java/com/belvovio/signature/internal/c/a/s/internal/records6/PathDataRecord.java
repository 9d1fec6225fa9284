/*
 * Reads a length-prefixed byte string and a position into a text output record. On play it asks
 * the renderer to draw that record, then runs the base play.
 */
package com.belvovio.signature.internal.c.a.s.internal.records6;

import com.belvovio.signature.internal.c.a.s.internal.bmp.MetaRecord;
import com.belvovio.signature.internal.c.a.s.internal.bmp.TextOutRecord;
import com.belvovio.signature.internal.rendering6.AbstractRenderer;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.payloads.PayloadBase;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;
import java.awt.Point;
import java.io.IOException;

public final class PathDataRecord extends PayloadBase
{
    MetaRecord path;
    
    public PathDataRecord() {
    }
    
    public PathDataRecord(final MetaRecord path) {
        this.path = path;
    }
    
    @Override
    public void read(final byte[] data, final int offset, final int length) throws ChainedException, IOException {
        int position = offset;
        // Unsigned 16-bit byte count of the string that follows.
        final int count = ByteReader.readUInt16(data, position);
        position += 2;
        (this.path = new TextOutRecord()).setData(MetaRecord.copyBytes(data, position, count));
        // The byte data is padded to an even length.
        position += (count + 1) / 2 * 2;
        // A count of 5 skips 6 bytes to reach the location, which is stored as y then x in signed
        // 16-bit values.
        this.path.setLocation(new Point(ByteReader.readInt16(data, position + 2), ByteReader.readInt16(data, position)));
    }
    
    @Override
    public int getType() {
        return 1313;
    }
    
    @Override
    public void play(final AbstractRenderer abstractRenderer, final Metafile metafile, final int flags) throws ChainedException {
        // Passes mode 2 with zero x and y offsets, the same call PathRecord makes.
        abstractRenderer.drawText(metafile, this.path, 2, 0.0f, 0.0f);
        super.play(abstractRenderer, metafile, flags);
    }
}
