/*
 * Record of type 0x001e (30) with no payload; playing it calls the renderer's saveDc and then the
 * inherited play.
 */
package com.belvovio.signature.internal.c.a.s.internal.records9;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.payloads.EmptyPayload;
import com.belvovio.signature.internal.rendering6.AbstractRenderer;

public final class SaveDcRecord extends EmptyPayload {
    @Override
    public int getType() {
        return 0x001e;
    }

    @Override
    public void play(AbstractRenderer renderer, Metafile metafile, int recordNumber) throws ChainedException {
        // ShortRecord's play makes the matching restoreDc call with a decoded short.
        renderer.saveDc();
        super.play(renderer, metafile, recordNumber);
    }
}
