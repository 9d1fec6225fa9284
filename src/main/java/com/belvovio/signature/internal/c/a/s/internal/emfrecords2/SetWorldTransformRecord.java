/*
 * Decodes a record of type 35 that holds only a transform, read from the start position, and
 * applies it through the renderer's applyTransform unless the renderer is recording. readFrom
 * fills the field that processRecord later uses.
 */
package com.belvovio.signature.internal.c.a.s.internal.emfrecords2;

import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.emf5.RecordBase;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

import java.awt.geom.AffineTransform;
import java.io.IOException;

public final class SetWorldTransformRecord extends RecordBase
{
    AffineTransform xform;
    
    @Override
    public final void readFrom(final byte[] buffer, final int pos, final int limit) throws ChainedException, IOException {
        this.xform = ByteReader.readTransform(buffer, pos);
    }
    
    @Override
    public final int getType() {
        return 35;
    }
    
    @Override
    protected final void processRecord(final EmfRenderer dc, final Metafile parent, final int index) throws ChainedException {
        // Unlike the type 36 record, no mode is read or passed, so the renderer gets only the
        // transform.
        if (!dc.isRecording()) {
            dc.applyTransform(this.xform);
        }
    }
}
