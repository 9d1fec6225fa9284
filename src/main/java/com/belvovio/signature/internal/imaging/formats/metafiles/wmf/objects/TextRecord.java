/*
 * Wraps a FontDescriptor that is read and written in its compact form and, on playback, turned
 * into a TextFont resource for the context. When rawData is non-null, getBodySize and writeTo use
 * those bytes verbatim instead of the descriptor; read only fills the descriptor. readString
 * exposes the family name of a TextFont built from the descriptor.
 */
package com.belvovio.signature.internal.imaging.formats.metafiles.wmf.objects;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.RenderingContext;
import com.belvovio.signature.internal.external.graphics.imaging.vector.records.Record;
import com.belvovio.signature.internal.font.format.FontDescriptor;
import com.belvovio.signature.internal.font.format.TextFont;
import com.belvovio.signature.internal.metafile.Metafile;

import java.io.IOException;

public final class TextRecord extends Record
{
    FontDescriptor pathData;
    /**
     * Takes priority over pathData for both size and output whenever it is non-null.
     */
    byte[] rawData;
    public TextRecord() {}
    public TextRecord(FontDescriptor pathData) { this.pathData = pathData; }
    @Override
    public void read(byte[] buffer, int position, int length) throws RenderException, IOException
    {
        this.pathData = new FontDescriptor();
        this.pathData.readCompact(buffer, position);
    }
    @Override
    public int getType() { return 763; }
    @Override
    public int getBodySize() { return rawData != null ? rawData.length : this.pathData.compactSize(); }
    @Override
    public void playRecord(RenderingContext context, Metafile metafile, int index) throws RenderException
    {
        TextFont font = new TextFont(context, this.pathData);
        context.addResource(font);
        super.playRecord(context, metafile, index);
    }
    @Override
    public int writeTo(byte[] buffer, int position)
    {
        if (rawData != null)
        {
            System.arraycopy(rawData, 0, buffer, position, rawData.length);
            position += rawData.length;
        }
        else
            position = this.pathData.writeCompact(buffer, position);
        return position;
    }
    /**
     * Returns null when no descriptor is present. Otherwise it builds a throwaway TextFont from
     * the context only to get the family, without adding it as a resource.
     */
    public String readString(RenderingContext context) {
        return this.pathData != null ? new TextFont(context, this.pathData).getFamily() : null;
    }
}
