/*
 * Decodes one row of two-dimensional CCITT fax data against a reference line held as run lengths
 * from the previous row. setReferenceLine must be called before each decodeRow, since it installs
 * the reference runs and resets the three cursors that decodeRow and its helpers share. decodeRow
 * reads mode codes from the bit reader and handles pass and EOL itself, while horizontal runs go
 * through decodeHorizontal and vertical modes through decodeVertical. Pixels are written by
 * filling runs of the current colour into the row buffer and toggling the colour at each change,
 * while refPosition follows the reference-line change nearest the current column.
 */
package com.belvovio.signature.internal.c.a.i.internal.ccittdecoding;

import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.internal.ccitttables.CcittTables;
import com.belvovio.signature.internal.c.a.i.internal.ccittbits.CcittBitReader;
import com.belvovio.signature.internal.c.a.i.internal.ccittbits.CcittBitRowBuffer;
import com.belvovio.signature.internal.c.a.i.internal.ccittbits.CcittCodeEntry;
import com.belvovio.signature.internal.c.a.i.internal.ccittbits.CcittCodeWord;
import com.belvovio.signature.internal.c.a.i.internal.ccittcodec.CcittDecoderBase;

public class Ccitt2dRowDecoder extends CcittDecoderBase {

    /**
     * Row width in pixels; a row ends once position reaches it.
     */
    private final int columns;
    /**
     * Run lengths of the reference line; summing entries from the start gives the column of each
     * reference change.
     */
    private int[] changes;
    /**
     * Index of the next reference run not yet added into refPosition.
     */
    private int changeIndex;
    /**
     * Column reached on the reference line; it always equals the sum of changes[0..changeIndex-1],
     * because every update either adds changes[changeIndex++] or subtracts changes[--changeIndex].
     */
    private int refPosition;
    /**
     * Number of columns of the current row already filled.
     */
    private int position;

    public Ccitt2dRowDecoder(CcittBitRowBuffer rowBuffer, int columns, CcittBitReader ccittBitReader, LoadOptions loadOptions) {
        super(ccittBitReader, rowBuffer, loadOptions);
        this.columns = columns;
    }

    /**
     * Position is reset only here, so each row needs this call before decodeRow; without it
     * decodeRow finds position still at columns from the last row and decodes nothing.
     */
    public final void setReferenceLine(int[] refLine) {
        changes = refLine;
        refPosition = (position = changeIndex = 0);
    }

    public final void decodeRow() {
        // Without a reference line nothing can be decoded; setting position to columns marks the
        // row as finished.
        if (changes == null) {
            reportError("Cannot perform 2d decoding. Missing changes from previous row.");
            position = columns;
            return;
        }

        final CcittBitReader reader = bitReader;
        final CcittBitRowBuffer rowBuffer = getRowBuffer();

        final int[] modes = CcittTables.getModeTable();
        final int[] refLine = changes;
        final int tLen = refLine.length;

        while (position < columns) {
            // A 7-bit code is read here, and only the matched mode entry's own bit length is
            // skipped after the lookup.
            CcittCodeWord cCode = reader.readCode(7, true);

            if (cCode.type != 2) {
                CcittCodeEntry code = CcittCodeEntry.lookup(modes, cCode.code);
                reader.skipBits(code.getBitLength() & 0xFF);
                switch (code.getType()) {
                    case 3: // V0
                        decodeVertical(0);
                        break;
                    case 2: // HORZ
                        // Horizontal mode reads two runs; the selector order 13 then 12 becomes 12
                        // then 13 when the current colour is 0.
                        int hcodes[] = new int[2];
                        hcodes[0] = 13;
                        hcodes[1] = 12;

                        if (rowBuffer.getColor() == 0) {
                            hcodes[0] = 12;
                            hcodes[1] = 13;
                        }
                        if (decodeHorizontal(hcodes[0])) {
                            // If either run fails, decodeHorizontal has already ended the row, so
                            // the reference cursor is not advanced.
                            if (!decodeHorizontal(hcodes[1])) {
                                break;
                            }
                            // Advance the reference cursor two runs at a time, which keeps colour
                            // parity, past every change at or before the new position; the tLen -
                            // 1 bound keeps both reads in range.
                            while ((changeIndex < (tLen - 1)) && ((refPosition + refLine[changeIndex]) <= position)) {
                                final int pCallTemp = changeIndex++;
                                refPosition += refLine[pCallTemp];
                                final int pCallTemp1 = changeIndex++;
                                refPosition += refLine[pCallTemp1];
                            }
                        }
                        break;
                    case 5: // VL
                        decodeVertical(-code.getRunLength());
                        break;
                    case 12: // EOL
                        // EOL fills the rest of the row in the current colour, e.g. columns 100
                        // and position 60 fill 40 pixels, and the loop then ends.
                        int pfill = columns - position;
                        if (pfill > 0) {
                            rowBuffer.fillPixels(pfill);
                            position += pfill;
                        }
                        break;
                    case 4: // VR
                        decodeVertical(code.getRunLength());
                        break;
                    case 1: // PASS
                        // A pass consumes two reference runs, so two must remain.
                        if ((changeIndex + 1) >= tLen) {
                            reportError("Cannot do pass. There is no more changes exist.");
                            position = columns;
                            break;
                        }
                        // Pass mode jumps to the end of the next reference pair and fills up to it
                        // without toggling the colour; e.g. runs {5, 3, ...} with both cursors at
                        // 0 give refPosition 8, fill 8 pixels and leave changeIndex at 2.
                        final int callTemp = refPosition;
                        final int pCallTemp = changeIndex++;
                        refPosition = callTemp + refLine[pCallTemp];
                        final int callTemp1 = refPosition;
                        final int pCallTemp1 = changeIndex++;
                        refPosition = callTemp1 + refLine[pCallTemp1];
                        int endx = refPosition - position;
                        rowBuffer.fillPixels(endx);
                        position += endx;
                        break;

                    default:
                        break;
                }
            } // if (cCode.type != 2)
            else {
                // A code of type 2 goes to addRun, with its extra field when that is non-zero, and
                // ends the row.
                if (cCode.extra != 0) {
                    addRun(cCode.extra, cCode.value);
                } else {
                    addRun(cCode.value);
                }

                position = columns;
                break;
            }

        } // while position < columns
    }

    /**
     * Reads one horizontal run of the current colour and returns false when the row had to end
     * early. Makeup codes only add to termLength; pixels are filled once, at the terminating code,
     * so a makeup of 64 followed by a terminating 5 fills 69 pixels, toggles the colour and moves
     * position by 69. Entry types missing from the switch keep the loop running, so the next code
     * is read.
     */
    private boolean decodeHorizontal(int tableType) {
        boolean result = true;
        int termLength = 0;
        CcittBitRowBuffer rowBuffer = getRowBuffer();
        // Colour 1 selects the black code table, any other colour the white one.
        int[] table = (rowBuffer.getColor() == 1) ? CcittTables.getBlackTable() : CcittTables.getWhiteTable();
        boolean loop = true;
        do {
            if (loop != true) {
                break;
            }
            CcittCodeWord code = bitReader.readCode(tableType, true);
            int v = code.code;
            int t = code.type;

            // Only a positive code value of type 0 is looked up; anything else goes to addRun and
            // ends the row.
            if ((v > 0) && (t == 0)) {
                CcittCodeEntry codeEntry = CcittCodeEntry.lookup(table, v);
                bitReader.skipBits(codeEntry.getBitLength() & 0xFF);
                switch (codeEntry.getType()) {
                    // Type 0 or an EOL inside a run ends the row with an error and a false result.
                    case 0:
                    case 12: // EOL
                        reportError("EOL has been found");
                        position = columns;
                        loop = false;
                        result = false;
                        break;

                    case 7:
                    case 8:
                        // terminating code ends the run
                        termLength += codeEntry.getRunLength();
                        rowBuffer.fillPixels(termLength);
                        rowBuffer.toggleColor();
                        position += termLength;
                        loop = false;
                        break;

                    case 9:
                    case 10:
                    case 11:
                        // makeup code, the run continues
                        termLength += codeEntry.getRunLength();
                        break;
                }

            } // if ((v > 0)
            else {
                // Unknown code!
                addRun(code.value);
                position = columns;
                result = false;
                break;
            }

        } while (loop == true);

        return result;
    }

    /**
     * Handles vertical modes by placing the new change offset columns from the next reference
     * change beyond position. refRef starts at the next reference change and, when position > 0 or
     * the shifted change would fall left of column 0, skips ahead in pairs until both refRef and
     * refRef + offset lie past position or fewer than two runs remain. E.g. runs {5, 3, 4}, both
     * cursors 0 and V0: refRef is 5, 5 pixels are filled, the colour toggles, position and
     * refPosition become 5 and changeIndex 1.
     */
    private void decodeVertical(int offset) {
        int refRef = refPosition;
        // Past the last reference run refRef stays at refPosition.
        if (changeIndex < changes.length) {
            refRef += changes[changeIndex];
        }

        int changeOffset = 1;
        if ((position > 0) || ((refRef + offset) < 0)) {
            do {
                // Looking one pair ahead needs two further runs.
                if (((changeIndex + changeOffset + 1) >= changes.length)) {
                    break;
                } // Needs change for 1 pass ahead
                if ((refRef > position) && ((refRef + offset) > position)) {
                    break;
                }
                final int callTemp = refRef;
                // Only the local refRef moves here; changeIndex and refPosition catch up after the
                // fill below.
                refRef = callTemp + changes[changeIndex + changeOffset++];
                final int callTemp1 = refRef;
                refRef = callTemp1 + changes[changeIndex + changeOffset++];

            } while (true);

        }
        refRef += offset;
        int endRead = refRef - position;
        // A run that is not positive is accepted only at the first reference index; otherwise the
        // vertical code is rejected and the row ends.
        if ((endRead > 0) || (changeIndex <= 0)) {
            getRowBuffer().fillPixels(endRead);
            getRowBuffer().toggleColor();
            position = refRef;

            // If the reference cursor now lies past the new position it steps back one run; at
            // index 0 there is nothing to step back over, so the row ends with an error.
            if (refPosition > position) {
                if (changeIndex == 0) {
                    reportError("Cannot adjust reference position backwards. No more changes exist.");
                    position = columns;
                } else {
                    final int pCallTemp = --changeIndex;
                    refPosition -= changes[pCallTemp];
                }
            } else if (changeIndex < changes.length) {
                // Otherwise advance one run to the change of the other colour, then skip whole
                // pairs up to position, stopping at the row end or when fewer than two runs
                // remain.
                final int callTemp2 = refPosition;
                final int pCallTemp2 = changeIndex++;
                refPosition = callTemp2 + changes[pCallTemp2];

                while ((refPosition < columns) && (changeIndex < (changes.length - 1)) && ((refPosition + changes[changeIndex]) <= position)) {
                    final int callTemp3 = refPosition;
                    final int pCallTemp3 = changeIndex++;
                    refPosition = callTemp3 + changes[pCallTemp3];
                    final int callTemp4 = refPosition;
                    final int pCallTemp4 = changeIndex++;
                    refPosition = callTemp4 + changes[pCallTemp4];
                }
            }
        } else {
            reportError("Vertical code is incorrect.");
            position = columns;
        }
    }


}
