/*
 * Record of type 259 whose single short, decoded by ShortValueRecord.read, is passed to the
 * renderer's setMapMode before the inherited play runs.
 */
package com.belvovio.signature.internal.c.a.s.internal.records9;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.rendering6.AbstractRenderer;

public final class DeleteRecord extends ShortValueRecord {
    @Override
    public int getType() {
        return 259;
    }

    @Override
    public void play(AbstractRenderer renderer, Metafile metafile, int recordNumber) throws ChainedException {
        // The value is whatever read decoded, or 0 if read never ran, since no constructor here
        // sets it.
        renderer.setMapMode(this.value);
        super.play(renderer, metafile, recordNumber);
    }
}
