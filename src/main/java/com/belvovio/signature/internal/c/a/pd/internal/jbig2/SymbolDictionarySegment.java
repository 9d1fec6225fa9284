/*
 * Decodes a symbol dictionary segment body into an array of symbol bitmaps that later segments
 * read through getSymbol and getNumNewSymbols. It reads the flag word and the template bytes,
 * gathers the symbols of each referred symbol dictionary in order, then decodes new symbols one
 * height class at a time, using the bit reader with code tables when getPageAssociationSize() is
 * zero and the arithmetic decoder otherwise. Inside that, refinement and aggregate coding,
 * per-symbol generic coding or one shared bitmap per height class is chosen from the flags. A
 * final pass reads alternating run lengths to pick the exported symbols, which replace the working
 * array. The reader's decoders, contexts and tables are shared state that parseBody resets at
 * fixed points, so a referred dictionary must be parsed before this one.
 */
package com.belvovio.signature.internal.c.a.pd.internal.jbig2;

import com.belvovio.signature.internal.c.a.pd.internal.jbig2.Symbols.SymbolList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class SymbolDictionarySegment extends Segment {
    /**
     * The boolean and selection fields below are all cut from the single flag word read at the
     * start of parseBody, then steer every later branch.
     */
    private boolean refAggregate;
    private int huffDhSelection;
    private int huffDwSelection;
    private int huffBmSizeSelection;
    private int huffAggInstSelection;
    private boolean bitmapContextUsed;

    /**
     * The template used for the generic region decoding procedure. Used in
     * generic decoding of the symbol glyphs.
     */
    private int sdTemplate;

    /**
     * The template used for the refinement region decoding procedure. Used in
     * refinement/aggregate decoding of the symbols.
     */
    private int sdRTemplate;

    /** The number of the new symbols. */
    private int numNewSymbols;

    /** The number of exported symbols. */
    private int numExportedSymbols;

    /** Bitmaps for the symbols. */
    private com.belvovio.signature.internal.c.a.pd.internal.jbig2.Bitmap2 symbols[];
    /**
     * Input and output lists are only read by parseBody from the last referred dictionary, to seed
     * the text and refinement tables when bitmapContextUsed is set.
     */
    private SymbolList inputSymbols;
    private SymbolList outputSymbols;

    /**
     * Each table stays null unless the table-driven path is taken, where parseBody picks a
     * standard table or a referred segment for each.
     */
    private StandardTable dhTable = null;
    private StandardTable dwTable = null;
    private StandardTable bmSizeTable = null;
    private StandardTable aggInstTable = null;

    /**
     * Four template entries, all zero unless the template bytes are read; for a non-zero
     * sdTemplate only the first entry of each array is overwritten.
     */
    private byte[] sdContextA = { 0, 0, 0, 0 };
    private byte[] sdContextB = { 0, 0, 0, 0 };

    /**
     * Stay null unless sdRTemplate is 0 and refAggregate is set, the only case where parseBody
     * reads the four refinement bytes.
     */
    private byte[] refContextA = null;
    private byte[] refContextB = null;

    public SymbolList getInputSymbols() {
        return inputSymbols;
    }

    public void setInputSymbols(SymbolList inputSymbols) {
        this.inputSymbols = inputSymbols;
    }

    public SymbolList getOutputSymbols() {
        return outputSymbols;
    }

    public void setOutputSymbols(SymbolList outputSymbols) {
        this.outputSymbols = outputSymbols;
    }

    /**
     * @param index from 1-4
     */
    int getSdContextA(int index) {
        // The index is 1-based, so index 1 returns element 0; anything outside 1 to 4 throws
        // ArrayIndexOutOfBoundsException.
        return sdContextA[index - 1];
    }

    /**
     * @param index from 1-4
     */
    int getSdContextB(int index) {
        return sdContextB[index - 1];
    }

    /**
     * @param index from 1-2
     */
    int getRefContextA(int index) {
        // Same 1-based rule over two entries; before the refinement bytes are read the array is
        // null.
        return refContextA[index - 1];
    }

    /**
     * @param index from 1-2
     */
    int getRefContextB(int index) {
        return refContextB[index - 1];
    }

    SymbolDictionarySegment(SegmentHeader h) {
        super(h);
    }

    /**
     * Decodes the segment data.
     */
    @Override
    protected void parseBody() {
        super.parseBody();

        int selIndex = 0;
        if (sdContextA == null) {
            sdContextA = new byte[] { 0, 0, 0, 0 };
        }
        if (sdContextB == null) {
            sdContextB = new byte[] { 0, 0, 0, 0 };
        }

        SymbolDictionarySegment refRegion = null;

        reader.ensureNotEnd();
        flags = (short) reader.readBits(2);

        // Each field is a right shift of the flag word and a mask, e.g. flags 0x34 gives
        // huffDwSelection (0x34>>4)&3 = 3 and huffDhSelection (0x34>>2)&3 = 1.
        sdTemplate = (flags >> 10) & 0x03;

        sdRTemplate = (flags >> 12) & 0x01;

        refAggregate = ((flags >> 1) & 0x01) != 0;

        bitmapContextUsed = ((flags >> 8) & 0x01) != 0;

        huffDwSelection = (flags >> 4) & 0x03;

        huffDhSelection = (flags >> 2) & 0x03;

        huffBmSizeSelection = (flags >> 6) & 0x01;

        huffAggInstSelection = (flags >> 7) & 0x01;

        /* Custorm contexts */
        if (getPageAssociationSize() != 0) {
            /* 7.4.2.1.1 Symbol dictionary AT flags */
            int pivot = 8;
            // Template 0 reads eight bytes, giving four A/B pairs; any other template reads two
            // bytes, filling one pair and leaving the other entries as they were.
            if (sdTemplate != 0) {
                pivot = 2;
            }
            int l = pivot;

            byte[] b = new byte[l];

            reader.fillBuffer(b, l);

            // The bytes come interleaved A, B, A, B, so pair i sits at positions 2i and 2i+1.
            for (int i = 0; i < pivot / 2; i++) {
                sdContextA[i] = (byte) (b[i * 2] & 0xFF);
                sdContextB[i] = (byte) (b[i * 2 + 1] & 0xFF);
            }
        }

        /* custom contexts */
        if (sdRTemplate == 0 && refAggregate) {
            int i;
            // Four bytes interleaved as A0, B0, A1, B1, read in that order by the running index i.
            byte[] b = reader.readByteArray(4);
            i = 0;

            refContextA = new byte[2];
            refContextB = new byte[2];

            for (int j = 0; j < 2; j++) {
                refContextA[j] = (byte) (b[i++] & 0xFF);
                refContextB[j] = (byte) (b[i++] & 0xFF);
            }
        }

        numNewSymbols = reader.readBits(4);

        // A negative count, which readBits(4) could give for a value with the top bit set, stops
        // decoding before any array is sized from it.
        if (numNewSymbols < 0) {
            throw new DecodingException("Invalid code table index");
        }

        numExportedSymbols = reader.readBits(4);

        if (numExportedSymbols < 0) {
            throw new DecodingException("Invalid number of exported symbols");
        }

        int inputSymCount = 0;
        /* 6.5.5 Decoding the symbol dictionary - step 1 */
        for (int i = 0; i < getReferredSegmentNumbers().length; i++) {
            com.belvovio.signature.internal.c.a.pd.internal.jbig2.Segment s = TypeConverter.cast(reader.findSegment(getReferredSegmentNumbers()[i]), com.belvovio.signature.internal.c.a.pd.internal.jbig2.Segment.class);

            if (s instanceof SymbolDictionarySegment) {
                inputSymCount += TypeConverter.cast(s, SymbolDictionarySegment.class).getNumNewSymbols();
            }
        }

        /* 6.5.5 Decoding the symbol dictionary - step 2 */
        int symbolCodeLength = 0;
        // Finds the smallest n with 2^n at least the total symbol count; for a total of 5, j goes
        // 2, 4, 8 and the length ends at 3, while a total of 0 or 1 leaves it 0.
        for (int j = 1; j < inputSymCount + getNumExportedSymbols();) {
            symbolCodeLength++;
            j = 1 << symbolCodeLength;
        }

        // Referred symbols fill the low indexes and each new symbol goes to inputSymCount plus its
        // own index, so both kinds share one index space for later references.
        symbols = new Bitmap2[inputSymCount + getNumExportedSymbols()];

        int i = 0;

        int refSymbCount = 0;
        /* 6.5.5 Decoding the symbol dictionary - step 3 */
        for (int k = 0; k < getReferredSegmentNumbers().length; k++) {
            com.belvovio.signature.internal.c.a.pd.internal.jbig2.Segment s = TypeConverter.cast(reader.findSegment(getReferredSegmentNumbers()[k]), com.belvovio.signature.internal.c.a.pd.internal.jbig2.Segment.class);

            if (s instanceof SymbolDictionarySegment) {
                refRegion = TypeConverter.cast(s, SymbolDictionarySegment.class);

                for (int ii = 0; ii < refRegion.getNumNewSymbols(); ii++) {
                    // getSymbol on an already parsed dictionary reads its exported array, so ii
                    // runs over that array's slots.
                    symbols[refSymbCount++] = refRegion.getSymbol(ii);
                }
            }
        }

        // In the table-driven path each selection picks a standard table or, for a custom choice,
        // the next referred segment via selIndex, in the fixed order dh, dw, bitmap size,
        // aggregate instances; e.g. custom dh and dw take referred segments 0 and 1.
        if (getPageAssociationSize() == 0) {
            /* 7.4.2.1.6 */
            if (huffDhSelection == 0) {
                dhTable = StandardTable.TABLE_B4;
            } else if (huffDhSelection == 1) {
                dhTable = StandardTable.TABLE_B5;
            } else {
                dhTable = getReferredSegment(selIndex++);
            }
            /* 7.4.2.1.6 */
            if (huffDwSelection == 0) {
                dwTable = StandardTable.TABLE_B2;
            } else if (huffDwSelection == 1) {
                dwTable = StandardTable.TABLE_B3;
            } else {
                dwTable = getReferredSegment(selIndex++);
            }
            /* 7.4.2.1.6 */
            if (huffBmSizeSelection == 0) {
                bmSizeTable = StandardTable.TABLE_B1;
            } else {
                bmSizeTable = getReferredSegment(selIndex++);
            }
            /* 7.4.2.1.6 */
            if (huffAggInstSelection == 0) {
                aggInstTable = StandardTable.TABLE_B1;
            } else {
                aggInstTable = getReferredSegment(selIndex++);
            }

            // Restarts the bit reader before the first symbol code is read with the chosen tables.
            reader.getBitReader().reset();
        } else {
            // In the arithmetic path the text table is seeded from the last referred dictionary
            // only when bitmapContextUsed is set; contexts are then sized by symbolCodeLength and
            // the decoder restarted, and this order keeps stale state out of the first decoded
            // value.
            if (bitmapContextUsed && refRegion != null) {
                reader.resetTextTable(sdTemplate, refRegion.getInputSymbols());
            } else {
                reader.resetTextTable(sdTemplate, null);
            }

            reader.resetContexts(symbolCodeLength);
            reader.getArithmeticDecoder().reset();
        }

        if (refAggregate) {
            if (bitmapContextUsed && refRegion != null) {
                reader.resetSymbolTable(sdRTemplate,
                        refRegion.getOutputSymbols());
            } else {
                reader.resetSymbolTable(sdRTemplate, null);
            }
        }

        // Widths are recorded only when a whole height class is coded as one shared bitmap, which
        // happens in the table-driven path without aggregation.
        long[] HCWIDTHS = null;

        if (getPageAssociationSize() == 0 && !refAggregate) {
            HCWIDTHS = new long[getNumExportedSymbols()];
        }

        i = 0;

        int j;

        /* 6.5.5 Decoding the symbol dictionary - step 4 */

        long NEWSYMWIDTH;
        long TOTWIDTH;
        long HCHEIGHT = 0;
        int DW = 0;
        int DH = 0;
        int BMSIZE = 0;

        // Each pass is one height class: a height delta is read, then symbols of that height are
        // read until an out-of-band width code ends the class.
        while (i < getNumExportedSymbols()) {
            /* 6.5.6 */

            if (getPageAssociationSize() == 0) {
                int[] iadh_dh = { DH };
                reader.getBitReader().decodeTable(dhTable, iadh_dh);
                DH = iadh_dh[0];
            } else {
                int[] iaidhDh = { DH };
                reader.getArithmeticDecoder().decodeInt(iaidhDh, reader.iaDw);

                DH = iaidhDh[0];

                // Rejects a negative delta that would bring the class height to zero or below:
                // with HCHEIGHT 5, DH -5 fails while DH -4 gives height 1.
                if ((DH < 0) && (-DH >= (HCHEIGHT & 0xFFFFFFFFL))) {
                    throw new CssException(StringHelper.concat(
                            new Object[] {
                                    "Error in data (wrong delta height parameter: dh = ",
                                    DH, ")" }));
                }
            }

            HCHEIGHT = (HCHEIGHT & 0xFFFFFFFFL) + DH;

            NEWSYMWIDTH = 0;
            TOTWIDTH = 0;
            int REFAGGNINST = 0;
            // j keeps the first symbol index of this class, so the shared bitmap can later be
            // split across symbols j to i-1.
            j = i;

            while (true) {
                boolean oob = false;

                if (getPageAssociationSize() == 0) {
                    int[] iaddw_dw = { DW };
                    oob = !reader.getBitReader().decodeTable(dwTable, iaddw_dw);
                    DW = iaddw_dw[0];
                } else {
                    int[] iaidaDw = { DW };
                    oob = !reader.getArithmeticDecoder().decodeInt(iaidaDw,
                            reader.iaAi);
                    DW = iaidaDw[0];

                    if (!oob) {
                        // Same rule for widths: a negative delta may not take the running width to
                        // zero or below.
                        if (DW < 0 && -DW >= (NEWSYMWIDTH & 0xFFFFFFFFL)) {
                            throw new CssException(
                                    StringHelper
                                            .concat(new Object[] {
                                                    "Error in data (wrong delta width parameter dw = ",
                                                    DW, ")" }));
                        }
                    }
                }

                if (oob) {
                    break;
                }

                // More symbols than the declared count would write past the array sized from that
                // count.
                if (i >= getNumExportedSymbols()) {
                    throw new DecodingException("Too many symbols in symbol dictionary");
                }

                // Widths are delta coded within a class: a first symbol of width 3 followed by DW
                // 2 gives a second symbol of width 5.
                NEWSYMWIDTH = (NEWSYMWIDTH & 0xFFFFFFFFL) + (DW & 0xFFFFFFFFL);

                // Here only widths are recorded; the bitmaps come later from the shared bitmap
                // once the class ends.
                if (getPageAssociationSize() == 0 && !refAggregate) {
                    HCWIDTHS[i] = NEWSYMWIDTH;
                    TOTWIDTH = (TOTWIDTH & 0xFFFFFFFFL)
                            + (NEWSYMWIDTH & 0xFFFFFFFFL);

                } else if (refAggregate) {
                    // The aggregate instance count is read next; an out-of-band result ends the
                    // class like an out-of-band width.
                    if (getPageAssociationSize() == 0) {
                        int[] iaidafai_refagginst = { REFAGGNINST };
                        boolean res = reader.getBitReader().decodeTable(
                                aggInstTable, iaidafai_refagginst);
                        REFAGGNINST = iaidafai_refagginst[0];
                        if (!res) {
                            break;
                        }
                    } else {
                        int[] intDecRet = { REFAGGNINST };
                        oob = !reader.getArithmeticDecoder().decodeInt(
                                intDecRet, reader.iaDh);
                        REFAGGNINST = intDecRet[0];
                        if (oob) {
                            break;
                        }
                    }

                    // One instance is coded as a refinement of a single existing symbol, more than
                    // one as a small text region built from earlier symbols.
                    if (REFAGGNINST == 1) {
                        if (getPageAssociationSize() == 0) {

                            // The code length is set before the offsets are read so that symbol
                            // codes are read with the bit count of this dictionary.
                            reader.getBitReader()
                                    .setCodeLength(symbolCodeLength);

                            int[] chgfai_rdwi = { 0 };
                            reader.getBitReader().decodeTable(
                                    StandardTable.TABLE_B15, chgfai_rdwi);

                            int RDWI = chgfai_rdwi[0];

                            int[] chhfai_rdhi = { 0 };
                            reader.getBitReader().decodeTable(
                                    StandardTable.TABLE_B15, chhfai_rdhi);

                            int RDHI = chhfai_rdhi[0];

                            int[] BMSIZE_intDecRet = { BMSIZE };
                            reader.getBitReader().decodeTable(
                                    StandardTable.TABLE_B1, BMSIZE_intDecRet);
                            BMSIZE = BMSIZE_intDecRet[0];

                            reader.getBitReader().reset();
                            reader.getArithmeticDecoder().reset();
                        } else {
                            // The reference index is checked against the whole symbols array, so
                            // it may name a referred symbol or an earlier new one; the new symbol
                            // is then refined from it with the decoded width and height offsets.
                            long intDecRet = reader
                                    .getArithmeticDecoder()
                                    .decodeIaid(symbolCodeLength, reader.iaId);

                            if (intDecRet < 0 || intDecRet >= symbols.length) {
                                throw new DecodingException("Invalid symbol index");
                            }

                            Bitmap2 IBO = symbols[(int) intDecRet];

                            int[] collect = { 0 };
                            reader.getArithmeticDecoder().decodeInt(collect,
                                    reader.iaRdw);
                            int RDWI = collect[0];

                            int[] collect2 = { 0 };
                            reader.getArithmeticDecoder().decodeInt(
                                    collect2,
                                    reader.iaRdh);
                            int RDHI = collect2[0];

                            symbols[inputSymCount + i] =
                                    RefinementRegionDecoder.decodeRegion(
                                            reader,
                                            (int) (NEWSYMWIDTH & 0xFFFFFFFFL),
                                            (int) (HCHEIGHT & 0xFFFFFFFFL),
                                            sdRTemplate, IBO, RDWI, RDHI,
                                            false, refContextA, refContextB);
                        }
                    } else {
                        // Passes the symbols array and inputSymCount + i as the count of usable
                        // symbols, so only symbols decoded before this one can be placed.
                        symbols[inputSymCount + i] = TextRegionDecoder.decodeSymbols(
                                reader, (int) (NEWSYMWIDTH & 0xFFFFFFFFL),
                                (int) (HCHEIGHT & 0xFFFFFFFFL),
                                getPageAssociationSize(), REFAGGNINST, 0,
                                false, true, false, 1, symbolCodeLength,
                                symbols, inputSymCount + i, 0, 0,
                                sdRTemplate, refContextA, refContextB,
                                new TextRegionDecoder.HuffmanTableSelection());
                    }
                } else {
                    // Arithmetic path without aggregation: each symbol is decoded on its own with
                    // sdTemplate and the template arrays.
                    symbols[inputSymCount + i] = GenericRegionDecoder.decode(
                            reader, false, (int) (NEWSYMWIDTH & 0xFFFFFFFFL),
                            (int) (HCHEIGHT & 0xFFFFFFFFL), sdTemplate, false,
                            false, null, sdContextA, sdContextB, 0);
                }

                i++;
            }

            // At the end of a class the shared bitmap is read; BMSIZE 0 means raw rows, each
            // (width + 7) >> 3 bytes, so TOTWIDTH 10 and HCHEIGHT 3 copy 3 * 2 = 6 bytes.
            if (getPageAssociationSize() == 0 && !refAggregate) {
                int[] BMSIZE3 = { BMSIZE };

                reader.getBitReader().decodeTable(bmSizeTable, BMSIZE3);

                BMSIZE = BMSIZE3[0];

                reader.getBitReader().reset();

                int l;
                byte[] data;

                Bitmap2 COLLECTIVEBITMAP;

                if (BMSIZE == 0) {
                    COLLECTIVEBITMAP = new Bitmap2(
                            (int) (TOTWIDTH & 0xFFFFFFFFL),
                            (int) (HCHEIGHT & 0xFFFFFFFFL));

                    BMSIZE = ((int) (HCHEIGHT & 0xFFFFFFFFL))
                            * ((((int) (TOTWIDTH & 0xFFFFFFFFL) + 7) >> 3));

                    data = COLLECTIVEBITMAP.getData();

                    l = BMSIZE;

                    System.arraycopy(reader.readByteArray(l), 0, data, 0, l);
                } else {
                    // A non-zero BMSIZE is the byte length handed to the generic decoder with its
                    // first flag set and no template arrays.
                    COLLECTIVEBITMAP = GenericRegionDecoder
                            .decode(reader, true,
                                    (int) (TOTWIDTH & 0xFFFFFFFFL),
                                    (int) (HCHEIGHT & 0xFFFFFFFFL), 0, false,
                                    false, null, null, null,
                                    BMSIZE);
                }

                // Slices the shared bitmap left to right by recorded width: widths 3 and 4 give
                // sub-bitmaps at x 0 and x 3, each the full class height.
                int x = 0;

                while (j < i) {
                    symbols[inputSymCount + j] = COLLECTIVEBITMAP
                            .subBitmap(
                                    x,
                                    0,
                                    (int) (HCWIDTHS[j] & 0xFFFFFFFFL),
                                    (int) (HCHEIGHT & 0xFFFFFFFFL));

                    x = x + (int) (HCWIDTHS[j] & 0xFFFFFFFFL);
                    j++;
                }
            }

        }

        // Export runs alternate, starting with a run of symbols not exported; cur_ex walks the
        // full index space, referred symbols included.
        int cur_ex = 0;
        boolean now_ex = false;
        int idex = 0;
        Bitmap2[] ex_syms = new Bitmap2[getNumNewSymbols()];
        int exportIndex = 0;
        // With 5 symbols in total, runs 2 then 3 skip indexes 0 and 1 and export 2 to 4.
        while (cur_ex < inputSymCount + getNumExportedSymbols()) {
            if (getPageAssociationSize() == 0) {
                int[] eaiex = { idex };
                reader.getBitReader().decodeTable(StandardTable.TABLE_B1, eaiex);
                idex = eaiex[0];
            } else {
                int[] eaiaEx = { idex };
                reader.getArithmeticDecoder().decodeInt(eaiaEx, reader.iaDt);
                idex = eaiaEx[0];
            }

            // A run may not exceed the symbols left, which keeps cur_ex within the array.
            if (idex < 0 || idex > inputSymCount + getNumExportedSymbols() - cur_ex) {
                throw new DecodingException("Invalid export run length");
            }

            if (now_ex) {
                // The export array has getNumNewSymbols() slots, so exporting more than that is
                // rejected before writing.
                if (idex > ex_syms.length - exportIndex) {
                    throw new DecodingException("Too many exported symbols");
                }
                for (int ij = 0; ij < idex; ij++) {
                    ex_syms[exportIndex++] = symbols[cur_ex++];
                }
            } else {
                cur_ex += idex;
            }

            now_ex = now_ex ? false : true;
        }

        // From here getSymbol indexes the exported symbols only; slots not filled by a run stay
        // null.
        symbols = ex_syms;
    }

    int getNumNewSymbols() {
        return numNewSymbols;
    }

    int getNumExportedSymbols() {
        return numExportedSymbols;
    }

    Bitmap2 getSymbol(int index) {
        return symbols[index];
    }
}
