/*
 * Static helpers that move a PageProfile's header fields to and from the stream in a fixed order:
 * major, minor, a 32-bit count, mode, style, flag and a 16-bit rectangle. read() only allocates
 * blank TileRegion entries. write() writes the header and then serialises each entry through
 * WmfScanObjectCodec.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2;

import com.belvovio.signature.internal.c.a.pd.internal.dib.TileRegion;
import com.belvovio.signature.internal.c.a.pd.internal.dib.PageProfile;
import com.belvovio.signature.internal.imaging.internal.structio.WmfReader;
import com.belvovio.signature.internal.imaging.internal.structio.WmfWriter;

public final class PaletteRecordCodec {
    public static void read(PageProfile profile, WmfReader reader) {
        profile.setMajor(reader.readInt16());
        profile.setMinor(reader.readInt16());
        profile.setCount(reader.readInt32());
        profile.setMode(reader.readInt16());
        profile.setStyle(reader.readInt16());
        profile.setFlag(reader.readInt16());
        profile.setMatrix(reader.readRectangle16());

        // Allocate empty entries for the declared number of items.
        short style = profile.getStyle();
        // The style field doubles as the entry count: a style of 3 yields three new TileRegion
        // objects. A negative style throws NegativeArraySizeException.
        TileRegion[] entries = new TileRegion[style];
        profile.setEntries(entries);
        for (int i = 0; i < style; i++) {
            entries[i] = new TileRegion();
        }
    }

    public static void write(PageProfile profile, WmfWriter writer) {
        // Null entries are written as a count of 0, followed by no entry data.
        short count = (short) ((profile.getEntries() != null) ? profile.getEntries().length : 0);
        writer.writeInt16(profile.getMajor());
        writer.writeInt16(profile.getMinor());
        writer.writeInt32(profile.getCount());
        writer.writeInt16(profile.getMode());
        // The entry count fills the sixth slot, which read() loads into style. read() therefore
        // allocates as many entries as were written here.
        writer.writeInt16(count);
        writer.writeInt16(profile.getFlag());
        writer.writeRectangle16(profile.getMatrix().Clone());
        if (profile.getEntries() != null) {
            for (int i = 0; i < count; i++) {
                WmfScanObjectCodec.writeScanObject(profile.getEntries()[i], writer);
            }
        }
    }

    /**
     * The private constructor keeps the class from being instantiated, since it only offers static
     * methods.
     */
    private PaletteRecordCodec() {
    }
}
