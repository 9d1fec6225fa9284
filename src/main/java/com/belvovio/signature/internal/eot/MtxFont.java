/*
 * Splits an Mtx font container into three blocks using MtxFontHeader's offsets: block1 from byte
 * 10 to dataBlockOffset, block2 from dataBlockOffset to codeBlockOffset, and block3 from
 * codeBlockOffset to the end. Each block is copied into its own new array, and a wrong version or
 * offset order throws InvalidOperationException2.
 */
package com.belvovio.signature.internal.eot;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ArrayHelper2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.ported.runtime.core.system.exceptions.InvalidOperationException2;

public class MtxFont {
    public byte[] block1;
    public byte[] block2;
    public byte[] block3;
    public MtxFontHeader header;

    public MtxFont(byte[] data) {
        this.header = new MtxFontHeader(data);
        if ((this.header.version & 255) != 3) {
            throw new InvalidOperationException2(StringUtils.concat(new String[]{"Mtx font version is incorrect. Supported '3' but was ", ByteConverter.formatByte(this.header.version)}));
        } else if (this.header.codeBlockOffset > this.header.dataBlockOffset) {
            // The 10 subtracted bytes are the header; with dataBlockOffset 50 and codeBlockOffset
            // 80 in a 100-byte input, the blocks are 40, 30 and 20 bytes long.
            this.block1 = new byte[(this.header.dataBlockOffset - 10)];
            this.block2 = new byte[(this.header.codeBlockOffset - this.header.dataBlockOffset)];
            this.block3 = new byte[(data.length - this.header.codeBlockOffset)];
            ArrayHelper2.copy(SystemArray.wrap(data), 10, SystemArray.wrap(this.block1), 0, this.block1.length);
            ArrayHelper2.copy(SystemArray.wrap(data), this.header.dataBlockOffset, SystemArray.wrap(this.block2), 0, this.block2.length);
            ArrayHelper2.copy(SystemArray.wrap(data), this.header.codeBlockOffset, SystemArray.wrap(this.block3), 0, this.block3.length);
        } else {
            throw new InvalidOperationException2("Incorrect structure of Mtx font. CodeBlockOffset less or equal to DataBlockOffset.");
        }
    }
}
