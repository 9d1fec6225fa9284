/*
 * Reads and writes a metafile header record and applies its device geometry to the drawing state.
 * read parses 80 bytes of fixed fields, then reads an optional UTF-16LE description found through
 * a record-relative offset. It keeps any unparsed bytes before and after the description as raw
 * arrays. write emits the fixed fields, then those arrays and the description in the same order,
 * so the layout read in is written back. processRecord sets the window, scale and sizes on
 * EmfStateManager from devicePixelSize and millimeterSize, which only read or direct field writes
 * set.
 */
package com.belvovio.signature.internal.metafile.emf;

import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.core.graphics.metafile.internal.records.AbstractRecord;
import com.belvovio.signature.internal.thirdparty.imaging.metafile.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.graphics.canvas.EmfStateManager;
import com.belvovio.signature.internal.thirdparty.imaging.metafile.internal.binary.BinaryAccessor;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class EmfHeaderRecord extends AbstractRecord
{
    public Rectangle bounds;
    public Rectangle frame;
    public int version;
    public int fileSize;
    public int recordCount;
    public short handleCount;
    public String description;
    public int flags;
    public Dimension devicePixelSize;
    public Dimension millimeterSize;
    /**
     * Unparsed bytes between the fixed fields and the description, or up to the end when there is
     * no description.
     */
    byte[] extraBefore;
    /**
     * Unparsed bytes after the description; null when the description reaches the end or is
     * absent.
     */
    byte[] extraAfter;
    String[] stringTable;
    
    public EmfHeaderRecord() {
        this.extraBefore = null;
        this.extraAfter = null;
        this.stringTable = new String[3];
    }
    
    @Override
    public void read(final byte[] bytes, int offset, final int length) throws EmfException2, IOException {
        // The stored description offset counts from the record start, which lies 8 bytes before
        // the data passed in.
        final int recordStart = offset - 8;
        // The fixed fields total 80 bytes: two 16-byte rectangles, eight 4-byte values and two
        // 8-byte dimensions.
        if (length < 80) {
            throw new EmfException2("This is not EMF file");
        }
        int extraBeforeEnd = length;
        this.bounds = BinaryAccessor.readRectangle(bytes, offset);
        offset += 16;
        this.frame = BinaryAccessor.readRectangle(bytes, offset);
        offset += 16;
        final int signature = BinaryAccessor.readInt(bytes, offset);
        offset += 4;
        if (signature != 1179469088) {
            throw new EmfException2("This is not EMF file");
        }
        this.version = BinaryAccessor.readInt(bytes, offset);
        offset += 4;
        this.fileSize = BinaryAccessor.readInt(bytes, offset);
        offset += 4;
        this.recordCount = BinaryAccessor.readInt(bytes, offset);
        offset += 4;
        // Only a short is read here, but the offset advances 4, skipping two bytes that write
        // fills with zero.
        this.handleCount = BinaryAccessor.readShort(bytes, offset);
        offset += 4;
        // Length in UTF-16 characters, two bytes each, so 10 characters span 20 bytes.
        final int descriptionLength = BinaryAccessor.readInt(bytes, offset);
        offset += 4;
        final int descriptionOffset = BinaryAccessor.readInt(bytes, offset);
        offset += 4;
        int extraAfterStart = length;
        // The description is taken only when it is non-empty and starts at or after 88, which is
        // the 8 header bytes plus the 80 fixed bytes. It must also fit within length; otherwise
        // description stays null.
        if (descriptionLength > 0 && descriptionOffset >= 88 && descriptionOffset + recordStart + descriptionLength * 2 <= length) {
            this.description = new String(bytes, descriptionOffset + recordStart, descriptionLength * 2, "UTF-16LE");
            // The description splits the remaining bytes: extraBefore ends where it begins and
            // extraAfter starts where it ends. Without a description, extraBeforeEnd stays at
            // length, so extraBefore takes everything after the fixed fields.
            extraBeforeEnd = descriptionOffset + recordStart;
            extraAfterStart = descriptionOffset + recordStart + descriptionLength * 2;
        }
        this.flags = BinaryAccessor.readInt(bytes, offset);
        offset += 4;
        this.devicePixelSize = BinaryAccessor.readDimension(bytes, offset);
        offset += 8;
        this.millimeterSize = BinaryAccessor.readDimension(bytes, offset);
        offset += 8;
        // keep header bytes around the description that are not parsed
        if (offset < extraBeforeEnd) {
            System.arraycopy(bytes, offset, this.extraBefore = new byte[extraBeforeEnd - offset], 0, this.extraBefore.length);
        }
        if (extraAfterStart < length) {
            System.arraycopy(bytes, extraAfterStart, this.extraAfter = new byte[length - extraAfterStart], 0, this.extraAfter.length);
        }
    }
    
    @Override
    public int getType() {
        return 1;
    }
    
    @Override
    public int getDataSize() {
        // Mirrors write: the 80 fixed bytes, extraBefore, two bytes per description character,
        // then extraAfter.
        return 80 + ((this.extraBefore != null) ? this.extraBefore.length : 0) + ((this.description != null) ? (this.description.length() * 2) : 0) + ((this.extraAfter != null) ? this.extraAfter.length : 0);
    }
    
    @Override
    public int write(final byte[] buffer, int offset) {
        BinaryAccessor.writeRectangle(buffer, offset, this.bounds);
        offset += 16;
        BinaryAccessor.writeRectangle(buffer, offset, this.frame);
        offset += 16;
        BinaryAccessor.writeInt(buffer, offset, 1179469088);
        offset += 4;
        BinaryAccessor.writeInt(buffer, offset, this.version);
        offset += 4;
        BinaryAccessor.writeInt(buffer, offset, this.fileSize);
        offset += 4;
        BinaryAccessor.writeInt(buffer, offset, this.recordCount);
        offset += 4;
        BinaryAccessor.writeShort(buffer, offset, this.handleCount);
        offset += 2;
        BinaryAccessor.writeShort(buffer, offset, (short)0);
        offset += 2;
        byte[] descriptionBytes = null;
        int descriptionOffset = 0;
        if (this.description != null) {
            try {
                descriptionBytes = this.description.getBytes("UTF-16LE");
                // the description follows the fixed header and the extra header bytes
                descriptionOffset = 88 + ((this.extraBefore != null) ? this.extraBefore.length : 0);
            }
            catch (UnsupportedEncodingException ex) {}
        }
        // The count is written in characters, matching how read multiplies it by two.
        BinaryAccessor.writeInt(buffer, offset, (descriptionBytes != null) ? this.description.length() : 0);
        offset += 4;
        BinaryAccessor.writeInt(buffer, offset, (descriptionBytes != null) ? descriptionOffset : 0);
        offset += 4;
        BinaryAccessor.writeInt(buffer, offset, this.flags);
        offset += 4;
        BinaryAccessor.writeDimension(buffer, offset, this.devicePixelSize);
        offset += 8;
        BinaryAccessor.writeDimension(buffer, offset, this.millimeterSize);
        offset += 8;
        // The order extraBefore, description, extraAfter keeps the description at
        // descriptionOffset, because 88 plus extraBefore's length is exactly where it lands.
        if (this.extraBefore != null) {
            System.arraycopy(this.extraBefore, 0, buffer, offset, this.extraBefore.length);
            offset += this.extraBefore.length;
        }
        if (this.description != null) {
            System.arraycopy(descriptionBytes, 0, buffer, offset, descriptionBytes.length);
            offset += descriptionBytes.length;
        }
        if (this.extraAfter != null) {
            System.arraycopy(this.extraAfter, 0, buffer, offset, this.extraAfter.length);
            offset += this.extraAfter.length;
        }
        return offset;
    }
    
    @Override
    protected void processRecord(final EmfStateManager emfStateManager, final Metafile metafile, final int recordNumber) throws EmfException2 {
        // The window starts at the origin and spans the device size in pixels.
        emfStateManager.getDrawingState().setWindowBounds(new Rectangle(0, 0, this.devicePixelSize.width, this.devicePixelSize.height));
        emfStateManager.getDrawingState().setViewportBounds((Rectangle)emfStateManager.getDrawingState().getViewportBounds().clone());
        // Scale is pixels per millimeter, so 1920 pixels over 508 mm gives about 3.78. These are
        // double divisions, so a zero millimeter size gives infinity or NaN rather than an
        // exception.
        emfStateManager.setScaleX(this.devicePixelSize.getWidth() / this.millimeterSize.getWidth());
        emfStateManager.setScaleY(this.devicePixelSize.getHeight() / this.millimeterSize.getHeight());
        emfStateManager.setDeviceSize(this.devicePixelSize);
        emfStateManager.setMillimeterSize(this.millimeterSize);
    }
}
