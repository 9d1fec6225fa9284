/*
 * Parses a path object: a packed header, a point count, 16-bit flags and a tag, then the points,
 * one type byte per point, and trailing padding to a four-byte boundary. The flags choose both the
 * point encoding and the class used for each type entry. The count is checked against the bytes
 * left in the stream before any array is allocated.
 */
package com.belvovio.signature.internal.c.a.s.internal.bitmapio;

import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.c.a.s.internal.emf.EmfPlusHeaderFlags;
import com.belvovio.signature.internal.c.a.s.internal.errors2.ThrowableWrapper;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.c.a.s.internal.records3.AbstractRecord;
import com.belvovio.signature.internal.c.a.s.internal.records3.ComponentRecord;
import com.belvovio.signature.internal.c.a.s.internal.records3.IntValueNode;
import com.belvovio.signature.internal.c.a.s.internal.records3.PackedIndex;
import com.belvovio.signature.internal.c.a.s.internal.records3.PackedValue;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Enum;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public class EmfPlusPathReader {
    public static ComponentRecord read(BinaryReader reader) {
        ComponentRecord path = new ComponentRecord();

        PackedValue packedValue = new PackedValue();
        packedValue.visit(reader.readInt32());
        path.setPackedHeader(packedValue);

        path.setCount(reader.readInt32());
        short flags = reader.readInt16();
        path.setFlags(flags);
        path.setTag(reader.readInt16());

        // Bits outside 0x1a only produce a debug line, and parsing continues with the same flags.
        if ((flags & ~0x1a) > 0) {
            Debug2.writeLine(StringHelper.concat(new String[]{"Damage EmfPlusPath flags = ", Enum.getName(EmfPlusHeaderFlags.class, flags)}));
        }

        // Every path point is followed by at least one point type byte.
        long remaining = reader.getBaseStream().getLength() - reader.getBaseStream().getPosition();
        // A negative count, or one above the bytes left, throws before allocation, so a corrupt
        // count cannot request a huge array. For example, with 100 bytes left the path may hold at
        // most 100 points.
        if (path.getCount() < 0 || path.getCount() > remaining) {
            throw new ThrowableWrapper("Path point count is out of object bounds.");
        }

        SystemArray dataRef = null;
        // Bit 0x800 takes priority over 0x4000. It reads integer pairs via SizeArrayReader; 0x4000
        // uses PointArrayReader; otherwise float pairs are read via PointReader.
        if ((flags & 0x800) > 0) {
            Object size = SizeArrayReader.readArray(path.getCount(), reader);
            dataRef = SystemArray.wrap(size);
        } else if ((flags & 0x4000) > 0) {
            Object point = PointArrayReader.readArray(path.getCount(), reader);
            dataRef = SystemArray.wrap(point);
        } else {
            Object point = PointReader.readPointArray(path.getCount(), reader);
            dataRef = SystemArray.wrap(point);
        }

        path.setDataRef(dataRef);

        AbstractRecord[] components;
        // Both branches read one byte per point and keep TypeHelper.toBits(data, 6); only the
        // element class differs with bit 0x1000.
        if ((flags & 0x1000) > 0) {
            components = new IntValueNode[path.getCount()];

            for (int i = 0; i < components.length; i++) {
                IntValueNode component = new IntValueNode();
                byte data = reader.readByte();
                int value = TypeHelper.toBits(data, 6);
                component.setValue(value);

                components[i] = component;
            }
        } else {
            components = new PackedIndex[path.getCount()];

            for (int i = 0; i < components.length; i++) {
                PackedIndex component = new PackedIndex();

                byte data = reader.readByte();
                int value = TypeHelper.toBits(data, 6);
                component.setPackedValue(value);

                components[i] = component;
            }
        }

        path.setItems(components);

        // Read the padding up to the next 4-byte boundary.
        int align = 4 - (int) reader.getBaseStream().getPosition() & 3;
        if (align > 0)
            path.setPadding(reader.readBytes(align));

        return path;
    }
}
