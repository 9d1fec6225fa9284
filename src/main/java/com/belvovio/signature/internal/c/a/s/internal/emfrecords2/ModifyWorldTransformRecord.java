/*
 * Decodes a record of type 36 that holds a transform followed by a mode. It passes both to the
 * renderer's modifyWorldTransform when the renderer is not recording. readFrom must run before
 * processRecord, which uses the fields that readFrom fills.
 */
package com.belvovio.signature.internal.c.a.s.internal.emfrecords2;

import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.emf5.RecordBase;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

import java.awt.geom.AffineTransform;
import java.io.IOException;

public final class ModifyWorldTransformRecord extends RecordBase
{
    int mode;
    AffineTransform xform;
    
    @Override
    public final void readFrom(final byte[] buffer, int pos, final int limit) throws ChainedException, IOException {
        this.xform = ByteReader.readTransform(buffer, pos);
        // The transform takes the first 24 bytes, so the mode is read at pos + 24.
        pos += 24;
        this.mode = ByteReader.readInt32(buffer, pos);
        pos += 4;
    }
    
    @Override
    public final int getType() {
        return 36;
    }
    
    @Override
    protected final void processRecord(final EmfRenderer dc, final Metafile parent, final int index) throws ChainedException {
        // While the renderer is recording, this record changes nothing.
        if (!dc.isRecording()) {
            dc.modifyWorldTransform(this.xform, this.mode);
        }
    }
}
