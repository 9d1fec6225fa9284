/*
 * Emits a JPEG byte stream one chunk per fillBuffer call, using a small state machine over the
 * marker order in MarkerState. The states run SOI, quantisation tables, DC and AC Huffman tables,
 * DRI, SOF, SOS, then compressed data that can alternate with RST markers before EOI. Marker
 * segments are built in the encoder's shared output buffer, and table states hand back the
 * encoder's prepared table arrays. Each chunk becomes the inherited data/length/offset window, so
 * a chunk must be consumed before the next fillBuffer call, which may overwrite the output buffer.
 * fillBuffer reports no more data only when the encoder can supply no further compressed input.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.jpeg2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.diagnostics.Logger2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.ImageDescriptorBlock;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageStream;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.TiffOptions2;
import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

public class JpegEncodingStream extends ImageDescriptorBlock {
    private final JpegEncoder encoder;
    /**
     * Index of the next MarkerState to emit; it starts at SOI (0) and most writers advance it by
     * one.
     */
    private int state;

    public JpegEncodingStream(ImageStream stream, TiffOptions2 settings, int left, int top, int right, int bottom,
                              long[][] gray8Image) {
        super(stream);

        this.encoder = new JpegEncoder(stream, settings, left, top, right, bottom, gray8Image);
        // The encoder is initialised once, here, before any fillBuffer call reads its tables,
        // buffers or counters.
        this.encoder.initialize();
    }

    @Override
    public boolean fillBuffer() {
        // One-element arrays act as out-parameters so processState can return both the chunk and
        // its length.
        long[] length = new long[]{0};
        byte[][] buffer = new byte[][]{null};

        processState(buffer, length);

        // A zero length comes only from writeCompressed finding no more input, so that case marks
        // the end of the stream.
        if (length[0] <= 0) {
            this.length = 0;
            return false;
        }

        // The chunk is exposed as-is (shared output buffer, a table array or the encoder's input
        // buffer), and offset 0 makes reading start at its first byte.
        data = buffer[0];
        this.length = (int) length[0];
        offset = 0;

        return true;
    }

    private void processState(byte[][] buffer, long[] length) {
        buffer[0] = null;
        length[0] = 0;

        // States with nothing to emit (null table slot, zero restart interval) advance state and
        // leave length 0, so the loop moves straight on to the next state within the same call.
        do {
            // state must stay within 0..EOI (18).
            Logger2.check(state <= MarkerState.EOI);

            switch (state) {
                case MarkerState.SOI:
                    writeSoi(buffer, length);
                    break;
                case MarkerState.QTABLE0:
                    loadQuantTable((byte) 0x00, buffer, length);
                    break;
                case MarkerState.QTABLE1:
                    loadQuantTable((byte) 0x01, buffer, length);
                    break;
                case MarkerState.QTABLE2:
                    loadQuantTable((byte) 0x02, buffer, length);
                    break;
                case MarkerState.QTABLE3:
                    loadQuantTable((byte) 0x03, buffer, length);
                    break;
                case MarkerState.DCTABLE0:
                    loadDcTable((byte) 0x00, buffer, length);
                    break;
                case MarkerState.DCTABLE1:
                    loadDcTable((byte) 0x01, buffer, length);
                    break;
                case MarkerState.DCTABLE2:
                    loadDcTable((byte) 0x02, buffer, length);
                    break;
                case MarkerState.DCTABLE3:
                    loadDcTable((byte) 0x03, buffer, length);
                    break;
                case MarkerState.ACTABLE0:
                    loadAcTable((byte) 0x00, buffer, length);
                    break;
                case MarkerState.ACTABLE1:
                    loadAcTable((byte) 0x01, buffer, length);
                    break;
                case MarkerState.ACTABLE2:
                    loadAcTable((byte) 0x02, buffer, length);
                    break;
                case MarkerState.ACTABLE3:
                    loadAcTable((byte) 0x03, buffer, length);
                    break;
                case MarkerState.DRI:
                    writeDri(buffer, length);
                    break;
                case MarkerState.SOF:
                    writeSof(buffer, length);
                    break;
                case MarkerState.SOS:
                    writeSos(buffer, length);
                    break;
                case MarkerState.COMPRESSED:
                    // No more input: return with length 0 so fillBuffer reports end of data.
                    if (!writeCompressed(buffer, length))
                        return;
                    break;
                case MarkerState.RST:
                    writeRst(buffer, length);
                    break;
                case MarkerState.EOI:
                    writeEoi(buffer, length);
                    break;
            }
        }
        while (length[0] == 0);
    }

    /**
     * id selects table slot 0..3; masking with 0xff reads the byte as unsigned.
     */
    private void loadAcTable(byte id, byte[][] buffer, long[] length) {
        buffer[0] = null;
        length[0] = 0;

        // An empty slot emits nothing, and processState then continues with the next state.
        if (encoder.getAcTables()[id & 0xff] != null) {
            buffer[0] = encoder.getAcTables()[id & 0xff];
            length[0] = encoder.getAcTables()[id & 0xff].length & 0xffffffffL;
        }

        // Advances whether or not a table was emitted, so ACTABLE3 leads on to DRI.
        state++;
    }

    private boolean writeCompressed(byte[][] buffer, long[] length) {
        buffer[0] = null;
        length[0] = 0;

        // With nothing pending, the encoder is asked for more; false means the input is exhausted.
        if (encoder.getAvailable() == 0) {
            if (!encoder.fillInput())
                return false;

            Logger2.check(encoder.getAvailable() > 0);
        }

        length[0] = encoder.getAvailable();

        // Data that starts at offset 0 is handed over without copying, and the consumer reads only
        // length bytes of it.
        if (encoder.getInputOffset() == 0)
            buffer[0] = encoder.getInputBuffer();
        else {
            // Otherwise the pending bytes are copied into a fresh array, because fillBuffer always
            // resets offset to 0 and would read from the wrong position.
            buffer[0] = new byte[(int) length[0]];
            System.arraycopy(encoder.getInputBuffer(), encoder.getInputOffset(), buffer[0], 0, (int) length[0]);
        }

        // Marks all pending bytes as consumed so the next COMPRESSED visit asks the encoder to
        // refill.
        encoder.setInputOffset(0);
        encoder.setAvailable(0);

        // While segments remain, state stays COMPRESSED; once they run out, scan type 2 goes to
        // RST if MCUs remain, else EOI, and type 3 goes straight to EOI, while any other scan type
        // keeps producing compressed data.
        if (encoder.getRemainingSegments() == 0) {
            switch (encoder.getScanType()) {
                case 2:
                    if (encoder.getCurrentMcu() < encoder.getTotalMcus())
                        state = MarkerState.RST;
                    else
                        state = MarkerState.EOI;
                    break;
                case 3:
                    state = MarkerState.EOI;
                    break;
            }
        }

        return true;
    }

    private void loadDcTable(byte id, byte[][] buffer, long[] length) {
        buffer[0] = null;
        length[0] = 0;

        if (encoder.getDcTables()[id & 0xff] != null) {
            buffer[0] = encoder.getDcTables()[id & 0xff];
            length[0] = encoder.getDcTables()[id & 0xff].length & 0xffffffffL;
        }

        state++;
    }

    /**
     * Writes the 6-byte DRI segment only for a non-zero restart interval; e.g. interval 300
     * (0x012C) gives FF DD 00 04 01 2C.
     */
    private void writeDri(byte[][] buffer, long[] length) {
        buffer[0] = null;
        length[0] = 0;

        if (encoder.getRestartInterval() != 0) {
            encoder.getOutputBuffer()[0] = (byte) 0xff;
            encoder.getOutputBuffer()[1] = (byte) 0xdd;    /* DRI */
            encoder.getOutputBuffer()[2] = 0;        /* 2 byte length, MSB */
            encoder.getOutputBuffer()[3] = 4;        /* 2 byte length, LSB */
            // Big-endian split of the interval, so it must fit in 16 bits.
            encoder.getOutputBuffer()[4] = (byte) (encoder.getRestartInterval() >> 8);
            encoder.getOutputBuffer()[5] = (byte) (encoder.getRestartInterval() & 0xff); /* 2 bytes */

            length[0] = 6;

            buffer[0] = encoder.getOutputBuffer();
        }

        state++;
    }

    /**
     * EOI does not change state.
     */
    private void writeEoi(byte[][] buffer, long[] length) {
        encoder.getOutputBuffer()[0] = (byte) 0xff;
        encoder.getOutputBuffer()[1] = (byte) 0xd9;    /* EOI */

        length[0] = 2;

        buffer[0] = encoder.getOutputBuffer();
    }

    private void loadQuantTable(byte id, byte[][] buffer, long[] length) {
        buffer[0] = null;
        length[0] = 0;

        if (encoder.getQuantTables()[id & 0xff] != null) {
            buffer[0] = encoder.getQuantTables()[id & 0xff];
            length[0] = encoder.getQuantTables()[id & 0xff].length & 0xffffffffL;
        }

        state++;
    }

    private void writeRst(byte[][] buffer, long[] length) {
        encoder.getOutputBuffer()[0] = (byte) 0xff;
        // Restart markers cycle D0..D7 by the counter value; the masking reads the byte counter as
        // unsigned.
        encoder.getOutputBuffer()[1] = (byte) (0xd0 + (encoder.getRstCounter() & 0xff)); /* RST0 ... RST7 */

        encoder.setRstCounter((byte) (encoder.getRstCounter() + 1));

        // After RST7 the counter wraps to 0, so the next marker is RST0 again.
        if ((encoder.getRstCounter() & 0xff) == 8)
            encoder.setRstCounter((byte) 0);

        length[0] = 2;

        buffer[0] = encoder.getOutputBuffer();

        /* continue with the next compressed segment */
        state = MarkerState.COMPRESSED;
    }

    private void writeSof(byte[][] buffer, long[] length) {
        // The full segment (10 + 3 per component) must fit the output buffer, and the length field
        // must fit the single LSB byte written below; e.g. 3 components give a length field of 17
        // and 19 bytes in total.
        Logger2.check(2048 >= 10 + (encoder.getComponentCount() & 0xff) * 3);
        Logger2.check(255 >= 8 + (encoder.getComponentCount() & 0xff) * 3);

        encoder.getOutputBuffer()[0] = (byte) 0xff;
        encoder.getOutputBuffer()[1] = encoder.getFrameMarker(); /* SOFn */
        encoder.getOutputBuffer()[2] = 0;                     /* 2 byte length, MSB */
        // The length field counts from the length bytes through the component entries, leaving out
        // the FF marker pair, hence 8 rather than 10.
        encoder.getOutputBuffer()[3] = (byte) (8 +
                (encoder.getComponentCount() & 0xff) * 3); /* 2 byte length, LSB */
        encoder.getOutputBuffer()[4] = 8; /* sample precision */
        encoder.getOutputBuffer()[5] = (byte) (encoder.getHeight() >> 8);
        encoder.getOutputBuffer()[6] = (byte) (encoder.getHeight() & 0xff);     /* 2 bytes */
        encoder.getOutputBuffer()[7] = (byte) (encoder.getWidth() >> 8);
        encoder.getOutputBuffer()[8] = (byte) (encoder.getWidth() & 0xff);      /* 2 bytes */
        encoder.getOutputBuffer()[9] = (byte) encoder.getComponentCount();

        byte i;
        // Each component takes three bytes starting at offset 10 (id, sampling, quantisation table
        // index), read from the encoder arrays starting at componentOffset.
        for (i = 0; (i & 0xff) < (encoder.getComponentCount() & 0xff); i++) {
            encoder.getOutputBuffer()[10 + ((i & 0xff) * 3)] =
                    encoder.getComponentIds()[(encoder.getComponentOffset() & 0xff) + (i & 0xff)];      /* identifier */
            encoder.getOutputBuffer()[10 + ((i & 0xff) * 3) + 1] =
                    encoder.getComponentSampling()[(encoder.getComponentOffset() & 0xff) + (i & 0xff)];  /* sampling factor */
            encoder.getOutputBuffer()[10 + ((i & 0xff) * 3) + 2] =
                    encoder.getComponentQuantIndices()[(encoder.getComponentOffset() & 0xff) + (i & 0xff)];
        }

        length[0] = (10 + ((encoder.getComponentCount() & 0xff) * 3)) &
                0xffffffffL;

        buffer[0] = encoder.getOutputBuffer();

        state++;
    }

    private void writeSoi(byte[][] buffer, long[] length) {
        Logger2.check(true);

        encoder.getOutputBuffer()[0] = (byte) 0xff;
        encoder.getOutputBuffer()[1] = (byte) 0xd8;    /* SOI */

        length[0] = 2;

        buffer[0] = encoder.getOutputBuffer();

        state++;
    }

    /**
     * Same limits as SOF: 8 + 2 per component bytes in total, length field 6 + 2 per component
     * within one byte; e.g. 3 components give a field of 12 and 14 bytes in all.
     */
    private void writeSos(byte[][] buffer, long[] length) {
        Logger2.check(2048 >= 8
                + (encoder.getComponentCount() & 0xff) * 2);
        Logger2.check(255 >= 6 + (encoder.getComponentCount() & 0xff) * 2);

        encoder.getOutputBuffer()[0] = (byte) 0xff;
        encoder.getOutputBuffer()[1] = (byte) 0xda;    /* SOS */
        encoder.getOutputBuffer()[2] = 0;        /* 2 bytes length, MSB */
        encoder.getOutputBuffer()[3] = (byte) (6
                + (encoder.getComponentCount() & 0xff) * 2); /* LSB */

        encoder.getOutputBuffer()[4] = (byte) encoder.getComponentCount();           /* number of components */
        byte i;
        // Component i puts its DC selector at byte 5 + 2i and its AC selector at 6 + 2i, indexed
        // from componentOffset.
        for (i = 0; (i & 0xff) < (encoder.getComponentCount() & 0xff); i++) {
            encoder.getOutputBuffer()[5 + ((i & 0xff) * 2)] =
                    encoder.getDcSelectors()[(encoder.getComponentOffset() & 0xff) + (i & 0xff)];      /*  DC huffman selector */
            encoder.getOutputBuffer()[5 + ((i & 0xff) * 2) + 1] =
                    encoder.getAcSelectors()[(encoder.getComponentOffset() & 0xff) + (i & 0xff)];      /*  AC huffman selector */
        }

        /* spectral selection and approximation bytes */
        encoder.getOutputBuffer()[5 + (encoder.getComponentCount() & 0xff) * 2] = 0;
        // Start 0 and end 63 cover all 64 coefficients of each block, and the following
        // approximation byte is 0.
        encoder.getOutputBuffer()[5 + ((encoder.getComponentCount() & 0xff) * 2) + 1] = 63;
        encoder.getOutputBuffer()[5 + ((encoder.getComponentCount() & 0xff) * 2) + 2] = 0;

        length[0] = (8 + ((encoder.getComponentCount() & 0xff) * 2)) &
                0xffffffffL;

        buffer[0] = encoder.getOutputBuffer();

        state++;
    }

    /**
     * Constants give the emit order, and the writers rely on state++ stepping through consecutive
     * values from SOI to COMPRESSED, so they must stay contiguous.
     */
    private static final class MarkerState extends EnumBase {

        public static final int SOI = 0;

        public static final int QTABLE0 = 1;
        public static final int QTABLE1 = 2;
        public static final int QTABLE2 = 3;
        public static final int QTABLE3 = 4;

        public static final int DCTABLE0 = 5;
        public static final int DCTABLE1 = 6;
        public static final int DCTABLE2 = 7;
        public static final int DCTABLE3 = 8;

        public static final int ACTABLE0 = 9;
        public static final int ACTABLE1 = 10;
        public static final int ACTABLE2 = 11;
        public static final int ACTABLE3 = 12;

        public static final int DRI = 13;

        public static final int SOF = 14;
        public static final int SOS = 15;

        public static final int COMPRESSED = 16;

        public static final int RST = 17;

        public static final int EOI = 18;

        static {
            // Registers the string-named bindings below with EnumBase.
            register(new MarkerRegistrar());
        }

        private static final class MarkerRegistrar extends ConstantBinding {
            MarkerRegistrar() {
                super(MarkerState.class, Integer.class);

                // Each name is bound to the same numeric value as the matching constant above, so
                // the two lists must change together.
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
    }
}
