/*
 * Holds the code-numbering rules shared by the LZW encoders. From the initial bit count it derives
 * the clear code, end code, first free code and starting code width, and it tracks the current
 * width and the entry limit for that width. Subclasses change the width only through setCodeSize,
 * growCodeSize or resetCodeSize, which keep it between 2 and 12 bits. The grow and reset paths
 * also recompute maxCode through the clampMaxCode hook, and onReset runs whenever the width
 * actually changes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.codec2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

abstract class LzwCodeBase {
    public static final int maxValue = 255;
    public static final int maxCodeBits = 12;
    private int codeBits;
    private final int clearCode;
    private final int endCode;
    private final int firstFreeCode;
    private final int flags;
    private int codeSize;
    /**
     * Dictionary entries that fit at the current width after the reserved codes; the encoder
     * compares its entry count with this value.
     */
    private int maxCode;

    protected LzwCodeBase(int initBitCount, int flags) {
        if (initBitCount > 8) {
            throw new ArgumentOutOfRangeException2("tableBitsSize", "Too big code size. The maximal allowed is 8 bits.");
        }

        if (initBitCount < 1) {
            throw new ArgumentOutOfRangeException2("tableBitsSize", "Too small code size. The minimal allowed is 1 bit.");
        }

        this.codeBits = initBitCount;
        // A 1-bit alphabet is treated as 2 bits, giving clear code 4, end code 5, first free code
        // 6 and 3-bit codes.
        if (this.codeBits == 1) {
            this.codeBits = 2;
        }

        if (initBitCount + 1 > maxCodeBits) {
            throw new ArgumentOutOfRangeException2("tableBitsSize", StringHelper.format("Too big code size. The maximal allowed is {0} bits. LZW does not allow compression sizes to be greater than {0} bits", new Object[]{TypeConverter.box(Integer.valueOf(maxCodeBits))}));
        }

        if (this.codeBits < 2) {
            throw new ArgumentOutOfRangeException2("tableBitsSize", "Too small code size. The minimal allowed is 2 bits.");
        }

        // Example: 8 bits gives 9-bit codes, clear code 256, end code 257 and first free code 258.
        this.codeSize = this.codeBits + 1;
        this.clearCode = 1 << this.codeBits;
        this.endCode = this.clearCode + 1;
        this.firstFreeCode = this.endCode + 1;

        this.flags = flags;
    }

    public int getFlags() {
        return this.flags;
    }

    public int getEndCode() {
        return this.endCode;
    }

    public int getClearCode() {
        return this.clearCode;
    }

    public int getFirstFreeCode() {
        return this.firstFreeCode;
    }

    public int getCodeBits() {
        return this.codeBits;
    }

    protected int getCodeSize() {
        return this.codeSize;
    }

    protected int getMaxCode() {
        return this.maxCode;
    }

    protected void setCodeSize(int value) {
        if (value > maxCodeBits)
            throw new ArgumentOutOfRangeException2("value", StringHelper.format("Too big code size. The maximal allowed is {0} bits. LZW does not allow compression sizes to be greater than {0} bits", new Object[] {TypeConverter.box(Integer.valueOf(maxCodeBits))}));

        if (value < 2)
            throw new ArgumentOutOfRangeException2("value", "Too small code size. The minimal allowed is 2 bits.");

        // onReset fires only on a real change, so setting 12 again at the cap leaves subclass
        // state alone.
        if (this.codeSize != value) {
            this.codeSize = value;
            this.onReset();
        }
    }

    protected void updateMaxCode()
    {
        // Example: 9-bit codes with first free code 258 give 512 - 258 = 254.
        this.maxCode = this.clampMaxCode((1 << this.getCodeSize()) - this.getFirstFreeCode());
    }

    protected void resetCodeSize()
    {
        int newSize = this.codeBits + 1;
        if (newSize > maxCodeBits)
        {
            newSize = maxCodeBits;
        }

        setCodeSize(newSize);
        this.maxCode = this.clampMaxCode((1 << this.getCodeSize()) - this.getFirstFreeCode());
    }

    protected int clampMaxCode(int code) {
        return code;
    }

    protected void growCodeSize()
    {
        // At the 12-bit cap the width stays put but maxCode is still recomputed: 4096 - 258 = 3838
        // for 8-bit symbols.
        int newSize = this.codeSize+ 1;
        if (newSize > maxCodeBits)
        {
            newSize = maxCodeBits;
        }

        setCodeSize(newSize);
        this.maxCode = this.clampMaxCode((1 << this.getCodeSize()) - this.getFirstFreeCode());
    }

    protected void onReset() {
    }
}
