/*
 * Holds the code-space arithmetic shared by the LZW encoders and decoders. From a root bit width
 * of 1 to 8 it derives the clear, end and first table codes, tracks the current code width, and
 * keeps maxCode, the number of table entries that fit at that width. Subclasses widen the code
 * with increaseCodeSize as their table grows and return to the root width plus one with
 * resetAfterClear. They react to width changes through onCodeSizeChanged, and adjustMaxCode lets a
 * scheme move the point where the width switches.
 */
package com.belvovio.signature.internal.c.a.b.internal.compression;

import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

abstract class LzwCodec
{
    public static final int MAX_BYTE_VALUE = 255;

    /**
     * Maximal allowed #codeBits for current LZW implementation.
     */
    public static final int MAX_CODE_BITS = 12;
    
    private final int endCode;
    private final int firstCode;
    private final int clearCode;

    private final int earlyChange;   
    private int codeBits;
    private int currentCodeSize;

    /**
     * Counts table entries above firstCode, not raw code values. It is recomputed on every width
     * change or reset.
     */
    private int maxCode;

    /**
     * Creates software LZW tables initializer.
     * 
     * @param tableBitsSize // Bit count for the code word.
     * @param earlyChange // Indicates early change.
     */
    protected LzwCodec(int tableBitsSize, int earlyChange)
    {
        if (tableBitsSize > 8)
        {
            throw new ArgumentOutOfRangeException2("tableBitsSize", "Too big code size. The maximal allowed is 8 bits.");
        }

        if (tableBitsSize < 1)
        {
            throw new ArgumentOutOfRangeException2("tableBitsSize", "Too small code size. The minimal allowed is 1 bit.");
        }

        // A 1-bit root width is widened to 2, which gives clear code 4, end code 5, first code 6
        // and a starting width of 3.
        this.codeBits = tableBitsSize;
        if (this.codeBits == 1)
        {
            this.codeBits = 2;
        }

        if (tableBitsSize + 1 > MAX_CODE_BITS)
        {
            throw new ArgumentOutOfRangeException2(
                    "tableBitsSize",
                    StringHelper.format(
                            "Too big code size. The maximal allowed is {0} bits. LZW does not allow compression sizes to be greater than {0} bits",
                            new Object[] { TypeHelper.box(MAX_CODE_BITS) }));
        }

        if (this.codeBits < 2)
        {
            throw new ArgumentOutOfRangeException2("tableBitsSize", "Too small code size. The minimal allowed is 2 bits.");
        }

        // Codes start one bit wider than the literals so that the clear and end codes fit; for
        // 8-bit data the starting width is 9 bits.
        this.currentCodeSize = this.codeBits + 1;

        // For codeBits 8: clear code 256, end code 257, first table code 258.
        this.clearCode = 1 << this.codeBits;
        this.endCode = this.clearCode + 1;
        this.firstCode = this.endCode + 1;
        this.earlyChange = earlyChange;
    }

    /**
     * Gets earlyChange value for current LZW understanding.
     * 
     * @return early change value.
     */
    public int getEarlyChange()
    {
        return earlyChange;
    }

    public int getEndCode()
    {
        return endCode;
    }

    public int getClearCode()
    {
        return clearCode;
    }

    public int getFirstCode()
    {
        return firstCode;
    }

    public int getCodeBits()
    {
        return codeBits;
    }

    protected int getCurrentCodeSize()
    {
        return currentCodeSize;
    }

    /**
     * Sets current code size.
     * 
     * @param value the new code size in bits.
     */
    protected void setCodeSize(int value)
    {
        if (value > MAX_CODE_BITS)
        {
            throw new ArgumentOutOfRangeException2(
                    "value",
                    StringHelper.format(
                            "Too big code size. The maximal allowed is {0} bits. LZW does not allow compression sizes to be greater than {0} bits",
                            new Object[] { TypeHelper.box(MAX_CODE_BITS) }));
        }

        if (value < 2)
        {
            throw new ArgumentOutOfRangeException2("value", "Too small code size. The minimal allowed is 2 bits.");
        }

        // The hook runs only on a real change, so setting the same width again (for example at the
        // 12-bit cap) leaves subclass state untouched.
        if (this.currentCodeSize != value)
        {
            this.currentCodeSize = value;
            onCodeSizeChanged();
        }
    }

    /**
     * Gets current maxCode as calculated for current code size.
     * 
     * @return current maximal code.
     */
    protected int getMaxCode()
    {
        return this.maxCode;
    }
    
    /**
     * Example: width 9 and first code 258 give 512 - 258 = 254 entries before adjustMaxCode is
     * applied.
     */
    protected void resetMaxCode() {
        this.maxCode = adjustMaxCode((1 << getCurrentCodeSize()) - this.getFirstCode());         
    }

    protected void resetAfterClear()
    {
        int newCodeSize = this.codeBits + 1;

        if (newCodeSize > MAX_CODE_BITS)
        {
            newCodeSize = MAX_CODE_BITS;
        }
        setCodeSize(newCodeSize);

        this.maxCode = adjustMaxCode((1 << getCurrentCodeSize()) - this.getFirstCode());
    }

    protected int adjustMaxCode(int maxCode)
    {
        return maxCode;
    }

    /**
     * Widens the code by one bit, capped at 12. At the cap maxCode stays at 4096 - firstCode
     * (adjusted), and the encoder compares against that value to decide when to emit a clear code.
     */
    protected void increaseCodeSize() {
        int newCodeSize = this.currentCodeSize + 1;
        if (newCodeSize > MAX_CODE_BITS)
        {
            newCodeSize = MAX_CODE_BITS;
        }
        setCodeSize(newCodeSize);

        this.maxCode = adjustMaxCode((1 << getCurrentCodeSize()) - getFirstCode());
       
    }

    /**
     * invoked whenever code size changed
     */
    protected void onCodeSizeChanged()
    {

    }
}
