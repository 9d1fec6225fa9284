/*
 * Writes the entropy-coded data of progressive JPEG scans and builds the Huffman tables those
 * scans need. The members support two passes. In the counting pass, initCountScan and countSymbols
 * run blocks through the same encode path with countOnly set, so emitSymbol only tallies symbol
 * frequencies per table id. buildTables turns those tallies into DC or AC tables and clears
 * countOnly. In the writing pass, initScan resets the scan state, encode writes symbols and bits,
 * and finish writes the last pending end-of-band run. End-of-band runs and buffered refinement
 * bits carry over from one block to the next.
 */
package com.belvovio.signature.internal.c.a.pd.internal.jpeg4;

import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.EncoderContext;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.HuffmanTable;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.JpegBlock;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.JpegComponent;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.ScanHeader;
import com.belvovio.signature.internal.c.a.pd.internal.jpegspec.JpegConstants;
import com.belvovio.signature.internal.c.a.pd.internal.jpegspec.JpegZigZag;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ArrayUtil;

/**
 * Encodes blocks for progressive JPEG and creates Huffman tables
 */
public class ProgressiveJpegEncoder extends JpegEncoderBase {
    /**
     * This is the capacity of correctionBits; encodeAcRefine writes out the EOB run before the
     * pending bits could outgrow it.
     */
    private static final int BUFFER_SIZE = 1000;
    /**
     * Holds one array of 257 counters per table id, indexed by symbol value; an array is allocated
     * when a scan first uses that id.
     */
    private final long[][] frequencies = new long[4][];
    /**
     * Counts the refinement bits at the start of correctionBits that belong to blocks already
     * counted in eobRun.
     */
    private int pendingCount;
    /**
     * Counts consecutive blocks ending in zeros whose EOB symbol has not been written yet.
     */
    private int eobRun;
    private int[] correctionBits;
    /**
     * Table id used for AC, ZRL and EOB-run symbols; in a scan with several components, the last
     * component's id is kept.
     */
    private byte tableId;
    private int scanMode;
    /**
     * While true, emitSymbol counts instead of writing and all bit output is suppressed.
     */
    private boolean countOnly;
    /**
     * Holds the last DC value after the point transform for each component index, used to form DC
     * differences.
     */
    private int[] lastDc = new int[JpegConstants.MAX_COMPONENT_INDEX + 1];

    public ProgressiveJpegEncoder(EncoderContext context) {
        super(context);
    }

    /**
     * Builds at most one table per table id for the scan from the counted frequencies. The pending
     * EOB run is emitted first so that its symbol is counted too. DC refinement scans return no
     * tables, since they write only raw bits. DC tables get class 0 and AC tables class 1.
     */
    @Override
    public HuffmanTable[] buildTables() {
        GenericList<HuffmanTable> tables = new GenericList<HuffmanTable>();

        emitEobRun();
        boolean[] ff = new boolean[JpegConstants.MAX_HUFFMAN_TABLES];
        ScanHeader header = context().scanHeader();
        boolean firstFilter = (header.startBand & 0xff) == 0;
        for (int i = 0; i < header.componentIndexes.length; i++) {
            JpegComponent component = context().frame().components()[header.componentIndexes[i]];
            HuffmanTable ht = null;
            byte tableId = component.acTableId();
            if (!ff[tableId & 0xff]) {
                if (firstFilter) {
                    if (header.approxHigh() != 0) {
                        continue;
                    }
                    tableId = component.dcTableId();
                    if (ff[tableId & 0xff]) {
                        continue;
                    }
                    ht = createTable(frequencies[tableId & 0xff]);
                    ht.setClass((byte) 0);
                    ht.setId(tableId);
                } else {
                    ht = createTable(frequencies[tableId]);
                    ht.setClass((byte) 1);
                    ht.setId(tableId);
                }
                tables.addItem(ht);
                ff[tableId & 0xff] = true;
            }
        }
        // Ends the counting pass, so later emit calls write output.
        countOnly = false;
        return tables.toArray(new HuffmanTable[0]);
    }

    /**
     * Dispatches on the scan kind chosen by initScan or initCountScan; any other value throws.
     */
    @Override
    public void encode(JpegBlock[] blocks) {
        switch (scanMode) {
            case ScanType.DC_FIRST: {
                encodeDcFirst(blocks);
                break;
            }
            case ScanType.AC_FIRST: {
                encodeAcFirst(blocks);
                break;
            }
            case ScanType.DC_REFINE: {
                encodeDcRefine(blocks);
                break;
            }
            case ScanType.AC_REFINE: {
                encodeAcRefine(blocks);
                break;
            }
            default: {
                throw new ArgumentOutOfRangeException();
            }
        }
    }

    /**
     * Writes an EOB run still pending after the last block before flushing; in counting mode only
     * its symbol is tallied.
     */
    @Override
    public void finish() {
        emitEobRun();
        flushWriter();
    }

    /**
     * Counts through the same encode path, so the tallied symbols are exactly those the writing
     * pass emits.
     */
    @Override
    public void countSymbols(JpegBlock[] blocks) {
        countOnly = true;
        encode(blocks);
    }

    /**
     * Prepares the writing pass: DC predictors restart at zero because counting has already moved
     * them, and the frequencies of each table used are zeroed. A start band of 0 marks a DC scan,
     * and approxHigh 0 marks a first scan rather than a refinement.
     */
    @Override
    public void initScan() {
        lastDc = new int[JpegConstants.MAX_COMPONENT_INDEX + 1];
        boolean ff = (context().scanHeader().startBand & 0xff) == 0;
        ScanHeader h = context().scanHeader();
        for (int i = 0; i < h.componentIndexes.length; i++) {
            int index = h.componentIndexes[i];
            JpegComponent c = context().frame().components()[index];
            byte tableId = ff ? c.dcTableId() : c.acTableId();
            if (!ff) {
                this.tableId = tableId;
                // The buffer is allocated once and kept across scans.
                if (correctionBits == null) {
                    correctionBits = new int[BUFFER_SIZE];
                }
            }

            if (frequencies[tableId & 0xff] == null) {
                frequencies[tableId & 0xff] = new long[257];
            }
            ArrayUtil.fill(frequencies[tableId & 0xff], 0, 257);
        }

        if (h.approxHigh() == 0) {
            scanMode = ff ? ScanType.DC_FIRST : ScanType.AC_FIRST;
        } else {
            scanMode = ff ? ScanType.DC_REFINE : ScanType.AC_REFINE;
        }
    }

    /**
     * Prepares the counting pass with the same choice of scan kind as initScan; an AC refinement
     * scan gets a new correctionBits buffer.
     */
    @Override
    public void initCountScan() {
        countOnly = true;
        boolean ff = (context().scanHeader().startBand & 0xff) == 0;
        ScanHeader h = context().scanHeader();
        for (int i = 0; i < h.componentIndexes.length; i++) {
            int index = h.componentIndexes[i];
            JpegComponent c = context().frame().components()[index];
            byte tableId = ff ? c.dcTableId() : c.acTableId();
            this.tableId = tableId;
            if (frequencies[tableId & 0xff] == null) {
                frequencies[tableId & 0xff] = new long[257];
            }
            ArrayUtil.fill(frequencies[tableId & 0xff], 0, frequencies[tableId & 0xff].length);
        }

        if (h.approxHigh() == 0) {
            scanMode = ff ? ScanType.DC_FIRST : ScanType.AC_FIRST;
        } else {
            scanMode = ff ? ScanType.DC_REFINE : ScanType.AC_REFINE;
            if (!ff) {
                correctionBits = new int[BUFFER_SIZE];
            }
        }
    }

    /**
     * Encodes the spectral band of the first block only. Zero coefficients extend a run, and each
     * nonzero one is written as a run/size symbol plus its bits. A block ending in zeros adds to
     * eobRun instead of writing an EOB.
     */
    public void encodeAcFirst(JpegBlock[] blocks) {
        int eobCount = 0;

        for (int index = context().scanHeader().startBand & 0xff; index <= (context().scanHeader().endBand & 0xff); index++) {
            int entropy = blocks[0].coefficients()[JpegZigZag.ORDER[index]];
            int bits;
            if (entropy == 0) {
                eobCount++;
            } else {
                // entropy holds the magnitude, bits the value written after the symbol
                if (entropy < 0) {
                    // The point transform shifts the magnitude right by approxLow; for a negative
                    // value, bits is the one's complement, so -5 gives magnitude 5 and bits ~5.
                    entropy = -entropy >> context().scanHeader().approxLow();
                    bits = ~entropy;
                } else {
                    entropy = entropy >> context().scanHeader().approxLow();
                    bits = entropy;
                }

                // A value that shifts down to zero counts as a zero coefficient.
                if (entropy == 0) {
                    eobCount++;
                } else {
                    // Earlier blocks waiting in the EOB run precede this block's data, so the run
                    // is written first.
                    if (eobRun > 0) {
                        emitEobRun();
                    }
                    // The run nibble holds at most 15, so each 16 zeros need one ZRL symbol, 0xF0.
                    for (; eobCount > 15; eobCount -= 16) {
                        emitSymbol(false, tableId, 0xF0);
                    }

                    // num is the bit length of the magnitude; for example, 5 shifts to 2, then 1,
                    // then 0, giving 3.
                    int num = 1;
                    while ((entropy = entropy >> 1) != 0) {
                        num++;
                    }

                    if (num > maxBits) {
                        throw new CssException("Bad dct coef");
                    }

                    // The symbol packs the leftover run into the high nibble and the size into the
                    // low one, so run 2 and size 3 give 0x23.
                    emitSymbol(false, tableId, (eobCount << 4) + num);
                    emitBits(bits, num);
                    eobCount = 0;
                }
            }
        }

        // A run is written out once it reaches 0x7fff blocks.
        if (eobCount > 0) {
            eobRun++;
            if (eobRun == 0x7fff) {
                emitEobRun();
            }
        }
    }

    /**
     * Codes each component's DC value as its difference from the last value, writing a size symbol
     * from the component's DC table followed by that many bits.
     */
    public void encodeDcFirst(JpegBlock[] blocks) {
        for (int i = 0; i < context().componentCount(); i++) {
            int value = blocks[i].coefficients()[0] >> context().scanHeader().approxLow();
            int diff = value - lastDc[context().scanHeader().componentOrder()[i]];
            lastDc[context().scanHeader().componentOrder()[i]] = value;

            // A negative difference is written as diff minus one and sized by its magnitude, so -3
            // gives value -4 and size 2; zero gives size 0 and no bits.
            value = diff;
            if (diff < 0) {
                diff = -diff;
                value--;
            }

            int n = 0;
            while (diff != 0) {
                n++;
                diff >>= 1;
            }

            if (n > maxBits + 1) {
                throw new CssException("Bad dct coef");
            }

            int c = context().scanHeader().componentOrder()[i];
            emitSymbol(true, context().frame().components()[c].dcTableId(), n);
            if (n != 0) {
                emitBits(value, n);
            }
        }
    }

    /**
     * Refines the band of the first block bit by bit. A coefficient becoming nonzero at this bit
     * gets a run/size symbol and a sign bit. For a coefficient that was already nonzero, its next
     * bit is buffered in correctionBits and written after the next symbol.
     */
    public void encodeAcRefine(JpegBlock[] blocks) {
        int eobIndex = 0;
        int[] a = new int[JpegConstants.BLOCK_SIZE]; // size must be >= bandNumber
        ScanHeader header = context().scanHeader();

        for (int index = header.startBand & 0xff; index <= (header.endBand & 0xff); index++) {
            int entropy = blocks[0].coefficient(JpegZigZag.ORDER[index]);
            if (entropy < 0) {
                entropy = -entropy;
            }
            entropy >>= header.approxLow();
            a[index] = entropy;
            // eobIndex ends at the last position that becomes nonzero in this scan; zeros after it
            // are left to the EOB run.
            if (entropy == 1) {
                eobIndex = index;
            }
        }

        int eobCount = 0;
        int bitCount = 0;
        // This block's correction bits are stored right after those of blocks still pending in the
        // EOB run.
        int num = pendingCount;
        for (int index = header.startBand & 0xff; index <= (header.endBand & 0xff); index++) {
            int entropy = a[index];
            if (entropy == 0) {
                eobCount++;
            } else {
                // ZRL is used only before the last newly nonzero coefficient. Emitting the EOB run
                // first writes the older buffered bits ahead of this block's bits.
                while (eobCount > 15 && index <= eobIndex) {
                    emitEobRun();

                    // ZRL - run of 16 zero coefficients
                    emitSymbol(false, tableId, 0xF0);
                    eobCount -= 16;

                    // emit buffered bits
                    emitBufferedBits(num, bitCount);
                    num = bitCount = 0;
                }

                // A shifted magnitude above 1 was already nonzero in an earlier scan, so only its
                // low bit is sent.
                if (entropy > 1) {
                    correctionBits[num + bitCount] = (char) (entropy & 1);
                    bitCount++;
                } else {
                    emitEobRun();
                    // The size is always 1 here; the run counts only zero positions and skips
                    // coefficients that are already nonzero.
                    emitSymbol(false, tableId, (eobCount << 4) + 1);

                    // emit the sign bit of the newly significant coefficient
                    emitBits(blocks[0].coefficients()[JpegZigZag.ORDER[index]] < 0 ? 0 : 1, 1);

                    // emit buffered bits
                    emitBufferedBits(num, bitCount);
                    num = bitCount = 0;
                    eobCount = 0;
                }
            }
        }

        // A block with trailing zeros or unsent correction bits joins the EOB run and its bits
        // stay buffered. The run is written out at 0x7fff blocks, or when the buffer might not
        // hold one more block's bits.
        if (eobCount > 0 || bitCount > 0) {
            eobRun++;
            pendingCount += bitCount;
            if (eobRun == 0x7fff || pendingCount > BUFFER_SIZE - JpegConstants.BLOCK_SIZE + 1) {
                emitEobRun();
            }
        }
    }

    /**
     * Sends one raw bit per component from the DC value shifted by approxLow, with no Huffman
     * symbol.
     */
    public void encodeDcRefine(JpegBlock[] blocks) {
        int entropy;
        for (int i = 0; i < context().componentCount(); i++) {
            entropy = blocks[i].coefficients()[0] >> context().scanHeader().approxLow();
            emitBits(entropy, 1);
        }
    }

    private void emitBits(int bits, int count) {
        // All output passes through here, so the counting pass writes nothing.
        if (countOnly) {
            return;
        }
        context().writer().writeBits(bits, count);
    }

    /**
     * Writes length buffered bits one at a time, starting at offset.
     */
    private void emitBufferedBits(int offset, int length) {
        if (countOnly) {
            return;
        }
        for (int i = 0; i < length; i++) {
            emitBits(correctionBits[offset + i], 1);
        }
    }

    private void flushWriter() {
        if (countOnly) {
            return;
        }
        context().writer().flush();
    }

    /**
     * Writes the pending run as symbol num<<4, where num is one less than the run's bit length,
     * followed by the run in num bits and then every buffered correction bit. For example, a run
     * of 5 gives num 2 and symbol 0x20. A run needing more than 14 extra bits throws.
     */
    private void emitEobRun() {
        if (eobRun > 0) {
            int bits = eobRun;
            int num = 0;
            while ((bits = bits >> 1) != 0) {
                num++;
            }

            if (num > 14) {
                throw new CssException("Huff missing code");
            }

            // emit symbol
            emitSymbol(false, tableId, num << 4);

            // emit offset
            if (num != 0) {
                emitBits(eobRun, num);
            }
            eobRun = 0;

            // emit eob buffered bits
            emitBufferedBits(0, pendingCount);
            pendingCount = 0;
        }
    }

    /**
     * In counting mode this bumps the frequency for the table id. Otherwise the code and size come
     * from the context's table, and AC tables are looked up at id plus 0x10. Only DC symbols here
     * pass true.
     */
    private void emitSymbol(boolean luma, byte table, int symbol) {
        if (countOnly) {
            frequencies[table & 0xff][symbol]++;
        } else {
            if (!luma) {
                table += 0x10;
            }

            emitBits(
                    context().huffmanTables().get_Item(table).codeByValue()[symbol],
                    context().huffmanTables().get_Item(table).sizeByValue()[symbol]);
        }
    }

    private void finishScan() {
        emitEobRun();
        context().writer().flush();
    }

    /**
     * Defines the scan kinds held in scanMode, and the static block registers their names with
     * EnumBase.
     */
    private static final class ScanType extends EnumBase {
        public static final int DC_FIRST = 0;
        public static final int AC_FIRST = 1;
        public static final int DC_REFINE = 2;
        public static final int AC_REFINE = 3;

        static {
            register(new EnumBase.EnumDefinition(ScanType.class, Integer.class) {
                {
                    addMember("DCFirstEncoder", (long) DC_FIRST);
                    addMember("ACFirstEncoder", (long) AC_FIRST);
                    addMember("DCRefineEncoder", (long) DC_REFINE);
                    addMember("ACRefineEncoder", (long) AC_REFINE);
                }
            });
        }
    }
}
