/*
 * Recognizes a tagged resource block that holds a list of pattern entries and turns it into a
 * StyleRunTable. canDecode reads the first eight bytes and checks the signature and key.
 * readEmbeddedResource then seeks back to an absolute position on its own, so the two calls share
 * only the stream. Each length-prefixed entry is cut out as a standalone byte array and decoded by
 * parseEntry. After each entry, PaddingUtil.padTo is called with that entry's start before the
 * next entry is read.
 */
package com.belvovio.signature.internal.c.a.a.g.blwh;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.linkdata.BitmapResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.PaddingUtil;
import com.belvovio.signature.internal.c.a.a.g.linkdata.PatternFill;
import com.belvovio.signature.internal.c.a.a.g.linkdata.StyleRunTable;
import com.belvovio.signature.internal.c.a.a.g.psd.Decoder;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;
import com.belvovio.signature.internal.engine.imaging.core.system.collections.generic.List;

public class LayerListResourceLoader implements Decoder {
    @Override
    public final boolean canDecode(StreamSlice stream, int index) {
        // If read does not return exactly 8, output stays false, so a short stream is rejected
        // instead of being parsed.
        boolean output = false;
        byte[] bytes;
        bytes = new byte[8];
        if (stream.read(bytes) == 8) {
            int signature = ByteConverter.readInt(bytes, 0);
            int type = ByteConverter.readInt(bytes, 4);
            // "8BIM" followed by the "Patt", "Pat2" or "Pat3" key
            output = signature == 943868237 && 
                                    (1348564084 == type || 1348564018 == type || 1348564019 == type);
        }
        return output;
    }
    
    @Override
    public final SignatureRecord readEmbeddedResource(StreamSlice stream, int index) {
        // Seeking to absolute offset 4 skips the signature, so the next four bytes are the key,
        // which is kept as the table's id.
        stream.seek(4, 0);
        int id = ByteConverter.readInt(TiffStrings.readBytes(stream, 4L), 0);
        int length = ByteConverter.readInt(TiffStrings.readBytes(stream, 4L), 0);
        // end is measured from just after the length field, so the loop consumes exactly length
        // bytes; for example, length 100 read at position 12 gives end 112.
        long end = stream.getPosition() + length;
        List<PatternFill> items = new List<PatternFill>();
        while (stream.getPosition() < end) {
            long entryStart = stream.getPosition();
            // Each entry begins with its own four-byte size, and that many bytes are read as the
            // entry's data.
            byte[] entryData = TiffStrings.readBytes(stream, ByteConverter.readInt(TiffStrings.readBytes(stream, 4L), 0));
            items.addItem(LayerListResourceLoader.parseEntry(entryData));
            PaddingUtil.padTo(stream, entryStart);
        }
        return new StyleRunTable(id, (PatternFill[]) items.toArray(new PatternFill[0]));
    }
    
    /**
     * Entry layout: a version int at 0, a color space stored as an int at 4 and narrowed to short,
     * height at 8, width at 10, a UTF-16 name from 12, then a Pascal-style Latin-1 id, with all
     * remaining bytes taken as pixel data.
     */
    private static PatternFill parseEntry(byte[] bytes) {
        int version = ByteConverter.readInt(bytes, 0);
        short colorSpace = (short) ByteConverter.readInt(bytes, 4);
        short height = ByteConverter.readShort(bytes, 8);
        short width = ByteConverter.readShort(bytes, 10);
        int offset = 12;
        String name = StringUtils.trim(TiffStrings.readSwappedStringAt(bytes, offset), new char[] { 0 });
        // After this step offset points at the byte before the id's length byte, which is why the
        // id is read with offset + 1 for its length and offset + 2 for its text.
        offset += TiffStrings.sizeOfUtf16String(name) + 1;
        String id = StringUtils.trim(TiffStrings.readLatin1(bytes, offset + 2, bytes[offset + 1] & 0xFF), new char[] {
                        0 });
        int idSize = TiffStrings.getAsciiPascalSize(id);
        // Rounds the id's size up to an even number: a size of 5 advances 6, and a size of 4
        // advances 4.
        offset += idSize + idSize % 2;
        // Pixel data is everything after the id; if offset were past the end of bytes, the
        // negative array size would throw.
        byte[] pixelBytes = new byte[(int) (bytes.length - offset)];
        System.arraycopy(bytes, offset, pixelBytes, 0, pixelBytes.length);
        BitmapResource pixelData = new BitmapResource(pixelBytes, colorSpace);
        PatternFill fill = new PatternFill();
        fill.setVersion(version);
        fill.setColorSpace(colorSpace);
        fill.setHeight(height);
        fill.setWidth(width);
        fill.setName(name);
        fill.setPatternId(id);
        fill.setPixelData(pixelData);
        return fill;
    }
}
