/*
 * Builds a GraphicsPath2 from an object header by pairing a point list read from the header info
 * with one byte per header entry. Bit 2048 of the header attributes is passed to
 * PointArrays.readPoints as its flag.
 */
package com.belvovio.signature.internal.emfplus.convert;

import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.GraphicsPath2;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.Flags;
import com.belvovio.signature.internal.core.api.imaging.internal.emfplus.HeaderEntry;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.Nibbles;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.ObjectHeader;
import com.belvovio.signature.internal.core.api.imaging.internal.pointconvert.PointArrays;

/**
 * Common EMF+ image data converter.
 */
public class ImageDataConverter {

    public static GraphicsPath2 convertImageData(ObjectHeader header) {
        // convert entries
        byte[] bytes = toByteArray(header.getEntries());
        // convert points
        BaseArray info = header.getInfo();
        // The flag is true whenever bit 2048 is set, whatever the other attribute bits are.
        boolean flag = (header.getAttributes() & 2048) > 0;
        // create image data
        return new GraphicsPath2(PointArrays.readPoints(info, flag, false), bytes);
    }

    /**
     * Produces one byte per entry, in entry order, keeping the low 8 bits of each value. An empty
     * entry array gives an empty byte array.
     */
    private static byte[] toByteArray(HeaderEntry[] entries) {
        byte[] bytes = new byte[entries.length];
        int i = 0;
        for (HeaderEntry entry : entries) {
            // cast native entry
            if (entry instanceof Nibbles) {
                // The counter i tracks the loop position, so entries[i] is the same object as
                // entry.
                bytes[i] = (byte) (((Nibbles) entries[i]).getPacked() & 0xFF);
            } else {
                // Any entry that is not Nibbles is cast to Flags, so an entry of a third class
                // throws ClassCastException.
                bytes[i] = (byte) (((Flags) entries[i]).getFlags() & 0xFF);
            }
            i++;
        }
        return bytes;
    }
}
