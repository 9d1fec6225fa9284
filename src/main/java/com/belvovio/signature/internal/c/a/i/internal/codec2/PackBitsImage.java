package com.belvovio.signature.internal.c.a.i.internal.codec2;

import com.belvovio.signature.internal.c.a.i.internal.codec.ImageReader2;
import com.belvovio.signature.internal.imaging.cache.ByteBlock;
import com.belvovio.signature.internal.imaging.cache.DecodeOptions;
import com.belvovio.signature.internal.imaging.cache.StateRecord;
import com.belvovio.signature.internal.c.a.i.internal.loading.StripSource;
import com.belvovio.signature.internal.c.a.i.internal.options.TiffOptions2;

/**
 * Provides the ability to decode PackBits compressed TIFF images
 */
public class PackBitsImage extends TiffFrameBase {
    private PackBitsDecoder decoder;

    /**
     * Initializes a new instance
     *
     * @param exif    The TIFF dictionary
     * @param options The decoder options
     */
    public PackBitsImage(TiffOptions2 exif, int imageWidth, int imageHeight, DecodeOptions options) {
        super(exif, imageWidth, imageHeight, options);
    }

    /**
     * Initializes the underlying decoder
     *
     * @param reader The stream reader
     */
    @Override
    protected void initDecoder(ImageReader2 reader) {
        // FrameDecoder calls this each time it starts a strip, so every strip gets a fresh decoder
        // over the reader's current position.
        this.decoder = new PackBitsDecoder(reader);
    }

    /**
     * Decodes the specified strip
     *
     * @param buffer The strip buffer.
     * @param size   The number of bytes to decode.
     * @return Returns the data state.
     */
    @Override
    protected StateRecord decodeStrip(byte[] buffer, int size) {
        // The size argument is not passed on. The decoder writes at most buffer.length bytes and
        // stops early if the strip data runs out.
        return this.decoder.decodeStrip(buffer);
    }

    private static class PackBitsDecoder {
        private StripSource source;

        /**
         * Initializes a new instance
         *
         * @param reader The TIFF byte reader
         */
        public PackBitsDecoder(StripSource reader) {
            this.source = reader;
        }

        /**
         * Decodes a strip
         *
         * @param destination The buffer to write the unpacked bytes to
         * @return Returns the data state
         */
        public StateRecord decodeStrip(byte[] destination) {
            new StateRecord();
            ByteBlock block = this.source.readStrip().copy();
            // A non-zero count marks a failed read. The block name becomes the error label, flag
            // is false, and nothing is written to the destination.
            if (block.count != 0) {
                StateRecord state = new StateRecord();
                state.flag = false;
                state.label = block.name;
                return state;
            }
            // Writing always starts at index 0 of the destination, so each call overwrites the
            // previous strip's bytes.
            int bytesWritten = unpackBits(block.data, 0, destination, 0);
            StateRecord record = new StateRecord();
            record.flag = true;
            record.number = bytesWritten;
            return record;
        }

        /**
         * Unpacks the TIFF compressed buffer
         *
         * @param compressed      The compressed byte array
         * @param sourcePosition  The source buffer reading position
         * @param uncompressed    The uncompressed destination byte array
         * @param writeOffset     The destination buffer writing offset
         * @return Returns the number of the written bytes
         */
        private static int unpackBits(byte[] compressed, int sourcePosition, byte[] uncompressed, int writeOffset) {
            int readPosition = sourcePosition;
            int writePosition = writeOffset;
            // Decoding stops at whichever comes first: the end of the destination or the end of
            // the compressed strip.
            int limit = uncompressed.length;
            int stripLimit = compressed.length;

            while (writePosition < limit && readPosition < stripLimit) {
                byte header = compressed[readPosition++];
                // A header from 0 to 127 starts a literal run of header + 1 bytes, copied as they
                // are.
                if (header >= 0 && header <= 127) {
                    // Both limits are checked per byte, so a literal run cut short by either
                    // buffer ends quietly without an error.
                    for (int i = 0; i < header + 1 && writePosition < limit && readPosition < stripLimit; i++)
                        uncompressed[writePosition++] = compressed[readPosition++];
                } else if (header <= -1 && header >= -127) {
                    // A repeat header with no data byte after it ends decoding.
                    if (readPosition >= stripLimit)
                        break;
                    byte color = compressed[readPosition++];
                    // The repeat count is -header + 1, so a header of -3 writes the next byte 4
                    // times.
                    for (int i = 0; i < -header + 1 && writePosition < limit; i++) {
                        uncompressed[writePosition++] = color;
                    }
                }
            }
            // This can be less than the destination length when the compressed data is short.
            return writePosition - writeOffset;
        }
    }
}
