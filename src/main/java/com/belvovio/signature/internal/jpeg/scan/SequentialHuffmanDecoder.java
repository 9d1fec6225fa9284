/*
 * Decodes scans that code every coefficient of a block in one pass: each decodeMcu call builds a
 * new block per scan component, holding its DC value and all its AC coefficients. initTables,
 * called for each scan, picks each component's DC and AC tables from the context's table set and
 * resets the bit buffer and restart count. DC values are coded as differences from a predictor
 * kept per frame component in the base class and cleared on restart.
 */
package com.belvovio.signature.internal.jpeg.scan;

import com.belvovio.signature.internal.codec.core.barcode.internal.jpeg.CodecLimits;
import com.belvovio.signature.internal.imaging.codecs.core.internal.constants.ZigzagTable;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.ComponentSpec;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.JpegContext;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.JpegHuffmanTable;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.RecordArrayHolder;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.ShortTable;

import java.util.Iterator;

public class SequentialHuffmanDecoder extends AbstractHuffmanDecoder {
    /**
     * Both arrays are indexed by position in the scan's component list and filled by initTables.
     */
    private final JpegHuffmanTable[] dcTables;
    private final JpegHuffmanTable[] acTables;

    public SequentialHuffmanDecoder(JpegContext scanInfo) {
        super(scanInfo);
        this.scanInfo = scanInfo;
        dcTables = new JpegHuffmanTable[10];
        acTables = new JpegHuffmanTable[10];
        restartCounter = this.scanInfo.getPrecision();
        bitBuffer = new IntPair();
    }

    @Override
    public boolean decodeMcu(RecordArrayHolder mcu) {
        // Each scan position gets a new block in the array getItems returned; on failure the
        // method returns false, and positions handled before the failure have already been
        // replaced.
        ShortTable[] blocks = mcu.getItems();
        if (scanInfo.getPrecision() != 0 && restartCounter == 0) restartDecoder();

        if (!eofReached) {
            for (int componentIndex = 0; componentIndex < scanInfo.getScanHeader().getComponentCount(); componentIndex++) {
                int dcPredictorIndex;
                blocks[componentIndex] = new ShortTable();
                int symbol = 0, diff = 0;
                boolean gotDCValue;
                boolean gotAnyDCValue = true;

                int[] ref = new int[]{symbol};
                IntPair[] bitPairRefs = new IntPair[]{bitBuffer};
                gotDCValue = decodeSymbol(dcTables[componentIndex], ref, bitPairRefs);
                symbol = ref[0];
                bitPairRefs[0].copyTo(bitBuffer);
                // gotAnyDCValue is true when decoding failed.
                gotAnyDCValue = !gotDCValue;

                if (!gotAnyDCValue) {
                    diff = symbol;
                    if (diff != 0) {
                        bitPairRefs[0] = bitBuffer;
                        gotAnyDCValue = !ensureBits(diff, bitPairRefs);
                        bitPairRefs[0].copyTo(bitBuffer);
                        if (!gotAnyDCValue) {
                            bitPairRefs[0] = bitBuffer;
                            int rawBits = readBits(diff, bitPairRefs);
                            bitPairRefs[0].copyTo(bitBuffer);
                            diff = extend(rawBits, diff);
                        } else
                            return false;
                    }

                    // Predictors are indexed by frame component and blocks by scan position; the
                    // stored DC value is not shifted.
                    diff += dcPredictors[scanInfo.getScanHeader().getComponentIndices()[componentIndex]];
                    dcPredictorIndex = scanInfo.getScanHeader().getComponentIndices()[componentIndex];
                    dcPredictors[dcPredictorIndex] = diff;

                    blocks[componentIndex].getValues()[0] = (short)((int)diff);
                } else return false;

                // Example: symbol 0x32 skips 3 positions and reads 2 bits, and 01 extends to -2.
                // With size 0, run 15 skips 16 positions through the loop's increment, and any
                // other run ends the block.
                for (int coefficientIndex = 1; coefficientIndex < CodecLimits.SizeLimit; coefficientIndex++) {
                    int zigzag;
                    boolean gotAcValue;

                    ref[0] = diff;
                    bitPairRefs[0] = bitBuffer;
                    // gotAcValue is true on failure.
                    gotAcValue = !decodeSymbol(acTables[componentIndex], ref, bitPairRefs);
                    symbol = ref[0];
                    bitPairRefs[0].copyTo(bitBuffer);
                    if (!gotAcValue) {
                        int zeroRunLength = (symbol >> 4);
                        int acSize = symbol & 0xF;
                        if (acSize != 0) {
                            coefficientIndex += zeroRunLength;
                            // A run past the end of the block returns false.
                            if (coefficientIndex >= CodecLimits.SizeLimit) {
                                return false;
                            }
                            bitPairRefs[0] = bitBuffer;
                            gotAcValue = !ensureBits(acSize, bitPairRefs);
                            bitPairRefs[0].copyTo(bitBuffer);
                            if (!gotAcValue) {

                                bitPairRefs[0] = bitBuffer;
                                int rawBits = readBits(acSize, bitPairRefs);
                                bitPairRefs[0].copyTo(bitBuffer);
                                rawBits = extend(rawBits, acSize);

                                zigzag = ZigzagTable.ZIGZAG[coefficientIndex];
                                blocks[componentIndex].getValues()[zigzag] = (short) rawBits;
                            } else return false;
                            continue;
                        }
                        if (zeroRunLength != 15) break;
                        coefficientIndex += 15;
                    } else return false;

                }

            }
        }

        // Also reached when eofReached is set, in which case the items stay as they were; the MCU
        // still counts toward the restart.
        mcu.setItems(blocks);
        restartCounter--;
        return true;
    }

    @Override
    public void initTables() {
        for (int componentIndex = 0; componentIndex < scanInfo.getScanHeader().getComponentCount(); componentIndex++) {

            int tableIndex = getScanInfo().getScanHeader().getComponentIndices()[componentIndex];

            ComponentSpec component = scanInfo.getFrameHeader().getComponents()[tableIndex];

            Iterator tables = scanInfo.getHuffmanTables().getTables().iterator();

            while (tables.hasNext()) {
                JpegHuffmanTable table = (JpegHuffmanTable) tables.next();
                // Type 1 tables are AC tables matched on getHorizontalFactor; all others are DC
                // tables matched on getVerticalFactor. When several tables match, the last one in
                // the set wins.
                if ((table.getType() & 0xff) == 1) {
                    if ((table.getId() & 0xff) == (component.getHorizontalFactor() & 0xff)) {
                        acTables[componentIndex] = table;
                    }
                } else if ((table.getId() & 0xff) == (component.getVerticalFactor() & 0xff)) {
                    dcTables[componentIndex] = table;
                }
            }
        }
        bitBuffer = new IntPair();
        restartCounter = scanInfo.getPrecision();
        stream.resetRestartCount();

    }
}
