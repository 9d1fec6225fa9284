/*
 * Defines one metafile record: it reports size and type, writes itself into a buffer at an offset
 * returning a count, and plays onto a rendering context.
 */
package com.belvovio.signature.internal.metafile;

import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.RenderingContext;
import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;

public interface MetafileRecord
{
    public int getSize();

    public int getType();

    public int writeTo(byte[] buffer, int offset);

    public void playRecord(RenderingContext output, Metafile metafile, int recordNum) throws RenderException;
}
