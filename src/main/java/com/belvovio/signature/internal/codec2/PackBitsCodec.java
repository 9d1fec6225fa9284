package com.belvovio.signature.internal.codec2;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.core.api.shared.internal.drawing.Rectangle;
import com.belvovio.signature.internal.c.a.s.internal.errors3.CodedException;
import com.belvovio.signature.internal.pixels2.RenderParams;
import com.belvovio.signature.internal.core.api.shared.internal.streams.StreamControl;
import com.belvovio.signature.internal.pathcallbacks.StreamSink;
import com.belvovio.signature.internal.core.api.shared.internal.tiffoptions.TiffOptions;
import com.belvovio.signature.internal.core.api.shared.ms.System.MathUtil;

/// <summary>
/// PACKBITS encoder class.
/// </summary>
public class PackBitsCodec extends TiffPixelWriter {
    /// <summary>
    /// TIFF image raw writer
    /// </summary>
    private ScanlineWriter writer;

    /// <summary>
    /// TIFF pixel row writer
    /// </summary>
    private PixelRowWriter encoder;

    /// <summary>
    /// Initializes a new instance of the <see cref="PackBitsCodec" /> class.
    /// </summary>
    /// <param name="options">The options.</param>
    /// <param name="width">The image width.</param>
    /// <param name="height">The image height.</param>
    public PackBitsCodec(TiffOptions options, int width, int height) {
        super(options, width, height);
    }

    /// <summary>
    /// This method encodes the specified input data.
    /// </summary>
    /// <param name="data">The input data to encode.</param>
    /// <param name="rect">The rectangle to encode.</param>
    /// <param name="output">The output data stream.</param>
    @Override
    public void encodeInts(int[] data, Rectangle rect, StreamSink output) {
        // Initialize the pixel row writer
        if (encoder == null) {
            // Get strip row count
            int rowCount = getRowsPerStrip();

            // Create the pixel row writer
            encoder = createRowWriter(getOptions(), getWidth(), getHeight(), rowCount);

            // Initialize the strip encoder
            StripEncoder enc = new StripEncoder(output, rowCount, getOptions().getBitsPerPixel(), getWidth());
            // reset allocates the strip buffer. The ScanlineWriter constructor below calls
            // prepare, which resets the encoder again before any row is written.
            enc.reset();

            // Initialize the scanline writer
            writer = new ScanlineWriter(enc, getHeight(), rowCount);
        }

        // Encode the row
        encoder.writeRow(data, writer);
    }

    /// <summary>
    /// This method encodes the specified input data stream.
    /// </summary>
    /// <param name="data">The input data stream.</param>
    /// <param name="rect">The rectangle to encode.</param>
    /// <param name="output">The output data stream.</param>
    /// <param name="parms">The parameters to use while encoding output data.</param>
    /// <exception cref="NotImplementedException"></exception>
    @Override
    public void encodeBytes(byte[] data, Rectangle rect, StreamSink output, RenderParams parms) {
        // Only int rows are encoded by this codec; byte input always throws.
        throw new NotImplementedException();
    }

    /// <summary>
    /// PackBits strip writer class.
    /// </summary>
    private static class StripEncoder {

        /// <summary>
        /// Output stream
        /// </summary>
        private final StreamSink output;

        /// <summary>
        /// Strip buffer size, in bytes
        /// </summary>
        private final int bufferSize;

        /// <summary>
        /// The image data row size, in bytes.
        /// </summary>
        private final int rowBytes;

        /// <summary>
        /// Compressed strip buffer
        /// </summary>
        private byte[] buffer;

        /// <summary>
        /// Current buffer position
        /// </summary>
        private int bufferPos;

        /// <summary>
        /// Initializes a new instance of the class.
        /// </summary>
        /// <param name="output">The output data stream</param>
        /// <param name="rowCount">The row count</param>
        /// <param name="bitsPerPixel">The bits per pixel.</param>
        /// <param name="width">The image width, in pixels.</param>
        public StripEncoder(StreamSink output, int rowCount, int bitsPerPixel, int width) {
            // Save output stream
            this.output = output;

            // Define TIFF specific sizes
            int rowSize = ((bitsPerPixel * width) + 7) / 8;
            // Room for one packed row: the row itself plus one header byte per started 128-byte
            // literal run. Example: 24 bits per pixel and width 100 give rowSize 300 and bufSize
            // 300 + 3 = 303.
            int bufSize = rowSize + ((rowSize + 127) / 128);

            // Save buffer size and row width
            bufferSize = bufSize * rowCount;
            // rowBytes is the unit packBits works on, so no run ever spans two rows.
            rowBytes = rowSize;
        }

        /// <summary>
        /// Resets this strip encoder instance.
        /// </summary>
        public final void reset() {
            // Each strip gets a fresh buffer sized for rowsPerStrip packed rows, and writing
            // starts again at offset 0.
            buffer = new byte[bufferSize];
            bufferPos = 0;
        }

        /// <summary>
        /// This method writes the specified strip.
        /// </summary>
        /// <param name="rowCount">The rows count to write.</param>
        public final void writeStrip(int rowCount) {
            // Write compressed data to output stream
            output.onBytes(buffer, bufferPos);
            // The compressed bytes go out first, then the strip's row count.
            output.write(rowCount);
        }

        /// <summary>
        /// Writes the bytes.
        /// </summary>
        /// <param name="buffer">The source buffer.</param>
        /// <param name="size">The buffer size.</param>
        public final void writeBytes(byte[] buffer, int size) {
            // Encode byte array
            int position = 0;
            // The loop runs at least once, so size must be a positive multiple of rowBytes. Size 0
            // still packs one row and then fails the check below.
            do {
                bufferPos = packBits(buffer, position, rowBytes, this.buffer, bufferPos);
                position += rowBytes;
                size -= rowBytes;
            } while (size >= rowBytes);

            // A remainder means size was not a multiple of rowBytes. The rows already packed stay
            // in the buffer when this throws.
            if (size != 0) {
                throw new CodedException("The strip has corrupt data and cannot be decoded.");
            }
        }

        /// <summary>
        /// Pack bytes using PACKBITS algorithm
        /// </summary>
        /// <param name="source">Source buffer.</param>
        /// <param name="sourceOffset">Source buffer offset.</param>
        /// <param name="sourceSize">Source buffer size.</param>
        /// <param name="target">Target buffer.</param>
        /// <param name="targetOffset">Target buffer offset.</param>
        /// <returns>New offset in target buffer.</returns>
        private static int packBits(byte[] source, int sourceOffset, int sourceSize, byte[] target, int targetOffset) {
            // Perform PACKBITS algorithm re-write original bytes
            int src = sourceOffset;
            // srcEnd is the inclusive index of the row's last byte. srcEnd1 is the one before it,
            // used to look two bytes ahead.
            int dst = targetOffset;
            int srcEnd = src + sourceSize - 1;
            int srcEnd1 = srcEnd - 1;

            while (src <= srcEnd) {
                int count = 1;
                byte value = source[src];

                // Counts equal neighbours, at most 127 per repeat run. src is left on the last
                // copy, and stays put when count is 1, so the literal loop starts at this byte.
                while (count < 127 && src < srcEnd && source[src] == source[src + 1]) {
                    count++;
                    src++;
                }

                if (count > 1) {
                    src++;
                    // The header is the negated repeat count plus one, stored as an unsigned byte.
                    // Example: 4 copies give -3, stored as 0xFD.
                    target[dst++] = (byte) (-(count - 1) & 0xff);
                    target[dst++] = value;
                }

                count = 0;
                // Reserves the header slot. Literal bytes are written after it, and dst ends on
                // the last one written.
                int cntFixup = dst;

                // A literal run continues unless the next two bytes both equal the current one. A
                // lone pair therefore stays literal, and only three or more equal bytes start a
                // repeat run. Capped at 128 bytes.
                while (count < 128 && ((src < srcEnd && ((source[src] & 0xff) != (source[src + 1] & 0xff))) || (src < srcEnd1 && ((source[src]
                        & 0xff) != (source[src + 2] & 0xff))))) {
                    count++;
                    dst++;
                    target[dst] = source[src++];
                }

                if (count > 0) {
                    // The header is the literal length minus one, 0 to 127; dst then steps past
                    // the last literal byte.
                    target[cntFixup] = (byte) (count - 1 & 0xff);
                    dst++;
                }

                // The loops above never consume the row's final byte on its own. It joins an open
                // literal run while that run has room; otherwise it becomes its own one-byte
                // literal with header 0.
                if (src == srcEnd) {
                    if (count > 0 && count < 128) {
                        target[cntFixup]++;
                        target[dst++] = source[src++];
                    } else {
                        target[dst++] = 0;
                        target[dst++] = source[src++];
                    }
                }
            }

            // Return new offset in target buffer
            return dst;
        }
    }

    /// <summary>
    /// PackBits scanline writer class.
    /// </summary>
    private static class ScanlineWriter implements StreamSink, StreamControl {
        /// <summary>
        /// Number of rows in the TIFF strip
        /// </summary>
        private final int rowsPerStrip;

        /// <summary>
        /// Current strip row count
        /// </summary>
        private int stripRows;

        /// <summary>
        /// Number of rows remaining in the IMAGE
        /// </summary>
        private int pendingRows;

        /// <summary>
        /// Rows remaining in the current strip buffer
        /// </summary>
        private int blockRows;

        /// <summary>
        /// PackBits strip encoder
        /// </summary>
        private final StripEncoder encoder;

        /// <summary>
        /// The image rows count
        /// </summary>
        private final int totalRows;

        /// <summary>
        /// Initializes a new instance of the <see cref="ScanlineWriter" /> class.
        /// </summary>
        /// <param name="encoder">The PackBits encoder.</param>
        /// <param name="totalRows">The image rows count.</param>
        /// <param name="rowsPerStrip">The rows per strip.</param>
        public ScanlineWriter(StripEncoder encoder, int totalRows, int rowsPerStrip) {
            // Save RowsPerStrip
            this.rowsPerStrip = rowsPerStrip;

            // Save PackBits encoder and total rows count
            this.encoder = encoder;
            this.totalRows = totalRows;

            // Prepare writer
            this.prepare();
        }

        /// <summary>
        /// Finish writing data.
        /// </summary>
        @Override
        public final void finish() {
            // Finish TIFF strip
            if (blockRows > 0) {
                write(blockRows);
            }
        }

        /// <summary>
        /// This method writes the specified row count to the TIFF strip stream.
        /// </summary>
        /// <param name="rowCount">The rows count to write.</param>
        @Override
        public final void write(int rowCount) {
            // Check if strip is complete
            blockRows -= rowCount;
            // A strip is flushed only when blockRows hits exactly zero, so the row counts passed
            // to write must add up to the strip size.
            if (blockRows == 0) {
                // Write next strip
                int rowsWritten = MathUtil.min(stripRows, pendingRows);
                // The last strip may be short. Example: 100 rows at 32 per strip are written as
                // 32, 32, 32 and 4 rows.
                encoder.writeStrip(rowsWritten);
                pendingRows -= rowsWritten;

                // Check if more data pending
                if (pendingRows > 0) {
                    // Prepare next strip
                    blockRows = MathUtil.min(stripRows, pendingRows);
                    // There is no reset after the last strip, so its buffer is left as written.
                    encoder.reset();
                }
            }
        }

        /// <summary>
        /// This method encodes the specified input data.
        /// </summary>
        /// <param name="data">The input data to encode.</param>
        /// <param name="size">The input data size, in bytes.</param>
        @Override
        public final void onBytes(byte[] data, int size) {
            // Encode data
            encoder.writeBytes(data, size);
        }

        /// <summary>
        /// Prepare TIFF strip writer
        /// </summary>
        @Override
        public final void prepare() {
            // No data writing yet
            stripRows = rowsPerStrip;
            pendingRows = totalRows;
            blockRows = MathUtil.min(stripRows, pendingRows);

            // Reset strip
            encoder.reset();
        }
    }
}
