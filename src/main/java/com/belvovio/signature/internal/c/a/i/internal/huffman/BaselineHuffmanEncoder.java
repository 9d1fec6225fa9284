/*
 * Huffman-encodes baseline JPEG coefficient blocks in two passes. In the first pass, encodeAcBlock
 * feeds countCoefficients, which tallies how often each DC category and AC run/size symbol occurs.
 * getHuffmanTables then builds one table per table id from those counts. In the second pass, reset
 * loads the matching tables and encodeBlock writes codes and magnitude bits through rawDataWriter,
 * with restart markers inserted when an interval is set. Both passes keep a DC predictor per slot,
 * so every block is coded as a difference from the previous one.
 */
package com.belvovio.signature.internal.c.a.i.internal.huffman;

import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.JpegException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.jpeg4.BitWriter2;
import com.belvovio.signature.internal.jpeg4.FrameComponent;
import com.belvovio.signature.internal.jpeg4.HuffmanTable;
import com.belvovio.signature.internal.jpeg4.JpegScanState;
import com.belvovio.signature.internal.jpeg4.ScanHeader;
import com.belvovio.signature.internal.c.a.i.internal.jpegcommon.JpegZigZag;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.util.Arrays;
import java.util.Iterator;

public class BaselineHuffmanEncoder extends HuffmanEncoderBase {
    /**
     * Previous DC value per predictor slot. It is cleared by reset, by each restart marker and,
     * per scan component, by flushBuffer.
     */
    private final int[] dcPredictors = new int[10];
    /**
     * Symbol frequency tables indexed by table id, each allocated with 257 entries by flushBuffer.
     * They stay null for ids no scan component uses.
     */
    private final long[][] acCounts = new long[4][];
    private final HuffmanTable[] acTables = new HuffmanTable[4];
    private final long[][] dcCounts = new long[4][];
    private final HuffmanTable[] dcTables = new HuffmanTable[4];
    /**
     * Index 0 to 7 of the next restart marker. It wraps from 7 back to 0.
     */
    private int restartMarker;
    private int restartCountdown;
    private final int maxDcBits;
    private final int maxAcBits;

    /**
     * The sample precision comes from the state's Huffman table and defaults to 8 when none is
     * set. Only 8 and 12 are accepted; any other value throws.
     */
    public BaselineHuffmanEncoder(JpegScanState state, BitWriter2 rawDataWriter) {
        super(state, rawDataWriter);
        int bitsPerChannel = 8;
        if(state.getHuffmanTable() != null) {
            bitsPerChannel = state.getHuffmanTable().getBitsPerChannel() & 255;
        }

        if(bitsPerChannel == 8) {
            this.maxDcBits = dcLumaBits;
            this.maxAcBits = dcChromaBits;
        } else {
            if(bitsPerChannel != 12) {
                throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");
            }

            this.maxDcBits = acLumaBits;
            this.maxAcBits = acChromaBits;
        }

    }

    @Override
    public HuffmanTable[] getHuffmanTables() {
        List tables = new List();
        // Flags per table id, so a table shared by several components is built and emitted only
        // once.
        boolean[] dc = new boolean[4];
        boolean[] ac = new boolean[4];
        ScanHeader header = this.getEncoderState().getCurrent();

        for(int i = 0; i < header.componentIds.length; ++i) {
            byte dcId = this.getEncoderState().getFrameHeader().getComponents()[header.componentIds[i]].getAcTableIndex();
            byte acId = this.getEncoderState().getFrameHeader().getComponents()[header.componentIds[i]].getDcTableIndex();
            HuffmanTable table;
            if(!dc[dcId & 255]) {
                // Requires the count array for this id to have been allocated by flushBuffer and
                // filled during the counting pass.
                table = HuffmanEncoderBase.buildHuffmanTable(this.dcCounts[dcId & 255]);
                table.setTableClass((byte)0);
                table.setTableId(dcId);
                tables.addItem(table);
                dc[dcId & 255] = true;
            }

            if(!ac[acId & 255]) {
                table = HuffmanEncoderBase.buildHuffmanTable(this.acCounts[acId & 255]);
                table.setTableId(acId);
                table.setTableClass((byte)1);
                tables.addItem(table);
                ac[acId & 255] = true;
            }
        }

        return (HuffmanTable[])tables.toArray(new HuffmanTable[0]);
    }

    @Override
    public void encodeBlock(short[][] buffer) {
        JpegScanState state = this.getEncoderState();
        // The number of blocks to encode is taken from the state's getBitOffset, and buffer must
        // hold at least that many blocks.
        int componentCount = state.getBitOffset();
        int[] dcPredictorCount = state.getCurrent().getDcPredictors();
        FrameComponent[] components = state.getFrameHeader().getComponents();
        // getMcuIndex acts as the restart interval here. A nonzero interval with an exhausted
        // countdown emits a marker before this MCU.
        if(state.getMcuIndex() != 0 && this.restartCountdown == 0) {
            this.writeRestartMarker(this.restartMarker);
        }

        for(int i = 0; i < componentCount; ++i) {
            int dcPredictorId = dcPredictorCount[i];
            FrameComponent component = components[dcPredictorId];
            // The DC predictor slot here is chosen by the component's getPrecision value. The slot
            // is updated with this block's DC, so the next block in that slot is coded as a
            // difference.
            this.encodeCoefficients(buffer[i], this.dcPredictors[component.getPrecision() & 255], this.dcTables[component.getAcTableIndex() & 255], this.acTables[component.getDcTableIndex() & 255]);
            this.dcPredictors[component.getPrecision() & 255] = buffer[i][0];
        }

        // After a marker, the countdown is reloaded to the full interval and the marker index
        // advances modulo 8. For example, 7 becomes 0.
        if(state.getMcuIndex() != 0 && this.restartCountdown == 0) {
            this.restartCountdown = state.getMcuIndex();
            this.restartMarker = (this.restartMarker + 1) & 7;
        }
        if(state.getMcuIndex() != 0) {
            --this.restartCountdown;
        }

    }

    @Override
    public void encodeAcBlock(short[][] buffer) {
        JpegScanState state = this.getEncoderState();
        int componentCount = state.getBitOffset();
        int[] dcPredictorCount = state.getCurrent().getDcPredictors();
        FrameComponent[] components = state.getFrameHeader().getComponents();

        for(int i = 0; i < componentCount; ++i) {
            int dcPredictorId = dcPredictorCount[i];
            FrameComponent component = components[dcPredictorId];
            this.countCoefficients(buffer[i], this.dcPredictors[dcPredictorId], this.dcCounts[component.getAcTableIndex() & 255], this.acCounts[component.getDcTableIndex() & 255]);
            this.dcPredictors[dcPredictorId] = buffer[i][0];
        }

    }

    @Override
    public void reset() {
        // For each scan component, finds the DC and AC tables whose class and id match, and stores
        // them by table id for encodeCoefficients.
        for(int i = 0; i < this.getEncoderState().getBitOffset(); ++i) {
            int dcPredictorId = this.getEncoderState().getCurrent().getDcPredictors()[i];
            FrameComponent component = this.getEncoderState().getFrameHeader().getComponents()[dcPredictorId];
            Iterator iterator = this.getEncoderState().getComponents().getTables().iterator();

            try {
                while(iterator.hasNext()) {
                    HuffmanTable table = (HuffmanTable)iterator.next();
                    if((table.getTableClass() & 255) == 1) {
                        if(table.getTableId() == component.getDcTableIndex()) {
                            this.acTables[component.getDcTableIndex() & 255] = table;
                        }
                    } else if(table.getTableId() == component.getAcTableIndex()) {
                        this.dcTables[component.getAcTableIndex() & 255] = table;
                    }
                }
            } finally {
                if(TypeHelper.isInstance(iterator, IDisposable.class)) {
                    ((IDisposable)iterator).dispose();
                }

            }
        }

        // Predictors start from zero. The countdown is armed only when an interval is set, so with
        // no interval encodeBlock never writes markers.
        Arrays.fill(this.dcPredictors, 0);
        if(this.getEncoderState().getMcuIndex() > 0) {
            this.restartCountdown = this.getEncoderState().getMcuIndex();
        }

    }

    @Override
    public void flushBuffer() {
        ScanHeader header = this.getEncoderState().getCurrent();

        for(int i = 0; i < header.componentIds.length; ++i) {
            // Count arrays are created once per table id and keep their counts across later calls.
            if(this.dcCounts[this.getEncoderState().getFrameHeader().getComponents()[header.componentIds[i]].getAcTableIndex() & 255] == null) {
                this.dcCounts[this.getEncoderState().getFrameHeader().getComponents()[header.componentIds[i]].getAcTableIndex() & 255] = new long[257];
            }

            if(this.acCounts[this.getEncoderState().getFrameHeader().getComponents()[header.componentIds[i]].getDcTableIndex() & 255] == null) {
                this.acCounts[this.getEncoderState().getFrameHeader().getComponents()[header.componentIds[i]].getDcTableIndex() & 255] = new long[257];
            }

            this.dcPredictors[header.componentIds[i]] = 0;
        }

        // The initialized flag is set only after the count arrays exist, since countCoefficients
        // writes into them without a null check.
        this.setInitialized(true);
    }

    @Override
    public void finish() {
        this.rawDataWriter.flush();
    }

    /**
     * Flushes pending bits so the two marker bytes, 0xFF and 0xD0 plus the index, start on a byte
     * boundary. Predictors are reset because each restart interval codes DC independently.
     */
    private void writeRestartMarker(int index) {
        this.rawDataWriter.flush();
        this.rawDataWriter.getOutput().writeByte((byte)0xFF);
        this.rawDataWriter.getOutput().writeByte((byte)(208 + index));
        Arrays.fill(this.dcPredictors, 0);
    }

    /**
     * Tallies the same symbols that encodeCoefficients would write for this block. For example, a
     * DC difference of -5 has magnitude 5, which takes 3 bits, so dcCounts[3] is incremented.
     */
    public final void countCoefficients(short[] buffer, int previousDC, long[] dcCounts, long[] acCounts_) {
        int dc = buffer[0] - previousDC;
        if(dc < 0) {
            dc = -dc;
        }

        int bitCount;
        // The bit length of the absolute difference is the DC category. A difference of zero gives
        // category 0.
        for(bitCount = 0; dc != 0; dc >>= 1) {
            ++bitCount;
        }

        if(bitCount > this.maxDcBits) {
            throw new JpegException(StringFormatter.concat(new String[]{"The DC coefficient is not valid. The maximum number of bits for DC coefficient is ", IntParser.toString(this.maxDcBits)}));
        }

        dcCounts[bitCount] += 1L;
        int run = 0;

        for(int i = 1; i < 64; ++i) {
            int coeff = buffer[JpegZigZag.order[i]];
            if(coeff == 0) {
                ++run;
            } else {
                // Each complete group of 16 zeros before a nonzero coefficient counts as one
                // symbol 240 (0xF0). A run of 20 gives one 0xF0 and leaves a run of 4.
                while(run > 15) {
                    acCounts_[240] += 1L;
                    run -= 16;
                }

                if(coeff < 0) {
                    coeff = -coeff;
                }

                // Starts at 1 because the coefficient is nonzero. A magnitude of 3 takes 2 bits.
                for(bitCount = 1; (coeff >>= 1) != 0; ++bitCount) {
                    ;
                }

                if(bitCount > this.maxAcBits) {
                    throw new JpegException(StringFormatter.concat(new String[]{"The AC coefficient is not valid. The maximum number of bits for AC coefficient is ", IntParser.toString(this.maxAcBits)}));
                }

                // The symbol packs the run into the high nibble and the size into the low one. Run
                // 2 with size 2 gives 34.
                acCounts_[(run << 4) + bitCount] += 1L;
                run = 0;
            }
        }

        // Trailing zeros are counted as one end-of-block symbol 0. A block whose last coefficient
        // is nonzero gets none.
        if(run > 0) {
            acCounts_[0] += 1L;
        }

    }

    /**
     * Writes the category code and then the magnitude bits for the DC difference, followed by
     * run/size codes and magnitude bits for each nonzero AC coefficient in zigzag order.
     */
    private void encodeCoefficients(short[] buffer, int previousDC, HuffmanTable dcTable, HuffmanTable acTable) {
        int dc = buffer[0] - previousDC;
        int code = dc;
        // Negative values are written as value minus one, so their low bits form the ones'
        // complement of the magnitude. For example, -5 becomes -6, whose low 3 bits are 010.
        if(dc < 0) {
            code = -dc;
            --dc;
        }

        int bitCount;
        for(bitCount = 0; code != 0; code >>= 1) {
            ++bitCount;
        }

        if(bitCount > this.maxDcBits) {
            throw new JpegException(StringFormatter.concat(new String[]{"The DC coefficient is not valid. The maximum number of bits for DC coefficient is ", IntParser.toString(this.maxDcBits)}));
        } else {
            this.rawDataWriter.writeBits(dcTable.getCodesByValue()[bitCount], dcTable.getLengthsByValue()[bitCount]);
            if(bitCount != 0) {
                this.rawDataWriter.writeBits(dc, bitCount);
            }

            int[] codes = acTable.getCodesByValue();
            int[] lengths = acTable.getLengthsByValue();
            int run = 0;

            for(int index = 1; index < 64; ++index) {
                int coeff = buffer[JpegZigZag.order[index]];
                if(coeff == 0) {
                    ++run;
                } else {
                    // Each group of 16 zeros is emitted as the 0xF0 code before the coefficient's
                    // own symbol, matching the counting pass.
                    while(run > 15) {
                        this.rawDataWriter.writeBits(codes[240], lengths[240]);
                        run -= 16;
                    }

                    int val = coeff;
                    if(coeff < 0) {
                        coeff = -coeff;
                        --val;
                    }

                    for(bitCount = 1; (coeff >>= 1) != 0; ++bitCount) {
                        ;
                    }

                    if(bitCount > this.maxAcBits) {
                        throw new JpegException(StringFormatter.concat(new String[]{"The AC coefficient is not valid. The maximum number of bits for AC coefficient is ", IntParser.toString(this.maxAcBits)}));
                    }

                    int symbol = (run << 4) + bitCount;
                    this.rawDataWriter.writeBits(codes[symbol], lengths[symbol]);
                    this.rawDataWriter.writeBits(val, bitCount);
                    run = 0;
                }
            }

            // An end-of-block code is written only when zeros remain after the last nonzero
            // coefficient.
            if(run > 0) {
                this.rawDataWriter.writeBits(codes[0], lengths[0]);
            }

        }
    }
}
