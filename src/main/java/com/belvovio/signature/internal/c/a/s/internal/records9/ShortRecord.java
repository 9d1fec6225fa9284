/*
 * Record of type 295 that decodes one short itself rather than extending ShortValueRecord, and
 * passes it to the renderer's restoreDc when played.
 */
package com.belvovio.signature.internal.c.a.s.internal.records9;

import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.payloads.PayloadBase;
import com.belvovio.signature.internal.rendering6.AbstractRenderer;
import java.io.IOException;

public final class ShortRecord extends PayloadBase {
    /**
     * Package-private and 0 until read runs, since no constructor sets it.
     */
    short value;

    @Override
    public void read(byte[] templateBytes, int startIndex, int templateLength) throws ChainedException, IOException {
        // Reads the two bytes at startIndex; the length argument is not used.
        this.value = ByteReader.readShort(templateBytes, startIndex);
    }

    @Override
    public int getType() {
        return 295;
    }

    @Override
    public void play(AbstractRenderer renderer, Metafile metafile, int recordNumber)
            throws ChainedException {
        // The short is passed unchanged and may be negative, since readShort yields a signed
        // short. SaveDcRecord's play makes the matching saveDc call.
        renderer.restoreDc(this.value);
        super.play(renderer, metafile, recordNumber);
    }
}
