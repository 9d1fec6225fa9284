/*
 * Encodes one scan of a JPEG image, either as a single-pass Huffman scan or as one of the four
 * progressive scan kinds, and it does this in two phases over the same blocks. In the counting
 * phase, initCounting sets countOnly, and countBlock routes each block through the normal encoders
 * so that emitSymbol only tallies symbol frequencies into counts. buildHuffmanTables then turns
 * those tallies into DC or AC table blocks and clears countOnly. In the writing phase, initScan,
 * encodeBlock and finish emit real codes and bits to the stream. The pending zero run, the
 * correction-bit buffer and the DC predictors are shared state that carries across blocks within a
 * phase.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.jpeg4;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.ComponentSpec;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.DecodedBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.DecoderState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.ImageStringBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.StreamWrapper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.scanorder.ZigZagOrder;
import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

import java.util.Arrays;

/// <summary>
/// Performs Huffman and Progressive JPEG-mode encoding for one given scan.
/// The scan encoding mode is determined based on progressive mode parameters.
/// </summary>
public class JpegScanEncoder extends Entity2
{
    /**
     * Capacity of the correction-bit buffer used by AC refinement; the flush at bufferOffset > 937
     * leaves room for the 63 correction bits one more block can add (937 + 63 = 1000).
     */
    private static final int BUFFER_LENGTH = 1000;

    /**
     * One 257-entry frequency array per table index 0..3, created lazily and zeroed at the start
     * of each phase; emitSymbol indexes it by the Huffman symbol, so both DC and AC symbols share
     * the array of their table number.
     */
    private final long[][] counts = new long[4][]; // Huffman symbol frequency counts per table

    /**
     * Number of correction bits already buffered by earlier blocks that are waiting for the next
     * end-of-band run to be flushed.
     */
    private int bufferOffset;
    /**
     * Count of consecutive blocks whose remaining coefficients in the band were all zero; it is
     * flushed as a single run symbol, and each block adds one.
     */
    private int zeroRun;
    private int[] buffer;
    /**
     * AC table used for AC symbols and run symbols; DC symbols instead look up each component's
     * own DC table.
     */
    private byte tableIndex;
    /**
     * One of the ScanMode constants, chosen from the spectral start and the
     * successive-approximation high bit; encodeBlock dispatches on it.
     */
    private int passMode;
    /**
     * When true, symbols are only counted and no bits reach the stream.
     */
    private boolean countOnly;
    /**
     * Previous point-transformed DC value per component, used to form DC differences; it holds
     * five slots and is indexed by component index.
     */
    private int[] lastDc = new int[5];

    /// <summary>
    /// Initializes a new instance of the <see cref="JpegScanEncoder"/> class.
    /// </summary>
    ///
    /// <param name="state">The state.</param>
    /// <param name="stream">The stream.</param>
    public JpegScanEncoder(DecoderState state, StreamWrapper stream)
    {
        super(state, stream);
    }

    /**
     * Builds the Huffman tables from the tallies of the counting phase, producing at most one
     * table per distinct table index used by the scan's components. DC scans produce class-0
     * tables and AC scans produce class-1 tables, and the table index comes from the component.
     */
    @Override
    public DecodedBlock[] buildHuffmanTables()
    {
        // Build Huffman tables
        ObjectList blocks = new ObjectList();
        // This flushes an end-of-band run still pending after the last counted block, so that its
        // run symbol is also included in the counts before the tables are built.
        flushZeroRun();

        boolean[] seen = new boolean[4];

        ImageStringBlock scan = this.getState().getScan();
        // A scan whose spectral selection starts at 0 carries DC coefficients; any other start
        // means it carries AC coefficients.
        int isDc = (scan.spectralStart & 0xff) == 0 ? 1 : 0;

        for (int k = 0; k < scan.componentIndices.length; k++)
        {
            ComponentSpec component = this.getState().getFrame().getComponents()[scan.componentIndices[k]];
            byte table = component.getAcTableIndex();

            // Components that share an AC table yield that table only once.
            if (isDc == 0 && seen[table & 0xff])
            {
                continue;
            }

            DecodedBlock block;
            if (isDc != 0)
            {
                // DC refinement scans write raw bits only and use no Huffman symbols, so they get
                // no table.
                if (scan.getApproxHigh() != 0)
                {
                    continue;
                }

                table = component.getDcTableIndex();
                if (seen[table & 0xff])
                {
                    continue;
                }

                block = Entity2.createTable(counts[table & 0xff]);
                block.setTableClass((byte) 0);
                block.setTableIndex(table);
            }
            else
            {
                block = Entity2.createTable(counts[table & 0xff]);
                block.setTableClass((byte) 1);
                block.setTableIndex(table);
            }

            blocks.addItem(block);
            seen[table & 0xff] = true;
        }

        // From here on, encodeBlock writes real codes using the tables built above.
        this.countOnly = false;
        return (DecodedBlock[]) blocks.toArray(new DecodedBlock[0]);
    }

    /**
     * Encodes one MCU's coefficient blocks with the encoder chosen by the last initScan or
     * initCounting call; an unknown mode throws.
     */
    @Override
    public void encodeBlock(short[][] coefficients)
    {
        switch (this.passMode)
        {
            case ScanMode.DC_FIRST:
                this.encodeDcFirst(coefficients);
                break;

            case ScanMode.AC_FIRST:
                this.encodeAcFirst(coefficients);
                break;

            case ScanMode.DC_REFINE:
                this.encodeDcRefine(coefficients);
                break;

            case ScanMode.AC_REFINE:
                this.encodeAcRefine(coefficients);
                break;

            default:
                throw new ArgumentOutOfRangeException();
        }
    }

    /**
     * Writes any pending end-of-band run together with its buffered correction bits, then flushes
     * the stream; in counting mode both steps only tally or do nothing.
     */
    @Override
    public void finish()
    {
        flushZeroRun();
        this.endStream();
    }

    /**
     * Uses the same code path as real encoding, so the counted symbols match exactly what the
     * writing pass will emit.
     */
    @Override
    public void countBlock(short[][] coefficients)
    {
        this.countOnly = true;
        this.encodeBlock(coefficients);
    }

    /**
     * Prepares the writing phase. It resets the DC predictors, zeroes the counts of the scan's
     * tables, allocates the refinement buffer for AC scans, and picks the pass mode.
     */
    @Override
    public void initScan()
    {
        // Fresh predictors are needed because the counting pass has already advanced lastDc
        // through every block.
        this.lastDc = new int[5];

        int isDc = (this.getState().getScan().spectralStart & 0xff) == 0 ? 1 : 0;
        ImageStringBlock scan = this.getState().getScan();

        for (int k = 0; k < scan.componentIndices.length; k++)
        {
            int index = scan.componentIndices[k];
            ComponentSpec component = this.getState().getFrame().getComponents()[index];
            byte table = isDc != 0 ? component.getDcTableIndex() : component.getAcTableIndex();

            if (isDc == 0)
            {
                // For AC scans, the table of the last listed component becomes the one used for
                // all AC symbols.
                this.tableIndex = table;
                if (this.buffer == null)
                {
                    this.buffer = new int[BUFFER_LENGTH];
                }
            }

            if (this.counts[table & 0xff] == null)
            {
                this.counts[table & 0xff] = new long[257];
            }

            Arrays.fill(this.counts[table & 0xff], 0);
        }

        // A successive-approximation high bit of 0 marks the first pass over these coefficients; a
        // non-zero value marks a refinement pass.
        if (scan.getApproxHigh() == 0)
        {
            this.passMode = isDc != 0 ? ScanMode.DC_FIRST : ScanMode.AC_FIRST;
        }
        else
        {
            this.passMode = isDc != 0 ? ScanMode.DC_REFINE : ScanMode.AC_REFINE;
        }
    }

    /**
     * Prepares the counting phase. It enables countOnly, clears the counts of the scan's tables,
     * selects the pass mode the same way as initScan, and gives AC refinement a fresh
     * correction-bit buffer before calling startPass(true).
     */
    @Override
    public void initCounting()
    {
        this.countOnly = true;
        int isDc = (this.getState().getScan().spectralStart & 0xff) == 0 ? 1 : 0;
        ImageStringBlock scan = this.getState().getScan();

        for (int k = 0; k < scan.componentIndices.length; k++)
        {
            int index = scan.componentIndices[k];
            ComponentSpec component = this.getState().getFrame().getComponents()[index];
            byte table = isDc != 0 ? component.getDcTableIndex() : component.getAcTableIndex();

            this.tableIndex = table;
            if (this.counts[table & 0xff] == null)
            {
                this.counts[table & 0xff] = new long[257];
            }

            Arrays.fill(this.counts[table & 0xff], 0);
        }

        if (scan.getApproxHigh() == 0)
        {
            this.passMode = isDc != 0 ? ScanMode.DC_FIRST : ScanMode.AC_FIRST;
        }
        else
        {
            this.passMode = isDc != 0 ? ScanMode.DC_REFINE : ScanMode.AC_REFINE;

            if (isDc == 0)
            {
                this.buffer = new int[BUFFER_LENGTH];
            }
        }

        startPass(true);
    }

    /**
     * Encodes the AC band of the first block for a first progressive pass. Each non-zero
     * coefficient, after point transform, becomes a (run, size) symbol followed by its magnitude
     * bits, and trailing zeros extend the pending end-of-band run instead of emitting an EOB.
     */
    private void encodeAcFirst(short[][] coefficients)
    {
        int bits;
        int k;
        int run = 0;

        bits = this.getState().getJpegOptions().getBitsPerChannel() & 0xff;
        ImageStringBlock scan = this.getState().getScan();

        for (k = scan.spectralStart & 0xff; k <= (scan.spectralEnd & 0xff); k++)
        {
            int index = ZigZagOrder.TABLE[k];
            short coef = coefficients[0][index];
            if (coef == 0)
            {
                run++;
                continue;
            }

            int temp;
            int value;
            if (coef < 0)
            {
                temp = (-coef);

                // Point transform of the magnitude
                temp = temp >> (scan.getApproxLow());

                // Negative values are sent as the one's complement of the magnitude
                value = ~temp;
            }
            else
            {
                temp = (coef);

                // Point transform of the magnitude
                temp = temp >> (scan.getApproxLow());
                value = temp;
            }

            // A coefficient that shifts down to zero under the point transform counts as part of
            // the zero run.
            if (temp == 0)
            {
                run++;
                continue;
            }

            // A new non-zero coefficient ends any end-of-band run carried over from earlier
            // blocks, so that run must be written first.
            if (zeroRun > 0)
            {
                flushZeroRun();
            }

            // Each 16 zeros costs one ZRL symbol; for example, a run of 37 emits two ZRLs and
            // leaves 5.
            while (run > 15)
            {
                emitSymbol(false, this.tableIndex, 0xf0); //ZRL
                run -= 16;
            }

            int hf;
            int nbits = 1;

            // Number of bits in the magnitude
            while ((temp >>= 1) != 0)
            {
                nbits++;
            }

            // Size limits depend on sample precision; only 8 and 12 bits are accepted.
            switch (bits)
            {
                case 8:
                    if (nbits > MAX_AC_BITS)
                    {
                        throw new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.Exception("Bad DCT coef");
                    }

                    break;

                case 12:
                    if (nbits > MAX_AC_BITS_12)
                    {
                        throw new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.Exception("Bad DCT coef");
                    }

                    break;

                default:
                    throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");
            }

            // The run goes in the high nibble and the size in the low nibble; for example, run 2
            // and size 3 give 0x23. A coefficient of -5 at approxLow 0 has size 3 and sends ~5 =
            // -6, whose low three bits are 010.
            hf = (run << 4) + nbits;

            emitSymbol(false, this.tableIndex, hf);
            emitBits(value, nbits);

            run = 0;
        }

        // The block ended in zeros, so it joins the end-of-band run; the run is flushed at 0x7fff
        // so that its length still fits the largest run symbol.
        if (run > 0)
        {
            zeroRun += 1;
            if (zeroRun == 0x7fff)
            {
                flushZeroRun();
            }
        }
    }

    /**
     * Encodes the DC coefficient of every block in the MCU as a difference from the previous
     * point-transformed DC value of the same component, written as a size symbol from that
     * component's DC table followed by that many bits.
     */
    private void encodeDcFirst(short[][] coefficients)
    {
        int temp, temp2;
        int nbits;
        int blockCount = this.getState().getBlocksInMcu();
        int bitsPerChannel = this.getState().getJpegOptions().getBitsPerChannel() & 0xff;

        for (int ci = 0; ci < blockCount; ci++)
        {
            int value = coefficients[ci][0];
            temp = value >> (this.getState().getScan().getApproxLow());
            temp2 = temp - lastDc[this.getState().getScan().getBlockComponents()[ci]];
            lastDc[this.getState().getScan().getBlockComponents()[ci]] = temp;

            temp = temp2;

            // A negative difference is sent as difference minus one; for example, -3 has size 2
            // and becomes -4, whose low two bits 00 follow the JPEG rule for negative values.
            if (temp2 < 0)
            {
                temp = -temp;
                temp2--;
            }

            nbits = 0;
            while (temp != 0)
            {
                temp >>= 1;
                nbits++;
            }

            switch (bitsPerChannel)
            {
                case 8:
                    if (nbits > JpegScanEncoder.MAX_DC_BITS)
                    {
                        throw new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.Exception("Bad DCT coef");
                    }

                    break;

                case 12:
                    if (nbits > MAX_DC_BITS_12)
                    {
                        throw new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.Exception("Bad DCT coef");
                    }

                    break;

                default:
                    throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");
            }

            // Each block maps to its component through the scan's block-to-component list, so
            // interleaved MCUs pick the right predictor and table.
            int componentIndex = this.getState().getScan().getBlockComponents()[ci];
            // the Huffman table number (destination) for each component
            emitSymbol(true, this.getState().getFrame().getComponents()[componentIndex].getDcTableIndex(), nbits);

            if (nbits != 0)
            {
                emitBits(temp2, nbits);
            }
        }
    }

    /**
     * Encodes one AC refinement pass over the first block. Coefficients that become 1 after the
     * point transform are newly non-zero and are coded with a symbol and a sign bit. Coefficients
     * already larger than 1 contribute only their next bit, which is buffered until the next
     * symbol is written.
     */
    private void encodeAcRefine(short[][] coefficients)
    {
        int k;
        int run = 0;
        int abs;
        int[] absValues = new int[64];

        int kex = 0;

        ImageStringBlock scan = this.getState().getScan();

        // Precalculation of the point-transformed absolute values
        for (k = scan.spectralStart & 0xff; k <= (scan.spectralEnd & 0xff); k++)
        {
            int index = ZigZagOrder.TABLE[k];
            int value = coefficients[0][index];
            abs = value < 0 ? -value : value;
            absValues[k] = abs = abs >> scan.getApproxLow();
            if (abs == 1)
            {
                // The last coefficient in this scan that becomes newly nonzero
                kex = k;
            }
        }

        int bufEntries = 0;
        // New correction bits are appended after those still held for the pending end-of-band run.
        int refBits = this.bufferOffset;
        for (k = scan.spectralStart & 0xff; k <= (scan.spectralEnd & 0xff); k++)
        {
            abs = absValues[k];
            if (abs == 0)
            {
                run++;
                continue;
            }

            // Emit any pending ZRL runs
            while (run > 15 && k <= kex)
            {
                flushZeroRun();
                emitSymbol(false, this.tableIndex, 0xf0);

                run -= 16;

                // Emit the buffered correction bits
                emitBufferedBits(refBits, bufEntries);

                refBits = 0;
                bufEntries = 0;
            }

            if (abs > 1)
            {
                // The coefficient was already nonzero in an earlier pass:
                // just buffer its correction bit
                buffer[refBits + bufEntries] = (char) (abs & 1);
                bufEntries++;
                continue;
            }

            // Flush the stored value of the 0 run
            flushZeroRun();
            // Only size 1 is possible here, so the symbol is the run in the high nibble plus 1.
            emitSymbol(false, this.tableIndex, (run << 4) + 1);

            // This symbol must be followed by a symbol indicating sign.
            emitBits(coefficients[0][ZigZagOrder.TABLE[k]] < 0 ? 0 : 1, 1);
            // Then the buffered correction bits of the preceding coefficients
            emitBufferedBits(refBits, bufEntries);

            refBits = 0;
            bufEntries = 0;
            run = 0;
        }

        // The end of this pass, flush the last part of the data
        if (run > 0 || bufEntries > 0)
        {
            zeroRun += 1;
            bufferOffset += bufEntries;

            // Flush before the correction-bit buffer can overflow
            if (zeroRun == 0x7fff || bufferOffset > 937)
            {
                flushZeroRun();
            }
        }
    }

    /**
     * In a DC refinement pass, each block sends a single bit of its point-shifted DC value, with
     * no Huffman symbol.
     */
    private void encodeDcRefine(short[][] coefficients)
    {
        int blockCount = this.getState().getBlocksInMcu();
        for (int ci = 0; ci < blockCount; ci++)
        {
            short value = coefficients[ci][0];
            int t2 = value >> (this.getState().getScan().getApproxLow());
            emitBits(t2, 1);
        }
    }

    /**
     * Central write point for all bits; the counting phase suppresses output here.
     */
    private void emitBits(int bits, int size)
    {
        if (this.countOnly)
        {
            return;
        }

        stream.writeBits(bits, size);
    }

    // In the refinement scan, some of the correction bits can not be immediately written,
    // so they are cached in the buffer
    private void emitBufferedBits(int bufIndex, int bufEntries)
    {
        if (this.countOnly)
        {
            return;
        }

        for (int i = 0; i < bufEntries; i++)
        {
            emitBits(buffer[bufIndex + i], 1);
        }
    }

    /**
     * Flushes the bit stream only when actually writing.
     */
    private void endStream()
    {
        if (this.countOnly)
        {
            return;
        }

        stream.flush();
    }

    /**
     * Writes the pending end-of-band run as a run symbol whose high nibble is
     * floor(log2(zeroRun)), then that many low bits of the run, and then every buffered correction
     * bit. For example, zeroRun 5 gives symbol 0x20 followed by 2 bits, and zeroRun 1 gives symbol
     * 0x00 with no extra bits.
     */
    private void flushZeroRun()
    {
        int bits;
        if (this.zeroRun > 0)
        {
            // Number of bits needed for the run length
            bits = 0;
            int cnt = this.zeroRun;
            while ((cnt >>= 1) != 0)
            {
                bits++;
            }

            // A run of up to 0x7fff needs at most 14 bits, which is the largest run symbol.
            if (bits > 14)
            {
                throw new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.Exception("Huff missing code");
            }

            emitSymbol(false, this.tableIndex, bits << 4);
            if (bits != 0)
            {
                emitBits(this.zeroRun, bits);
            }

            this.zeroRun = 0;

            emitBufferedBits(0, bufferOffset);
            bufferOffset = 0;
        }
    }

    /**
     * In counting mode, increments the frequency of the symbol for the given table; otherwise
     * looks up the code and its length and writes them.
     */
    private void emitSymbol(boolean dc, byte table, int symbol)
    {
        if (this.countOnly)
        {
            counts[table & 0xff][symbol] += 1;
            return;
        }

        // AC tables are looked up at the table index offset by 0x10, and DC tables at the plain
        // index.
        if (!dc)
        {
            table += 0x10;
        }

        int code = ((DecodedBlock) this.getState().getHuffmanTables().getTable(table)).getCodes()[symbol];
        int length = ((DecodedBlock) this.getState().getHuffmanTables().getTable(table)).getCodeLengths()[symbol];

        emitBits(code, length);
    }

    /**
     * Flushes the pending run and the stream directly, without the countOnly guard used by finish.
     */
    private void closeScan()
    {
        flushZeroRun();
        stream.flush();
    }

    /**
     * Pass kinds selected by initScan and initCounting and dispatched by encodeBlock.
     */
    private static final class ScanMode
    {
        static final int DC_FIRST = 0;
        static final int AC_FIRST = 1;
        static final int DC_REFINE = 2;
        static final int AC_REFINE = 3;

        /**
         * Registers the constant names with EnumBase when the class is first initialized.
         */
        static
        {
            EnumBase.register(new ScanMode.ScanModeRegistrar());
        }

        private static final class ScanModeRegistrar extends EnumBase.ConstantBinding
        {
            ScanModeRegistrar()
            {
                super(ScanMode.class, Integer.class);
                this.addConstant("DCFirstEncoder", 0L);
                this.addConstant("ACFirstEncoder", 1L);
                this.addConstant("DCRefineEncoder", 2L);
                this.addConstant("ACRefineEncoder", 3L);
            }
        }
    }
}
