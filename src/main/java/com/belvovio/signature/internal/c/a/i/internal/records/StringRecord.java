package com.belvovio.signature.internal.c.a.i.internal.records;

import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.core.api.imaging.internal.errors.EmfException2;
import com.belvovio.signature.internal.core.awt.imaging.internal.base.Record;
import com.belvovio.signature.internal.graphics.canvas.GraphicsCanvas;
import com.belvovio.signature.internal.wmf.records2.FontDescriptor;
import com.belvovio.signature.internal.wmf.records2.FontRecord2;

import java.io.IOException;

/**
 * The StringRecord record class.
 */
public final class StringRecord extends Record {
    /**
     * New font to be selected.
     */
    FontRecord2 font;

    /**
     * When non-null, rawData takes precedence over font for size and write. read does not set it.
     */
    byte[] rawData;

    /**
     * Initializes a new instance of the {@link StringRecord} class.
     */
    public StringRecord() {
    }

    /**
     * Initializes a new instance of the {@link StringRecord} class.
     *
     * @param font Font.
     */
    public StringRecord(FontRecord2 font) {
        this.font = font;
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
        this.font = new FontRecord2();
        // Reads the compact form, the same form getDataSize and write use when rawData is null.
        this.font.readCompact(buffer, offset);
    }

    /**
     * Gets the record type.
     */
    @Override
    public int getType() {
        return 763;
    }

    /**
     * Gets real data size in bytes.
     */
    @Override
    public int getDataSize() {
        // rawData wins even if font is also set. font is null after the no-arg constructor until
        // read runs.
        if (this.rawData != null) {
            return this.rawData.length;
        }
        return this.font.getCompactSize();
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
        if (this.rawData != null) {
            System.arraycopy(this.rawData, 0, output, offset, this.rawData.length);
            offset += rawData.length;
        } else {
            offset = this.font.writeCompact(output, offset);
        }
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
        // Rendering always uses font and ignores rawData, so font must be set even when rawData
        // is.
        canvas.addObject(new FontDescriptor(canvas, this.font));
        super.render(canvas, meta, offset);
    }

    /**
     * Reads string from the record if it has any
     * 
     * @param canvas The graphics canvas interface.
     * @return String
     */
    public String readText(GraphicsCanvas canvas) {
        // Returns null when no font is set. Otherwise it gives the family name resolved through
        // the canvas.
        if (this.font != null) {
            return new FontDescriptor(canvas, this.font).getFamilyName();
        }
        return null;
    }
}
