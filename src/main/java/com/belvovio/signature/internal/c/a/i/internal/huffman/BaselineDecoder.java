/*
 * Decodes one MCU of a baseline Huffman-coded JPEG scan into per-component coefficient blocks.
 * loadTables picks each scan component's DC and AC tables and resets the bit state and the restart
 * countdown, so it has to run before decodeBlock. decodeBlock reads bits through the base class
 * helpers, using a copy of decodeState. It writes that copy back on every return, whether it
 * succeeds or returns -1. When a restart interval is set, the countdown triggers a marker check
 * that clears the shared DC predictors.
 */
package com.belvovio.signature.internal.c.a.i.internal.huffman;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.jpeg4.FrameComponent;
import com.belvovio.signature.internal.jpeg4.HuffmanTable;
import com.belvovio.signature.internal.jpeg4.JpegDecoderState;
import com.belvovio.signature.internal.c.a.i.internal.jpegcommon.JpegZigZag;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;

import java.util.Arrays;
import java.util.Iterator;

public class BaselineDecoder extends HuffmanDecoderBase {
    private final HuffmanTable[] dcTables;
    private final HuffmanTable[] acTables;
    /**
     * Blocks left before the next restart marker. It is reloaded from getLineCount, and a line
     * count of zero turns restart checking off.
     */
    private int restartCountdown;

    private DecodeState decodeState;

    public BaselineDecoder(JpegDecoderState state) {
        super(state);
        this.decoderState = state;
        this.dcTables = new HuffmanTable[10];
        this.acTables = new HuffmanTable[10];
        this.restartCountdown = this.decoderState.getLineCount();
        this.decodeState = new DecodeState();
    }

    @Override
    public int decodeBlock(short[][] buffer) {
        // The countdown reaches zero only after a full interval of blocks, so the marker is read
        // just before the first block of the next interval.
        if(this.decoderState.getLineCount() != 0 && this.restartCountdown == 0) {
            this.checkRestartMarker();
        }

        int[] dcPredictorId = this.decoderState.getCurrent().getDcPredictors();
        int componentCount = this.decoderState.getCurrent().getComponentCount();
        int[] zigZag = JpegZigZag.order;
        DecodeState state = this.decodeState.duplicate();
        int[] decodedData = new int[] {0};

        for(int c = 0; c < componentCount; ++c) {
            short[] array = buffer[c];
            decodedData[0] = 0;
            // The symbol decoded from the DC table is the DC category: the number of extra bits
            // that follow it.
            int command = this.tryDecode(this.dcTables[c], decodedData, state)?1:0;
            int data = decodedData[0];
            if(command == 0) {
                state.copyInto(this.decodeState);
                return -1;
            }

            if(data != 0) {
                if(!this.ensureBits(data, state)) {
                    state.copyInto(this.decodeState);
                    return -1;
                }

                data = extend(getBits(data, state), data);
            }

            // The decoded value is a difference. Adding the stored predictor gives the absolute
            // DC, which becomes the predictor for the next block that uses the same slot. For
            // example, predictor 100 and difference -5 give 95.
            int dcPredictor = dcPredictorId[c];
            data = data + this.dcPredictors[dcPredictor];
            this.dcPredictors[dcPredictor] = data;
            array[0] = (short)data;

            for(int j = 1; j < 64; ++j) {
                decodedData[0] = data;
                command = this.tryDecode(this.acTables[c], decodedData, state)?1:0;
                int symbol = decodedData[0];
                if(command == 0) {
                    state.copyInto(this.decodeState);
                    return -1;
                }

                // The high nibble is the run of zero coefficients and the low nibble is the bit
                // size of the next nonzero one. Symbol 0x23 skips 2 positions and then reads 3
                // bits.
                int bitCountId = symbol >> 4;
                int bitCount = symbol & 15;
                if(bitCount != 0) {
                    j += bitCountId;
                    if(!this.ensureBits(bitCount, state)) {
                        state.copyInto(this.decodeState);
                        return -1;
                    }

                    data = extend(getBits(bitCount, state), bitCount);
                    // A run that overshoots position 63 still consumes its bits but stores
                    // nothing. Positions skipped by runs are never written, so they keep whatever
                    // the caller's array held.
                    if(j < 64) {
                        array[zigZag[j]] = (short)data;
                    }
                } else {
                    // Size 0 with run 15 skips 16 positions: 15 here plus the loop increment. Size
                    // 0 with any other run ends the block early.
                    if(bitCountId != 15) {
                        break;
                    }

                    j += 15;
                }
            }
        }

        state.copyInto(this.decodeState);
        --this.restartCountdown;
        return componentCount;
    }

    @Override
    public void loadTables() {
        int componentCount = this.decoderState.getCurrent().getComponentCount();
        // The scan's getDcPredictors entries serve as indexes into the frame's component list.
        int[] index = this.getState().getCurrent().getDcPredictors();
        FrameComponent[] components = this.decoderState.getHeader().getComponents();

        for(int i = 0; i < componentCount; ++i) {
            FrameComponent component = components[index[i]];
            Iterator iterator = this.decoderState.getSegments().getTables().iterator();

            try {
                while(iterator.hasNext()) {
                    HuffmanTable table = (HuffmanTable)iterator.next();
                    // Class-1 tables are matched on the component's getDcTableIndex and stored as
                    // its AC table. All other tables are matched on getAcTableIndex and stored as
                    // its DC table. A later matching table replaces an earlier one.
                    if((table.getTableClass() & 255) == 1) {
                        if((table.getTableId() & 255) == (component.getDcTableIndex() & 255)) {
                            this.acTables[i] = table;
                        }
                    } else if((table.getTableId() & 255) == (component.getAcTableIndex() & 255)) {
                        this.dcTables[i] = table;
                    }
                }
            } finally {
                // The iterator is disposed even if a cast or lookup throws part way through the
                // scan.
                if(TypeHelper.isInstance(iterator, IDisposable.class)) {
                    ((IDisposable)iterator).dispose();
                }

            }
        }

        this.restartCountdown = this.decoderState.getLineCount();
        this.decodeState = new DecodeState();
    }

    private void checkRestartMarker() {
        // Buffered bits are discarded, so decoding after the marker starts from fresh bytes.
        this.decodeState.bitCount = 0;
        this.restartCountdown = this.decoderState.getLineCount();
        byte marker = this.source.readMarker();
        // Values 208 to 215 are the RST0 to RST7 markers. Any other marker stops decoding with an
        // exception.
        if((marker & 255) >= 208 && (marker & 255) <= 215) {
            Arrays.fill(this.dcPredictors, 0);
        } else {
            throw new com.belvovio.signature.internal.c.a.i.internal.Exceptions.Exception("Invalid jpeg marker");
        }
    }
}
