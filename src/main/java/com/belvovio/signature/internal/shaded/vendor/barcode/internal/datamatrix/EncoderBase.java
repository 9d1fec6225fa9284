/*
 * Base for the Data Matrix mode encoders, holding the look-ahead that picks the cheapest mode and
 * the lookup that picks a symbol size. Each subclass's encode reads trimMsg at pos[0], appends to
 * codewords, advances pos[0] and returns the mode to continue in. symbolIndex[0] holds -1 until a
 * size is chosen. Subclasses call selectEncodationMode after each unit of output to decide whether
 * to latch, and findSymbolIndex once the final segment is done; the shorter encode overloads
 * default allowLatch and last to true.
 */
package com.belvovio.signature.internal.shaded.vendor.barcode.internal.datamatrix;

import com.belvovio.signature.internal.shaded.vendor.barcode.InvalidCodeException;
import com.belvovio.signature.internal.c.a.b.generation.DataMatrixEncodeMode;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.symbols.SymbolSizes;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.util.ErrorText;

public abstract class EncoderBase {
    public DataMatrixEncodeMode encode(String trimMsg, int[] symbolIndex, int[] pos, GenericList<Byte> codewords) {
        return this.encode(trimMsg, symbolIndex, pos, codewords, true, true);
    }

    public DataMatrixEncodeMode encode(String trimMsg, int[] symbolIndex, int[] pos, GenericList<Byte> codewords, boolean allowLatch) {
        return this.encode(trimMsg, symbolIndex, pos, codewords, allowLatch, true);
    }

    public abstract DataMatrixEncodeMode encode(String trimMsg, int[] symbolIndex, int[] pos, GenericList<Byte> codewords, boolean allowLatch, boolean last);

    /**
     * Estimates the codeword cost of each mode over the characters from startPos and returns the
     * cheapest. The current mode starts at 0. When the current mode is ASCII, the other modes
     * start at 1 and Base 256 at 1.25. Otherwise ASCII starts at 1, the other modes at 2 and Base
     * 256 at 2.25.
     */
    public DataMatrixEncodeMode selectEncodationMode(String trimMsg, int startPos, DataMatrixEncodeMode encodationMode) {
        double asc = 1.0;
        double c40 = 2.0;
        double text = 2.0;
        double x12 = 2.0;
        double edf = 2.0;
        double bas256 = 2.25;

        switch (encodationMode) {
            case ASCII:
                asc = 0.0;
                c40 = 1.0;
                text = 1.0;
                x12 = 1.0;
                edf = 1.0;
                bas256 = 1.25;
                break;
            case C40:
                c40 = 0.0;
                break;
            case TEXT:
                text = 0.0;
                break;
            case ANSIX12:
                x12 = 0.0;
                break;
            case EDIFACT:
                edf = 0.0;
                break;
            case BYTES:
                bas256 = 0.0;
                break;
        }

        int endPos = startPos;
        while (true) {
            if (endPos < trimMsg.length()) {
                if (startPos == endPos) {
                    if (trimMsg.charAt(endPos) == '\u0100') {
                        return DataMatrixEncodeMode.ASCII;
                    }
                }
            }
            if (endPos == trimMsg.length() || trimMsg.charAt(endPos) == '\u0100') {
                break;
            }
            // In ASCII a digit costs one half, so a pair shares a codeword; any other character
            // first rounds the running cost up, then adds one, or two for values above 127.
            if ((trimMsg.charAt(endPos) >= '0') && (trimMsg.charAt(endPos) <= '9')) {
                asc += 0.5;
            } else if (trimMsg.charAt(endPos) > 127) {
                asc = MathUtil.ceiling(asc) + 2.0;
            } else {
                asc = MathUtil.ceiling(asc) + 1.0;
            }
            // C40 and Text cost two thirds for their basic sets (digits, space, and upper- or
            // lower-case letters), four thirds for other characters and eight thirds above 127.
            if (((trimMsg.charAt(endPos) >= '0') && (trimMsg.charAt(endPos) <= '9')) || ((trimMsg.charAt(endPos) >= 'A') && (trimMsg.charAt(endPos) <= 'Z')) || (trimMsg.charAt(endPos) == ' ')) {
                c40 += 2.0 / 3.0;
            } else if (trimMsg.charAt(endPos) > 127) {
                c40 += 8.0 / 3.0;
            } else {
                c40 += 4.0 / 3.0;
            }
            if (((trimMsg.charAt(endPos) >= '0') && (trimMsg.charAt(endPos) <= '9')) || ((trimMsg.charAt(endPos) >= 'a') && (trimMsg.charAt(endPos) <= 'z')) || (trimMsg.charAt(endPos) == ' ')) {
                text += 2.0 / 3.0;
            } else if (trimMsg.charAt(endPos) > 127) {
                text += 8.0 / 3.0;
            } else {
                text += 4.0 / 3.0;
            }
            // X12 adds 2000 for a character outside its set among the first four scanned, and
            // EDIFACT does the same within the first five, which rules them out for this run.
            if (((trimMsg.charAt(endPos) >= '0') && (trimMsg.charAt(endPos) <= '9')) || ((trimMsg.charAt(endPos) >= 'A') && (trimMsg.charAt(endPos) <= 'Z')) || ((trimMsg.charAt(endPos) == ' ') || ((trimMsg.charAt(endPos) == '\r') || ((trimMsg.charAt(endPos) == '*') || (trimMsg.charAt(endPos) == '>'))))) {
                x12 += 2.0 / 3.0;
            } else if ((endPos - startPos) <= 3) {
                x12 += 2000.0;
            } else if (trimMsg.charAt(endPos) > 127) {
                x12 += 13.0 / 3.0;
            } else {
                x12 += 10.0 / 3.0;
            }
            if ((trimMsg.charAt(endPos) >= ' ') && (trimMsg.charAt(endPos) <= '^')) {
                edf += 0.75;
            } else if ((endPos - startPos) <= 4) {
                edf += 2000.0;
            } else if (trimMsg.charAt(endPos) > 127) {
                edf += 4.25;
            } else {
                edf += 3.25;
            }
            if ((trimMsg.charAt(endPos) == '\u00e8') || (trimMsg.charAt(endPos) == '\u00ea')) {
                bas256 += 4.0;
            } else {
                bas256 += 1.0;
            }
            ++endPos;
            // From four characters on, a mode returns early only if it beats the others by a full
            // codeword. The tests run in the order ASCII, Base 256, EDIFACT, Text, X12, C40, and
            // the first that passes wins.
            if ((endPos - startPos) >= 4) {
                if (((asc + 1.0) <= c40) && ((asc + 1.0) <= text) && ((asc + 1.0) <= x12) && ((asc + 1) <= edf) && ((asc + 1.0) <= bas256)) {
                    return DataMatrixEncodeMode.ASCII;
                }
                if (((bas256 + 1) <= asc) || ((bas256 + 1.0) < c40) && ((bas256 + 1.0) < text) && ((bas256 + 1.0) < x12) && ((bas256 + 1) < edf)) {
                    return DataMatrixEncodeMode.BYTES;
                }
                if (((edf + 1.0) < c40) && ((edf + 1.0) < text) && ((edf + 1.0) < x12) && ((edf + 1.0) < asc) && ((edf + 1.0) < bas256)) {
                    return DataMatrixEncodeMode.EDIFACT;
                }
                if (((text + 1.0) < c40) && ((text + 1.0) < asc) && ((text + 1.0) < x12) && ((text + 1.0) < edf) && ((text + 1.0) < bas256)) {
                    return DataMatrixEncodeMode.TEXT;
                }
                if (((x12 + 1.0) < c40) && ((x12 + 1.0) < text) && ((x12 + 1.0) < asc) && ((x12 + 1.0) < edf) && ((x12 + 1.0) < bas256)) {
                    return DataMatrixEncodeMode.ANSIX12;
                }
                if (((c40 + 1.0) < asc) && ((c40 + 1.0) < bas256) && ((c40 + 1.0) < edf) && ((c40 + 1.0) < text)) {
                    if (c40 < x12) {
                        return DataMatrixEncodeMode.C40;
                    }

                    // On a tie between C40 and X12, X12 is returned only if a recorded CR, '*' or
                    // '>' position comes before the first character outside the X12 set; otherwise
                    // C40 is returned.
                    if (c40 == x12) {
                        int startAsciiXpos = -1;
                        int startNonX12Xpos = -1;
                        for (int j = startPos; j < endPos; ++j) {
                            if (trimMsg.charAt(j) == '\r' || trimMsg.charAt(j) == '*' || trimMsg.charAt(j) == '>' && startAsciiXpos == -1) {
                                startAsciiXpos = j;
                            }
                            if (!(trimMsg.charAt(j) == '\r' || trimMsg.charAt(j) == '*' || trimMsg.charAt(j) == '>' || trimMsg.charAt(j) == ' ')) {
                                if (!((trimMsg.charAt(j) <= '9') && (trimMsg.charAt(j) >= '0')) && !((trimMsg.charAt(j) <= 'Z') && (trimMsg.charAt(j) >= 'A')) && startNonX12Xpos == -1) {
                                    startNonX12Xpos = j;
                                }
                            }
                        }
                        if ((startAsciiXpos != -1) && (startNonX12Xpos != -1) && (startAsciiXpos < startNonX12Xpos)) {
                            return DataMatrixEncodeMode.ANSIX12;
                        }
                        return DataMatrixEncodeMode.C40;
                    }
                }

                continue;
            }
        }

        // At the end of the run, costs are rounded up to whole codewords and compared without the
        // one-codeword margin; ASCII wins ties and C40 is the fallback. For "ABCD" starting in
        // ASCII, the running costs are ASCII 4, C40 and X12 about 3.67, EDIFACT 4 and Base 256
        // 5.25, so no early return fires. Rounded, four modes tie at 4 and ASCII is returned.
        asc = MathUtil.ceiling(asc);
        c40 = MathUtil.ceiling(c40);
        text = MathUtil.ceiling(text);
        x12 = MathUtil.ceiling(x12);
        edf = MathUtil.ceiling(edf);
        bas256 = MathUtil.ceiling(bas256);

        if ((asc <= c40) && (asc <= text) && (asc <= x12) && (asc <= edf) && (asc <= bas256)) {
            return DataMatrixEncodeMode.ASCII;
        }
        if ((bas256 < c40) && (bas256 < text) && (bas256 < x12) && (bas256 < edf) && (bas256 < asc)) {
            return DataMatrixEncodeMode.BYTES;
        }
        if ((edf < c40) && (edf < text) && (edf < x12) && (edf < asc) && (edf < bas256)) {
            return DataMatrixEncodeMode.EDIFACT;
        }
        if ((text < c40) && (text < asc) && (text < x12) && (text < edf) && (text < bas256)) {
            return DataMatrixEncodeMode.TEXT;
        }
        if ((x12 < c40) && (x12 < asc) && (x12 < text) && (x12 < edf) && (x12 < bas256)) {
            return DataMatrixEncodeMode.ANSIX12;
        }
        return DataMatrixEncodeMode.C40;
    }

    /**
     * Returns the first index whose data capacity holds length codewords and throws
     * InvalidCodeException when none does; callers store the result in symbolIndex[0].
     */
    protected int findSymbolIndex(int length) {
        int symbolIndex;
        for (symbolIndex = 0; symbolIndex < SymbolSizes.dataCapacities.length; ++symbolIndex ) {
            if (SymbolSizes.dataCapacities[symbolIndex] >= length) {
                break;
            }
        }
        if (symbolIndex == SymbolSizes.dataCapacities.length) {
            throw new InvalidCodeException(ErrorText.format("The codetext is too big.", new Object[0]));
        }
        return symbolIndex;
    }
}
