/*
 * Splits the bytes of a version-3 font of this container format into a parsed MtxHeader and three
 * byte arrays copied out of the input. The header gives the offsets of the second and third
 * blocks, and the constructor cuts the data at those offsets. Callers then read the public block
 * fields directly.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.process.Debug2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Array2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;

/**
 * This class contains font information which stored inside .eot file.
 */
class MtxFont {
    /**
     * Header of .eot file.
     */
    public MtxHeader header;

    /**
     * First block.
     */
    public byte[] blockOne;

    /**
     * Second block.
     */
    public byte[] blockTwo;

    /**
     * Third block.
     */
    public byte[] blockThree;

    /**
     * Initializes a new instance of the MtxFont class.
     *
     * @param data data which fill information about font.
     */
    public MtxFont(byte[] data) {
        Debug2.assertMessage(data != null, "Data can not be null");

        // MtxHeader reads the version and the 24-bit offsets, and throws if the offsets are out of
        // order or past the end of the data.
        this.header = new MtxHeader(data);
        if (this.header.version != 3) {
            throw new InvalidOperationException2(
                    "Mtx font version is incorrect. Supported '3' but was " + this.header.version);
        }

        // MtxHeader accepts equal offsets, but this check rejects them, so the second block is
        // never empty.
        if (this.header.blockThreeOffset <= this.header.blockTwoOffset) {
            throw new InvalidOperationException2(
                    "Incorrect structure of Mtx font. CodeBlockOffset less or equal to DataBlockOffset.");
        }

        // The first block starts right after the 10-byte header, not at blockOneOffset. For
        // example, with a 150-byte input, blockTwoOffset 40 and blockThreeOffset 100, the blocks
        // are 30, 60 and 50 bytes long.
        this.blockOne = new byte[this.header.blockTwoOffset - MtxHeader.HEADER_LENGTH];
        this.blockTwo = new byte[this.header.blockThreeOffset - this.header.blockTwoOffset];
        this.blockThree = new byte[data.length - this.header.blockThreeOffset];

        // Each copy moves exactly its array's length, so the three blocks together cover every
        // byte after the header.
        Array2.copy(
                ArrayHelper.wrap(data), (int) MtxHeader.HEADER_LENGTH,
                ArrayHelper.wrap(this.blockOne), 0, this.blockOne.length);
        Array2.copy(
                ArrayHelper.wrap(data), (int) this.header.blockTwoOffset,
                ArrayHelper.wrap(this.blockTwo), 0, this.blockTwo.length);
        Array2.copy(
                ArrayHelper.wrap(data), (int) this.header.blockThreeOffset,
                ArrayHelper.wrap(this.blockThree), 0, this.blockThree.length);
    }
}
