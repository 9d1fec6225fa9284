/*
 * Plain text record laid out as a byte length, the text bytes padded to an even count, then a
 * location as two shorts. writeBytes stores the bytes and the location in a TextRecord, and
 * getRecordSize and writeRecordSize rebuild the layout from it. play passes the record to the
 * renderer's drawText.
 */
package com.belvovio.signature.internal.c.a.b.internal.wmf3;

import com.belvovio.signature.internal.imaging.metafile.wmf.internal.bmp.BinaryRecord;
import com.belvovio.signature.internal.c.a.b.internal.bmp.TextRecord;
import com.belvovio.signature.internal.c.a.b.internal.render.MetafileRenderer;
import com.belvovio.signature.internal.imaging.metafile.wmf.internal.exceptions.FormatException2;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.imaging.util.ByteCodec;
import com.belvovio.signature.internal.metafile.records4.Record;
import java.awt.Point;
import java.io.IOException;

public final class TextOutRecord extends Record {

    /**
     * Declared as BinaryRecord: writeBytes always stores a TextRecord here, while the constructor
     * accepts any BinaryRecord.
     */
    BinaryRecord text;

    public TextOutRecord () {}

    public TextOutRecord(BinaryRecord text) {
        this.text = text;
    }

    @Override
    public void writeBytes(byte[] data, int offset, int dataSize) throws FormatException2, IOException {
        int textSize = ByteCodec.readUnsignedShort(data, offset);
        offset += 2;

        text = new TextRecord();
        // Copies exactly textSize bytes, so the padding byte is not kept.
        text.setData(BinaryRecord.copyBytes(data, offset, textSize));


        // Rounds the length up to even, so 5 becomes 6 and 4 stays 4. The location is then read
        // with y at offset and x at offset+2.
        offset += (textSize + 1) / 2 * 2;
        text.setLocation(new Point(ByteCodec.readShort(data, offset + 2), ByteCodec.readShort(data, offset)));
    }

    @Override
    public int getRecordType() {
        return 1313;
    }

    @Override
    public int getRecordSize() {
        // 2 bytes for the length, the padded text, and 4 bytes for the location; 5 text bytes give
        // 6 + 6 = 12.
        return 6 + (text.getData().length + 1) / 2 * 2;
    }

    @Override
    public int writeRecordSize(byte[] bytes, int offset) {
        ByteCodec.writeShort(bytes, offset, (short) (text.getData().length));
        offset += 2;

        System.arraycopy(text.getData(), 0, bytes, offset, text.getData().length);
        offset += text.getData().length;

        // Padding here depends on the absolute offset, so it matches the read-side rounding only
        // when writing starts at an even offset.
        if ((offset & 1) != 0) // pad to an even offset
            offset+=1;

        ByteCodec.writeShortPointReversed(bytes, offset, text.getLocation());
        offset+=4;

        return offset;
    }

    @Override
    public void play(MetafileRenderer renderer, Metafile metafile, int callCount) throws FormatException2 {
        renderer.drawText(metafile, text, 2, 0, 0);

        super.play(renderer, metafile, callCount);
    }
}
