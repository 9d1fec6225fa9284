/*
 * Produces progressive JPEG scans with Huffman tables built from the scan's own statistics. The
 * encoder runs in two passes. While collectingStats is true, emitSymbol only counts symbols per
 * table id and emitBits writes nothing. getHuffmanTables then builds tables from those counts and
 * clears the flag, so a second run of the same blocks writes real codes, looked up in the encoder
 * state's table map. reset and flush pick one of four scan modes from spectralStart and
 * getDcTableId(). For AC scans, blocks that end in zeros are merged into a pending end-of-band
 * run; its refinement correction bits wait in bufferBits until flushRun emits the run.
 */
package com.belvovio.signature.internal.jpeg.codec;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.c.a.b.internal.codec2.BitWriter2;
import com.belvovio.signature.internal.c.a.b.internal.codec2.BlockHeader;
import com.belvovio.signature.internal.c.a.b.internal.codec2.HuffmanTable;
import com.belvovio.signature.internal.vendor.lib.barcode.internal.codec2.PatternMatcher;
import com.belvovio.signature.internal.c.a.b.internal.codec2.ScanHeader;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.vendor.lib.barcode.internal.common.ZigZagOrder;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3;

public class ProgressiveHuffmanEncoder extends BlockCoder
{
    private static final int BUFFER_SIZE = 1000;

    /**
     * Holds one 257-entry count array per table id (0..3), indexed by symbol value and allocated
     * on demand in reset or flush.
     */
    private final long[][] symbolCounts = new long[4][];
    /**
     * Counts the correction bits in bufferBits that belong to blocks already in the pending
     * end-of-band run; they always start at offset 0.
     */
    private int pendingSymbols;
    /**
     * Counts the consecutive blocks that ended in an end-of-band and have not been emitted yet. It
     * is capped at 32767 by the encoders.
     */
    private int runLength;
    private int[] bufferBits;
    /**
     * Holds the table id used for every AC symbol. reset and flush set it from the scan's
     * components, so the last component in the scan wins.
     */
    private byte currentTable;
    private int scanMode;
    private boolean collectingStats;
    /**
     * Holds the previous shifted DC value per component index, used by the DC first scan for
     * differences.
     */
    private int[] lastDc = new int[5];

    public ProgressiveHuffmanEncoder(PatternMatcher matcher, BitWriter2 writer)
    {
        super(matcher, writer);
    }

    @Override
    public HuffmanTable[] getHuffmanTables()
    {
        GenericList tables = new GenericList();

        // Any pending end-of-band run is counted before the tables are built, so its symbol has a
        // code.
        flushRun();

        boolean[] seen = new boolean[4];
        ScanHeader scan = getEncoderState().getScanHeader();

        final boolean isBaseline = ((scan.spectralStart & 0xFF) == 0);
        for (int index = 0; index < scan.componentIndices.length; index++)
        {
            BlockHeader component = getEncoderState().getFrame().getComponents()[scan.componentIndices[index]];
            HuffmanTable table = null;
            byte tableId = component.getLowNibble();
            // tableId starts as the component's low nibble. For DC scans, it is replaced by the
            // high nibble, and both ids are checked against seen so that each table is built once.
            if (!seen[tableId & 0xFF])
            {
                if (isBaseline)
                {
                    // A DC refinement scan sends only raw bits, so it builds no table.
                    if (scan.getDcTableId() != 0)
                    {
                        continue;
                    }
                    tableId = component.getHighNibble();
                    if (seen[tableId & 0xFF])
                    {
                        continue;
                    }
                    table = buildHuffmanTable(symbolCounts[tableId & 0xFF]);
                    table.setTableClass((byte) 0);
                    table.setTableId(tableId);
                }
                else
                {
                    table = buildHuffmanTable(symbolCounts[tableId & 0xFF]);
                    table.setTableClass((byte) 1);
                    table.setTableId(tableId);
                }
                tables.append(table);
                seen[tableId & 0xFF] = true;
            }
        }

        // From here on, emitSymbol and emitBits write real output using the tables just returned.
        collectingStats = false;

        return (HuffmanTable[]) tables.toArray(new HuffmanTable[0]);
    }

    @Override
    public void encodeBlocks(short[][] coefficients)
    {
        switch (scanMode)
        {
            case ScanType.DC_FIRST:
                encodeDcFirst(coefficients);
                break;
            case ScanType.AC_FIRST:
                encodeAcFirst(coefficients);
                break;
            case ScanType.DC_REFINE:
                encodeDcRefine(coefficients);
                break;
            case ScanType.AC_REFINE:
                encodeAcRefine(coefficients);
                break;
            default:
                throw new ArgumentOutOfRangeException2();
        }
    }

    @Override
    public void reset()
    {
        // A reset always starts a statistics pass, and the symbol counts are cleared for every
        // table used by the scan.
        collectingStats = true;

        final boolean isBaseline = (getEncoderState().getScanHeader().spectralStart & 0xFF) == 0;

        ScanHeader scan = getEncoderState().getScanHeader();
        for (int index = 0, l = scan.componentIndices.length; index < l; index++)
        {
            // Find the relevant huffman table
            int i = scan.componentIndices[index];
            BlockHeader comp = getEncoderState().getFrame().getComponents()[i];
            byte table = isBaseline ? comp.getHighNibble() : comp.getLowNibble();
            currentTable = table;
            // Allocate an array to hold symbol counts if required
            if (symbolCounts[table & 0xFF] == null)
            {
                symbolCounts[table & 0xFF] = new long[257];
            }
            DotNetArray.clear(symbolCounts[table & 0xFF], 0, symbolCounts[table & 0xFF].length);
        }

        // Set the mode of operation
        if (scan.getDcTableId() == 0)
        {
            scanMode = isBaseline ? ScanType.DC_FIRST : ScanType.AC_FIRST;
        }
        else
        {
            scanMode = isBaseline ? ScanType.DC_REFINE : ScanType.AC_REFINE;

            // Allocate a buffer to hold encoded bits
            if (!isBaseline)
            {
                // Only AC refinement buffers correction bits; the other modes never touch
                // bufferBits.
                bufferBits = new int[ProgressiveHuffmanEncoder.BUFFER_SIZE];
            }
        }

        setFinished(true);
    }

    @Override
    public void flush()
    {
        // Reset per-component DC values
        lastDc = new int[5];

        final boolean isBaseline = (getEncoderState().getScanHeader().spectralStart & 0xFF) == 0;

        ScanHeader scan = getEncoderState().getScanHeader();
        for (int index = 0; index < scan.componentIndices.length; index++)
        {

            int i = scan.componentIndices[index];

            // Find the relevant huffman table
            BlockHeader comp = getEncoderState().getFrame().getComponents()[i];
            byte table = isBaseline ? comp.getHighNibble() : comp.getLowNibble();

            // Allocate the bit buffer if required
            if (!isBaseline)
            {
                currentTable = table;
                if (bufferBits == null)
                {
                    bufferBits = new int[ProgressiveHuffmanEncoder.BUFFER_SIZE];
                }
            }

            // Allocate an array to hold symbol counts if required
            if (symbolCounts[table & 0xFF] == null)
            {
                symbolCounts[table & 0xFF] = new long[257];
            }
            DotNetArray.clear(symbolCounts[table & 0xFF], 0, 257);
        }

        if (scan.getDcTableId() == 0)
        {
            scanMode = isBaseline ? ScanType.DC_FIRST : ScanType.AC_FIRST;
        }
        else
        {
            scanMode = isBaseline ? ScanType.DC_REFINE : ScanType.AC_REFINE;
        }
    }

    @Override
    public void startScan()
    {
        // Emits any end-of-band run still pending, with its buffered correction bits, before the
        // writer is flushed.
        flushRun();
        emitEob();
    }

    @Override
    public void writeBlocks(short[][] coefficients)
    {
        // On the first pass just collect encoding information
        collectingStats = true;
        encodeBlocks(coefficients);
    }

    private static final class ScanType extends EnumBase
    {
        public final static int DC_FIRST = 0;

        public final static int AC_FIRST = 1;

        public final static int DC_REFINE = 2;

        public final static int AC_REFINE = 3;

        static
        {
            EnumBase.register(new EnumBase.ValueEnumInfo(ScanType.class, Integer.class)
            {
                {
                    addValue("DCFirstEncoder", DC_FIRST);
                    addValue("ACFirstEncoder", AC_FIRST);
                    addValue("DCRefineEncoder", DC_REFINE);
                    addValue("ACRefineEncoder", AC_REFINE);
                }
            });
        }
    }

    // --------------------------------------------------
    // ACFirstEncoder
    // --------------------------------------------------

    public final void encodeAcFirst(short[][] matrixData)
    {
        // zeroRun counts zeros since the last emitted coefficient within this block. runLength, a
        // field, counts whole blocks across calls.
        int zeroRun = 0;
        int size, 
        magnitude, 
        extra, 
        k;
        int precision = getEncoderState().getFrameHeader().getPrecision() & 0xFF;

        k = getEncoderState().getScanHeader().spectralStart & 0xFF;
        while (k <= (getEncoderState().getScanHeader().spectralEnd & 0xFF))
        {
            // Compute the number of bits required to code the magnitude of the current value in "size"
            short current = matrixData[0][ZigZagOrder.getOrder()[k]];
            if (current == 0)
            {
                zeroRun++;
            }
            else
            {
                // getAcTableId() is used as the right shift applied to coefficient magnitudes. A
                // negative value is shifted as a magnitude, and its extra bits are the one's
                // complement. Example: -5 with shift 0 gives magnitude 5 and extra ~5 = -6, whose
                // low 3 bits are 010.
                magnitude = current < 0 ? (-current >> getEncoderState().getScanHeader().getAcTableId()) : (current >> getEncoderState().getScanHeader().getAcTableId());
                extra = current < 0 ? ~magnitude : magnitude;
                // A value that shifts down to zero is treated like a zero coefficient.
                if (magnitude == 0)
                {
                    zeroRun++;
                }
                else
                {
                    // Flush any pending runs of zeros
                    if (runLength > 0)
                    {
                        flushRun();
                    }

                    // Emit a ZRL symbol for each run of 16 zeros
                    while (zeroRun > 15)
                    {
                        // Symbol 240 is the run of 16 zeros. For example, 20 zeros before a value
                        // give one 240 and leave zeroRun at 4.
                        emitSymbol(false, currentTable, 240);
                        zeroRun -= 16;
                    }

                    // Counts the bits of the magnitude: 5 (101) gives size 3, and 1 gives size 1.
                    for (size = 1; (magnitude >>= 1) != 0; size++) ;

                    // Check that the size is within bounds
                    if (precision == 8)
                    {
                        if (size > acTableBits)
                        {
                            throw new SystemException3("Bad DCT coef");
                        }
                    }
                    else if (precision == 12)
                    {
                        if (size > acRefineBits)
                        {
                            throw new SystemException3("Bad DCT coef");
                        }
                    }
                    else
                    {
                        throw new NotSupportedException2("Jpeg DCT supports only 8 or 12 bits per sample.");
                    }

                    // Emit the symbols for the run and non-zero value
                    emitSymbol(false, currentTable, (zeroRun << 4) + size);
                    emitBits(extra, size);
                    zeroRun = 0;
                }
            }
            k++;
        }

        // Add to the run length
        if (zeroRun > 0)
        {
            runLength++;

            // Flush the runs our on overflow
            if (runLength == 32767)
            {
                flushRun();
            }
        }
    }

    // --------------------------------------------------
    // DCFirstEncoder
    // --------------------------------------------------

    public final void encodeDcFirst(short[][] matrixData)
    {
        // Encode the DC value for each component
        for (int i = 0; i < getEncoderState().getComponentCount(); i++)
        {
            // Compute the shifted DC value
            int value = matrixData[i][0] >> getEncoderState().getScanHeader().getAcTableId(),
            delta,
            size,
            extra;

            // The previous value is kept per component index from getCoefficients(), so
            // interleaved components keep separate predictions.
            delta = value - lastDc[getEncoderState().getScanHeader().getCoefficients()[i]];
            lastDc[getEncoderState().getScanHeader().getCoefficients()[i]] = value;

            // Compute the delta dc magnitude and extra bits
            size = 0;
            extra = delta;
            // For a negative delta, extra becomes delta - 1 so that its low size bits are the
            // one's complement of the magnitude. For example, -3 gives extra -4 and size 2, which
            // makes the bits 00.
            if (delta < 0)
            {
                delta = -delta;
                extra--;
            }

            while (delta != 0)
            {
                size++;
                delta >>= 1;
            }

            // Check that the required DC size is within bounds
            int precision = getEncoderState().getFrameHeader().getPrecision() & 0xFF;
            if (precision == 8)
            {
                if (size > dcTableBits)
                {
                    throw new SystemException3("Bad DCT coef");
                }
            }
            else if (precision == 12)
            {
                if (size > dcRefineBits)
                {
                    throw new SystemException3("Bad DCT coef");
                }
            }
            else
            {
                throw new NotSupportedException2("Jpeg DCT supports only 8 or 12 bits per sample.");
            }

            // Output the size to the encoder
            int component = getEncoderState().getScanHeader().getCoefficients()[i];
            // The size category is the DC symbol. The component's high nibble picks the table, and
            // passing true means no +16 offset is applied in the table map.
            emitSymbol(true, getEncoderState().getFrame().getComponents()[component].getHighNibble(), size);

            // If required output the DC delta value
            if (size != 0)
            {
                emitBits(extra, size);
            }
        }
    }

    // --------------------------------------------------
    // ACRefineEncoder
    // --------------------------------------------------

    public final void encodeAcRefine(short[][] coefs)
    {
        int zeroRun = 0;
        int k,
        line
        ;

        // data holds each coefficient's absolute value after the shift, indexed by zigzag position
        // k.
        int[] data = new int[64];
        int bits = 0;

        int[] unpackedOrder = ZigZagOrder.getOrder();
        int eob = 0;

        ScanHeader scan = getEncoderState().getScanHeader();
        k = scan.spectralStart & 0xFF;
        while (k <= (scan.spectralEnd & 0xFF))
        {
            line = coefs[0][unpackedOrder[k]];
            if (line < 0)
            {
                line = -line;
            }
            line >>= scan.getAcTableId();
            data[k] = line;
            // eob ends as the last position whose shifted magnitude is exactly 1, that is, the
            // last coefficient that becomes nonzero in this scan.
            if (line == 1)
            {
                eob = k;
            }
            k++;
        }

        // Offset of this block's correction bits in the bit buffer
        int pendingBits = pendingSymbols;

        k = scan.spectralStart & 0xFF;
        while (k <= (scan.spectralEnd & 0xFF))
        {
            line = data[k];
            if (line == 0)
            {
                zeroRun++;
            }
            else
            {
                // Flush run of zeros
                while (zeroRun > 15 && k <= eob)
                {
                    flushRun();
                    emitSymbol(false, currentTable, 240);
                    zeroRun -= 16;
                    emitBufferedBits(pendingBits, bits);
                    bits = 0;
                    pendingBits = 0;
                }
                // A magnitude above 1 was already nonzero in an earlier scan, so only its next bit
                // is sent. It is buffered until the next symbol is written.
                if (line > 1)
                {
                    bufferBits[pendingBits + bits] = line & 1;
                    bits++;
                }
                else
                {
                    // Emit symbols
                    flushRun();
                    emitSymbol(false, currentTable, (zeroRun << 4) + 1);
                    // The sign bit is 1 for a positive coefficient and 0 for a negative one.
                    emitBits((coefs[0][unpackedOrder[k]] < 0) ? 0 : 1, 1);

                    emitBufferedBits(pendingBits, bits);
                    bits = 0;
                    pendingBits = 0;
                    zeroRun = 0;
                }
            }
            k++;
        }

        // Trailing zeros or correction bits not yet written make this block part of the
        // end-of-band run, and its bits stay in bufferBits.
        if (zeroRun > 0 || bits > 0)
        {
            runLength++;
            pendingSymbols += bits;
            // After this check, pendingSymbols is at most 937. An AC refinement block adds at most
            // 63 bits, since k spans at most 1..63, so the next block's bits stay within the
            // 1000-entry buffer.
            if (runLength == 32767 || pendingSymbols > 937)
            {
                flushRun();
            }
        }
    }

    // --------------------------------------------------
    // DCRefineEncoder
    // --------------------------------------------------

    public final void encodeDcRefine(short[][] matrixData)
    {
        int component;
        // Emit the refinement bit of each DC value
        for (int i = 0; i < getEncoderState().getComponentCount(); i++)
        {
            // Writes one bit per component, taken from the DC value shifted right by
            // getAcTableId().
            component = matrixData[i][0] >> getEncoderState().getScanHeader().getAcTableId();
            emitBits(component, 1);
        }
    }

    // --------------------------------------------------
    // Supporting
    // --------------------------------------------------

    private void emitBits(int data, int length)
    {
        // The statistics pass discards bits; only symbol counts matter there.
        if (!collectingStats)
        {
            rawDataWriter.writeBits(data, length);
        }
    }

    private void emitBufferedBits(int offset, int length)
    {
        // Writes the stored correction bits one at a time, starting at offset.
        if (collectingStats) return;

        for (int k = 0; k < length; k++)
        {
            emitBits(bufferBits[offset + k], 1);
        }
    }

    private void emitEob()
    {
        // The writer is flushed only during the writing pass.
        if (!collectingStats)
        {
            rawDataWriter.flush();
        }
    }

    private void flushRun()
    {
        int extraBits = 0;
        int nbits;
        if (runLength > 0)
        {
            // extraBits is the position of the highest set bit of runLength. For example, a run of
            // 5 gives 2, so the symbol is 0x20, followed by the run length written with 2 bits.
            nbits = runLength;
            int r = 0;
            while ((nbits >>= 1) != 0)
            {
                r++;
            }
            extraBits = r;
            // runLength never exceeds 32767, so extraBits stays at most 14 here.
            if (extraBits > 14)
            {
                throw new SystemException3("Huff missing code");
            }

            emitSymbol(false, currentTable, extraBits << 4);
            if (extraBits != 0)
            {
                emitBits(runLength, extraBits);
            }

            runLength = 0;
            // The buffered correction bits of every block in the run follow the run's symbol, and
            // then the buffer is treated as empty.
            emitBufferedBits(0, pendingSymbols);
            pendingSymbols = 0;
        }
    }

    private void emitSymbol(boolean dcTable, byte tableId, int symbol)
    {
        if (collectingStats)
        {
            // During statistics, DC and AC counts share the array chosen by tableId, and the
            // dcTable flag is ignored.
            symbolCounts[tableId & 0xFF][symbol]++;
        }
        else
        {
            if (!dcTable)
            {
                // In the table map, AC tables are keyed by their id plus 16 and DC tables by the
                // id alone.
                tableId += 16;
            }
            emitBits(((HuffmanTable) getEncoderState().getTableMap().get(Byte.valueOf(tableId))).getLookupCodes()[symbol], ((HuffmanTable) getEncoderState().getTableMap().get(Byte.valueOf(tableId))).getLookupSizes()[symbol]);
        }
    }

    private void finishScan()
    {
        flushRun();
        rawDataWriter.flush();
    }
}
