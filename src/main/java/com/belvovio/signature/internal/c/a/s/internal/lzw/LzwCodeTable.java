/*
 * Keeps the code layout and width state shared by its subclasses: the clear, end and first
 * assignable codes derived from the table bits, the current code width with its bit mask, and the
 * limit on added codes at that width. resetCodeSize and growCodeSize move the width between
 * tableBits + 1 and 12, and both recompute the limit through the mapCode hook, which subclasses
 * may override.
 */
package com.belvovio.signature.internal.c.a.s.internal.lzw;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

abstract class LzwCodeTable {
    private int tableBits;
    private final int clearCode;
    private final int endCode;
    private final int firstCode;
    private final int mode;
    private int codeSize;
    /**
     * Limit on the count of codes added after firstCode, not an absolute code value.
     */
    private int maxCode;
    private int codeMask;

    /**
     * Accepts 1 to 8 table bits and raises 1 to 2; 8 bits give width 9, mask 511, clear code 256,
     * end code 257 and first code 258.
     */
    protected LzwCodeTable(int tableBitsSize, int mode) {
        if (tableBitsSize > 8) {
            throw new ArgumentOutOfRangeException("tableBitsSize", "Too big code size. The maximal allowed is 8 bits.");
        }
        if (tableBitsSize < 1) {
            throw new ArgumentOutOfRangeException("tableBitsSize", "Too small code size. The minimal allowed is 1 bit.");
        }
        this.tableBits = tableBitsSize;
        if (this.tableBits == 1) {
            this.tableBits = 2;
        }

        int tableSize = 12;
        if (tableBitsSize + 1 > tableSize) {
            throw new ArgumentOutOfRangeException("tableBitsSize", StringHelper.format("Too big code size. The maximal allowed is {0} bits. LZW does not allow compression sizes to be greater than {0} bits", new Object[]{Integer.valueOf(12)}));
        }

        if (this.tableBits < 2) {
            throw new ArgumentOutOfRangeException("tableBitsSize", "Too small code size. The minimal allowed is 2 bits.");
        }

        this.codeSize = this.tableBits + 1;
        this.codeMask = (1 << this.codeSize) - 1;
        this.clearCode = 1 << this.tableBits;
        this.endCode = this.clearCode + 1;
        this.firstCode = this.endCode + 1;
        this.mode = mode;

    }


    public final int getMode() {
        return this.mode;
    }


    public final int getEndCode() {
        return this.endCode;
    }


    public final int getClearCode() {
        return this.clearCode;
    }


    public final int getFirstCode() {
        return this.firstCode;
    }


    public final int getTableBits() {
        return this.tableBits;
    }

    protected final int getCodeSize() {
        return this.codeSize;
    }

    /**
     * Allowed widths are 2 to 12 bits; the mask is rebuilt only when the width actually changes.
     */
    protected final void setCodeSize(int value) {
        if (value > 12) {
            throw new ArgumentOutOfRangeException("value", StringHelper.format("Too big code size. The maximal allowed is {0} bits. LZW does not allow compression sizes to be greater than {0} bits", new Object[]{Integer.valueOf(12)}));
        }

        if (value < 2) {
            throw new ArgumentOutOfRangeException("value", "Too small code size. The minimal allowed is 2 bits.");
        }
        if (this.codeSize != value) {
            this.codeSize = value;
            this.codeMask = (1 << this.codeSize) - 1;
        }
    }

    protected final int getCodeMask() {
        return this.codeMask;
    }

    protected final int getMaxCode() {
        return this.maxCode;
    }

    /**
     * With first code 258 at width 9 the limit is 512 - 258 = 254 before mapCode; LzwBitReader's
     * mapCode lowers it to 253.
     */
    protected final void updateMaxCode() {
        this.maxCode = this.mapCode((1 << this.getCodeSize()) - this.getFirstCode());
    }

    protected final void resetCodeSize() {
        int newSize = this.tableBits + 1;
        if (newSize > 12) {
            newSize = 12;
        }

        this.setCodeSize(newSize);
        this.maxCode = this.mapCode((1 << this.getCodeSize()) - this.getFirstCode());
    }

    protected int mapCode(int code) {
        return code;
    }

    /**
     * At width 12 the width and the limit stay as they are, so growth stops there; LzwEncoder
     * writes a clear code and resets the table when it reaches that limit at width 12.
     */
    protected final void growCodeSize() {
        int newSize = this.codeSize + 1;
        if (newSize > 12) {
            newSize = 12;
        }

        this.setCodeSize(newSize);
        this.maxCode = this.mapCode((1 << this.getCodeSize()) - this.getFirstCode());
    }

}
