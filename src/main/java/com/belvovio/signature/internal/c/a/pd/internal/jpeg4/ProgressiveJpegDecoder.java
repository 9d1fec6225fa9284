/*
 * Decodes entropy-coded JPEG data one unit at a time. For every component in the current scan it
 * reads a Huffman-coded DC difference and adds it to that component's running predictor. It then
 * reads AC run/size symbols until the end of the block and places the values in zig-zag order.
 * reset fills the per-component DC and AC tables that decodeBlock reads, matching the context's
 * Huffman tables by id. A restart counter shared across calls makes decodeBlock read an RST
 * marker, which clears the bit state and every DC predictor.
 */
package com.belvovio.signature.internal.c.a.pd.internal.jpeg4;

import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.DecoderContext;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.HuffmanTable;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.JpegBlock;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.JpegComponent;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.ScanData;
import com.belvovio.signature.internal.c.a.pd.internal.jpegspec.JpegConstants;
import com.belvovio.signature.internal.c.a.pd.internal.jpegspec.JpegZigZag;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;

/**
 * Implements progressive scheme decoding.
 */
public class ProgressiveJpegDecoder extends HuffmanBlockDecoder {
    /**
     * Tables are indexed by the component's position in the scan, not by table id, and reset fills
     * them.
     */
    private final HuffmanTable[] dcTables;
    private final HuffmanTable[] acTables;

    /**
     * Counts the units left before the next restart marker; decodeBlock decrements it once per
     * call, so one call is one restart unit.
     */
    private int blocksLeft;
    /**
     * Bit reader state shared by the decoding helpers, which receive it wrapped in one-element
     * arrays; readRestartMarker clears its bitCount.
     */
    private BitmapException state = new BitmapException();

    //region Constructors

    /**
     * Creates new instance of ProgressiveJpegDecoder
     *
     * @param input Decoder context
     */
    public ProgressiveJpegDecoder(DecoderContext input) {
        super(input);
        this.input = input;
        dcTables = new HuffmanTable[10];
        acTables = new HuffmanTable[10];
        // A restart interval of zero disables restart markers, because decodeBlock checks the
        // interval before it looks at this counter.
        blocksLeft = this.input.restartInterval();
        state = new BitmapException();
    }

    //endregion

    //region Methods

    /**
     * Decodes next block
     *
     * @param scanData Scan data that receives the decoded blocks
     * @return {@code false} if decoding failed
     */
    @Override
    public boolean decodeBlock(ScanData scanData) {
        JpegBlock[] blocks = scanData.blocks();

        // Reset dc values in case the restart marker was read
        if (input.restartInterval() != 0 && blocksLeft == 0) {
            readRestartMarker();
        }

        for (int i = 0; i < input.scanHeader().componentCount(); i++) {
            blocks[i] = new JpegBlock();

            // Decode DC values
            int b = 0;
            // The DC symbol is the bit length of the difference; v is the holder through which
            // decodeCoefficient returns it.
            int[] v = new int[]{b};
            BitmapException[] s = new BitmapException[]{state};
            boolean failed = !decodeCoefficient(dcTables[i], v, s);
            s[0].copyFrom(state);
            b = v[0];
            if (failed) {
                return false;
            }

            // A length of zero means a zero difference, so no extra bits are read.
            if (b != 0) {
                s[0] = state;
                failed = !hasBits(b, s);
                s[0].copyFrom(state);
                if (failed) {
                    return false;
                }

                s[0] = state;
                int k = getBits(b, s);
                s[0].copyFrom(state);
                b = extendSign(k, b);
            }

            // The predictor lives in buffer at the component's frame index, so interleaved
            // components each keep their own. For example, predictor 100 plus difference -5 stores
            // 95 as coefficient 0 and as the next predictor.
            int value = b + buffer[input.scanHeader().componentOrder()[i]];

            buffer[input.scanHeader().componentOrder()[i]] = value;

            // Decode AC values
            blocks[i].coefficients()[0] = (short) value;
            for (int j = 1; j < JpegConstants.BLOCK_SIZE; j++) {
                v[0] = value;
                s[0] = state;
                failed = !decodeCoefficient(acTables[i], v, s);
                s[0].copyFrom(state);
                b = v[0];
                if (failed) {
                    return false;
                }

                // The high nibble is a run of zero positions and the low nibble a bit size; for
                // example, symbol 0x23 skips two positions and reads three bits.
                int s1 = b >> 4;
                value = b & 0xf;

                if (value != 0) {
                    // Skip s1 zero coefficients
                    j += s1;
                    s1 = value;

                    s[0] = state;
                    failed = !hasBits(s1, s);
                    s[0].copyFrom(state);
                    if (failed) {
                        return false;
                    }

                    s[0] = state;
                    value = getBits(s1, s);
                    s[0].copyFrom(state);
                    value = extendSign(value, s1);

                    // j counts zig-zag positions, and ORDER maps it to the block's natural index.
                    blocks[i].coefficients()[JpegZigZag.ORDER[j]] = (short) value;
                } else if (s1 == 15) {
                    // Run of 16 zero coefficients
                    j += 15;
                } else {
                    // Terminate the block
                    break;
                }
            }
        }

        scanData.setBlocks(blocks);
        // The counter drops only after every component of the unit is decoded.
        blocksLeft--;
        return true;
    }

    @Override
    public void reset() {
        // Each table in the context is checked for each scan component. A table whose valueOffsets
        // byte is 1 is matched against the component's AC table id, any other against its DC table
        // id, and a later match replaces an earlier one.
        for (int i = 0; i < input.scanHeader().componentCount(); i++) {
            int componentIndex = getInput().scanHeader().componentOrder()[i];
            JpegComponent component = input.frame().components()[componentIndex];

            for (HuffmanTable table : input.huffmanTables().getValues()) {
                if ((table.valueOffsets() & 0xff) == 1) {
                    if ((table.id() & 0xff) == (component.acTableId() & 0xff)) {
                        acTables[i] = table;
                    }
                } else {
                    if ((table.id() & 0xff) == (component.dcTableId() & 0xff)) {
                        dcTables[i] = table;
                    }
                }
            }
        }

        // The new scan starts with a full restart count and fresh bit state.
        blocksLeft = input.restartInterval();
        state = new BitmapException();
    }

    /**
     * Searches next restart marker and reads it.
     */
    private void readRestartMarker() {
        // Any buffered bits are dropped, since entropy-coded data starts anew after the marker.
        state.bitCount = 0;
        blocksLeft = input.restartInterval();

        byte marker = reader.readMarker();

        // Restart markers must be in range of D0...D7
        if ((marker & 0xff) >= 0xd0 && (marker & 0xff) <= 0xd7) {
            // A valid RST marker zeroes every DC predictor, so the next unit's differences are
            // taken from zero.
            for (int i = 0; i < buffer.length; i++) {
                buffer[i] = 0;
            }
        } else {
            // Any other marker ends decoding with an exception rather than a false return.
            throw new CssException("Invalid jpeg marker");
        }
    }

    //endregion
}
