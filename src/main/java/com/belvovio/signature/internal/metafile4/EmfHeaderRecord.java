/*
 * Parses, rewrites and applies the EMF header record. writeBytes reads the record body from a
 * buffer positioned just past the 8-byte record header and fills the public fields. It also keeps
 * any bytes between the fixed fields and the description (headerExtra) and any bytes after the
 * description (trailingBytes), so they survive a round trip. getRecordSize and writeRecordSize
 * rebuild the body in this order: fixed fields, headerExtra, description, trailing bytes. handle
 * passes the device size and scale to the render stream, so writeBytes must have set deviceSize
 * and millimeters first.
 */
package com.belvovio.signature.internal.metafile4;

import com.belvovio.signature.internal.binary.records2.RecordBase;
import com.belvovio.signature.internal.imaging.util.ByteCodec;
import com.belvovio.signature.internal.components.imaging.core.internal.formaterrors.FormatException2;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;
import com.belvovio.signature.internal.emf.render.Metafile;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class EmfHeaderRecord extends RecordBase {

    /**
     * The bounding rectangle.
     */
    public Rectangle bounds;
    public Rectangle frame; /// Frame rectangle
    public int version; /// Format version
    public int bytes; /// Size, in bytes, of enhanced metafile
    public int records; /// Number of records in metafile
    public short handles; /// Number of handles in the handle table
    public String description;
    public int paletteEntries; /// Number of color palette entries
    public Dimension deviceSize; /// Device size
    public Dimension millimeters;
    byte[] headerExtra = null;//keep it to write back
    byte[] trailingBytes = null;

    String[] strings = new String[3];

    @Override
    public void writeBytes(byte[] tmp, int index, int count) throws FormatException2, IOException {
        // record header is 8 bytes
        int streamOff = index - 8;
        int fullsize = count;
        // The fixed fields read below take exactly 80 bytes (two 16-byte rectangles, ten 4-byte
        // fields, two 8-byte dimensions).
        if (count < 80)
            throw new FormatException2("This is not EMF file");

        bounds = ByteCodec.readRectangle(tmp, index); index += 16;
        frame = ByteCodec.readRectangle(tmp, index); index += 16;
        // The same constant is written back by writeRecordSize, so a record that passes this check
        // round-trips it unchanged.
        int sig = ByteCodec.readInt(tmp, index); index += 4;
        // EMF signature
        if (sig != 1179469088) {
            throw new FormatException2("This is not EMF file");
        }

        version = ByteCodec.readInt(tmp, index); index += 4;
        bytes = ByteCodec.readInt(tmp, index); index += 4;
        records = ByteCodec.readInt(tmp, index); index += 4;
        // Only a short is read but the index moves 4 bytes; writeRecordSize fills the other 2
        // bytes with zero.
        handles = ByteCodec.readShort(tmp, index); index += 4;
        int strSize = ByteCodec.readInt(tmp, index); index += 4;
        int strOffset = ByteCodec.readInt(tmp, index); index += 4;

        int descriptionEnd = fullsize;

        // The description is taken only if it has characters, starts at or after 88 (8 header
        // bytes plus 80 fixed bytes) and its UTF-16 text fits in count; long arithmetic keeps the
        // sum from overflowing.
        if (strSize > 0 &&
            strOffset >= 88 && (long) strOffset + streamOff + (long) strSize * 2 <= count)
        {
            description = new String(tmp, strOffset + streamOff, strSize * 2, "UTF-16LE");
            // Moving fullsize to the text start limits headerExtra to the bytes before the
            // description, and descriptionEnd marks where trailingBytes begin.
            fullsize = strOffset + streamOff;
            descriptionEnd = strOffset + streamOff + strSize * 2;
        }
        paletteEntries = ByteCodec.readInt(tmp, index); index += 4;
        deviceSize = ByteCodec.readDimension(tmp, index); index += 8;
        millimeters = ByteCodec.readDimension(tmp, index); index += 8;

        //keep extra info to write back
        if (index < fullsize) {
            headerExtra = new byte[fullsize - index];
            System.arraycopy(tmp, index, headerExtra, 0, headerExtra.length);
        }
        if (descriptionEnd < count) {
            trailingBytes = new byte[count - descriptionEnd];
            System.arraycopy(tmp, descriptionEnd, trailingBytes, 0, trailingBytes.length);
        }

    }

	@Override
    public int getRecordType() {
        return 0x01; //EMR_HEADER
    }

	@Override
    public int getRecordSize() {
        // Size excludes the 8-byte record header; the description counts 2 bytes per char,
        // matching the UTF-16LE bytes written.
        int lenStr = 80;//pure header size
	    lenStr += headerExtra != null ? headerExtra.length : 0;
		lenStr += description != null ? description.length() * 2 : 0; //unicode
		lenStr += trailingBytes != null ? trailingBytes.length : 0;
		return lenStr;
	}

	@Override
    public int writeRecordSize(byte[] data, int index) {
		ByteCodec.writeRectangle(data, index, bounds);
		index += 16;
		ByteCodec.writeRectangle(data, index, frame);
		index += 16;
		ByteCodec.writeInt(data, index, 1179469088);
		index += 4;

		ByteCodec.writeInt(data, index, version);
		index += 4;
		ByteCodec.writeInt(data, index, bytes);
		index += 4;
		ByteCodec.writeInt(data, index, records);
		index += 4;
		ByteCodec.writeShort(data, index, handles);
		index += 2;
		ByteCodec.writeShort(data, index, (short)0);
		index += 2;

		byte[] strBytes = null;
		int strPos = 0;
		if (description != null) {
			try {
				strBytes = description.getBytes("UTF-16LE");
				// The text goes right after headerExtra, measured from record start, so 12 extra
				// bytes give 88 + 12 = 100.
				strPos = 88 + (headerExtra != null ? headerExtra.length : 0);
			}
			catch (UnsupportedEncodingException ignored) {
			}
		}

		// The length is stored in characters, not bytes; if encoding fails, both the length and
		// the offset are written as zero.
		ByteCodec.writeInt(data, index, strBytes != null ? description.length() : 0);
		index += 4;
		ByteCodec.writeInt(data, index, strBytes != null ? strPos : 0);
		index += 4;

		ByteCodec.writeInt(data, index, paletteEntries);
		index += 4;
		ByteCodec.writeDimension(data, index, deviceSize);
		index += 8;
		ByteCodec.writeDimension(data, index, millimeters);
		index += 8;

		//append extra info
		if (headerExtra != null) {
		    System.arraycopy(headerExtra, 0, data, index, headerExtra.length);
		    index += headerExtra.length;
        }
		// This order must match strPos, which assumes the text follows headerExtra directly.
		if (strBytes != null)
		{
		    System.arraycopy(strBytes, 0, data, index, strBytes.length);
			index += strBytes.length;
		}
        if (trailingBytes != null) {
            System.arraycopy(trailingBytes, 0, data, index, trailingBytes.length);
            index += trailingBytes.length;
        }

		// Returns the position just after the last byte written.
		return index;
	}

	@Override
    protected void handle(RecordStream stream, Metafile meta, int recordSize)
			throws FormatException2 {
		stream.getContext().setBounds(new Rectangle(0,0,deviceSize.width,deviceSize.height));
		// The clip gets a clone so that later clip changes leave the bounds untouched.
		stream.getContext().setClipBounds((Rectangle) stream.getContext().getBounds().clone());

		// Device units per millimetre, e.g. 1920 / 508 ≈ 3.78; a zero millimetre size gives an
		// infinite or NaN scale rather than an exception.
		stream.setScaleX(deviceSize.getWidth() / millimeters.getWidth());
		stream.setScaleY(deviceSize.getHeight() / millimeters.getHeight());
		stream.setDeviceSize(deviceSize);
		stream.setMillimeters(millimeters);
	}
}
