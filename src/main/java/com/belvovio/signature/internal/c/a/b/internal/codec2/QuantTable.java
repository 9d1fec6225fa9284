/*
 * Holds one quantization table: a flags byte packing precision and table id, and 64 coefficients
 * in natural order. readTables parses a length-prefixed group of tables, reading each table's
 * values in ZigZag order into natural positions. writeTables emits two marker bytes, the group
 * length and each table in the same order, with one byte per value at precision 0 and two
 * otherwise. createScaled builds a table from a base table by percentage. Copies share the
 * coefficients array.
 */
package com.belvovio.signature.internal.c.a.b.internal.codec2;

import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.common.imaging.core.internal.jpeg.ZigZag;
import com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase;

public class QuantTable extends CloneBase {
    // The precision in the high nibble and the table identifier in the low nibble.
    public byte flags;
    // The quantization coefficients.
    public int[] coefficients;

    // The precision of the quantization coefficients. Values of 0 and 1 mean 8-bit and 16-bit precision, respectively.
    public final byte getPrecision() {
        return (byte) ((flags & 0xff) >> 4);
    }

    public final void setPrecision(byte value) {
        // Keeps the table id in the low nibble, and bits of the value above the fourth are lost in
        // the byte cast.
        flags = (byte) (flags & 0x0f | (value & 0xff) << 4);
    }

    // The quantization table identifier.
    public final byte getTableId() {
        return (byte) (((int) flags) & 0x000F);
    }

    public final void setTableId(byte value) {
        flags = (byte) (flags & 0xff & 0xf0 | value & 0xff);
    }

    /**
     * Scales baseTable, which needs at least 64 entries, by scale percent, rounding to nearest and
     * clamping to 1..255 or 1..65535. Precision is set to 8-bit unless a coefficient exceeds 255, then 16-bit.
     */
    public static QuantTable createScaled(byte tableId, byte[] baseTable, int scale, boolean useEightBitValues) {
        QuantTable result = new QuantTable();
        // Set the table Id
        result.setTableId(tableId);
        // A precision of 8-bit unless a scaled coefficient exceeds 255
        result.setPrecision((byte) 0);
        // Scale the base table by the provided percentage.
        int[] quantTable = new int[64];
        for (int i = 0; i < 64; i++) {
            // For example, base 16 at scale 50 gives (800 + 50) / 100 = 8. Base 200 at scale 200
            // gives 400, which becomes 255 in eight-bit mode; otherwise it stays 400 and makes the
            // table 16-bit. A zero or negative scale gives 1 everywhere.
            int q = (((baseTable[i] & 0xff) * scale + 50) / 100);
            if (q <= 0) {
                q = 1;
            }
            if (useEightBitValues) {
                if (q > 255) {
                    q = 255;
                }
            } else if (q > 65535) {
                q = 65535;
            }
            // In eight-bit mode q is already at most 255 here, so precision stays 0.
            if (q > 255) {
                result.setPrecision((byte) 1);
            }

            quantTable[i] = (q & 0xffff);
        }

        result.coefficients = quantTable;

        return result;
    }

    public static QuantTable[] readTables(BufferedByteReader reader) {

        GenericList<QuantTable> tables = new GenericList<QuantTable>();

        int[] bytesLeftRef = {0};
        // The length field counts its own two bytes, so consumption starts at 2. Each table then
        // takes 1 flag byte plus 64 or 128 value bytes, so 67 means one 8-bit table and 260 means
        // two 16-bit tables.
        reader.readUInt16(bytesLeftRef);
        int bytesLeft = bytesLeftRef[0];
        int length = 2;

        while (length < bytesLeft) {
            QuantTable table = new QuantTable();
            int[] flagsRef = {0};
            reader.readByte(flagsRef);
            table.flags = ((byte) flagsRef[0]);
            length++;

            int[] coeffs = new int[64];

            if ((table.getPrecision() & 0xff) == 0) {
                for (int i = 0; i < 64; i++) {
                    int[] coeffRef = {0};
                    reader.readByte(coeffRef);
                    int coeff = coeffRef[0];
                    length++;
                    // The i-th value read is stored at the natural position that ZigZag.getOrder
                    // gives for i.
                    coeffs[ZigZag.getOrder()[i]] = (coeff & 0xffff);
                }
            } else {
                for (int i = 0; i < 64; i++) {
                    int[] coeffRef = {0};
                    reader.readUInt16(coeffRef);
                    int coeff = coeffRef[0];
                    length += 2;
                    coeffs[ZigZag.getOrder()[i]] = (coeff & 0xffff);
                }
            }

            table.coefficients = coeffs;
            // The copy shares the coefficients array with the table just parsed.
            tables.addItem(table.copy());
        }

        return (QuantTable[]) tables.toArray(new QuantTable[0]);
    }

    static void writeTables(WordWriter writer, QuantTable[] tables) {
        writer.writeByte(((byte) 0xff));
        writer.writeByte(((byte) 0xdb));

        int bytesLeft = 2;
        for (QuantTable table : tables) {
            // The length is 2 plus 65 per 8-bit table and 129 per 16-bit table, kept to 16 bits.
            // For example, one of each gives 196.
            bytesLeft = (65 + 64 * (table.getPrecision() & 0xff) + (bytesLeft & 0xffff)) & 0xffff;
        }

        writer.writeShort(bytesLeft);

        for (QuantTable table : tables) {
            writer.writeByte(table.flags);
            int[] coeffs = table.coefficients;
            if ((table.getPrecision() & 0xff) == 0) {
                for (int i = 0; i < 64; i++) {
                    // Only the low byte of each coefficient is written.
                    writer.writeByte(((byte) coeffs[ZigZag.getOrder()[i]]));
                }
            } else {
                for (int i = 0; i < 64; i++) {
                    writer.writeShort(coeffs[ZigZag.getOrder()[i]]);
                }
            }

        }
    }

    public void copyTo(QuantTable j) {
        j = j == null ? new QuantTable() : j;
        j.flags = this.flags;
        // Copies the array reference, not its contents, so a change to the coefficients shows in
        // both tables.
        j.coefficients = this.coefficients;
    }

    public QuantTable copy() {
        QuantTable j = new QuantTable();
        copyTo(j);
        return j;
    }

    @Override
    public Object clone() {
        return copy();
    }

    private boolean equalsByValue(QuantTable other) {
        return (other.flags == this.flags &&
                ObjectTypes.areEqual(other.coefficients, this.coefficients));
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectTypes.referenceEquals(null, obj))
            return false;
        if (ObjectTypes.referenceEquals(this, obj))
            return true;
        if (!(obj instanceof QuantTable))
            return false;
        else
            return equalsByValue((QuantTable) obj);
    }

    /**
     * a must be non-null, since its equals is called.
     */
    public static boolean areEqual(QuantTable a, QuantTable b) {
        return a.equals(b);
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object j) {
        this.copyTo((QuantTable) j);
    }
}
