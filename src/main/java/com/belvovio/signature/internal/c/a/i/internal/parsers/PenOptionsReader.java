/*
 * Reads Properties2 by testing thirteen flag bits, 0x1 through 0x1000, in ascending order. Each
 * set bit reads one field, and fields whose bit is clear are left unset.
 */
package com.belvovio.signature.internal.c.a.i.internal.parsers;

import com.belvovio.signature.internal.bundled.ported.core.internal.binary.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.Properties2;

class PenOptionsReader {
    private final int flags;

    public PenOptionsReader(int flags) {
        this.flags = flags;
    }

    /**
     * The tests run in the same order the fields appear in the stream, so reordering them shifts
     * every later read. For example, flags 0x0012 read an int width and then a float opacity, 8
     * bytes in all.
     */
    public final Properties2 read(BinaryReader reader) {
        Properties2 result = new Properties2();
        if ((flags & 0x0001) > 0) {
            result.setBrush(FormResource.read(reader));
        }

        if ((flags & 0x0002) > 0) {
            result.setWidth(reader.readInt32());
        }

        if ((flags & 0x0004) > 0) {
            result.setHeight(reader.readInt32());
        }

        if ((flags & 0x0008) > 0) {
            result.setDepth(reader.readInt32());
        }

        if ((flags & 0x0010) > 0) {
            result.setOpacity(reader.readSingle());
        }

        if ((flags & 0x0020) > 0) {
            result.setRed(reader.readInt32());
        }

        if ((flags & 0x0040) > 0) {
            result.setGreen(reader.readInt32());
        }

        if ((flags & 0x0080) > 0) {
            result.setBlend(reader.readSingle());
        }

        if ((flags & 0x0100) > 0) {
            result.setClip(SearchContext.read(reader));
        }

        if ((flags & 0x0200) > 0) {
            result.setOrder(reader.readInt32());
        }

        if ((flags & 0x0400) > 0) {
            result.setEffect(EffectReader.read(reader));
        }

        if ((flags & 0x0800) > 0) {
            result.setMask(ColorSpaceNames.read(reader));
        }

        if ((flags & 0x1000) > 0) {
            result.setExtra(SignatureContext2.read(reader));
        }

        return result;
    }
}
