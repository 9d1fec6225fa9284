/*
 * Reads a 16-bit clipboard metaheader of four shorts (version, width, height, data size) into the
 * inherited fields. It throws a MetafileException as soon as a field is out of range.
 */
package com.belvovio.signature.internal.c.a.pd.internal.wmf2;

final class WmfClipboard16Header extends ClipboardMetaheader
{
    @Override
    int readHeader(final byte[] buffer, int offset) throws MetafileException {
        this.version = BinaryCodec.readShort(buffer, offset);
        offset += 2;
        // Only versions 1 through 8 pass, and the width and height below must each be at least 1.
        if (this.version < 1 || this.version > 8) {
            throw new MetafileException("Error reading WMFClipboard16Metaheader.");
        }
        this.width = BinaryCodec.readShort(buffer, offset);
        offset += 2;
        if (this.width < 1) {
            throw new MetafileException("Error reading WMFClipboard16Metaheader.");
        }
        this.height = BinaryCodec.readShort(buffer, offset);
        offset += 2;
        if (this.height < 1) {
            throw new MetafileException("Error reading WMFClipboard16Metaheader.");
        }
        // Data size is stored with no range check.
        this.dataSize = BinaryCodec.readShort(buffer, offset);
        offset += 2;
        // Returns the bytes consumed: four 2-byte fields.
        return 8;
    }
}
