/*
 * Parses a text-frame resource into a TextFrameRecord as a chain of blocks: a 54-byte head,
 * font-style entries, 26-byte effect entries, a 28-byte grid block, a glyph table, and a trailer.
 * The trailer takes whatever remains of the declared size. Each variable-length block is sized by
 * a count read just before it, so the reads must keep this order. Unlike its siblings,
 * readEmbeddedResource starts at the current position instead of seeking.
 */
package com.belvovio.signature.internal.c.a.a.g.blwh;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.drawing.text.io.graphics.convert.ValueConverter;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.linkdata.EffectRecord;
import com.belvovio.signature.internal.c.a.a.g.linkdata.GlyphRecord;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ResourceEntry;
import com.belvovio.signature.internal.c.a.a.g.linkdata.TextFrameRecord;
import com.belvovio.signature.internal.c.a.a.g.psd.Decoder;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;

public class SecondaryDescriptorReader implements Decoder {

    @Override
    public boolean canDecode(StreamSlice streamSlice, int i) {
        byte[] bArr = new byte[8];
        if (streamSlice.read(bArr) == 8) {
            int readInt = ByteConverter.readInt(bArr, 0);
            int readInt2 = ByteConverter.readInt(bArr, 4);
            if (943868237 == readInt && 1954108264 == readInt2) {
                return true;
            }
        }
        return false;
    }

    @Override
    public SignatureRecord readEmbeddedResource(StreamSlice streamSlice, int i) {
        TextFrameRecord textFrameRecord;
        byte[] readBytes;
        // The 12 bytes are two tag ints plus the resource length at offset 8. The position taken
        // next is the base that this length counts from.
        int readInt = ByteConverter.readInt(TiffStrings.readBytes(streamSlice, 12L), 8);
        long position = streamSlice.getPosition();
        // Head layout: a short version at 0, six doubles from 2 to 49, a short scale at 50, and
        // the entry count at 52.
        byte[] readBytes2 = TiffStrings.readBytes(streamSlice, 54L);
        textFrameRecord = new TextFrameRecord();
        textFrameRecord.setVersion(ByteConverter.readShort(readBytes2, 0));
        double[] matrix = new double[6];
        for (int i2 = 0; i2 < 6; i2++) {
            matrix[i2] = ByteConverter.readDouble(readBytes2, (i2 * 8) + 2);
        }
        textFrameRecord.setMatrix(matrix);
        textFrameRecord.setScale(ByteConverter.readShort(readBytes2, 50));
        short readShort = ByteConverter.readShort(readBytes2, 52);
        // A negative count in the data makes this allocation throw NegativeArraySizeException.
        ResourceEntry[] resourceEntries = new ResourceEntry[readShort];
        for (int i3 = 0; i3 < readShort; i3++) {
            // Each entry is 6 bytes (a short kind and an int sequence number), then three padded
            // Pascal strings, then 10 bytes (a short style and two ints).
            byte[] readBytes3 = TiffStrings.readBytes(streamSlice, 6L);
            ResourceEntry resourceEntry = new ResourceEntry();
            resourceEntry.setKind(ByteConverter.readShort(readBytes3, 0));
            resourceEntry.setSeqNumber(ByteConverter.readInt(readBytes3, 2));
            resourceEntry.setName(TiffStrings.readPaddedPascalString(streamSlice));
            resourceEntry.setFontName(TiffStrings.readPaddedPascalString(streamSlice));
            resourceEntry.setFontFamily(TiffStrings.readPaddedPascalString(streamSlice));
            readBytes3 = TiffStrings.readBytes(streamSlice, 10L);
            resourceEntry.setStyle(ByteConverter.readShort(readBytes3, 0));
            resourceEntry.setWeight(ByteConverter.readInt(readBytes3, 2));
            resourceEntry.setCharset(ByteConverter.readInt(readBytes3, 6));
            resourceEntries[i3] = resourceEntry;
        }
        textFrameRecord.setBlocks(resourceEntries);
        // The effect count is a separate 2-byte short that follows the last entry.
        short readShort2 = ByteConverter.readShort(TiffStrings.readBytes(streamSlice, 2L), 0);
        EffectRecord[] blocks = new EffectRecord[readShort2];
        for (int i4 = 0; i4 < readShort2; i4++) {
            EffectRecord effectRecord = new EffectRecord();
            // Each effect is 26 bytes: a uint16 kind, a short width, five ints from 4 to 23, and
            // flag bytes at 24 and 25. Any nonzero flag byte means true.
            byte[] readBytes4 = TiffStrings.readBytes(streamSlice, 26);
            effectRecord.setKind((short) ByteConverter.readUint16(readBytes4, 0));
            effectRecord.setWidth(ByteConverter.readShort(readBytes4, 2));
            effectRecord.setLeft(ByteConverter.readInt(readBytes4, 4));
            effectRecord.setTop(ByteConverter.readInt(readBytes4, 8));
            effectRecord.setRight(ByteConverter.readInt(readBytes4, 12));
            effectRecord.setBottom(ByteConverter.readInt(readBytes4, 16));
            effectRecord.setSpacing(ByteConverter.readInt(readBytes4, 20));
            effectRecord.setVisible((readBytes4[24] & 255) > 0);
            // For a 26-byte array, length - 1 is index 25, the second flag byte.
            effectRecord.setLocked((readBytes4[readBytes4.length - 1] & 255) > 0);
            blocks[i4] = effectRecord;
        }
        textFrameRecord.setEntries(blocks);
        // Grid block: a short column count at 0, six ints from 2 through 25, and the glyph count
        // as a short at 26.
        byte[] readBytes5 = TiffStrings.readBytes(streamSlice, 28L);
        textFrameRecord.setGridColumns(ByteConverter.readShort(readBytes5, 0));
        textFrameRecord.setBaseX(ByteConverter.readInt(readBytes5, 2));
        textFrameRecord.setBaseY(ByteConverter.readInt(readBytes5, 6));
        textFrameRecord.setExtraA(ByteConverter.readInt(readBytes5, 10));
        textFrameRecord.setExtraB(ByteConverter.readInt(readBytes5, 14));
        textFrameRecord.setExtraC(ByteConverter.readInt(readBytes5, 18));
        textFrameRecord.setExtraD(ByteConverter.readInt(readBytes5, 22));
        short readShort3 = ByteConverter.readShort(readBytes5, 26);
        // Skips four bytes between the grid block and the glyph table.
        TiffStrings.readBytes(streamSlice, 4L);
        // Each glyph slot is 4 bytes, but only its first short is used. With 3 glyphs, 12 bytes
        // are read and shorts come from offsets 0, 4 and 8.
        readBytes = TiffStrings.readBytes(streamSlice, 4 * readShort3);
        GlyphRecord[] glyphRecords = new GlyphRecord[readShort3];
        for (int i5 = 0; i5 < readShort3; i5++) {
            GlyphRecord glyphRecord = new GlyphRecord();
            glyphRecord.setValue(ValueConverter.changeType(Short.valueOf(ByteConverter.readShort(readBytes, i5 * 4)), 7));
            glyphRecords[i5] = glyphRecord;
        }
        textFrameRecord.setStyles(glyphRecords);
        // Trailer length is the declared size minus what was consumed since position. For example,
        // a length of 300 with 260 bytes consumed gives a 40-byte trailer. The trailer needs at
        // least 32 bytes, because bytes 25, 27, 29 and 31 are read as unsigned values.
        byte[] readBytes6 = TiffStrings.readBytes(streamSlice, (int) ((((long) readInt) + position) - streamSlice.getPosition()));
        textFrameRecord.setTrailer(ByteConverter.readShort(readBytes6, 0));
        textFrameRecord.setXMin((short) (readBytes6[25] & 255));
        textFrameRecord.setYMin((short) (readBytes6[27] & 255));
        textFrameRecord.setXMax((short) (readBytes6[29] & 255));
        textFrameRecord.setYMax((short) (readBytes6[31] & 255));
        textFrameRecord.setBytes(readBytes6);
        return textFrameRecord;
    }
}
