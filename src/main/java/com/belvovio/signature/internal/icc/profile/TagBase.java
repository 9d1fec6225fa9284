/*
 * Reads a table tag whose type must be 'mBA '. The header holds type, length, input and output
 * sizes and a reserved field, followed by five offsets measured from the tag's start. Each nonzero
 * offset seeks there and reads one element, in order: A curves, a 12-value matrix, B curves, a
 * lookup table and M curves. A zero offset skips that element.
 */
package com.belvovio.signature.internal.icc.profile;

import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.util2.TypeHelper;

class TagBase extends ColorTableBase {
    private int reserved;

    @Override
    public void readFrom(IccBinaryReader reader) {
        // Start position before the type field; every offset below is added to it.
        long start = reader.getPosition20();

        type = TypeHelper.toInt(reader.readUInt32(), 10);
        // The type is checked before anything else is read, so a wrong tag fails without moving
        // further into the data.
        validate();

        length = reader.readUInt32();
        inputSize = reader.readByte();
        outputSize = reader.readByte();
        reserved = reader.readUInt16();

        // Offsets in order: A curves, matrix, B curves, lookup table, M curves.
        long[] table = reader.readUInt32Array(5);

        if (TypeHelper.toLong(table[0], 10) != 0) {
            reader.setPosition15(start + TypeHelper.toLongValue(table[0], 10));
            readCurves(getACurves(), reader);
        }

        if (TypeHelper.toLong(table[1], 10) != 0) {
            reader.setPosition15(start + TypeHelper.toLongValue(table[1], 10));
            setMatrix(reader.readFixed32Array(12));
        }

        if (TypeHelper.toLong(table[2], 10) != 0) {
            reader.setPosition15(start + TypeHelper.toLongValue(table[2], 10));
            readCurves(getBCurves(), reader);
        }

        if (TypeHelper.toLong(table[3], 10) != 0) {
            reader.setPosition15(start + TypeHelper.toLongValue(table[3], 10));
            // The table is created with zero sizes; its readFrom then reads the grid size and
            // precision from the data.
            createClut((byte) 0, (byte) 0).readFrom(reader);
        }

        if (TypeHelper.toLong(table[4], 10) != 0) {
            reader.setPosition15(start + TypeHelper.toLongValue(table[4], 10));
            readCurves(getMCurves(), reader);
        }
    }

    @Override
    protected void validate() {
        // 1833058592 is 'mBA '
        if (type != 1833058592) {
            throw new TagSignatureException();
        }
    }

    private static void readCurves(ColorCurve[] curves, IccBinaryReader reader) {
        // Each curve starts on a four-byte boundary, so padding after an odd-length curve is skipped.
        long setStart = reader.getPosition20();
        for (byte i = 0; TypeHelper.toInt(i, 6) < curves.length; i++) {
            if (i != 0) {
                // Padding to the next multiple of four from the first curve's start; e.g. 14 bytes
                // read so far skips 2, and 16 skips 0.
                long rel = reader.getPosition20() - setStart;
                reader.setPosition15(reader.getPosition20() + (4 - rel % 4) % 4);
            }
            // The type is peeked and the position restored, so the curve's own readFrom starts at
            // its type field.
            long position = reader.getPosition20();
            int type = TypeHelper.toInt(reader.readUInt32(), 10);
            reader.setPosition15(position);

            // 1668641398 is 'curv', 1885434465 is 'para'
            if (type != 1668641398 && type != 1885434465) {
                throw new NotSupportedException("Only CurveType and ParametricCurveType tags can be here");
            }

            // Fills the caller's array in place, so its length sets how many curves are read.
            curves[TypeHelper.toInt(i, 6)] = (ColorCurve) IccTag.create(type);
            curves[TypeHelper.toInt(i, 6)].readFrom(reader);
        }
    }
}
