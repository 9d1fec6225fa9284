/*
 * Decodes PackBits-compressed strip or tile data for BitmapRenderer. setFrameInfo creates a
 * decoder that pulls segments from the frame layout, and decodeImage fills the given buffer from
 * it. Position, run mode and run progress persist between calls, so a run can span both segment
 * boundaries and successive calls.
 */
package com.belvovio.signature.internal.imaging.engine.core.formats.tiffcompression;

import com.belvovio.signature.internal.buffer.ByteBuffer2;
import com.belvovio.signature.internal.imaging.engine.core.formats.raster.ExtensionBase;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.imaging2.SegmentRecord;
import com.belvovio.signature.internal.c.a.a.g.imaging2.TextStyle;
import com.belvovio.signature.internal.c.a.a.g.tiffdecode.StripTileReader;
import com.belvovio.signature.internal.tiff3.TiffOptions2;

public class PackBitsBitmapRenderer extends BitmapRenderer {
    private PackBitsDecoder decoder;

    public PackBitsBitmapRenderer(TiffOptions2 tiffConfig, int rowsPerStrip, int tileWidth, LoadContext diagnostics) {
        super(tiffConfig, rowsPerStrip, tileWidth, diagnostics);
    }

    @Override
    public void setFrameInfo(StripTileReader frameLayout) {
        decoder = new PackBitsDecoder(frameLayout);
    }

    @Override
    public TextStyle decodeImage(ByteBuffer2 buffer, int count) {
        // The count argument is not passed on; the decoder always tries to fill the buffer's full
        // size.
        return decoder.decode(buffer);
    }

    private static class PackBitsDecoder {
        private byte[] segment = null;
        /**
         * The number of valid bytes in segment, taken from the record's offset field rather than
         * the array length.
         */
        private int segmentLength;
        private int position;
        /**
         * 0 means a run header is expected next, 1 means copying a literal run, and 2 means
         * repeating a single byte.
         */
        private int mode = 0;
        private int runProgress;
        private int runLength;
        private final ExtensionBase source;

        public PackBitsDecoder(ExtensionBase frameInfo) {
            this.source = frameInfo;
        }

        public final TextStyle decode(ByteBuffer2 buffer) {
            int bytesDecoded = 0;
            int targetSize = buffer.size();
            // The loop stops when the buffer's full size is written, or earlier when the source
            // reports that no data is left.
            while (bytesDecoded < targetSize) {
                if (segment == null || position > segmentLength - 1) {
                    SegmentRecord imageSegment = source.nextSegment().copy();
                    // A record length of 1 ends decoding early and returns the bytes written so
                    // far as a success. A length of 2 returns a failed result carrying the
                    // record's label.
                    if (imageSegment.length == 1) {
                        break;
                    } else if (imageSegment.length == 2) {
                        TextStyle result = new TextStyle();
                        result.setEnabled(false);
                        result.setLabel(imageSegment.label);
                        return result;
                    } else {
                        segment = imageSegment.data;
                        segmentLength = imageSegment.offset;
                        position = 0;
                    }
                }

                byte currentByte;
                // Mode 0 reads a run header: 0..127 starts a literal run, -127..-1 a repeated byte.
                if (mode == 0) {
                    currentByte = segment[position++];
                    // For example, a header of 2 starts a literal run of 3 bytes, and a header of
                    // -3 repeats the following byte 4 times. A header of -128 matches neither
                    // branch, so mode stays 0 and the byte is simply consumed.
                    if (currentByte >= 0) {
                        runLength = currentByte + 1;
                        runProgress = 0;
                        mode = 1;
                        continue;
                    }
                    if (currentByte >= -127) {
                        runLength = -currentByte + 1;
                        runProgress = 0;
                        mode = 2;
                        continue;
                    }
                }
                if (mode == 1) {
                    // The copy can stop at the end of the segment or when the buffer is full. Mode
                    // 1 then remains, and copying resumes on the next iteration or call.
                    while (runProgress < runLength && position < segmentLength && bytesDecoded < targetSize) {
                        buffer.setByte(bytesDecoded++, segment[position++]);
                        runProgress++;
                    }

                    if (runProgress == runLength) {
                        mode = 0;
                    }
                } else if (mode == 2) {
                    // The repeated byte stays at the current position until the run is finished. A
                    // call that fills the buffer mid-run therefore resumes with the same value. If
                    // the header was the segment's last byte, a new segment is loaded first and
                    // the value is read from it.
                    currentByte = segment[position];
                    while (runProgress < runLength && bytesDecoded < targetSize) {
                        buffer.setByte(bytesDecoded++, currentByte);
                        runProgress++;
                    }

                    if (runProgress == runLength) {
                        position++;
                        mode = 0;
                    }
                }
            }

            TextStyle result = new TextStyle();
            result.setEnabled(true);
            // The weight records how many bytes were written, which is less than the buffer size
            // when the source ran out.
            result.setWeight(bytesDecoded);
            return result;
        }
    }
}
