/*
 * Reads and writes the BMP information header, choosing the layout to read from the leading size
 * field. read fills the public fields, and write always emits them as a fixed 40-byte record.
 * getColorTableSize works out how many palette or mask bytes follow the header from the bit depth,
 * compression and colour count.
 */
package com.belvovio.signature.internal.imaging.codec3;

public class BmpInfoHeader {
    public boolean hasLegacyLayout = false;
    public int headerSize = 40;
    public int width;
    public int height;
    public int planes;
    public int bitsPerPixel;
    public long compression;
    public long imageSize;
    public int xPixelsPerMeter;
    public int yPixelsPerMeter;
    public long colorsUsed;
    public long colorsImportant;

    public final void read(com.belvovio.signature.internal.io4.BinaryReader reader) {
        long heightUint;
        headerSize = reader.readInt32();

        // After the 4-byte size, size 12 reads 8 more bytes and every other size reads 36 more,
        // whatever the size says. Any bytes of a larger header beyond those stay unread.
        switch (headerSize) {
            case 12:
                // Rewritten to 40 so that the size matches what write emits. Compression and the
                // remaining fields are not touched in this branch.
                headerSize = 40;
                width = reader.readUInt16() & 65535;
                heightUint = (long)(reader.readUInt16() & '\uffff');
                height = (int) (heightUint & 4294967295L);
                planes = reader.readUInt16();
                bitsPerPixel = reader.readUInt16();
                break;
            case 19:
                // The fields are read past without being kept
                reader.readInt32();
                reader.readInt32();
                reader.readUInt16();
                reader.readUInt16();
                reader.readUInt32();
                reader.readUInt32();
                reader.readInt32();
                reader.readInt32();
                reader.readUInt32();
                reader.readUInt32();
                // Width, height and the other fields keep whatever values they had, and this flag
                // marks that they were not read.
                hasLegacyLayout = true;
                break;
            default:
                width = reader.readInt32();
                height = reader.readInt32();
                planes = reader.readUInt16();
                bitsPerPixel = reader.readUInt16();
                compression = reader.readUInt32();
                imageSize = reader.readUInt32();
                xPixelsPerMeter = reader.readInt32();
                yPixelsPerMeter = reader.readInt32();
                colorsUsed = reader.readUInt32();
                colorsImportant = reader.readUInt32();
        }
    }

    /**
     * The long fields are cast to int, so values up to 4294967295 keep their bit pattern as
     * unsigned 32-bit numbers.
     */
    public final void write( com.belvovio.signature.internal.io4.BinaryWriter writer) {
        writer.writeInt32( headerSize);
        writer.writeInt32( width);
        writer.writeInt32( height);
        writer.writeInt16( (short) planes);
        writer.writeInt16( (short) bitsPerPixel);
        writer.writeInt32( (int)compression);
        writer.writeInt32( (int) imageSize);
        writer.writeInt32( xPixelsPerMeter);
        writer.writeInt32( yPixelsPerMeter);
        writer.writeInt32( (int) colorsUsed);
        writer.writeInt32( (int) colorsImportant);
    }

    /**
     * Counts the bytes between this header and the pixel data. At 32 bits, compression 3 gives 12
     * bytes and any other compression gives none, and 24 bits also gives none. Lower depths take
     * colorsUsed entries of 4 bytes each.
     */
    public final int getColorTableSize() {
        if ((bitsPerPixel & '\uffff') == 32) {
            if ((compression & 4294967295L) == 3L) {
                return 12;
            }

            return 0;
        }
        else if ((bitsPerPixel & '\uffff') == 24) {
            return 0;
        } else {
            // colorsUsed 0 means a full table at 8 bits or fewer, and no table above that. For
            // example, 8 bits gives 256 entries, or 1024 bytes.
            int colorTableCount = (colorsUsed & 4294967295L) != 0L ? (int) colorsUsed
                    : ((bitsPerPixel & '\uffff') <= 8 ? 1 << (bitsPerPixel & '\uffff') : 0);
            int bytesPerEntry = 4;
            return colorTableCount * bytesPerEntry;
        }
    }
}
