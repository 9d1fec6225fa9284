/*
 * Keeps a record body as an opaque byte array with type code 247. read copies exactly length
 * bytes, writeTo copies them back and returns the end position, and playback registers the array
 * as a context resource.
 */
package com.belvovio.signature.internal.imaging.formats.metafiles.wmf.objects;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.RenderingContext;
import com.belvovio.signature.internal.external.graphics.imaging.vector.records.Record;
import com.belvovio.signature.internal.metafile.Metafile;

import java.io.IOException;

public final class RawRecord extends Record
{
    byte[] rawBytes;
    @Override
    public int getType() { return 247; }
    @Override
    public int getBodySize() { return rawBytes.length; }
    @Override
    public void read(byte[] buffer, int position, int length) throws RenderException, IOException
    {
        this.rawBytes = new byte[length];
        // If position + length exceeds buffer.length, the loop throws
        // ArrayIndexOutOfBoundsException partway through, leaving rawBytes only partly filled.
        for (int i = 0; i < rawBytes.length; ++i)
        {
            this.rawBytes[i] = buffer[position + i];
        }
    }
    @Override
    public int writeTo(byte[] buffer, int position)
    {
        for (int i = 0; i < rawBytes.length; ++i)
        {
            buffer[position + i] = this.rawBytes[i];
        }
        return position + rawBytes.length;
    }
    @Override
    public void playRecord(RenderingContext context, Metafile metafile, int index) throws RenderException
    {
        // The array itself, not a copy, is registered as the resource.
        context.addResource(this.rawBytes);
        super.playRecord(context, metafile, index);
    }
}
