/*
 * Drives the parse of a CFF font from the shared reader into a SignatureBase, handing each table
 * to a decoder that reads from the same reader. The header and four consecutive index tables come
 * first; the top dictionary state's options then supply the offsets for the later seeks. The
 * charset must precede the encoding because the encoding is matched against it, and CID fonts read
 * per-font dictionaries and select data instead of an encoding. resolveLimit gives the subroutine
 * bias for the global table here and for local tables in GlyphDecoder.
 */
package com.belvovio.signature.internal.font.parsing;

import com.belvovio.signature.internal.io.model.ContainerState;
import com.belvovio.signature.internal.io.signing.SignatureBase;

public class FontParser {

    private StreamReader2 reader;
    private SignatureBase signature;
    private byte format;
    private FieldDecoder headerDecoder;
    private GlyphDecoder glyphDecoder;
    private GlyphIndexDecoder indexDecoder;
    private CmapDecoder mapDecoder;
    private ExtraDataDecoder extraDecoder;

    public FontParser(StreamReader2 reader, SignatureBase signature) {
        this.reader = reader;
        this.signature = signature;

        this.headerDecoder = new FieldDecoder(reader);
        this.glyphDecoder = new GlyphDecoder(this, reader);
        this.indexDecoder = new GlyphIndexDecoder(signature, reader);
        this.mapDecoder = new CmapDecoder(signature, reader);
        this.extraDecoder = new ExtraDataDecoder(signature, reader);
    }


    public final SignatureBase parse() {
        //read cff header.
        int start = 0;
        int length = 0;
        this.reader.readByte();//major
        this.reader.readByte(); // minor
        this.format = this.reader.readByte(); // header size
        this.reader.readSByte(); // offset size

        //read the index tables
        //first read the NAME table
        //skip to the end of the header
        this.reader.seek((format & 0xFF));
        this.signature.getTables().getFontInfo().setHeaderSize(format & 0xFF);
        // Name, Top DICT, String and Global Subr indexes are read back to back, each decode
        // leaving the reader at the start of the next.
        this.headerDecoder.decode(this.signature.getTables().getNameIndex());

        //read top dictionary index table
        this.headerDecoder.decode(this.signature.getTables().getTopDictIndex());

        //read string index table
        this.headerDecoder.decode(this.signature.getTables().getStringIndex());

        //read global subroutine index table
        this.headerDecoder.decode(this.signature.getTables().getGlobalSubrIndex());

        //read the top font dictionary.
        this.signature.setTopState(new ContainerState(true));
        // The single-element arrays are passed to getItemRange and read back after the call to get
        // entry 0's start and length.
        int[] startArr = new int[] {start};
        int[] lengthArr = new int[] {length};
        this.signature.getTables().getTopDictIndex().getItemRange(0, startArr, lengthArr);
        start = startArr[0];
        length = lengthArr[0];

        // This must come before the seeks below, which read their offsets from the top state's
        // options.
        this.glyphDecoder.decodeGlyph(this.signature.getTopState(), this.signature.getTables()
                .getTopDictIndex().getBuffer(), start, length);


        //read the charstrings index table
        this.reader.seek(this.signature.getTopState().getOptions().charStringsOffset);
        this.headerDecoder.decode(this.signature.getTables().getCharStringsIndex());

        //read the charset
        this.indexDecoder.decode(this.signature.getTables().getCharset());

        //read the encoding
        if (!this.signature.isCid()) {
            this.mapDecoder.decode(this.signature.getTables().getEncoding());
        }

        //font dictionary index table and font dictionary select data
        if (this.signature.isCid()) {
            this.reader.seek(this.signature.getTopState().getOptions().fdArrayOffset);
            this.headerDecoder.decode(this.signature.getTables().getFdArrayIndex());

            //read each fdarray
            this.signature.setFdStates(new ContainerState[this.signature.getTables().getFdArrayIndex().getCount()]);
            for (int i = 0; i < this.signature.getTables().getFdArrayIndex().getCount(); i++) {
                // Each font dictionary gets its own non-top state, decoded from its entry in the
                // FD array buffer.
                this.signature.getFdStates()[i] = new ContainerState(false);

                startArr[0] = start;
                lengthArr[0] = length;
                this.signature.getTables().getFdArrayIndex().getItemRange(i, startArr, lengthArr);
                start = startArr[0];
                length = lengthArr[0];

                this.glyphDecoder.decodeGlyph(this.signature.getFdStates()[i], this.signature
                                .getTables().getFdArrayIndex().getBuffer(), start,
                        length);
            }

            //read font dictionary select data
            this.extraDecoder.decode(this.signature.getTables().getFdSelect());
        }

        //global subroutine bias
        this.signature.getTables().getFontInfo().setBias(this.resolveLimit((this.signature.getTables().getGlobalSubrIndex().getCount() & 0xFFFF)));

        return this.signature;
    }

    /**
     * charStringType 1 yields 0; otherwise fewer than 1240 subroutines give 107, fewer than 33900
     * give 1131, and more give 32768, so 1500 subroutines give 1131.
     */
    final int resolveLimit(int subrCount) {
        int limit = 0;

        if (this.signature.getTopState().getOptions().charStringType == 1) {
            limit = 0;
        } else if (subrCount < 1240) {
            limit = 107;
        } else if (subrCount < 33900) {
            limit = 1131;
        } else {
            limit = 32768;
        }

        return limit;
    }
}
