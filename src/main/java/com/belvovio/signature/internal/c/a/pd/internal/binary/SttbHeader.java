/*
 * Validates and writes a header of five 16-bit words in which only the second, a count, varies.
 * The others must be 0, 64, 0 and 10, or read throws.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.ByteUtils;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class SttbHeader extends AbstractMlVisitor {
    /**
     * Starts at 0. read overwrites it, and DataItemList sets it from its list size before writing.
     */
    private int count = 0;

    public int getCount() {
        return count;
    }

    public void setCount(int value) {
        count = value;
    }

    @Override
    protected void read(BinaryReader reader) {
        if (ByteUtils.readUInt16(reader) != 0) {
            throw new CssException("'SttbW6' structure is not valid");
        }

        // The count is stored before the remaining checks, so a failing header can still leave it
        // changed.
        count = ByteUtils.readUInt16(reader);

        if (ByteUtils.readUInt16(reader) != 64) {
            throw new CssException("'SttbW6' structure is not valid");
        }

        if (ByteUtils.readUInt16(reader) != 0) {
            throw new CssException("'SttbW6' structure is not valid");
        }

        if (ByteUtils.readUInt16(reader) != 10) {
            throw new CssException("'SttbW6' structure is not valid");
        }
    }

    @Override
    protected void write(BinaryWriter2 writer2) {
        ByteUtils.writeUInt16(writer2, 0);

        // Only values from 0 to 65535 fit in the 16-bit word that read decodes.
        ByteUtils.writeUInt16(writer2, count);
        ByteUtils.writeUInt16(writer2, 64);
        ByteUtils.writeUInt16(writer2, 0);
        ByteUtils.writeUInt16(writer2, 10);
    }
}
