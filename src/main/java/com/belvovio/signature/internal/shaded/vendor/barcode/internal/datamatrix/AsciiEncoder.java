/*
 * Turns message characters into Data Matrix ASCII-mode codewords, appending them to a shared list
 * and advancing a one-element position array that the other mode encoders also move. encode runs
 * until the text ends or the look-ahead in EncoderBase picks a cheaper mode; it then writes that
 * mode's latch and returns the mode so the caller can continue with it. encodeRange encodes a
 * fixed count of trailing characters without any look-ahead, and the X12 and EDIFACT encoders use
 * it for their leftovers. When the text is used up in this mode and last is set, encode picks the
 * smallest fitting symbol if symbolIndex still holds -1.
 */
package com.belvovio.signature.internal.shaded.vendor.barcode.internal.datamatrix;

import com.belvovio.signature.internal.c.a.b.generation.DataMatrixEncodeMode;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.vendor.lib.barcode.internal.datamatrix.EncodeModeCodes;

public class AsciiEncoder extends EncoderBase {
    @Override
    public DataMatrixEncodeMode encode(String trimMsg, int[] symbolIndex, int[] pos, GenericList<Byte> codewords, boolean allowLatch, boolean last) {
        while (pos[0] < trimMsg.length()) {
            char c = trimMsg.charAt(pos[0]);
            // Two adjacent digits form one codeword, 130 plus their two-digit value, so "42"
            // becomes 172; a lone digit, or a digit in the last position, falls to the
            // single-character branches.
            if (((trimMsg.charAt(pos[0]) >= '0') && (trimMsg.charAt(pos[0]) <= '9')) && ((pos[0] + 1) < trimMsg.length()) && ((trimMsg.charAt(pos[0] + 1) >= '0') && (trimMsg.charAt(pos[0] + 1) <= '9'))) {
                int dTemp = (trimMsg.charAt(pos[0]) - '0') * 10 + trimMsg.charAt(pos[0] + 1) - '0';
                dTemp += 130;
                codewords.append((byte) dTemp);
                pos[0] += 2;
            } else {
                // Switch to another encodation if the look-ahead finds a cheaper one
                if (allowLatch) {
                    // pos is left on the current character, so the encoder for the returned mode
                    // starts there.
                    DataMatrixEncodeMode endMode = this.selectEncodationMode(trimMsg, pos[0], DataMatrixEncodeMode.ASCII);
                    if (endMode != DataMatrixEncodeMode.ASCII) {
                        codewords.append((byte) EncodeModeCodes.modeLatch(endMode));
                        return endMode;
                    }
                }
                if (trimMsg.charAt(pos[0]) == '\u0100') {
                    codewords.addRange(this.encodeExtendedSequence(trimMsg, pos));
                } else if (trimMsg.charAt(pos[0]) == '\u0101') {
                    codewords.append((byte) 232);
                    pos[0]++;
                } else if (trimMsg.charAt(pos[0]) >= '\u0080') {
                    // Characters from 128 up take two codewords: 235, then the value minus 127, so
                    // 233 gives 235 and 106.
                    codewords.append((byte) 235);
                    c -= 128;
                    c++;
                    codewords.append((byte) c);
                    pos[0]++;
                } else {
                    // Other characters are stored as their value plus one, so 'A' (65) becomes 66.
                    codewords.append((byte) (trimMsg.charAt(pos[0]) + 1));
                    pos[0]++;
                }
            }
        }
        // A latch returns above, so symbol sizing happens only when the whole text was consumed in
        // this mode.
        if (last) {
            if (symbolIndex[0] == -1) {
                symbolIndex[0] = this.findSymbolIndex(codewords.size());
            }
        }
        return DataMatrixEncodeMode.ASCII;
    }

    /**
     * Encodes leftOver characters starting at pos using the digit-pair and 128-and-up rules, with
     * no look-ahead and no latch.
     */
    public DataMatrixEncodeMode encodeRange(String trimMsg, int[] pos, int leftOver, GenericList<Byte> codewords) {
        int startPos = pos[0];
        while ((pos[0] < (startPos + leftOver))) {
            char c = trimMsg.charAt(pos[0]);
            if (((trimMsg.charAt(pos[0]) >= '0') && (trimMsg.charAt(pos[0]) <= '9')) && ((pos[0] + 1) < trimMsg.length()) && ((trimMsg.charAt(pos[0] + 1) >= '0') && (trimMsg.charAt(pos[0] + 1) <= '9'))) {
                int dTemp = (trimMsg.charAt(pos[0]) - '0') * 10 + trimMsg.charAt(pos[0] + 1) - '0';
                dTemp += 130;
                codewords.append((byte) dTemp);
                pos[0] += 2;
            } else if (trimMsg.charAt(pos[0]) >= '\u0080') {
                codewords.append((byte) 235);
                c -= 128;
                c++;
                codewords.append((byte) c);
                pos[0]++;
            } else if (trimMsg.charAt(pos[0]) == '\u00e8') {
                codewords.append((byte) trimMsg.charAt(pos[0]));
                pos[0]++;
            } else {
                codewords.append((byte) (trimMsg.charAt(pos[0]) + 1));
                pos[0]++;
            }
        }
        return DataMatrixEncodeMode.ASCII;
    }

    /**
     * Emits 241, then the low byte of one, two or three following characters. The count depends on
     * whether the first of them is below 127, below 16383, or larger. pos then moves past the
     * marker and those characters.
     */
    private GenericList<Byte> encodeExtendedSequence(String trimMsg, int[] pos) {
        GenericList<Byte> codewords = new GenericList<Byte>();
        codewords.append((byte) 241);
        if (trimMsg.charAt(pos[0] + 1) < 127) {
            codewords.append((byte) trimMsg.charAt(pos[0] + 1));
            pos[0] += 2;
        } else if (trimMsg.charAt(pos[0] + 1) < 16383) {
            codewords.append((byte) trimMsg.charAt(pos[0] + 1));
            codewords.append((byte) trimMsg.charAt(pos[0] + 2));
            pos[0] += 3;
        } else {
            codewords.append((byte) trimMsg.charAt(pos[0] + 1));
            codewords.append((byte) trimMsg.charAt(pos[0] + 2));
            codewords.append((byte) trimMsg.charAt(pos[0] + 3));
            pos[0] += 4;
        }
        return codewords;
    }
}
