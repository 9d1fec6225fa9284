/*
 * Reads an icon file's directory from a stream. It checks the reserved and type fields and the
 * entry count, then for each entry reads its fields and copies the entry's image bytes from their
 * offset. When planes or bit count is zero, it fills them in from those bytes. The result has the
 * same layout that IconGroupResource writes back out.
 */
package com.belvovio.signature.internal.c.a.pd.internal.resources2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

/**
 * Reads the header of .ico resource and icon directory entries.
 */
class IconDirectoryReader {
    private Stream stream;

    public IconDirectoryReader(Stream stream) {
        this.stream = stream;
    }

    public IconDirectoryEntry[] readIconEntries() {
        BinaryReader reader = new BinaryReader(stream);
        try {
            short reserved = reader.readInt16();
            short type = reader.readInt16();
            if (reserved != 0 || type != 1) {
                throw new CssException("Invalid .ico file format");
            }
            short count = reader.readInt16();
            if (count < 0) {
                throw new CssException("Invalid .ico file format");
            }
            IconDirectoryEntry[] result = new IconDirectoryEntry[count];
            for (int i = 0; i < count; i++) {
                IconDirectoryEntry entry = new IconDirectoryEntry();
                entry.width = reader.readByte();
                entry.height = reader.readByte();
                entry.colorCount = reader.readByte();
                entry.reserved = reader.readByte();
                entry.planes = reader.readInt16();
                entry.bitCount = reader.readInt16();
                int size = reader.readInt32();
                int offset = reader.readInt32();
                long length = stream.getLength();
                // Comparing size with length - offset keeps offset + size from overflowing. With
                // length 100, offset 90 and size 20, 20 > 10 and the file is rejected.
                if (size < 0 || offset < 0 || offset > length || size > length - offset) {
                    throw new CssException("Invalid .ico file format");
                }
                entry.data = new byte[size];
                // Seeking back is needed because the next directory entry follows this one in the
                // stream, not the image data.
                long current = stream.getPosition();
                stream.setPosition(offset);
                stream.read(entry.data, 0, size);
                stream.setPosition(current);
                // Bytes 12–13 and 14–15 of the image data are read below as little-endian 16-bit
                // values, so the data must reach 14 or 16 bytes when that field is zero. Bytes 1
                // and 0 at 12–13 give planes 1.
                if ((entry.planes == 0 && entry.data.length < 14) || (entry.bitCount == 0 && entry.data.length < 16)) {
                    throw new CssException("Invalid .ico file format");
                }
                if (entry.planes == 0) {
                    entry.planes = (short) ((entry.data[12] & 0xff) | ((entry.data[13] & 0xff) << 8));
                }
                if (entry.bitCount == 0) {
                    entry.bitCount = (short) ((entry.data[14] & 0xff) | ((entry.data[15] & 0xff) << 8));
                }
                result[i] = entry;
            }
            return result;
        } finally {
            if (reader != null) reader.dispose();
        }
    }
}
