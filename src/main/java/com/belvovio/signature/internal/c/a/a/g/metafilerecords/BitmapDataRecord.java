/*
 * Record type 2610 whose whole body is a TextRecord. read creates the TextRecord and parses it
 * from the same bytes, getBodySize and write defer to it, and playback passes it to drawTextRun at
 * offset 0,0 before the base playback.
 */
package com.belvovio.signature.internal.c.a.a.g.metafilerecords;

import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.RenderingContext;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.paint.TextRecord;
import com.belvovio.signature.internal.external.graphics.imaging.vector.records.Record;
import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;

import java.io.IOException;

public final class BitmapDataRecord extends Record
{
    TextRecord bitmap;
    
    @Override
    public void read(final byte[] array, final int n, final int n2) throws RenderException, IOException {
        (this.bitmap = new TextRecord()).read(array, n, n2);
    }
    
    @Override
    public int getType() {
        return 2610;
    }
    
    @Override
    public int getBodySize() {
        // bitmap is set only in read, so size and write need a record that has been read first.
        return this.bitmap.getSize();
    }
    
    @Override
    public int write(final byte[] array, final int n) {
        return this.bitmap.write(array, n);
    }
    
    @Override
    public void playRecord(final RenderingContext renderingContext, final Metafile metafile, final int n) throws RenderException {
        renderingContext.drawTextRun(metafile, this.bitmap, 2, 0.0f, 0.0f);
        super.playRecord(renderingContext, metafile, n);
    }
}
