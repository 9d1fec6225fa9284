/*
 * Plays record type 299, a ShortRecord whose value indexes a pattern resource held by the
 * rendering context. Playback fills that resource's region using the current state.
 */
package com.belvovio.signature.internal.c.a.a.g.metafilerecords;

import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.RenderingContext;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.external.graphics.imaging.vector.records.ShortRecord;
import com.belvovio.signature.internal.font.format.RectangleRegion;
import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;

public final class DrawImageRecord extends ShortRecord
{
    public DrawImageRecord() {
    }
    
    public DrawImageRecord(final int n) {
        super(n);
    }
    
    @Override
    public int getType() {
        return 299;
    }
    
    @Override
    public void playRecord(final RenderingContext renderingContext, final Metafile metafile, final int n) throws RenderException {
        // A missing resource stops playback with RenderException. Unlike MetafileRecord, no state
        // is saved and no resource is applied around the fill.
        final RectangleRegion patternResource = renderingContext.getPatternResource(this.value);
        if (patternResource == null) {
            throw new RenderException("MetafileImage broken.");
        }
        renderingContext.fillShapeDirect(patternResource);
        super.playRecord(renderingContext, metafile, n);
    }
}
