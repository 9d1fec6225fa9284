package com.belvovio.signature.internal.c.a.i.internal.geometry3;

import com.belvovio.signature.internal.core.api.imaging.internal.errors.EmfException2;
import com.belvovio.signature.internal.core.api.imaging.internal.io.BinaryAccessor;
import com.belvovio.signature.internal.core.awt.imaging.internal.base.Record;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.graphics.canvas.GraphicsCanvas;
import com.belvovio.signature.internal.imaging.bmp.BaseRecord;
import com.belvovio.signature.internal.imaging.bmp.TextRecord;

import java.awt.Point;
import java.io.IOException;

/**
 * The ShapeAnchorRecord record class.
 */
public final class ShapeAnchorRecord extends Record {
    /**
     * Shape.
     */
    BaseRecord shape;

    /**
     * Initializes a new instance of the {@link ShapeAnchorRecord} class.
     */
    public ShapeAnchorRecord() {
    }

    /**
     * Initializes a new instance of the {@link ShapeAnchorRecord} class.
     *
     * @param shape The shape.
     */
    public ShapeAnchorRecord(BaseRecord shape) {
        this.shape = shape;
    }

    /**
     * Read data.
     *
     * @param buffer Data buffer.
     * @throws EmfException2 Exception if error happened.
     * @throws IOException Exception if error happened.
     */
    @Override
    public void read(byte[] buffer, int offset, int fileOffset) throws EmfException2, IOException {
        // The length is an unsigned 16-bit byte count, so the text can be 0 to 65535 bytes.
        final int strLen = BinaryAccessor.readUnsignedShort(buffer, offset);
        offset += 2;

        this.shape = new TextRecord();
        this.shape.setBytes(BaseRecord.readBytes(buffer, offset, strLen));

        // The bytes are padded to an even length.
        offset += ((strLen + 1) / 2) * 2;
        // The first short after the padded text becomes y and the second becomes x.
        this.shape.setPosition(new Point(BinaryAccessor.readShort(buffer, offset + 2),
                BinaryAccessor.readShort(buffer, offset)));
    }

    /**
     * Gets the record type.
     */
    @Override
    public int getType() {
        return 1313;
    }

    /**
     * Gets real data size in bytes.
     */
    @Override
    public int getDataSize() {
        // The total is the 2-byte length, the text padded to even, and a 4-byte point. For
        // example, 5 text bytes give 6 + 6 = 12.
        return 6 + ((this.shape.getBytes().length + 1) / 2) * 2;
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
        // The cast keeps the low 16 bits, which read takes back as unsigned.
        BinaryAccessor.writeShort(output, offset, (short) (this.shape.getBytes().length));
        offset += 2;
        System.arraycopy(this.shape.getBytes(), 0, output, offset, this.shape.getBytes().length);
        offset += this.shape.getBytes().length;
        // Padding depends on the parity of the absolute offset. It matches the padded size in
        // getDataSize only when the record starts at an even offset.
        if ((offset & 1) != 0) {
            offset++;
        }

        BinaryAccessor.writePoint(output, offset, this.shape.getPosition());
        offset += 4;
        return offset;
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
        canvas.drawText(meta, this.shape, 2, 0f, 0f);
        super.render(canvas, meta, offset);
    }
}
