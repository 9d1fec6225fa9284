/*
 * Wraps a RectangleRegion that is read, sized and written in its WMF form and registered as a
 * context resource on playback. read creates a fresh region each time. getBodySize and writeTo
 * delegate to that same region, so the record must be read, or constructed with a region, before
 * either is called.
 */
package com.belvovio.signature.internal.imaging.formats.metafiles.wmf.objects;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.RenderingContext;
import com.belvovio.signature.internal.external.graphics.imaging.vector.records.Record;
import com.belvovio.signature.internal.font.format.RectangleRegion;
import com.belvovio.signature.internal.metafile.Metafile;

import java.io.IOException;

public final class FontRecord extends Record
{
    RectangleRegion fontData;
    public FontRecord() {}
    public FontRecord(RectangleRegion fontData) { this.fontData = fontData; }
    @Override
    public void read(byte[] buffer, int position, int length) throws RenderException, IOException
    {
        this.fontData = new RectangleRegion();
        position += this.fontData.readWmf(buffer, position);
    }
    @Override
    public int getType() { return 1791; }
    @Override
    public int getBodySize() { return this.fontData.getWmfSize(); }
    @Override
    public int writeTo(byte[] buffer, int position) { return this.fontData.writeWmf(buffer, position); }
    @Override
    public void playRecord(RenderingContext context, Metafile metafile, int index) throws RenderException
    {
        // The cast to Object makes the compiler choose an addResource overload that accepts Object
        // for this argument.
        context.addResource((Object) this.fontData);
        super.playRecord(context, metafile, index);
    }
}
