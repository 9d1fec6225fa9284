/*
 * Encodes a run of characters as Data Matrix Base 256. The low bytes are gathered into a buffer
 * and a length field is put in front. Each byte is then scrambled by its codeword position before
 * it is appended to the shared list. Gathering stops when the look-ahead prefers another mode, and
 * that mode's latch then follows the scrambled bytes.
 */
package com.belvovio.signature.internal.shaded.vendor.barcode.internal.datamatrix;

import com.belvovio.signature.internal.c.a.b.generation.DataMatrixEncodeMode;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.vendor.lib.barcode.internal.datamatrix.EncodeModeCodes;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.symbols.SymbolSizes;

public class Base256Encoder extends EncoderBase {
    @Override
    public DataMatrixEncodeMode encode(String trimMsg, int[] symbolIndex, int[] pos, GenericList<Byte> codewords, boolean allowLatch, boolean last) {
        int len = trimMsg.length();
        GenericList<Byte> buffer = new GenericList<Byte>();
        DataMatrixEncodeMode endMode = DataMatrixEncodeMode.ASCII;
        while (pos[0] < trimMsg.length()) {
            // Only the low byte of each character is kept.
            buffer.append((byte) trimMsg.charAt(pos[0]));
            pos[0]++;
            if (allowLatch) {
                endMode = this.selectEncodationMode(trimMsg, pos[0], DataMatrixEncodeMode.BYTES);
                if (endMode != DataMatrixEncodeMode.BYTES) {
                    break;
                }
            }
        }
        // The +1 counts a one-byte length field; when the data plus that byte fills the chosen
        // symbol exactly, a single 0 byte is inserted in place of the real length.
        if (last) {
            if (pos[0] == trimMsg.length() && symbolIndex[0] == -1) {
                symbolIndex[0] = this.findSymbolIndex(codewords.size() + buffer.size() + 1);
            }
            if (symbolIndex[0] >= 0) {
                if (SymbolSizes.dataCapacities[symbolIndex[0]] == (codewords.size() + buffer.size() + 1)) {
                    buffer.insertItem(0, (byte) 0);
                }
            }
        }
        // Prepend the length field unless the data fills the symbol exactly
        if (symbolIndex[0] == -1 || (symbolIndex[0] >= 0 && SymbolSizes.dataCapacities[symbolIndex[0]] > (codewords.size() + buffer.size() + 1))) {
            int bufferSize = buffer.size();
            if (bufferSize < 250) {
                buffer.insertItem(0, (byte) bufferSize);
            } else {
                buffer.insertItem(0, (byte) (bufferSize / 250 + 249));
                buffer.insertItem(1, (byte) (bufferSize % 250));
            }
        }
        // codewords.size()+1 is the one-based position of the first buffered byte, which the
        // scramble needs.
        codewords.addRange(this.scramble(buffer, codewords.size() + 1));
        if (pos[0] != trimMsg.length()) {
            // Going back to ASCII writes no latch, because the length field already bounds the
            // segment.
            if (endMode != DataMatrixEncodeMode.ASCII) {
                codewords.append((byte) EncodeModeCodes.modeLatch(endMode));
            }
        }
        return endMode;
    }

    /**
     * Adds ((149 × position) mod 255) + 1 to each byte and wraps past 255; at offset 5 that value
     * is 236, so byte 10 becomes 246.
     */
    private GenericList<Byte> scramble(GenericList<Byte> buffer, int offSet) {
        GenericList<Byte> scrambled = new GenericList<Byte>();
        for (int i = 0; i < buffer.size(); i++) {
            int prn = ((149 * (offSet + i)) % 255) + 1;
            int tmpWord = ((int) buffer.getItem(i) & 0xFF) + prn;
            scrambled.append((byte) (tmpWord <= 255 ? tmpWord : tmpWord - 256));
        }
        return scrambled;
    }
}
