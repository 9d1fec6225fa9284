/*
 * Record of type 264 whose single short, decoded by ShortValueRecord.read, is passed to the
 * renderer's setTextCharacterExtra when played.
 */
package com.belvovio.signature.internal.c.a.s.internal.records9;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.rendering6.AbstractRenderer;

public final class SetTextRecord extends ShortValueRecord {
    @Override
    public int getType() {
        return 264;
    }

    @Override
    public void play(AbstractRenderer renderer, Metafile metafile, int recordNumber)
            throws ChainedException {
        // 0 is passed if read never ran, since the field defaults to 0 and no constructor here
        // sets it.
        renderer.setTextCharacterExtra(this.value);
        super.play(renderer, metafile, recordNumber);
    }
}
