/*
 * Derives the symbol code layout from the decoded output length.
 */
package com.belvovio.signature.internal.eot;

public class MtxHeader {
    public int bitLength = 1;
    public int copy2Code;
    public int copy4Code;
    public int copy6Code;
    public int lastCode;
    public int maxCount;

    /**
     * bitLength is the fewest 3-bit digits whose 8^bitLength values reach outputLength; for 100
     * bytes it is 3 (512), so copy2Code is 280 and lastCode 283.
     */
    public MtxHeader(int outputLength) {
        this.maxCount = 1 + ((1 << (this.bitLength * 3)) - 1);
        while (this.maxCount < outputLength) {
            this.bitLength++;
            this.maxCount = 1 + ((1 << (this.bitLength * 3)) - 1);
        }
        this.copy2Code = 8 * this.bitLength + 256;
        this.copy4Code = this.copy2Code + 1;
        this.copy6Code = this.copy4Code + 1;
        this.lastCode = this.copy6Code + 1;
    }
}
