/*
 * Defines the common shape of metafile records: subclasses parse their body from a byte array in
 * read, report its length in getBodySize and emit it in writeTo, and getType adds the 8-byte
 * header to that length. Playback casts the context to EmfPlusRecorder, starts a record on it,
 * then calls render, which does nothing unless overridden.
 */
package com.belvovio.signature.internal.metafile.base;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.RenderingContext;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.metafile.MetafileRecord;

import java.io.IOException;

public abstract class Record implements MetafileRecord
{
    public abstract void read(byte[] block, int ptr, int bodySize) throws RenderException, IOException;

    public abstract int getBodySize();

    /**
     * Returns the 8-byte header plus the body size.
     */
    @Override
    public int getType()
    {
        return 8 + this.getBodySize();
    }

    @Override
    public void playRecord(RenderingContext context, Metafile mf, int ir) throws RenderException
    {
        // A context that is not an EmfPlusRecorder makes this cast throw ClassCastException.
        EmfPlusRecorder recorder = (EmfPlusRecorder) context;
        recorder.beginRecord();
        this.render(recorder, mf, ir);
    }

    protected void render(EmfPlusRecorder recorder, Metafile mf, int ir) throws RenderException
    {
    }

}
