/*
 * Extends the rectangle record with two corner-arc sizes that sit in front of the rectangle bytes.
 * read, writeTo and getBodySize each handle those 4 bytes first and hand the rest to RectRecord,
 * and playback builds a rounded rectangle from both.
 */
package com.belvovio.signature.internal.c.a.a.g.metafilerecords;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.RenderingContext;
import com.belvovio.signature.internal.external.graphics.imaging.vector.records.RectRecord;
import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;
import com.belvovio.signature.internal.metafile.Metafile;
import java.awt.geom.RoundRectangle2D;
import java.io.IOException;

public final class RoundRectangleRecord extends RectRecord {
    short arcWidth;
    short arcHeight;

    @Override
    public void read(byte[] bytes, int startIndex, int length) throws RenderException, IOException {
        // Height comes before width in the stream, and writeTo keeps the same order.
        arcHeight = ByteUtils.readShort(bytes, startIndex);
        startIndex += 2;
        arcWidth = ByteUtils.readShort(bytes, startIndex);
        startIndex += 2;
        super.read(bytes, startIndex, length);
    }

    @Override
    public int getSize() {
        return 1564;
    }


    @Override
    public int getBodySize() {
        return super.getBodySize() + 4;
    }

    @Override
    public int writeTo(byte[] byteBuf, int startIndex) {
        ByteUtils.writeShort(byteBuf, startIndex, arcHeight);
        startIndex += 2;
        ByteUtils.writeShort(byteBuf, startIndex, arcWidth);
        startIndex += 2;
        return super.writeTo(byteBuf, startIndex);
    }

    @Override
    public void playRecord(RenderingContext renderingContext, Metafile metafile, int snObject) throws RenderException {
        // RoundRectangle2D treats the arc width and height as full corner-curve diameters, not
        // radii.
        RoundRectangle2D.Float rect2 = new RoundRectangle2D.Float(rect.x, rect.y, rect.width, rect.height
                , arcWidth, arcHeight);
        renderingContext.fillShapeDirect(rect2);
        // The outline is drawn only when the context reports a paint change, while the fill always
        // runs.
        if (renderingContext.isPaintChanged())
            renderingContext.drawPathShape(rect2);

        super.playRecord(renderingContext, metafile, snObject);
    }
}
