/*
 * Wraps a TextRecord that parses, sizes and writes all of this record's data itself, and draws it
 * when rendered. getDataSize and write both delegate to the wrapped object, which only read
 * creates, so they depend on read having run first; until then the field is null.
 */
package com.belvovio.signature.internal.c.a.i.internal.geometry3;

import java.io.IOException;

import com.belvovio.signature.internal.imaging.core.graphics.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.imaging.bmp.TextRecord;
import com.belvovio.signature.internal.graphics.canvas.GraphicsCanvas;

public final class ImageRecord extends com.belvovio.signature.internal.core.awt.imaging.internal.base.Record {

    TextRecord image;

    @Override
    public void read(byte[] content, int offset, int length) throws EmfException2, IOException {
        image = new TextRecord();
        // The whole data range, offset and length unchanged, is handed to the wrapped object.
        image.read(content, offset, length);
    }

    @Override
    public int getType() {
        return 0xA32;
    }

    @Override
    public int getDataSize() {
        return this.image.getSize();
    }

    @Override
    public int write(byte[] dst, int dstOffset) {
        return this.image.write(dst, dstOffset);
    }

    @Override
    public void render(GraphicsCanvas canvas, Metafile metafile, int depth) throws EmfException2 {
        // The image is drawn at position 0,0 together with the metafile being rendered.
        canvas.drawImage(metafile, image, 2, 0.0F, 0.0F);
        super.render(canvas, metafile, depth);
    }
}
