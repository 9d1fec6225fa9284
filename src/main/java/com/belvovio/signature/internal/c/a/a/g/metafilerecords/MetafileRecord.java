/*
 * Plays record type 552, whose 4-byte body is a two-byte flags value followed by a two-byte image
 * index; read and write use that order, and write returns the offset just past the body. Playback
 * fetches the pattern resource for the index, throws RenderException if there is none, and fills
 * the resource's region with the flags applied.
 */
package com.belvovio.signature.internal.c.a.a.g.metafilerecords;

import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.RenderingContext;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.external.graphics.imaging.vector.records.Record;
import com.belvovio.signature.internal.font.format.RectangleRegion;
import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;

import java.io.IOException;

public final class MetafileRecord extends Record
{
    short imageIndex;
    short flags;
    
    @Override
    public void read(final byte[] array, int n, final int n2) throws RenderException, IOException {
        this.flags = ByteUtils.readShort(array, n);
        n += 2;
        this.imageIndex = ByteUtils.readShort(array, n);
        n += 2;
    }
    
    @Override
    public int getType() {
        return 552;
    }
    
    @Override
    public int getBodySize() {
        return 4;
    }
    
    @Override
    public int write(final byte[] array, int n) {
        ByteUtils.writeShort(array, n, this.flags);
        n += 2;
        ByteUtils.writeShort(array, n, this.imageIndex);
        n += 2;
        return n;
    }
    
    @Override
    public void playRecord(final RenderingContext renderingContext, final Metafile metafile, final int n) throws RenderException {
        final RectangleRegion patternResource = renderingContext.getPatternResource(this.imageIndex);
        if (patternResource == null) {
            throw new RenderException("MetafileImage broken.");
        }
        // Saving before applyResource and restoring after the fill keep the applied resource from
        // affecting later records.
        renderingContext.saveState();
        renderingContext.applyResource(this.flags);
        renderingContext.fillShapeDirect(patternResource);
        renderingContext.restoreState(-1);
        super.playRecord(renderingContext, metafile, n);
    }
}
