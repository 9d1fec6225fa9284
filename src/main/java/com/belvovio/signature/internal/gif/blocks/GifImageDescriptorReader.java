/*
 * Reads a GIF image descriptor, its optional local color table and the position of the LZW data,
 * and builds a GifFrame. readBlock parses the 10-byte descriptor, reads the local table when
 * flagged, records where the LZW sub-blocks begin and skips over them. It then hands the stream
 * and that start offset to a GifPixelDecoder, so the sub-block bytes are not collected here.
 */
package com.belvovio.signature.internal.gif.blocks;

import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.codec.PixelSource;
import com.belvovio.signature.internal.vendor.libs.core.graphics.encoding.EncoderStateException;
import com.belvovio.signature.internal.core.graphics.raster.image.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.extensions.GifFrame;
import com.belvovio.signature.internal.c.a.a.g.gif.Block;
import com.belvovio.signature.internal.c.a.a.g.gif.GifIo;
import com.belvovio.signature.internal.c.a.a.g.gif.GifPixelDecoder;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.core.graphics.raster.image.imaging.IndexedPalette;
import com.belvovio.signature.internal.c.a.a.g.imaging.SubStream;

/**
 * Reads image descriptor block of gif file
 */
public class GifImageDescriptorReader extends GifBlockReader {

    @Override
    public boolean accepts(SubStream streamContainer) {
        if (streamContainer == null)
            throw new ArgumentNullException2("streamContainer");
        // Consumes one byte; ',' (0x2C) is the image separator.
        return streamContainer.readByte() == ',';
    }

    @Override
    public Block readBlock(SubStream streamContainer, PixelSource defaultPalette) {
        PixelSource frameColorPalette;

        byte[] data = GifIo.readBytes(streamContainer, 10);

        if (data[0] != ',')
            throw new EncoderStateException("Extension label is unexpected for image descriptor block.");

        // Four unsigned 16-bit fields at offsets 1, 3, 5 and 7 give left, top, width and height,
        // each in 0 to 65535.
        int left = BitConverter2.readUInt16(data, 1);
        int top = BitConverter2.readUInt16(data, 3);
        int width = BitConverter2.readUInt16(data, 5);
        int height = BitConverter2.readUInt16(data, 7);

        // Collect information from packed byte (index 9)
        byte packed = data[9];
        boolean localColorTableFlag = (packed & 0x80) != 0;
        boolean interlaceFlag = (packed & 0x40) != 0;

        if (localColorTableFlag) {
            // The low 3 bits n give 2 << n entries: n = 0 gives 2, n = 3 gives 16, n = 7 gives
            // 256.
            int numberOfLocalColorTableEntries = 2 << (packed & 0x07);
            frameColorPalette = GifIo.readPalette(streamContainer, numberOfLocalColorTableEntries); // The local color table (if present)
        } else {
            frameColorPalette = null;
        }

        byte lzwMinimumCodeSize = (byte) streamContainer.readByte();

        byte subblockSize;
        // Skip the data subblocks containing the lzw data stream
        long streamSize = streamContainer.getLength();
        // dataBeginning is the offset of the first sub-block size byte, just after the minimum
        // code size byte; the decoder gets this offset.
        long dataBeginning = streamContainer.getPosition();
        long runningPosition = dataBeginning;
        // Skips sub-blocks until a zero size byte; sizes 128 to 255 are negative as a byte but not
        // zero, so they keep the loop going.
        do {
            // A negative read means the stream ended before the terminator, so skipping stops
            // there.
            int blockSize = streamContainer.readByte();
            if (blockSize < 0)
                break;
            subblockSize = (byte) blockSize;
            runningPosition += 1;
            // Clamps the jump to the stream length; e.g. with 5 bytes left after a size byte of
            // 255, skip is 5, so the else branch seeks those 5 bytes and stops.
            long nextPosition = MathHelper.min(runningPosition + (subblockSize & 0xffL), streamSize);
            long skip = nextPosition - runningPosition;
            if (TypeUtils.toUnsigned(subblockSize, 6) == skip) {
                streamContainer.seek(subblockSize & 0xffL, 1);
                runningPosition += subblockSize & 0xffL;
            } else {
                streamContainer.seek(skip, 1);
                break;
            }
        } while (subblockSize != 0);

        GifPixelDecoder frameDecoder = new GifPixelDecoder(streamContainer, dataBeginning, interlaceFlag,
                new IndexedPalette(GifFrame.resolvePalette(frameColorPalette, defaultPalette).getColors()),
                width,
                height,
                lzwMinimumCodeSize & 0xff);
        // frameColorPalette stays null without a local table, while the decoder above gets the
        // palette resolved together with the default; the 0x20 bit of the packed byte is passed as
        // a flag.
        GifFrame frame = new GifFrame(frameDecoder, left, top, width, height, frameColorPalette, (packed & 0x20) > 0, interlaceFlag, lzwMinimumCodeSize);
        frame.readFrom(streamContainer);
        return frame;
    }
}
