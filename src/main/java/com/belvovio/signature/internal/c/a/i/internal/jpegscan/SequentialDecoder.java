/*
 * Baseline sequential JPEG Huffman decoder that produces one MCU per decode call. init binds a DC
 * and an AC table to each scan position by class and id, and resets the bit buffer, restart
 * countdown and reader. decode then fills one BlockData per scan component with the DC value
 * (difference plus the component's previous DC) and the run-length coded AC coefficients in zigzag
 * order. The frame's getDensityY() serves as the restart interval: when it is nonzero and the
 * countdown hits 0, resetDecoder consumes a restart marker first.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpegscan;

import com.belvovio.signature.internal.c.a.i.internal.jpeg2.BlockData;
import com.belvovio.signature.internal.shaded.core.imaging.internal.jpeg2.FolderLayer;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2.HuffmanTable;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2.JpegComponentState;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2.JpegContext;
import com.belvovio.signature.internal.shaded.core.imaging.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.imaging.jpeg3.JpegConstants;
import com.belvovio.signature.internal.shaded.core.imaging.internal.jpeg3.ZigZag;

import java.util.Iterator;

public class SequentialDecoder extends HuffmanDecoderBase {
    private final HuffmanTable[] acTables;
    private final HuffmanTable[] dcTables;

    public SequentialDecoder(JpegContext context) {
        super(context);
        this.frame = context;
        // Tables are indexed by position in the scan, not by table id, with room for 10 positions.
        this.dcTables = new HuffmanTable[10];
        this.acTables = new HuffmanTable[10];
        this.restartCounter = context.getDensityY();
        this.bitState = new BitState();
    }

    @Override
    public boolean decode(FolderLayer layer) {
        BlockData[] dataBlocks = layer.getBlocks();
        if (this.frame.getDensityY() != 0 && this.restartCounter == 0) {
            resetDecoder();
        }
        // Once endOfData is set, nothing is decoded and the layer gets back the blocks it already
        // had.
        if (!this.endOfData) {
            for (int decodePos = 0; decodePos < this.frame.getScan().getComponentCount(); decodePos++) {
                dataBlocks[decodePos] = new BlockData();
                int symbol;
                int[] symbolRef = new int[] { 0 };
                BitState[] bitsRef = new BitState[] { this.bitState };
                // bitsRef wraps this.bitState so the helpers can update it, and the copy back
                // keeps the field in step.
                int decodePenalty2 = decodeValue(this.dcTables[decodePos], symbolRef, bitsRef) ? 0 : 1;
                symbol = symbolRef[0];
                bitsRef[0].copyTo(this.bitState);
                if (decodePenalty2 != 0) {
                    return false;
                }
                // A nonzero DC symbol is a category, and that many bits follow to be
                // sign-extended.
                if (symbol != 0) {
                    bitsRef[0] = this.bitState;
                    decodePenalty2 = ensureBits(symbol, bitsRef) ? 0 : 1;
                    bitsRef[0].copyTo(this.bitState);
                    if (decodePenalty2 != 0) {
                        return false;
                    }
                    bitsRef[0] = this.bitState;
                    decodePenalty2 = takeBits(symbol, bitsRef);
                    bitsRef[0].copyTo(this.bitState);
                    symbol = extend(decodePenalty2, symbol);
                }
                // Accumulates on the frame component's predictor, which persists across MCUs until
                // a restart zeroes it.
                int dcValue = symbol + this.lastDc[this.frame.getScan().getComponentIndexes()[decodePos]];
                this.lastDc[this.frame.getScan().getComponentIndexes()[decodePos]] = dcValue;
                dataBlocks[decodePos].getCoefficients()[0] = (short) dcValue;
                int acIndex = 1;
                int acValue = dcValue;
                while (acIndex < JpegConstants.blockSize) {
                    int reuseSymbol;
                    symbolRef[0] = acValue;
                    bitsRef[0] = this.bitState;
                    decodePenalty2 = !decodeValue(this.acTables[decodePos], symbolRef, bitsRef) ? 1 : 0;
                    reuseSymbol = symbolRef[0];
                    bitsRef[0].copyTo(this.bitState);
                    if (decodePenalty2 != 0) {
                        return false;
                    }
                    // high nibble: run of zeros, low nibble: size of the coefficient
                    int runLength = reuseSymbol >> 4;
                    reuseSymbol &= 15;
                    // Example: symbol 0x23 skips 2 zeros, reads 3 bits and stores the extended
                    // value at the next zigzag position.
                    if (reuseSymbol != 0) {
                        acIndex += runLength;
                        bitsRef[0] = this.bitState;
                        decodePenalty2 = !ensureBits(reuseSymbol, bitsRef) ? 1 : 0;
                        bitsRef[0].copyTo(this.bitState);
                        if (decodePenalty2 != 0) {
                            return false;
                        }
                        bitsRef[0] = this.bitState;
                        decodePenalty2 = takeBits(reuseSymbol, bitsRef);
                        bitsRef[0].copyTo(this.bitState);
                        acValue = extend(decodePenalty2, reuseSymbol);
                        // A run reaching past the block end leaves the value unstored.
                        if (acIndex < JpegConstants.blockSize) {
                            dataBlocks[decodePos].getCoefficients()[ZigZag.order[acIndex]] = (short) acValue;
                        }
                    } else {
                        // Symbol 0xF0 skips 16 zeros (15 here plus the increment below); 0 and
                        // every other size-0 symbol end the block.
                        if (runLength != 15) {
                            break;
                        }
                        acValue = reuseSymbol;
                        acIndex += 15;
                    }
                    acIndex++;
                }
            }
        }
        layer.setBlocks(dataBlocks);
        // Counts every call, including calls skipped after endOfData.
        this.restartCounter--;
        return true;
    }

    @Override
    public void init() {
        int componentCount = this.frame.getScan().getComponentCount();
        int[] componentOrder = getFrame().getScan().getComponentIndexes();
        JpegComponentState[] components = this.frame.getFrame().getComponents();
        Dictionary.ValueCollection tables = this.frame.getEntries().getValues();
        // For each scan position, the last matching table of each class wins.
        for (int ci = 0; ci < componentCount; ci++) {
            JpegComponentState component = components[componentOrder[ci]];
            Iterator<HuffmanTable> iterator = tables.iterator();
            while (iterator.hasNext()) {
                HuffmanTable table = iterator.next();
                if ((table.getTableClass() & 0xFF) == 1) {
                    if ((table.getTableId() & 0xFF) == (component.getLowBits() & 0xFF)) {
                        this.acTables[ci] = table;
                    }
                } else if ((table.getTableId() & 0xFF) == (component.getHighBits() & 0xFF)) {
                    this.dcTables[ci] = table;
                }
            }
        }
        this.bitState = new BitState();
        this.restartCounter = this.frame.getDensityY();
        this.reader.reset();
    }
}
