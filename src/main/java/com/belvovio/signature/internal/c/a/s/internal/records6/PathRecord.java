/*
 * Hands the whole payload to a new text output record's own parser. On play it draws that record
 * through the renderer with mode 2 and zero offsets, then runs the base play.
 */
package com.belvovio.signature.internal.c.a.s.internal.records6;

import com.belvovio.signature.internal.c.a.s.internal.bmp.TextOutRecord;
import com.belvovio.signature.internal.rendering6.AbstractRenderer;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.payloads.PayloadBase;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import java.io.IOException;

public final class PathRecord extends PayloadBase
{
    TextOutRecord path;
    
    @Override
    public void read(final byte[] data, final int offset, final int length) throws ChainedException, IOException {
        (this.path = new TextOutRecord()).parse(data, offset, length);
    }
    
    @Override
    public int getType() {
        return 2610;
    }
    
    @Override
    public void play(final AbstractRenderer abstractRenderer, final Metafile metafile, final int flags) throws ChainedException {
        // The draw call is shared with PathDataRecord; only the way the text record is filled
        // differs.
        abstractRenderer.drawText(metafile, this.path, 2, 0.0f, 0.0f);
        super.play(abstractRenderer, metafile, flags);
    }
}
