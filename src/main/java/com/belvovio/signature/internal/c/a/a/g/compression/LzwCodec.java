/*
 * Tracks the code widths shared by the LZW encoder and decoder. It derives the clear, end and
 * first free codes from the table bit size, keeps the current width between 2 and 12 bits, and
 * recomputes maxCode whenever the width is reset or grown. Subclasses react to width changes
 * through onCodeBitsChanged and can adjust maxCode by overriding limitCode.
 */
package com.belvovio.signature.internal.c.a.a.g.compression;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.lib.shared.core.runtime.exceptions.ArgumentOutOfRangeException2;

@SuppressWarnings("unused")
abstract class LzwCodec {
  private final int earlyChangeOffset;
  private final int endCode;
  private final int clearCode;
  private final int firstCode;
  private int codeBits;
  private int maxCode;
  private int codeSize;

  protected LzwCodec(int tableBitsSize, int earlyChange) {
    if (tableBitsSize > 8)
      throw new ArgumentOutOfRangeException2("tableBitsSize", "Too big code size. The maximal allowed is 8 bits.");

    if (tableBitsSize < 1)
      throw new ArgumentOutOfRangeException2("tableBitsSize", "Too small code size. The minimal allowed is 1 bit.");

    codeSize = tableBitsSize;
    // A 1-bit table is widened to 2 bits, so tableBitsSize 1 gives clear code 4, end code 5, first
    // free code 6 and 3-bit codes.
    if (codeSize == 1)
      codeSize = 2;

    if (tableBitsSize + 1 > 12)
      throw new ArgumentOutOfRangeException2("tableBitsSize",
              StringUtils.format("Too big code size. The maximal allowed is {0} bits. LZW does not allow compression sizes to be greater than {0} bits", new Object[]{Integer.valueOf(12)}));

    if (codeSize < 2)
      throw new ArgumentOutOfRangeException2("tableBitsSize", "Too small code size. The minimal allowed is 2 bits.");

    codeBits = codeSize + 1;

    // Example: tableBitsSize 8 gives clear code 256, end code 257, first free code 258 and 9-bit
    // codes.
    clearCode = 1 << codeSize;
    endCode = clearCode + 1;
    firstCode = endCode + 1;

    earlyChangeOffset = earlyChange;
  }

  public int getEndCode() {
    return endCode;
  }

  public int getClearCode() {
    return clearCode;
  }

  public int getFirstCode() {
    return firstCode;
  }

  public int getCodeSize() {
    return codeSize;
  }

  protected int getCodeBits() {
    return codeBits;
  }

  protected void setCodeBits(int value) {
    if (value > 12)
      throw new ArgumentOutOfRangeException2("value",
              StringUtils.format("Too big code size. The maximal allowed is {0} bits. LZW does not allow compression sizes to be greater than {0} bits", new Object[]{Integer.valueOf(12)}));

    if (value < 2)
      throw new ArgumentOutOfRangeException2("value", "Too small code size. The minimal allowed is 2 bits.");

    // The hook fires only when the width actually changes; setting the same width again calls
    // nothing.
    if (codeBits != value) {
      codeBits = value;
      onCodeBitsChanged();
    }
  }

  protected int getMaxCode() {
    return maxCode;
  }

  protected void resetMaxCode() {
    // maxCode is 2^codeBits minus firstCode, passed through limitCode; with 9-bit codes and
    // firstCode 258 it is 254.
    maxCode = limitCode((1 << getCodeBits()) - getFirstCode());
  }

  protected void resetCodeBits() {
    int codeBits = codeSize + 1;
    if (codeBits > 12)
      codeBits = 12;

    setCodeBits(codeBits);
    maxCode = limitCode((1 << getCodeBits()) - getFirstCode());
  }

  protected int limitCode(int maxCode) {
    return maxCode;
  }

  /**
   * Width stops at 12; once it is there, setCodeBits sees no change and fires no hook, and maxCode
   * is recomputed for 12 bits.
   */
  protected void increaseCodeBits() {
    int codeBits = this.codeBits + 1;
    if (codeBits > 12)
      codeBits = 12;

    setCodeBits(codeBits);
    this.maxCode = limitCode((1 << getCodeBits()) - getFirstCode());
  }

  protected void onCodeBitsChanged() {
  }
}
