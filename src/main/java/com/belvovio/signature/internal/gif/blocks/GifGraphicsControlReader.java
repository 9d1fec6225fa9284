/*
 * Parses a GIF graphic control extension, the fixed 8-byte block with per-frame flags, delay and
 * transparent color index, into a GraphicControlExtension. accepts tests the two lead bytes, while
 * readBlock reads the whole block from the introducer and checks every fixed byte, so the stream
 * must be at the introducer again before readBlock.
 */
package com.belvovio.signature.internal.gif.blocks;

import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.codec.PixelSource;
import com.belvovio.signature.internal.vendor.libs.core.graphics.encoding.EncoderStateException;
import com.belvovio.signature.internal.core.graphics.raster.image.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.extensions.GraphicControlExtension;
import com.belvovio.signature.internal.c.a.a.g.gif.Block;
import com.belvovio.signature.internal.c.a.a.g.gif.GifIo;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.SubStream;

/**
 * Reads control extensuion block of gif file
 */
public class GifGraphicsControlReader extends GifBlockReader {

    @Override
    public boolean accepts(SubStream streamContainer) {
        if (streamContainer == null)
            throw new ArgumentNullException2("streamContainer");
        boolean result = false;
        byte[] intro = new byte[2];
        if (streamContainer.readFully(intro) == intro.length) {
            // Both bytes are widened to unsigned before comparing, so 0xf9 matches the label byte
            // that Java holds as -7.
            result = (TypeUtils.toUnsigned(intro[0], 6) == 0x21 && TypeUtils.toUnsigned(intro[1], 6) == 0xf9);
        }
        return result;
    }

    @Override
    public Block readBlock(SubStream streamContainer, PixelSource defaultPalette) {
        // Control flags
        byte controlFlags;

        // Graphic control extension information
        int delay;

        // Color index with transparent color
        byte transparentColorIndex;

        // Temp buffer
        byte[] data;

        // Read whole control block
        data = GifIo.readBytes(streamContainer, 8);

        // Check intro values
        if (data[0] != 0x21)
            throw new EncoderStateException("Extension introducer is unexpected for graphics control block.");
        // -7 is 0xF9, the graphic control label; the size byte must be exactly 4 and byte 7 the
        // zero terminator, so any other layout is rejected rather than skipped.
        if (data[1] != -7)
            throw new EncoderStateException("Extension label is unexpected for graphics control block.");
        if (data[2] != 4)
            throw new EncoderStateException("Extension block size is unexpected for graphics control block.");
        if (data[7] != 0)
            throw new EncoderStateException("Extension block terminator value is unexpected for graphics control block.");

        // Extract values
        controlFlags = data[3];
        // Bytes 4 and 5 form the unsigned 16-bit delay, range 0 to 65535; the transparent index at
        // byte 6 stays a signed byte, so index 255 arrives as -1 and needs masking with 0xff to be
        // used as an index.
        delay = BitConverter2.readUInt16(data, 4);
        transparentColorIndex = data[6];

        // Return new block with received information
        return new GraphicControlExtension(controlFlags, delay, transparentColorIndex);
    }
}
