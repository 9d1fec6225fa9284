/*
 * Turns prepared encoder state into a JPEG byte stream for a buffered reader, one marker segment
 * per refill. Each fillBuffer call runs produce, which moves through a fixed order of steps: start
 * of image, up to four entries from each of three table arrays, restart interval, frame header,
 * scan header, scan data, restart markers and end of image. Steps that yield no bytes are skipped.
 * The fixed-size headers are all written into the state's single shared header buffer. Table
 * arrays and encoder buffers are handed out by reference rather than copied.
 */
package com.belvovio.signature.internal.imaging.engine.core.formats.jpegstream;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.BufferedJpegInput;
import com.belvovio.signature.internal.tiff3.TiffOptions2;

public class JpegMarkerSource extends BufferedJpegInput {
    /**
     * Holds every table, the header buffer, the image geometry and the scan-data cursor that the
     * emit methods read and update.
     */
    private final JpegEncoderState state;
    /**
     * Current index into produce's switch. It starts at 0 and is mostly advanced by the emitters;
     * the scan-data and restart-marker steps move it between 16, 17 and 18 directly.
     */
    private int step;

    public JpegMarkerSource(StreamSlice stream, TiffOptions2 settings, int componentCount, int rowCount, int samplesPerPixel, int height, long[][] extensions) {
        super(stream);
        // The state is built from the same stream and parameters and initialized once here, before
        // any step reads its tables or header buffer.
        this.state = new JpegEncoderState(stream, settings, componentCount, rowCount, samplesPerPixel, height, extensions);
        this.state.initialize();
    }

    @Override
    public boolean fillBuffer() {
        long[] countHolder = {0};
        byte[][] result = new byte[1][];
        this.produce(result, countHolder);
        byte[] resultBuffer = result[0];
        long byteCount = countHolder[0];
        if (byteCount <= 0) {
            bytesAvailable = 0;
            return false;
        }

        // The base buffer points straight at the returned array. When that array is the shared
        // header buffer, the next header step overwrites it, so these bytes are only valid until
        // the next refill.
        buffer = resultBuffer;
        bytesAvailable = (int) byteCount;
        bufferPos = 0;
        return true;
    }

    // Walks through the stream parts (SOI, tables, DRI, SOF, SOS, scan data, RST, EOI) until one yields bytes.
    private void produce(byte[][] data, long[] length) {
        data[0] = null;
        length[0] = 0;
        // The loop keeps going while steps produce zero bytes, such as an absent table or a zero
        // restart interval. The one early exit is takeBufferedBytes returning false, which leaves
        // the length at 0.
        do {
            switch (this.step) {
                case 0:
                    this.writeStartOfImage(data, length);
                    break;
                case 1:
                    this.emitQuantTable(((byte) (0x00)), data, length);
                    break;
                case 2:
                    this.emitQuantTable(((byte) (0x01)), data, length);
                    break;
                case 3:
                    this.emitQuantTable(((byte) (0x02)), data, length);
                    break;
                case 4:
                    this.emitQuantTable(((byte) (0x03)), data, length);
                    break;
                case 5:
                    this.emitHuffmanTable(((byte) (0x00)), data, length);
                    break;
                case 6:
                    this.emitHuffmanTable(((byte) (0x01)), data, length);
                    break;
                case 7:
                    this.emitHuffmanTable(((byte) (0x02)), data, length);
                    break;
                case 8:
                    this.emitHuffmanTable(((byte) (0x03)), data, length);
                    break;
                case 9:
                    this.emitScanTable(((byte) (0x00)), data, length);
                    break;
                case 10:
                    this.emitScanTable(((byte) (0x01)), data, length);
                    break;
                case 11:
                    this.emitScanTable(((byte) (0x02)), data, length);
                    break;
                case 12:
                    this.emitScanTable(((byte) (0x03)), data, length);
                    break;
                case 13:
                    this.writeRestartInterval(data, length);
                    break;
                case 14:
                    this.writeFrameHeader(data, length);
                    break;
                case 15:
                    this.writeScanHeader(data, length);
                    break;
                case 16:
                    if (!this.takeBufferedBytes(data, length)) return;
                    break;
                case 17:
                    this.writeRestartMarker(data, length);
                    break;
                case 18:
                    this.writeEndOfImage(data, length);
                    break;
            }
        }
        while (length[0] == 0);
    }

    private void emitScanTable(byte some, byte[][] data, long[] length) {
        data[0] = null;
        length[0] = 0;

        // A null slot produces zero bytes, so produce moves on. Otherwise the stored array is
        // returned as-is with its full length, and the step still advances in both cases.
        if (this.state.scanTables()[(some & 0xFF)] != null) {
            data[0] = this.state.scanTables()[some & 0xFF];
            length[0] = ((long) this.state.scanTables()[some & 0xFF].length & 0xFFFFFFFFL);
        }
        this.step++;
    }

    private boolean takeBufferedBytes(byte[][] data, long[] length) {
        data[0] = null;
        length[0] = 0;
        // The encoder has no bytes ready and more may come, so this step is left in place and
        // produce returns with zero length.
        if (this.state.remaining() == 0 && !this.state.isFinished()) {
            return false;
        }

        // When encoding has finished and nothing remains, the length here is 0, so produce loops
        // on. It then follows whatever step change the pending check below makes.
        length[0] = this.state.remaining();
        // At offset 0 the encoder buffer is lent directly and only the first "remaining" bytes
        // count. Otherwise the unread tail is copied into a new array, so the consumer always gets
        // data starting at index 0.
        if (this.state.readOffset() == 0) {
            data[0] = this.state.currentBuffer();
        } else {
            data[0] = new byte[(int) length[0]];
            System.arraycopy(this.state.currentBuffer(), this.state.readOffset(), data[0], 0, (int) length[0]);
        }

        this.state.setReadOffset(0);
        // The step changes only once nothing is pending. Frame type 2 with rows still to go emits
        // a restart marker and returns to scan data; type 2 at the last row and type 3 go to end
        // of image. Any other frame type stays on scan data.
        if (this.state.pendingCount() == 0) {
            switch (this.state.frameType()) {
                case 2:
                    if (this.state.currentRow() < this.state.totalRows()) {
                        this.step = 17;
                    } else {
                        this.step = 18;
                    }
                    break;
                case 3:
                    this.step = 18;
                    break;
            }
        }

        return true;
    }

    private void emitHuffmanTable(byte target, byte[][] data, long[] length) {
        data[0] = null;
        length[0] = 0;

        // Same rule as the other table emitters: a missing entry is skipped with zero bytes, and
        // the step advances regardless.
        if (this.state.huffmanTables()[(target & 0xFF)] != null) {
            data[0] = this.state.huffmanTables()[target & 0xFF];
            length[0] = ((long) this.state.huffmanTables()[target & 0xFF].length & 0xFFFFFFFFL);
        }
        this.step++;
    }

    private void writeRestartInterval(byte[][] data, long[] length) {
        data[0] = null;
        length[0] = 0;
        // A DRI segment is written only for a non-zero interval. The length field is 4 and the
        // interval is big-endian; for example, 320 (0x0140) gives FF DD 00 04 01 40.
        if (this.state.restartInterval() != 0) {
            this.state.headerBuffer()[0] = ((byte) (0xFF));
            this.state.headerBuffer()[1] = ((byte) (0xDD));
            this.state.headerBuffer()[2] = ((byte) (0x00));
            this.state.headerBuffer()[3] = ((byte) (0x04));
            this.state.headerBuffer()[4] = ((byte) (this.state.restartInterval() >> 8));
            this.state.headerBuffer()[5] = ((byte) (this.state.restartInterval() & 0xFF));
            length[0] = 6;
            data[0] = this.state.headerBuffer();
        }
        this.step++;
    }

    private void writeEndOfImage(byte[][] data, long[] length) {
        // The step is not changed here, so produce's loop ends on these two bytes.
        this.state.headerBuffer()[0] = ((byte) (0xFF));
        this.state.headerBuffer()[1] = ((byte) (0xD9));
        length[0] = 2;
        data[0] = this.state.headerBuffer();
    }

    private void emitQuantTable(byte some, byte[][] data, long[] length) {
        data[0] = null;
        length[0] = 0;

        // Quantization slots are handled like the other tables: a null slot gives zero bytes, a
        // present one is returned by reference.
        if (this.state.quantTables()[(some & 0xFF)] != null) {
            data[0] = this.state.quantTables()[some & 0xFF];
            length[0] = ((long) this.state.quantTables()[some & 0xFF].length & 0xFFFFFFFFL);
        }
        this.step++;
    }

    private void writeRestartMarker(byte[][] buffer, long[] bufferSize) {
        this.state.headerBuffer()[0] = ((byte) (0xFF));
        // RSTn markers cycle n through 0 to 7. For example, a counter of 7 writes FF D7, then the
        // counter becomes 8 and is reset to 0, so the next marker is FF D0.
        this.state.headerBuffer()[1] = ((byte) (0xD0 + (this.state.restartCounter() & 0xFF)));
        this.state.setRestartCounter(((byte) (this.state.restartCounter() + 1)));
        if (((this.state.restartCounter() & 0xFF) == 8)) this.state.setRestartCounter(((byte) (0)));
        bufferSize[0] = 2;
        buffer[0] = this.state.headerBuffer();
        // Control returns to the scan-data step to pass on the next interval's bytes.
        this.step = 16;
    }

    private void writeFrameHeader(byte[][] data, long[] length) {
        this.state.headerBuffer()[0] = ((byte) (0xFF));
        this.state.headerBuffer()[1] = this.state.frameMarker();
        this.state.headerBuffer()[2] = ((byte) (0x00));
        // The segment length counts everything after the marker: 8 fixed bytes plus 3 per
        // component. With 3 components that is 17, and 10 + 9 = 19 bytes are emitted. The header
        // buffer must hold at least that many.
        this.state.headerBuffer()[3] = ((byte) (8 + (this.state.componentCount() & 0xFF) * 3));
        // Sample precision is fixed at 8 bits, and height and width are written big-endian in two
        // bytes each.
        this.state.headerBuffer()[4] = ((byte) (0x08));
        this.state.headerBuffer()[5] = ((byte) (this.state.height() >> 8));
        this.state.headerBuffer()[6] = ((byte) (this.state.height() & 0xFF));
        this.state.headerBuffer()[7] = ((byte) (this.state.width() >> 8));
        this.state.headerBuffer()[8] = ((byte) (this.state.width() & 0xFF));
        this.state.headerBuffer()[9] = this.state.componentCount();
        for (byte i = 0; (i & 0xFF) < (this.state.componentCount() & 0xFF); i++) {
            // Component data is read from componentOffset onward, so a non-zero offset selects a
            // run of components that does not start at 0.
            this.state.headerBuffer()[10 + (i & 0xFF) * 3] = this.state.componentIds()[(this.state.componentOffset() & 0xFF) + (i & 0xFF)];
            this.state.headerBuffer()[10 + (i & 0xFF) * 3 + 1] = this.state.samplingFactors()[(this.state.componentOffset() & 0xFF) + (i & 0xFF)];
            this.state.headerBuffer()[10 + (i & 0xFF) * 3 + 2] = this.state.quantTableIds()[(this.state.componentOffset() & 0xFF) + (i & 0xFF)];
        }
        length[0] = ((long) (10 + (this.state.componentCount() & 0xFF) * 3) & 0xFFFFFFFFL);
        data[0] = this.state.headerBuffer();
        this.step++;
    }

    private void writeStartOfImage(byte[][] data, long[] length) {
        this.state.headerBuffer()[0] = ((byte) (0xFF));
        this.state.headerBuffer()[1] = ((byte) (0xD8));
        length[0] = 2;
        data[0] = this.state.headerBuffer();
        this.step++;
    }

    private void writeScanHeader(byte[][] data, long[] length) {
        this.state.headerBuffer()[0] = ((byte) (0xFF));
        this.state.headerBuffer()[1] = ((byte) (0xDA));
        this.state.headerBuffer()[2] = ((byte) (0x00));
        // The length field is 6 plus 2 per component; with 1 component that gives 8, and 8 + 2 =
        // 10 bytes are emitted in total.
        this.state.headerBuffer()[3] = ((byte) (6 + (this.state.componentCount() & 0xFF) * 2));
        this.state.headerBuffer()[4] = this.state.componentCount();
        for (byte i = 0; (i & 0xFF) < (this.state.componentCount() & 0xFF); i++) {
            // Each component takes two bytes, the entry from dcTableIds followed by the entry from
            // acTableIds, both read starting at componentOffset.
            this.state.headerBuffer()[5 + (i & 0xFF) * 2] = this.state.dcTableIds()[(this.state.componentOffset() & 0xFF) + (i & 0xFF)];
            this.state.headerBuffer()[5 + (i & 0xFF) * 2 + 1] = this.state.acTableIds()[(this.state.componentOffset() & 0xFF) + (i & 0xFF)];
        }
        // The closing three bytes set the spectral range to 0 through 63 (0x3F) with zero
        // successive approximation, covering the whole block in a single scan.
        this.state.headerBuffer()[5 + (this.state.componentCount() & 0xFF) * 2] = ((byte) (0x00));
        this.state.headerBuffer()[5 + (this.state.componentCount() & 0xFF) * 2 + 1] = ((byte) (0x3F));
        this.state.headerBuffer()[5 + (this.state.componentCount() & 0xFF) * 2 + 2] = ((byte) (0x00));
        length[0] = ((long) (8 + (this.state.componentCount() & 0xFF) * 2) & 0xFFFFFFFFL);
        data[0] = this.state.headerBuffer();
        this.step++;
    }
}
