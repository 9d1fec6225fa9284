/*
 * Fills a region object that the renderer looks up by the stored 16-bit value, and fails when no
 * region is found under that index.
 */
package com.belvovio.signature.internal.c.a.s.internal.records6;

import com.belvovio.signature.internal.c.a.s.internal.wmf4.RegionShape;
import com.belvovio.signature.internal.rendering6.AbstractRenderer;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.payloads.ShortPayload;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;

public final class ImageDrawRecord extends ShortPayload
{
    public ImageDrawRecord() {
    }
    
    public ImageDrawRecord(final int value) {
        super(value);
    }
    
    @Override
    public int getType() {
        return 299;
    }
    
    @Override
    public void play(final AbstractRenderer abstractRenderer, final Metafile metafile, final int flags) throws ChainedException {
        final RegionShape findRegion = abstractRenderer.findRegion(this.value);
        // A missing region stops playback with ChainedException instead of skipping the record.
        if (findRegion == null) {
            throw new ChainedException("MetafileImage broken.");
        }
        // Uses whatever fill settings the renderer already holds; nothing is saved or changed
        // here.
        abstractRenderer.fillRegion(findRegion);
        super.play(abstractRenderer, metafile, flags);
    }
}
