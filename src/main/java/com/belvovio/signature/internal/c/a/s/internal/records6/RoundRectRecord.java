/*
 * Reads two corner sizes ahead of the rectangle and plays a rectangle with rounded corners. The
 * shape is filled and, when the renderer strokes, outlined. The rectangle itself is read by the
 * inherited payload reader once the corner sizes are consumed.
 */
package com.belvovio.signature.internal.c.a.s.internal.records6;

import com.belvovio.signature.internal.rendering6.AbstractRenderer;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.payloads.RectanglePayload;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;
import java.awt.geom.RoundRectangle2D;
import java.io.IOException;

public final class RoundRectRecord extends RectanglePayload
{
    short arcWidth;
    short arcHeight;
    
    @Override
    public void read(final byte[] data, final int offset, final int length) throws ChainedException, IOException {
        int position = offset;
        // Height precedes width in the data, both signed 16-bit.
        this.arcHeight = ByteReader.readInt16(data, position);
        position += 2;
        this.arcWidth = ByteReader.readInt16(data, position);
        position += 2;
        // The rectangle starts 4 bytes in; length is passed on unchanged.
        super.read(data, position, length);
    }
    
    @Override
    public int getType() {
        return 1564;
    }
    
    @Override
    public void play(final AbstractRenderer abstractRenderer, final Metafile metafile, final int flags) throws ChainedException {
        // The corner sizes are full arc diameters in RoundRectangle2D, so 20 by 10 rounds each
        // corner by 10 horizontally and 5 vertically.
        final RoundRectangle2D.Float shape = new RoundRectangle2D.Float((float)this.rect.x, (float)this.rect.y, (float)this.rect.width, (float)this.rect.height, this.arcWidth, this.arcHeight);
        abstractRenderer.fill(shape);
        if (abstractRenderer.isStroked()) {
            abstractRenderer.draw(shape);
        }
        super.play(abstractRenderer, metafile, flags);
    }
}
