package com.belvovio.signature.internal.c.a.i.internal.records;

import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.core.api.imaging.internal.errors.EmfException2;
import com.belvovio.signature.internal.core.awt.imaging.internal.base.Record;
import com.belvovio.signature.internal.graphics.canvas.GraphicsCanvas;

import java.io.IOException;

/**
 * Keeps the record bytes verbatim, so read then write reproduces them without padding.
 */
public final class RawRecord extends Record {
    /**
     * Gets the record type.
     */
    @Override
    public int getType() {
        return 247;
    }

    byte[] data;

    /**
     * Gets real data size in bytes.
     */
    @Override
    public int getDataSize() {
        return this.data.length;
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
        // Here the third parameter is the byte count. Size 0 gives an empty array, and a buffer
        // shorter than offset + size throws.
        this.data = new byte[size];
        for (int i = 0; i < size; i++) {
            this.data[i] = buffer[offset + i];
        }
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
        for (int i = 0; i < this.data.length; i++) {
            output[offset + i] = this.data[i];
        }
        // Returns the end offset; the size always equals the data length.
        return offset + this.data.length;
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
        // The byte array itself, not a copy, is added as the canvas object.
        canvas.addObject(this.data);
        super.render(canvas, meta, offset);
    }
}
