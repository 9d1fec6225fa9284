/*
 * Shared base for records whose body is two 16-bit values followed by a device-independent bitmap.
 * read parses the two shorts and hands the remaining bytes to a BmpImage2. getBodySize and writeTo
 * follow that same layout. playRecord wraps the decoded image in a TexturePattern and registers it
 * as a context resource before the base playback runs. Subclasses differ only in their type code.
 */
package com.belvovio.signature.internal.imaging.formats.metafiles.wmf.objects;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.RenderingContext;
import com.belvovio.signature.internal.external.graphics.imaging.vector.records.Record;
import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.paint.BmpImage2;
import com.belvovio.signature.internal.paint.TexturePattern;

import java.io.IOException;

public abstract class AbstractPointRecord extends Record
{
    /**
     * Read from the first two bytes of the body and written back unchanged; this class's playback
     * does not use them.
     */
    short xOrigin;
    short yOrigin;
    BmpImage2 body;
    AbstractPointRecord() {}
    @Override
    public void read(byte[] buffer, int position, int length) throws RenderException, IOException
    {
        this.xOrigin = ByteUtils.readShort(buffer, position);
        position += 2;
        this.yOrigin = ByteUtils.readShort(buffer, position);
        position += 2;
        // A fresh image is created on every read, so reading again replaces the previous bitmap.
        this.body = new BmpImage2();
        this.body.setRawDib(buffer, position, length - position, false);
    }
    @Override
    public int getBodySize() { return 2 + 2 + this.body.getPayloadLength(); }
    @Override
    public void playRecord(RenderingContext context, Metafile metafile, int index) throws RenderException
    {
        TexturePattern pattern = new TexturePattern(this.body.getImage());
        context.addResource(pattern);
        super.playRecord(context, metafile, index);
    }
    @Override
    public int writeTo(byte[] buffer, int position)
    {
        ByteUtils.writeShort(buffer, position, this.xOrigin);
        position += 2;
        ByteUtils.writeShort(buffer, position, this.yOrigin);
        position += 2;
        return this.body.copyTo(buffer, position);
    }
}
