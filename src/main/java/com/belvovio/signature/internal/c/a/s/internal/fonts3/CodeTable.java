/*
 * Sizes a code table for numValid values: bitCount grows until maxValue reaches numValid, and four
 * consecutive codes are then placed after 256 + 8 * bitCount.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

class CodeTable
{
    public int lengthCodeStart;
    public int literalCode;
    public int repeatCode;
    public int maxValue;
    public int matchCode;
    public int bitCount = 1;
    public CodeTable(int numValid)
    {
        // Widen the bit count until the value range covers numValid.
        maxValue = 1 + (1 << 3 * bitCount) - 1;
        while (maxValue < numValid)
        {
            bitCount++;
            maxValue = 1 + (1 << 3 * bitCount) - 1;
        }
        // For numValid 10, bitCount 1 gives maxValue 8, which is too small; bitCount 2 gives 64,
        // so the codes are 272, 273, 274 and 275.
        lengthCodeStart = 256 + 8 * bitCount;
        literalCode = lengthCodeStart + 1;
        repeatCode = literalCode + 1;
        matchCode = repeatCode + 1;
    }
}
