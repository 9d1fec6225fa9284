/*
 * Packs characters into Data Matrix EDIFACT codewords, four 6-bit values into three bytes, while
 * at least four characters remain. After each group the look-ahead may end the segment; a switch
 * writes the unlatch value and, for modes other than ASCII, that mode's latch. The last characters
 * are encoded through AsciiEncoder.encodeRange, preceded by the unlatch unless the symbol is
 * already full.
 */
package com.belvovio.signature.internal.shaded.vendor.barcode.internal.datamatrix;

import com.belvovio.signature.internal.c.a.b.generation.DataMatrixEncodeMode;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.vendor.lib.barcode.internal.datamatrix.EncodeModeCodes;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.symbols.SymbolSizes;

public class EdifactEncoder extends EncoderBase {
    /**
     * Shifted left two bits and cast to a byte when written, giving codeword 124.
     */
    private byte unlatchValue;

    public EdifactEncoder() {
        super();
        this.unlatchValue = 95;
    }

    @Override
    public DataMatrixEncodeMode encode(String trimMsg, int[] symbolIndex, int[] pos, GenericList<Byte> codewords, boolean allowLatch, boolean last) {
        // Runs only while four characters remain, so each group reads pos through pos+3.
        while ((pos[0] < (trimMsg.length() - 3))) {
            // Four 6-bit values are packed into three codewords
            byte c1 = (byte)trimMsg.charAt(pos[0]);
            // Only the low six bits of each character are kept; 'A','B','C','D' give 1, 2, 3, 4,
            // which pack to 4, 32 and 196.
            c1 &= 63;
            byte c2 = (byte)trimMsg.charAt(pos[0] + 1);
            c2 &= 63;
            byte c3 = (byte)trimMsg.charAt(pos[0] + 2);
            c3 &= 63;
            byte c4 = (byte)trimMsg.charAt(pos[0] + 3);
            c4 &= 63;
            byte b1 = (byte)((((int)c1 & 255) << 2) | ((((int)c2 & 255) >> 4)));
            byte b2 = (byte)((((int)c2 & 255) << 4) | ((((int)c3 & 255) >> 2)));
            byte b3 = (byte)((((int)c3 & 255) << 6) | (((int)c4 & 255)));
            codewords.append(b1);
            codewords.append(b2);
            codewords.append(b3);
            pos[0] += 4;
            if (allowLatch) {
                DataMatrixEncodeMode endMode = this.selectEncodationMode(trimMsg, pos[0], DataMatrixEncodeMode.EDIFACT);
                // At the end of the text, or on an ASCII choice with fewer than four characters
                // left, control goes to the tail below, which writes the unlatch itself.
                if ((pos[0] == trimMsg.length()) || ((endMode == DataMatrixEncodeMode.ASCII) && ((trimMsg.length() - pos[0]) < 4))) {
                    break;
                }
                if (endMode != DataMatrixEncodeMode.EDIFACT) {
                    codewords.append((byte) ((((int)this.unlatchValue & 255) << 2)));
                    if (endMode != DataMatrixEncodeMode.ASCII) {
                        codewords.append((byte) EncodeModeCodes.modeLatch(endMode));
                    }
                    return endMode;
                }
            }
        }
        // At most three characters are left at this point.
        int leftOver = trimMsg.length() - pos[0];
        GenericList<Byte> edfEncodedWord = new GenericList<Byte>();
        AsciiEncoder asciiEncoder = new AsciiEncoder();
        asciiEncoder.encodeRange(trimMsg, pos, leftOver, edfEncodedWord);
        if (last) {
            // len counts the ASCII codewords, plus one for the unlatch when more than two are
            // needed; the unlatch is left out only when two or fewer remain and the symbol has no
            // more than two free codewords.
            int len = edfEncodedWord.size();
            if (len > 2) {
                ++len;
            }
            if (symbolIndex[0] == -1) {
                symbolIndex[0] = this.findSymbolIndex(codewords.size() + len);
            }
            if (len > 2 || SymbolSizes.dataCapacities[symbolIndex[0]] > codewords.size() + 2) {
                codewords.append((byte) ((((int)this.unlatchValue & 255) << 2)));
            }
        } else {
            codewords.append((byte) ((((int)this.unlatchValue & 255) << 2)));
        }
        codewords.addRange(edfEncodedWord);
        return DataMatrixEncodeMode.ASCII;
    }
}
