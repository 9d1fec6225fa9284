/*
 * Fills a looked-up region with a mode carried in the record and keeps the change local to this
 * record. The renderer supplies the region by index. The mode is applied only between a save and a
 * restore of renderer state.
 */
package com.belvovio.signature.internal.c.a.s.internal.records6;

import com.belvovio.signature.internal.c.a.s.internal.wmf4.RegionShape;
import com.belvovio.signature.internal.rendering6.AbstractRenderer;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.payloads.PayloadBase;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;
import java.io.IOException;

public final class ImageObjectRecord extends PayloadBase
{
    short objectIndex;
    short mode;
    
    @Override
    public void read(final byte[] data, final int offset, final int length) throws ChainedException, IOException {
        int position = offset;
        // The mode comes first in the data and the object index second, both signed 16-bit values.
        this.mode = ByteReader.readInt16(data, position);
        position += 2;
        this.objectIndex = ByteReader.readInt16(data, position);
        position += 2;
    }
    
    @Override
    public int getType() {
        return 552;
    }
    
    @Override
    public void play(final AbstractRenderer abstractRenderer, final Metafile metafile, final int flags) throws ChainedException {
        final RegionShape findRegion = abstractRenderer.findRegion(this.objectIndex);
        // An index with no region behind it stops playback with ChainedException.
        if (findRegion == null) {
            throw new ChainedException("MetafileImage broken.");
        }
        // The state is saved before the mode changes and restored after the fill.
        abstractRenderer.saveState();
        abstractRenderer.setMode(this.mode);
        abstractRenderer.fillRegion(findRegion);
        // The brush reset and the restore with -1 match the sequence ScaledPathRecord uses after
        // its fill.
        abstractRenderer.setBrushIndex(-1);
        abstractRenderer.restoreState(-1);
        super.play(abstractRenderer, metafile, flags);
    }
}
