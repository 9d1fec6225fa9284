/*
 * Reads a clipboard metaheader of four 32-bit ints (version, width, height, data size) into the
 * inherited fields. It throws a MetafileException as soon as a field is out of range.
 */
package com.belvovio.signature.internal.c.a.pd.internal.wmf2;

final class WmfClipboard32Header extends ClipboardMetaheader
{
    @Override
    int readHeader(final byte[] buffer, int offset) throws MetafileException {
        this.version = BinaryCodec.readInt(buffer, offset);
        offset += 4;
        // Version must lie in 1..8, and width and height must be positive; the first failing check
        // throws.
        if (this.version < 1 || this.version > 8) {
            throw new MetafileException("Error reading WMFClipboard32Metaheader.");
        }
        this.width = BinaryCodec.readInt(buffer, offset);
        offset += 4;
        if (this.width < 1) {
            throw new MetafileException("Error reading WMFClipboard32Metaheader.");
        }
        this.height = BinaryCodec.readInt(buffer, offset);
        offset += 4;
        if (this.height < 1) {
            throw new MetafileException("Error reading WMFClipboard32Metaheader.");
        }
        this.dataSize = BinaryCodec.readInt(buffer, offset);
        offset += 4;
        // Returns the bytes consumed: four 4-byte fields.
        return 16;
    }
}
