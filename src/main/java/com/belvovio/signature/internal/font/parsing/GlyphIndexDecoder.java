/*
 * Builds a charset's primary array, one 16-bit value per glyph index sized by the CharStrings
 * count, and then secondary, its inverse indexed by value and giving the glyph. Values are read at
 * charsetOffset when it exceeds 2, while offsets 0, 1 and 2 select one of three predefined tables
 * from TableRegistry.
 */
package com.belvovio.signature.internal.font.parsing;

import com.belvovio.signature.internal.io.signing.SignatureBase;
import com.belvovio.signature.internal.font.tables.IndexPair;
import com.belvovio.signature.internal.font.tables.TableRegistry;

public class GlyphIndexDecoder {
    private StreamReader2 reader;
    private SignatureBase signature;

    public GlyphIndexDecoder(SignatureBase signature, StreamReader2 reader) {
        this.reader = reader;
        this.signature = signature;
    }

    public final void decode(IndexPair pair) {
        int count = this.signature.getTables().getCharStringsIndex().getCount();
        // Entry 0 is never read from the data, so it stays 0 for a charset stored in the font.
        pair.setPrimary(new int[count]);
        if (this.signature.getTopState().getOptions().charsetOffset > 2) {
            this.reader.seek(this.signature.getTopState().getOptions().charsetOffset);
            byte format = this.reader.readByte();
            // format is a signed byte; values other than 0, 1 and 2 leave every entry 0.
            switch (format) {
                case 0://format 0
                    // Format 0 stores one value per glyph from glyph 1 on.
                    for (int i = 1; i < count; i++) {
                        pair.getPrimary()[i] = this.reader.readUInt16();
                    }
                    break;

                case 1://format 1 and 2
                case 2:
                    //get the primary map
                    int i = 1;
                    // Each range gives a first value and a count of further values, one byte wide
                    // in format 1 and two in format 2: start 10 with runLength 2 fills three
                    // glyphs with 10, 11, 12. The inner condition stops a range at count.
                    while (i < count) {
                        int start = this.reader.readUInt16Copy(); //code range
                        int runLength;
                        if (format == 1) {
                            runLength = this.reader.readByte() & 0xFF;
                        } else {
                            runLength = this.reader.readUInt16Copy() & 0xFFFF;
                        }
                        for (int k = 0; i < count && k <= runLength; k++, i++) {
                            pair.getPrimary()[i] = start;
                            start++;
                        }
                    }
                    break;
            }
        } else {
            switch ((int) this.signature.getTopState().getOptions().charsetOffset) {
                case 1: //use main table
                    for (int i = 0; i < count; i++) {
                        // Only the low byte of i indexes the table, so glyphs from 256 on reuse
                        // entries from its start.
                        pair.getPrimary()[i] = TableRegistry.getInstance().getMainTable()
                                .map((byte) (i & 0xFF));
                    }
                    break;

                case 2: //use alternate table
                    for (int i = 0; i < count; i++) {
                        pair.getPrimary()[i] = TableRegistry.getInstance().getAltTable()
                                .map((byte) (i & 0xFF));
                    }
                    break;

                case 0: //use extra table
                    for (int i = 0; i < count; i++) {
                        pair.getPrimary()[i] = TableRegistry.getInstance().getExtraTable()
                                .map((byte) (i & 0xFF));
                    }
                    break;
            }
        }

        //calculate secondary table
        int max = 0;
        // max becomes the largest value plus one, so secondary can be indexed by any value in
        // primary.
        for (int i = 0; i < count; i++) {
            if ((pair.getPrimary()[i] & 0xFFFF) > (max & 0xFFFF)) {
                max = pair.getPrimary()[i] & 0xFFFF;
            }
        }
        max += 1;

        pair.setSecondary(new int[(int) (max & 0xFFFF)]);
        for (int i = 0; i < (int) (max & 0xFFFF); i++) {
            pair.getSecondary()[i] = 0;
        }

        // When values repeat the later glyph wins; primary {0, 5, 3} gives a 6-entry secondary
        // with secondary[5]=1, secondary[3]=2 and the rest 0.
        for (int i = 0; i < count; i++) {
            pair.getSecondary()[(int) (pair.getPrimary()[i] & 0xFFFF)] = i & 0xFFFF;
        }
    }
}
