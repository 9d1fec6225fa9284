/*
 * Encodes characters in Data Matrix X12 mode, packing three values from a 40-symbol set (CR, '*',
 * '>', space, digits, upper-case letters) into two codewords. After each triple the look-ahead may
 * switch modes, writing unlatch 254 and, unless the new mode is ASCII, that mode's latch. The last
 * one or two characters are written in ASCII through AsciiEncoder.encodeRange, normally after 254.
 */
package com.belvovio.signature.internal.shaded.vendor.barcode.internal.datamatrix;

import com.belvovio.signature.internal.shaded.vendor.barcode.BarCodeException;
import com.belvovio.signature.internal.c.a.b.generation.DataMatrixEncodeMode;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.vendor.lib.barcode.internal.datamatrix.EncodeModeCodes;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.symbols.SymbolSizes;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.util.ErrorText;

public class X12Encoder extends EncoderBase {
    protected char x12Latch;
    protected char x12Unlatch;
    private static final String X12_CHARS;

    public X12Encoder() {
        super();
        this.x12Latch = 238;
        this.x12Unlatch = 254;
    }

    @Override
    public DataMatrixEncodeMode encode(String trimMsg, int[] symbolIndex, int[] pos, GenericList<Byte> codewords, boolean allowLatch, boolean last) {
        while (pos[0] < (trimMsg.length() - 2)) {
            // Three X12 values are packed into two codewords
            int uiTemp = 1600 * (((int)toX12Value((byte)trimMsg.charAt(pos[0]) & 255) & 255) & 255) + 40 * (((int)toX12Value((byte)trimMsg.charAt(pos[0] + 1) & 255) & 255) & 255) + (((int)toX12Value((byte)trimMsg.charAt(pos[0] + 2) & 255) & 255) & 255) + 1;
            byte c1 = (byte)(uiTemp / 256);
            byte c2 = (byte)(uiTemp % 256);
            codewords.append(Byte.valueOf(c1));
            codewords.append(Byte.valueOf(c2));
            pos[0] += 3;
            if (allowLatch) {
                // At the exact end of the text no unlatch is written here; the tail below decides
                // whether to write it.
                if (pos[0] == trimMsg.length()) {
                    break;
                }
                DataMatrixEncodeMode endMode = this.selectEncodationMode(trimMsg, pos[0], DataMatrixEncodeMode.ANSIX12);
                if (endMode != DataMatrixEncodeMode.ANSIX12) {
                    codewords.append((byte) 254);
                    if (endMode != DataMatrixEncodeMode.ASCII) {
                        codewords.append((byte) EncodeModeCodes.modeLatch(endMode));
                    }
                    return endMode;
                }
            }
        }
        int leftOver = trimMsg.length() - pos[0];
        if (last) {
            // Two leftover characters are counted as three codewords, one of them the unlatch.
            // With one or zero leftovers, 254 is written only if the symbol still has room beyond
            // those characters.
            int paddedLength = leftOver != 2 ? leftOver : leftOver + 1;
            if (symbolIndex[0] == -1) {
                symbolIndex[0] = this.findSymbolIndex(codewords.size() + paddedLength);
            }
            if (leftOver > 1 || SymbolSizes.dataCapacities[symbolIndex[0]] > codewords.size() + leftOver) {
                codewords.append((byte) 254);
            }
        } else {
            codewords.append((byte) 254);
        }
        AsciiEncoder asciiEncoder = new AsciiEncoder();
        asciiEncoder.encodeRange(trimMsg, pos, leftOver, codewords);
        return DataMatrixEncodeMode.ASCII;
    }

    /**
     * Maps a character's low byte to its index in X12_CHARS, with CR as 0, and throws
     * BarCodeException for anything outside the set.
     */
    private byte toX12Value(int p) {
        if (p == 13) {
            return 0;
        }
        for (int i = 1; i < X12Encoder.X12_CHARS.length(); ++i) {
            if (p == X12Encoder.X12_CHARS.charAt(i)) {
                return (byte) i;
            }
        }
        throw new BarCodeException(ErrorText.format("Symbol {0} is not valid for selected encoding.", new Object[]{TypeHelper.toObject((char) p)}));
    }

    static {
        X12_CHARS = ErrorText.concat(new String[]{"\r", "*", ">", " ", "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"});
    }
}
