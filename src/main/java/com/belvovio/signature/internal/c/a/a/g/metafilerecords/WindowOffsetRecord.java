/*
 * Plays record type 531, a PointRecord, by extending the current path with lineToPoint to the
 * stored point and then running the base playback. The two-int constructor hands the coordinates
 * to PointRecord.
 */
package com.belvovio.signature.internal.c.a.a.g.metafilerecords;

import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.RenderingContext;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.external.graphics.imaging.vector.records.PointRecord;
import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;

public final class WindowOffsetRecord extends PointRecord
{
    public WindowOffsetRecord() {
    }
    
    public WindowOffsetRecord(final int n, final int n2) {
        super(n, n2);
    }
    
    @Override
    public int getType() {
        return 531;
    }
    
    @Override
    public void playRecord(final RenderingContext renderingContext, final Metafile metafile, final int n) throws RenderException {
        renderingContext.lineToPoint(this.point.x, this.point.y);
        super.playRecord(renderingContext, metafile, n);
    }
}
