/*
 * Produces a JPEG byte stream one chunk at a time for the JpegStreamReader base. Each fillBuffer
 * call runs a state machine that emits the next non-empty piece in this order: SOI, the
 * quantization tables that are present, then the DC tables, the AC tables, an optional DRI, SOF,
 * SOS, then compressed scan data with RST markers between segments, and finally EOI. Header
 * markers are built in the encoder context's shared marker buffer, while tables come from it
 * already built. Scan data is pulled through fillCompressed. Header stages move forward with
 * state++, so the order of the MarkerState constants is the order of emission.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpegwriter;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.imageoptions.TiffOptions;
import com.belvovio.signature.internal.c.a.i.internal.jpeg4.JpegStreamReader;
import com.belvovio.signature.internal.runtime.Debug2;
import com.belvovio.signature.internal.c.a.i.system.Enum;

/**
 Jpeg header processor.
 */
public class JpegMarkerWriter extends JpegStreamReader {
    /**
     * Supplies everything that gets emitted: built table segments, the shared marker buffer, image
     * geometry, component parameters, and the compressed-data window with its row and restart
     * counters.
     */
    private final JpegEncoderContext encoder;

    /**
     * Current MarkerState value; Java's default of 0 makes the first fillBuffer call start at SOI.
     */
    private int state;

    public JpegMarkerWriter(StreamContainer streamContainer,
                            TiffOptions properties, int width, int height, int rowsPerStrip, int restartInterval,
                            long[][] huffmanTables) {
        super(streamContainer);
        encoder = new JpegEncoderContext(streamContainer, properties, width, height,
                rowsPerStrip, restartInterval, huffmanTables);
        // Runs once, before any fillBuffer call reads tables or compressed data from the context.
        encoder.initialize();
    }

    @Override
    public boolean fillBuffer() {
        // One-element arrays serve as out parameters, filled by drive and by each emit step.
        byte[][] data = {null};
        long[] length = {0};

        drive(data, length);

        byte[] buf = data[0];
        long len = length[0];

        if (len <= 0) {
            bufferRemaining = 0;
            return false;
        }
        buffer = buf;
        bufferRemaining = (int) len;
        bufferPos = 0;
        return true;
    }

    /**
     * Steps through states until one produces a non-empty chunk, so a stage that emits nothing
     * costs the caller no extra call. It leaves with length 0 only when readCompressed reports
     * that no data is left.
     */
    private void drive(byte[][] data, long[] length) {
        data[0] = null;
        length[0] = 0;

        while (true) {
            // State must stay within 0..18, the range of the MarkerState constants.
            Debug2.assertTrue(state <= MarkerState.eoi);

            switch (state) {
                case MarkerState.soi:
                    emitSoi(data, length);
                    break;
                case MarkerState.quantTable0:
                    emitQuantTable((byte) 0, data, length);
                    break;
                case MarkerState.quantTable1:
                    emitQuantTable((byte) 1, data, length);
                    break;
                case MarkerState.quantTable2:
                    emitQuantTable((byte) 2, data, length);
                    break;
                case MarkerState.quantTable3:
                    emitQuantTable((byte) 3, data, length);
                    break;
                case MarkerState.dcTable0:
                    emitDcTable((byte) 0, data, length);
                    break;
                case MarkerState.dcTable1:
                    emitDcTable((byte) 1, data, length);
                    break;
                case MarkerState.dcTable2:
                    emitDcTable((byte) 2, data, length);
                    break;
                case MarkerState.dcTable3:
                    emitDcTable((byte) 3, data, length);
                    break;
                case MarkerState.acTable0:
                    emitAcTable((byte) 0, data, length);
                    break;
                case MarkerState.acTable1:
                    emitAcTable((byte) 1, data, length);
                    break;
                case MarkerState.acTable2:
                    emitAcTable((byte) 2, data, length);
                    break;
                case MarkerState.acTable3:
                    emitAcTable((byte) 3, data, length);
                    break;
                case MarkerState.dri:
                    emitDri(data, length);
                    break;
                case MarkerState.sof:
                    emitSof(data, length);
                    break;
                case MarkerState.sos:
                    emitSos(data, length);
                    break;
                case MarkerState.compressed:
                    // False means the encoder has no more compressed data, so the loop ends with
                    // an empty result.
                    if (!readCompressed(data, length))
                        return;
                    break;
                case MarkerState.rst:
                    emitRst(data, length);
                    break;
                case MarkerState.eoi:
                    emitEoi(data, length);
                    break;
                default:
                    break;
            }

            // A zero length means the step emitted nothing (a null table or a zero restart
            // interval) but has already moved the state, so the loop tries the next stage.
            if (length[0] != 0) {
                break;
            }
        }
    }

    /**
     * Hands out the built AC table segment with this id as it stands. In both cases state++ moves
     * to the next slot, so a null slot is skipped without output.
     */
    private void emitAcTable(byte id, byte[][] data, long[] length) {
        data[0] = null;
        length[0] = 0;

        if (encoder.acTables()[id & 0xFF] != null) {
            data[0] = encoder.acTables()[id & 0xFF];
            length[0] = encoder.acTables()[id & 0xFF].length & 0xFFFFFFFFL;
        }
        state++;
    }

    /**
     * Returns the pending compressed window, refilling it first when it is empty; a failed refill
     * returns false. The window is then marked consumed so that the next call refills it. When
     * remainingSegments reaches 0, phase 2 moves to RST while currentRow is below totalRows and to
     * EOI otherwise, and phase 3 moves to EOI. Any other phase stays in the compressed state,
     * which never increments.
     */
    private boolean readCompressed(byte[][] data, long[] length) {
        data[0] = null;
        length[0] = 0;
        if (encoder.compressedLength() == 0) {
            if (!encoder.fillCompressed()) {
                return false;
            }
            Debug2.assertTrue(encoder.compressedLength() > 0);
        }
        length[0] = encoder.compressedLength();
        // A slice at offset 0 is handed over as the buffer itself. Any other offset is copied so
        // the chunk starts at index 0, because fillBuffer sets bufferPos to 0. Example: offset 100
        // and length 500 give a new 500-byte array holding bytes 100..599.
        if (encoder.compressedOffset() == 0) {
            data[0] = encoder.compressedBuffer();
        } else {
            data[0] = new byte[(int) length[0]];
            System.arraycopy(encoder.compressedBuffer(), encoder.compressedOffset(), data[0], 0, (int) length[0]);
        }

        // Clearing length and offset marks the window as consumed, so the next compressed step
        // calls fillCompressed.
        encoder.setCompressedLength(0);
        encoder.setCompressedOffset(0);

        if ((encoder.remainingSegments() == 0)) {
            switch (encoder.phase()) {
                case 2:
                    if (encoder.currentRow() < encoder.totalRows()) {
                        state = MarkerState.rst;
                    } else {
                        state = MarkerState.eoi;
                    }
                    break;
                case 3:
                    state = MarkerState.eoi;
                    break;
                default:
                    break;
            }
        }

        return true;
    }

    /**
     * Same pattern as the AC tables: a present DC segment is emitted whole, a null one is skipped,
     * and state always advances.
     */
    private void emitDcTable(byte id, byte[][] data, long[] length) {
        data[0] = null;
        length[0] = 0;

        if (encoder.dcTables()[id & 0xFF] != null) {
            data[0] = encoder.dcTables()[id & 0xFF];
            length[0] = encoder.dcTables()[id & 0xFF].length & 0xFFFFFFFFL;
        }
        state++;
    }

    /**
     * Builds a DRI segment: marker FF DD, a length of 4, then the restart interval as a big-endian
     * 16-bit value. For example, 300 gives bytes 01 2C. A zero interval emits nothing.
     */
    private void emitDri(byte[][] data, long[] length) {
        data[0] = null;
        length[0] = 0;

        if (encoder.segmentLength() != 0) {
            encoder.markerBuffer()[0] = (byte) 0xFF;
            encoder.markerBuffer()[1] = (byte) 0xDD;
            encoder.markerBuffer()[2] = (byte) 0;
            encoder.markerBuffer()[3] = (byte) 4;
            encoder.markerBuffer()[4] = (byte) (encoder.segmentLength() >> 8);
            encoder.markerBuffer()[5] = (byte) (encoder.segmentLength() & 0xFF);

            length[0] = 6;
            data[0] = encoder.markerBuffer();
        }
        state++;
    }

    /**
     * EOI is FF D9. The state is not changed here.
     */
    private void emitEoi(byte[][] data, long[] length) {
        encoder.markerBuffer()[0] = (byte) 0xFF;
        encoder.markerBuffer()[1] = (byte) 0xD9;

        length[0] = 2;
        data[0] = encoder.markerBuffer();
    }

    /**
     * Emits quantization table id as it stands when present, and always advances so that null
     * slots produce no output.
     */
    private void emitQuantTable(byte id, byte[][] data, long[] length) {
        data[0] = null;
        length[0] = 0;

        if (encoder.quantTables()[id & 0xFF] != null) {
            data[0] = encoder.quantTables()[id & 0xFF];
            length[0] = encoder.quantTables()[id & 0xFF].length & 0xFFFFFFFFL;
        }
        state++;
    }

    /**
     * Writes restart marker FF D0+index. The index counts 0..7 and wraps: after FF D7 it becomes
     * 8, which is reset to 0. State then returns to compressed so that scan data continues.
     */
    private void emitRst(byte[][] data, long[] length) {
        encoder.markerBuffer()[0] = (byte) 0xFF;
        encoder.markerBuffer()[1] = (byte) (208 + (encoder.restartIndex() & 0xFF));

        encoder.setRestartIndex((byte) (encoder.restartIndex() + 1));
        if ((encoder.restartIndex() & 0xFF) == 8) {
            encoder.setRestartIndex((byte) 0);
        }
        length[0] = 2;
        data[0] = encoder.markerBuffer();
        state = MarkerState.compressed;
    }

    /**
     * The SOF segment is 10+3n bytes for n components, and its length field, which counts from
     * byte 2, holds 8+3n. For example, n=3 gives a field of 17 and 19 bytes in all. After
     * precision 8 come height and width as big-endian 16-bit values, then each component's id,
     * sampling byte and quantization selector.
     */
    private void emitSof(byte[][] data, long[] length) {
        // Asserts that the whole segment fits in 2048 bytes and that the length fits in one byte,
        // since its high byte is written as 0. That limits n to 82.
        Debug2.assertTrue(2048 >=
                (10 + (encoder.componentCount() & 0xFF) * 3));
        Debug2.assertTrue(0xFF >=
                (8 + (encoder.componentCount() & 0xFF) * 3));

        encoder.markerBuffer()[0] = (byte) 0xFF;
        encoder.markerBuffer()[1] = encoder.sofMarker();
        encoder.markerBuffer()[2] = (byte) 0;
        encoder.markerBuffer()[3] = (byte) (8 + (encoder.componentCount() & 0xFF) * 3);
        encoder.markerBuffer()[4] = (byte) 8;
        encoder.markerBuffer()[5] = (byte) (encoder.height() >> 8);
        encoder.markerBuffer()[6] = (byte) (encoder.height() & 0xFF);
        encoder.markerBuffer()[7] = (byte) (encoder.width() >> 8);
        encoder.markerBuffer()[8] = (byte) (encoder.width() & 0xFF);
        encoder.markerBuffer()[9] = encoder.componentCount();
        // Component data is read from componentOffset onward. For example, offset 1 with count 1
        // uses index 1 of the id, sampling and selector arrays.
        for (byte c = 0; (c & 0xFF) < (encoder.componentCount() & 0xFF); c++) {
            encoder.markerBuffer()[10 + (c & 0xFF) * 3] = encoder.componentIds()[
                    (encoder.componentOffset() & 0xFF) + (c & 0xFF)];
            encoder.markerBuffer()[10 + (c & 0xFF) * 3 + 1] = encoder.samplingFactors()[
                    (encoder.componentOffset() & 0xFF) + (c & 0xFF)];
            encoder.markerBuffer()[10 + (c & 0xFF) * 3 + 2] = encoder.quantSelectors()[
                    (encoder.componentOffset() & 0xFF) + (c & 0xFF)];
        }

        length[0] = (10 + (encoder.componentCount() & 0xFF) * 3) & 0xFFFFFFFFL;
        data[0] = encoder.markerBuffer();
        state++;
    }

    /**
     * SOI is FF D8, the first chunk of every stream this writer produces.
     */
    private void emitSoi(byte[][] data, long[] length) {
        Debug2.assertTrue(true);

        encoder.markerBuffer()[0] = (byte) 0xFF;
        encoder.markerBuffer()[1] = (byte) 0xD8;

        length[0] = 2;
        data[0] = encoder.markerBuffer();
        state++;
    }

    /**
     * The SOS segment is 8+2n bytes with a length field of 6+2n, so n=3 gives 12 and 14. The count
     * byte is followed by a DC/AC table-selector pair per component, taken from componentOffset
     * onward, and then three closing bytes.
     */
    private void emitSos(byte[][] data, long[] length) {
        Debug2.assertTrue(2048 >=
                (8 + (encoder.componentCount() & 0xFF) * 2));
        Debug2.assertTrue(0xFF >=
                (6 + (encoder.componentCount() & 0xFF) * 2));

        encoder.markerBuffer()[0] = (byte) 0xFF;
        encoder.markerBuffer()[1] = (byte) 0xDA;
        encoder.markerBuffer()[2] = 0;
        encoder.markerBuffer()[3] = (byte) (6 + (encoder.componentCount() & 0xFF) * 2);
        encoder.markerBuffer()[4] = encoder.componentCount();
        for (byte c = 0; (c & 0xFF) < (encoder.componentCount() & 0xFF); c++) {
            encoder.markerBuffer()[5 + (c & 0xFF) * 2] =
                    encoder.dcTableSelectors()[(encoder.componentOffset() & 0xFF) + (c & 0xFF)];
            encoder.markerBuffer()[5 + (c & 0xFF) * 2 + 1] =
                    encoder.acTableSelectors()[(encoder.componentOffset() & 0xFF) + (c & 0xFF)];
        }
        // Start of spectral selection, which is 0.
        encoder.markerBuffer()[5 + (encoder.componentCount() & 0xFF) * 2] = 0;
        encoder.markerBuffer()[5 + (encoder.componentCount() & 0xFF) * 2 + 1] = (byte) 63; // Spectral selection
        encoder.markerBuffer()[5 + (encoder.componentCount() & 0xFF) * 2 + 2] = 0; // Approximate bit position

        length[0] = (8 + (encoder.componentCount() & 0xFF) * 2) & 0xFFFFFFFFL;
        data[0] = encoder.markerBuffer();
        state++;
    }

    /**
     * The emit steps that use state++ depend on this numeric order. Compressed, rst and eoi are
     * entered only by direct assignment.
     */
    private static final class MarkerState extends Enum {
        public final static int soi = 0;
        public final static int quantTable0 = 1;
        public final static int quantTable1 = 2;
        public final static int quantTable2 = 3;
        public final static int quantTable3 = 4;
        public final static int dcTable0 = 5;
        public final static int dcTable1 = 6;
        public final static int dcTable2 = 7;
        public final static int dcTable3 = 8;
        public final static int acTable0 = 9;
        public final static int acTable1 = 10;
        public final static int acTable2 = 11;
        public final static int acTable3 = 12;
        public final static int dri = 13;
        public final static int sof = 14;
        public final static int sos = 15;
        public final static int compressed = 16;
        public final static int rst = 17;
        public final static int eoi = 18;

        /**
         * Registers a named constant for each of the 19 values, matching the numbers above; the
         * static block registers it when the class is initialized.
         */
        private static final class MarkerStateRegistry extends SimpleEnum {
            MarkerStateRegistry() {
                super(MarkerState.class, Integer.class);
                addConstant("ososSoi", 0L);
                addConstant("ososQTable0", 1L);
                addConstant("ososQTable1", 2L);
                addConstant("ososQTable2", 3L);
                addConstant("ososQTable3", 4L);
                addConstant("ososDcTable0", 5L);
                addConstant("ososDcTable1", 6L);
                addConstant("ososDcTable2", 7L);
                addConstant("ososDcTable3", 8L);
                addConstant("ososAcTable0", 9L);
                addConstant("ososAcTable1", 10L);
                addConstant("ososAcTable2", 11L);
                addConstant("ososAcTable3", 12L);
                addConstant("ososDri", 13L);
                addConstant("ososSof", 14L);
                addConstant("ososSos", 15L);
                addConstant("ososCompressed", 16L);
                addConstant("ososRst", 17L);
                addConstant("ososEoi", 18L);
            }
        }
        static {
            register(new MarkerStateRegistry());
        }
    }

}
