/*
 * Fills a TablePair's 256-entry codes and widths arrays for each byte code, either from encoding
 * data read at the top dictionary's encodingOffset or, for offsets 0 and 1, from a predefined
 * table in TableRegistry. Glyph indices are bounded by the CharStrings index count, and the values
 * kept in widths are taken from, or matched against, the charset's primary array, so the charset
 * must be decoded first. A code with no glyph ends with zero in both arrays, unless the data read
 * for it set a value.
 */
package com.belvovio.signature.internal.font.parsing;

import com.belvovio.signature.internal.io.signing.SignatureBase;
import com.belvovio.signature.internal.font.tables.TablePair;
import com.belvovio.signature.internal.font.tables.TableRegistry;

public class CmapDecoder {

    private StreamReader2 reader;
    private SignatureBase signature;

    public CmapDecoder(SignatureBase signature, StreamReader2 reader) {
        this.reader = reader;
        this.signature = signature;
    }

    /**
     * Moves the shared reader by seeking to the encoding offset and leaves it after the last byte
     * read.
     */
    public final void decode(TablePair pair) {
        int glyphCount = this.signature.getTables().getCharStringsIndex().getCount();
        if (this.signature.getTopState().getOptions().encodingOffset > 1) {
            //encoding data stored at the given offset
            this.reader.seek(this.signature.getTopState().getOptions().encodingOffset);
            byte format = this.reader.readByte();
            // detect encoding format
            switch ((byte) ((format & 0xFF) & 0x7F)) {
                case 0: // one code per glyph
                    byte count = this.reader.readByte();
                    // Glyph indices start at 1, so the n-th code read maps to glyph n: codes 65
                    // then 66 give codes[65]=1 and codes[66]=2. Codes whose index reaches
                    // glyphCount are read but not stored.
                    for (int index = 1; index <= (count & 0xFF); index++) {
                        byte code = this.reader.readByte();
                        if ((index & 0xFF) < glyphCount) {
                            pair.codes[code & 0xFF] = index & 0xFF;
                            pair.widths[code & 0xFF] = this.signature.getTables().getCharset().getPrimary()[index & 0xFF];
                        }
                    }

                    break;
                case 1: // code ranges

                    byte rangeCount = this.reader.readByte();
                    // val is the next glyph index and carries across ranges: a range with start 65
                    // and range 2 covers codes 65 to 67 with glyphs 1, 2, 3, and the next range
                    // goes on from 4.
                    int val = 1;
                    int[] primary = this.signature.getTables().getCharset().getPrimary();
                    for (int r = 0; r < (rangeCount & 0xFF); r++) {
                        byte start = (byte) this.reader.readByte();
                        byte range = (byte) this.reader.readByte();
                        for (int k = 0; k < (range & 0xFF) + 1; k++) {
                            int code = (start & 0xFF) + k;
                            // Codes past the 256-entry arrays and glyphs beyond the charset are
                            // skipped, but val still advances.
                            if (code < pair.codes.length && code < pair.widths.length
                                    && (val & 0xFFFF) < primary.length) {
                                pair.codes[code] = val;
                                pair.widths[code] = (int) (primary[val & 0xFFFF]);
                            }
                            val++;
                        }
                    }
                    break;
            }

            if (((format & 0xFF) & 0x80) != 0) {
                // Each supplement entry is a code byte and a 16-bit value; the value goes straight
                // into widths and the code's glyph becomes the first index j from 0 whose primary
                // entry equals it. With no match, codes keeps its earlier value.
                byte variations = (byte) this.reader.readByte();
                for (int i = 0; i < (variations & 0xFF); i++) {
                    byte glyph = (byte) this.reader.readByte();
                    int width = this.reader.readUInt16();
                    pair.widths[glyph & 0xFF] = width;
                    // find the glyph
                    for (int j = 0; (j & 0xFFFF) < glyphCount; j++) {
                        if (this.signature.getTables().getCharset().getPrimary()[j & 0xFFFF] == width) {
                            pair.codes[glyph & 0xFF] = j;
                            break;
                        }
                    }
                }
            }
        } else
            // predefined encoding
        {
            // Only offsets 0 and 1 fill widths from a table; any other value reaches the matching
            // loop with widths as it was.
            switch ((int) this.signature.getTopState().getOptions().encodingOffset) {
                case 0: // encoding 0
                    for (int i = 0; i <= 255; i++) {
                        pair.widths[i] = TableRegistry.getInstance().getFallbackTable()
                                .map((byte) (i & 0xFF));
                    }
                    break;

                case 1: // encoding 1
                    for (int i = 0; i <= 255; i++) {
                        pair.widths[i] = TableRegistry.getInstance().getAuxTable()
                                .map((byte) (i & 0xFF));
                    }
                    break;

            }

            //now see if the value matches a glyph in the charset.
            //if it doesnt, set the values to zero (unused).
            for (int i = 0; i <= 255; i++) {
                // Each nonzero value is searched in primary from glyph 1 on; if primary[3] holds
                // it, codes[i] becomes 3, otherwise both entries for that code are cleared.
                if ((pair.widths[i] & 0xFFFF) != 0) {
                    boolean itemFound = false;
                    for (int j = 1; (j & 0xFFFF) < glyphCount; j++) {
                        if (this.signature.getTables().getCharset().getPrimary()[j & 0xFFFF]
                                == pair.widths[i]) {
                            pair.codes[i] = j;
                            itemFound = true;
                            break;
                        }
                    }

                    //no glyph found
                    if (!itemFound) {
                        pair.codes[i] = 0;
                        pair.widths[i] = 0;
                    }
                }
            }
        }
    }
}
