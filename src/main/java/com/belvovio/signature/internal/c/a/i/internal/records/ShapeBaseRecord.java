package com.belvovio.signature.internal.c.a.i.internal.records;

import com.belvovio.signature.internal.core.api.imaging.internal.bmp.BitmapObject;
import com.belvovio.signature.internal.imaging.bmp.BmpImage2;
import com.belvovio.signature.internal.imaging.bmp.ShortPairKey;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.core.api.imaging.internal.errors.EmfException2;
import com.belvovio.signature.internal.core.api.imaging.internal.io.BinaryAccessor;
import com.belvovio.signature.internal.core.awt.imaging.internal.base.Record;
import com.belvovio.signature.internal.graphics.canvas.GraphicsCanvas;

import java.io.IOException;

/**
 * Base for records with two 16-bit fields followed by a DIB body. Subclasses supply getType.
 */
public abstract class ShapeBaseRecord extends Record {
    short flags;

    short extra;

    BmpImage2 body;

    ShapeBaseRecord() {
    }

    /**
     * Maps the pair key's first value to flags, second to extra, and value to body.
     */
    ShapeBaseRecord(ShortPairKey data) {
        this.flags = data.getFirst();
        this.extra = data.getSecond();
        this.body = data.getValue();
    }

    /**
     * Read data.
     *
     * @param buffer Data buffer.
     * @throws EmfException2 Exception if error happened.
     * @throws IOException Exception if error happened.
     */
    @Override
    public void read(byte[] buffer, int offset, int size) throws EmfException2, IOException {
        this.flags = BinaryAccessor.readShort(buffer, offset);
        offset += 2;
        this.extra = BinaryAccessor.readShort(buffer, offset);
        offset += 2;
        this.body = new BmpImage2();
        // The DIB gets size minus the offset after the 4-byte prefix. For example, size 100 and a
        // start offset of 10 give 86 bytes.
        this.body.setDataFromDib(buffer, offset, size - offset, false);
    }

    /**
     * Gets real data size in bytes.
     */
    @Override
    public int getDataSize() {
        // The 4 bytes are flags and extra, ahead of the body.
        return 4 + this.body.getSize();
    }

    /**
     * Writes data to the specified output stream and returns the offset in bytes after the write operation.
     *
     * @param output Output data stream.
     * @param offset An offset.
     * @return An offset plus written bytes number.
     */
    @Override
    public int write(byte[] output, int offset) {
        BinaryAccessor.writeShort(output, offset, this.flags);
        offset += 2;
        BinaryAccessor.writeShort(output, offset, this.extra);
        offset += 2;
        // The end offset comes from the body copy, so any body padding is included.
        return this.body.copyInto(output, offset);
    }

    /**
     * Renders data to the canvas.
     *
     * @param canvas Graphics canvas.
     * @param meta Metafile.
     * @param offset Record offset in bytes.
     * @throws EmfException2 Render error.
     */
    @Override
    public void render(GraphicsCanvas canvas, Metafile meta, int offset) throws EmfException2 {
        // The bitmap is added as a canvas object before base rendering.
        canvas.addObject(new BitmapObject(this.body.getImage()));
        super.render(canvas, meta, offset);
    }

    /**
     * Gets flags.
     */
    public short getFlags() {
        return flags;
    }

    /**
     * Gets extra attributes.
     */
    public short getExtra() {
        return extra;
    }

    /**
     * Gets bitmap.
     */
    public BmpImage2 getBody() {
        return body;
    }
}
