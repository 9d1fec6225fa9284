package com.belvovio.signature.internal.lib.shared.core.imaging.huffman;

import com.belvovio.signature.internal.c.a.a.g.arrays.ArrayUtils;
import com.belvovio.signature.internal.imaging.core.formats.codec.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.imaging.core.formats.codec.exceptions.PclInvalidCharException;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.FrameComponent;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.FrameState;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.HuffmanTable;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.ScanHeader;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.ShortTable;
import com.belvovio.signature.internal.core.shared.lib.graphics.jpegcommon.CodecLimits;
import com.belvovio.signature.internal.imaging.core.formats.codec.tables.ZigZag;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

/// <summary>
/// Huffman entropy encoder.
/// </summary>
public class HuffmanEncoder2 extends EntropyEncoder {
    /**
     * Symbol counts per Huffman table id, indexed by symbol value; each table gets 257 entries
     * when a scan is prepared, and the id must be below 4.
     */
    private final long[][] frequencies = new long[4][];
    /**
     * Correction bits buffered in bitBuffer for blocks in the current EOB run; they are written
     * right after the EOB symbol.
     */
    private int pendingBits;
    /**
     * Number of blocks whose EOB is deferred; it is emitted once a nonzero symbol follows, or at
     * the cap of 32767.
     */
    private int eobRun;
    private int[] bitBuffer;//buffered correction bits of the AC refinement scan
    private byte currentTable; // current huffman table in use
    /**
     * Selects the encoder: 0 DC first, 1 AC first, 2 DC refine, 3 AC refine; set by prepare or
     * countFrequencies.
     */
    private int mode;
    /**
     * While true, emitSymbol only tallies frequencies and emitBits writes nothing.
     */
    private boolean counting;

    //store last dc value
    private int[] lastDc = new int[CodecLimits.minSamples + 1];

    /**
     * Initializes a  instance of Huffman entropy encoder.
     */
    public HuffmanEncoder2(FrameState frameState) {
        super(frameState);
    }

    /**
     * Builds optimized huffman tables based on the frequency accumulated
     * in the frequency table.
     */
    @Override
    public HuffmanTable[] buildTables() {
        ItemList2<HuffmanTable> huffmanTables = new ItemList2<>();
        //flush any pending bits
        this.emitEobRun();

        // Marks table ids already built, so a table shared by several components is built once.
        boolean[] buildTable = new boolean[CodecLimits.maxSamples];

        ScanHeader scan = this.getFrameState().getCurrentItem();
        boolean isDcFirst = (int) (scan.spectralStart & 0xFF) == 0;
        for (int i = 0; i < scan.componentIds.length; i++){
            FrameComponent localComponent = this.getFrameState().getFrameHeader().getComponents()[scan.componentIds[i]];
            HuffmanTable table = null;
            byte index = localComponent.getAcTableId();
            if (buildTable[index & 0xFF]){
                continue; //already build table for this id
            }
            if (isDcFirst){
                // DC table
                if (scan.getHorizontalSampling() != 0){
                    // DC refinement scans emit raw bits only, so they need no table.
                    continue;
                }

                index = localComponent.getDcTableId();
                if (buildTable[index & 0xFF]){
                    continue; //already build table
                }

                table = buildHuffmanTable(frequencies[index & 0xFF]);
                table.setTableClass((byte) 0);
                table.setId((byte) index);
            }else{
                //AC Table
                table = buildHuffmanTable(frequencies[index]);
                table.setTableClass((byte) 1);
                table.setId((byte) index);
            }

            huffmanTables.addItem(table);
            buildTable[index & 0xFF] = true;
        }

        // Counting ends here; the next pass writes data using the new tables.
        counting = false;

        return huffmanTables.toArray(new HuffmanTable[0]);
    }

    /**
     * Encodes the block of DCT data.
     *
     * In first pass this method use to build huff value.
     * In second pass this method use to write data
     *
     * @param block Block of DCT data
     */
    @Override
    public void encodeBlocks(ShortTable[] block) {
        switch (mode){
            case 0:
                encodeDcFirst(block);
                break;
            case 1:
                encodeAcFirst(block);
                break;
            case 2:
                encodeDcRefine(block);
                break;
            case 3:
                encodeAcRefine(block);
                break;
            default:
                throw new ArgumentOutOfRangeException2();
        }
    }

    /**
     * Flushes the bits that contained in the bit-buffer.
     */
    @Override
    public void finish() {
        // The deferred EOB run and its correction bits must go out before the flush, or the last
        // blocks lose their end-of-band.
        this.emitEobRun();
        this.flushBits();
    }

    /**
     * Counts the specified block.
     *
     * @param block The block.
     */
    @Override
    public void countBlocks(ShortTable[] block) {
        counting = true;
        this.encodeBlocks(block);
    }

    @Override
    public void prepare() {

        // DC predictions restart at zero for each scan.
        lastDc = new int[this.getFrameState().getLevel()];

        boolean isDcFirst = ((int) (this.getFrameState().getCurrentItem().spectralStart & 0xFF)) == 0;

        ScanHeader scan = this.getFrameState().getCurrentItem();
        for (int i = 0; i < scan.componentIds.length; i++){
            int id = scan.componentIds[i];
            FrameComponent localComponent = this.getFrameState().getFrameHeader().getComponents()[id];

            byte index = isDcFirst ? localComponent.getDcTableId() : localComponent.getAcTableId();
            if (!isDcFirst){
                currentTable = index;

                if (bitBuffer == null){
                    // 1000 entries hold the correction bits of one EOB run; encodeAcRefine flushes
                    // the run before this could overflow.
                    bitBuffer = new int[1000];
                }
            }

            //erase existing frequency
            if (frequencies[index & 0xFF] == null){
                frequencies[index & 0xFF] = new long[257];
            }

            ArrayUtils.clearLongs(frequencies[index & 0xFF], 0, 257);
        }

        // A nonzero getHorizontalSampling marks a refinement scan.
        if (scan.getHorizontalSampling() == 0){
            //not refine
            mode = isDcFirst ? 0 : 1;
        }else{
            //refine
            mode = isDcFirst ? 2 : 3;
        }

    }

    /**
     * Counts the frequency of bits to use when building the huffman tables.
     */
    @Override
    public void countFrequencies() {
        counting = true;

        boolean isDcFirst = ((int) (this.getFrameState().getCurrentItem().spectralStart & 0xFF)) == 0;
        ScanHeader scan = this.getFrameState().getCurrentItem();
        for (int i = 0; i < scan.componentIds.length; i++){
            int id = scan.componentIds[i];
            FrameComponent localComponent = this.getFrameState().getFrameHeader().getComponents()[id];

            byte index = isDcFirst ? localComponent.getDcTableId() : localComponent.getAcTableId();
            // currentTable ends as the last listed component's table; the AC encoders use it for
            // every symbol.
            currentTable = index;


            //erase existing frequency
            if (frequencies[index & 0xFF] == null){
                frequencies[index & 0xFF] = new long[257];
            }

            ArrayUtils.clearLongs(frequencies[index & 0xFF], 0, frequencies[index & 0xFF].length);
        }

        if (scan.getHorizontalSampling() == 0){
            //not refine
            mode = isDcFirst ? 0 : 1;
        }else{
            //refine
            mode = isDcFirst ? 2 : 3;

            if (!isDcFirst){
                bitBuffer = new int[1000];
            }
        }
    }

    /**
     * Encodes AC first scan.
     *
     * @param block The block.
     */
    public void encodeAcFirst(ShortTable[] block) {
        int zeroRun = 0;
        for (int k = this.getFrameState().getCurrentItem().spectralStart & 0xFF; k <= (this.getFrameState().getCurrentItem().spectralEnd & 0xFF); k++){
            short value = block[0].getEntries()[ZigZag.order[k]];
            if (value == 0){
                //count zero value
                zeroRun++;
                continue;
            }

            //prepare bits for encoding
            int value2 = 0;
            int bits = 0;
            if (value < 0){
                // Negative values are coded as the one's complement of the shifted magnitude, e.g.
                // -5 with shift 0 gives value2 5 and low 3 bits 010.
                value2 = -value >> this.getFrameState().getCurrentItem().getVerticalSampling();
                bits = ~value2;
            }else{
                value2 = value >> this.getFrameState().getCurrentItem().getVerticalSampling();
                bits = value2;
            }

            // A coefficient that shifts to zero counts as zero in this pass.
            if (value2 == 0){
                //count zero value
                zeroRun++;
                continue;
            }

            // A deferred EOB run must come before any new coefficient symbol.
            if (eobRun > 0){
                //emit eobRun
                emitEobRun();
            }

            // 240 is the run-of-16-zeros symbol; runs above 15 do not fit the 4-bit run field.
            while (zeroRun > 15){
                this.emitSymbol(false, currentTable, 240);
                zeroRun -= 16;
            }

            //count total length of bits
            int nbits = 1;
            // nbits is the bit length of the magnitude, e.g. 5 gives 3.
            while ((value2 >>= 1) != 0){
                nbits++;
            }

            if (nbits > maxCoefBits){
                throw new PclInvalidCharException("Bad dct coef");
            }

            //count code
            int encodeLen = (zeroRun << 4) + nbits;

            // Run in the high nibble, size in the low nibble, e.g. run 2 and size 3 give 35.
            this.emitSymbol(false, currentTable, encodeLen);
            this.emitBits(bits, nbits);
            zeroRun = 0;
        }

        // Trailing zeros end the block with a deferred EOB; 32767 is the largest run EOB14 can
        // code.
        if (zeroRun > 0){
            eobRun++;
            if (eobRun == 32767){
                emitEobRun();
            }
        }
    }

    /**
     * Encodes the DC first scan.
     *
     * @param block The block.
     */
    public void encodeDcFirst(ShortTable[] block) {
        for (int i = 0; i < this.getFrameState().getLevel(); i++){
            int dc = block[i].getEntries()[0] >> this.getFrameState().getCurrentItem().getVerticalSampling();
            int offset = getFrameState().getCurrentItem().getTable()[i];
            // DC is coded as the difference from the previous DC in the same table slot.
            int difference = dc - lastDc[offset];
            lastDc[this.getFrameState().getCurrentItem().getTable()[i]] = dc;

            //Encode DC
            int dcBits = difference;
            int dcBitsLength = difference;
            if (dcBitsLength < 0){
                dcBitsLength = -dcBitsLength;
                // Decrementing gives the one's complement form, e.g. -3 becomes -4, low 2 bits 00,
                // size 2.
                dcBits--;
            }
            //direct count
            int encodeLen = 0;
            while (dcBitsLength != 0){
                encodeLen++;
                dcBitsLength = dcBitsLength >> 1;
            }

            // DC differences may need one bit more than AC coefficients.
            if (encodeLen > maxCoefBits + 1){
                throw new PclInvalidCharException("Bad dct coef");
            }

            int ti = this.getFrameState().getCurrentItem().getTable()[i];
            this.emitSymbol(true, this.getFrameState().getFrameHeader().getComponents()[ti].getDcTableId(), encodeLen);
            // Size 0 means a difference of zero and carries no extra bits.
            if (encodeLen != 0){
                this.emitBits(dcBits, encodeLen);
            }
        }
    }

    /**
     * Encodes the AC refine scan.
     *
     * @param block The block.
     */
    public void encodeAcRefine(ShortTable[] block) {
        int zeroRun = 0;


        int[] absvalues = new int[CodecLimits.bufferSize];
        ScanHeader scan = this.getFrameState().getCurrentItem();

        //count absolute value of DCT coefficients in block
        int k_index = 0;
        for (int k = scan.spectralStart & 0xFF; k <= (scan.spectralEnd & 0xFF); k++){
            int value = block[0].getEntry(ZigZag.order[k]);

            if (value < 0){
                value = -value;
            }

            value = value >> scan.getVerticalSampling();
            absvalues[k] = value;
            // k_index ends at the last position that becomes nonzero in this pass.
            if (value == 1){
                k_index = k;
            }
        }

        //save pending bits
        int bufIndex = 0;
        // This block's correction bits are stored after those already pending from earlier blocks
        // in the run.
        int bufSize = pendingBits;
        for (int k = scan.spectralStart & 0xFF; k <= (scan.spectralEnd & 0xFF); k++){
            int absvalue = absvalues[k];

            if (absvalue == 0){
                zeroRun++;
                continue;
            }

            //emit buffered correction bits that must be associated
            //with run length after it is written out
            while (zeroRun > 15 && k <= k_index){
                emitEobRun();
                emitSymbol(false, currentTable, 0xF0);
                zeroRun -= 16;

                emitBufferedBits(bufSize, bufIndex);
                bufSize = 0;
                bufIndex = 0;
            }

            // Magnitude above 1 was already sent earlier; only its next bit goes out, deferred
            // until the next symbol.
            if (absvalue > 1){
                //buffer all the bits for coefficient
                bitBuffer[bufSize + bufIndex] = (char) (absvalue & 1);
                bufIndex++;
            }else{
                //Newly nonzero coefficient
                emitEobRun();

                //emit code for zero runs and new bit
                emitSymbol(false, currentTable, (zeroRun << 4) + 1);

                //emit newly non-zero, given sign bit
                int sign = block[0].getEntries()[ZigZag.order[k] ] < 0 ? 0 : 1;
                // Sign bit is 1 for positive, 0 for negative.
                emitBits(sign, 1);
                //emit buffered correction bits that must be associated
                emitBufferedBits(bufSize, bufIndex);
                bufSize = 0;
                bufIndex = 0;
                zeroRun = 0;
            }
        }

        if (zeroRun > 0 || bufIndex > 0){
            //there are any uncoded bits
            eobRun++;// count one more eob

            pendingBits += bufIndex; //add uncoded correction-bit Length

            //if eob run is reached.
            if (eobRun == 32767 || pendingBits > 1000 - CodecLimits.bufferSize + 1){
                emitEobRun();
            }
        }
    }
    /**
     * Encodes the DC refine scan.
     *
     * @param block The block.
     */
    public void encodeDcRefine(ShortTable[] block) {
        for (int i = 0; i < this.getFrameState().getLevel(); i++){
            int localValue = block[i].getEntries()[0];
            localValue = localValue >> this.getFrameState().getCurrentItem().getVerticalSampling();
            // One raw bit per block; no Huffman symbol is used.
            this.emitBits(localValue, 1);
        }
    }

    /**
     * Emits the bits.
     *
     * @param code The code.
     * @param length The length.
     */
    private void emitBits(int code, int length) {
        if(!counting) {
            getFrameState().getScanState().writeBits(code, length);
        }
    }

    /**
     * Emits the buffered bits.
     *
     * @param bufStart The Buffer Start.
     * @param bufIndex the Buffer Index.
     */
    private void emitBufferedBits(int bufStart, int bufIndex) {
        if (counting){
            //count does not write out any bit
            return;
        }

        //Write out buffered bits
        for(int i = 0; i < bufIndex; i++){
            emitBits(bitBuffer[bufStart + i], 1);
        }
    }

    /**
     * Writes remaining buffered bits to output.
     */
    private void flushBits() {
        if (!counting){
            getFrameState().getScanState().flush();
        }
    }

    /**
     * Emits eobRun huffman code.
     */
    private void emitEobRun() {
        if (eobRun > 0){
            int temp = eobRun;
            int nbits = 0;

            // nbits is floor(log2(eobRun)), e.g. 5 gives 2, symbol 32, extra bits 01.
            while ((temp >>= 1) != 0){
                nbits++;
            }

            if (nbits > 14){ //there is no EOBn for n=15
                throw new PclInvalidCharException("Huff missing code");
            }
            emitSymbol(false, currentTable, nbits << 4);
            if (nbits != 0){
                emitBits(eobRun, nbits);
            }
            eobRun = 0;
            //flush out any buffered bit

            emitBufferedBits(0, pendingBits);

            //erase pending bit
            pendingBits = 0;
        }
    }
    /**
     * Emits the symbol.
     *
     * @param dc if set to  the component is DC, otherwise AC.
     * @param compId The component id.
     * @param value The value.
     */
    private void emitSymbol(boolean dc, byte compId, int value) {
        if (counting){
            // Counts are kept per table id, not per component.
            frequencies[compId & 0xFF][value] += 1; //Count the number of occurrence of each value.
        }else{
            if (!dc){
                // AC tables sit at id + 16 in the color table, DC tables at id.
                compId += 16;
            }

            emitBits(
                    this.getFrameState().getColorTable().get_Item(compId).getCodes()[value],
                    this.getFrameState().getColorTable().get_Item(compId).getLengths()[value]);
        }
    }
}
