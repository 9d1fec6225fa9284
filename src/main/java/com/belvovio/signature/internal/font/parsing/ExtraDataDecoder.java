/*
 * Reads the font dictionary select data at fdSelectOffset into a SegmentReader: the format byte
 * becomes its mode and the bytes of that format are copied raw into its data array without being
 * decoded.
 */
package com.belvovio.signature.internal.font.parsing;

import com.belvovio.signature.internal.io.model.SegmentReader;
import com.belvovio.signature.internal.io.signing.SignatureBase;

public class ExtraDataDecoder {
    private StreamReader2 reader;
    private SignatureBase signature;

    public ExtraDataDecoder(SignatureBase signature, StreamReader2 reader) {
        this.reader = reader;
        this.signature = signature;
    }

    public final void decode(SegmentReader segment) {
        this.reader.seek(this.signature.getTopState().getOptions().fdSelectOffset);
        segment.setMode(this.reader.readByte());
        int andCount = 0;
        switch (segment.getMode()) {
            case 0: //one byte per glyph
                andCount = this.signature.getGlyphCount();
                break;

            // The range count itself is consumed and not stored; each range takes 3 bytes plus 2
            // trailing bytes, so 2 ranges give 8 bytes.
            case 3: //range count, then the ranges are stored
                int rcount = (this.reader.readUInt16Copy() & 0xFFFF);
                andCount = (3 * rcount) + 2;
                break;

            default: //for all other cases nothing is stored
                break;
        }

        //now populate the storage
        segment.setData(new byte[andCount]);
        for (int i = 0; i < segment.getData().length; i++) {
            segment.getData()[i] = this.reader.readByte();
        }
    }
}
