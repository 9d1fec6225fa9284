package com.belvovio.signature.internal.c.a.a.g.extensions;

import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.c.a.a.g.gif.AbstractGifBlock;
import com.belvovio.signature.internal.thirdparty.graphics.engine.imaging.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.thirdparty.graphics.engine.imaging.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.io2.ColorSpace2;

/**
 * Implements a GIF block that controls the visual display properties of the
 * following image frame.
 */
public class GraphicControlExtension extends AbstractGifBlock {
    /**
     * Delay time in 1/100th of a second.
     */
    private int delayTime;
    /**
     * Packed extension flags.
     */
    private byte packedFlags;
    /**
     * Transparent color index.
     */
    private byte transparentIndex;

    public GraphicControlExtension() {
    }

    public GraphicControlExtension(byte packedFlags, int delayTime, byte transparentIndex) {
        this.packedFlags = packedFlags;
        this.delayTime = delayTime;
        this.transparentIndex = transparentIndex;
    }

    /**
     * Initializes a new instance of the class.
     *
     * @param frameDelay Delay time, measured in 1/100th of a second.
     * @param transparent True if there will be a transparent color.
     * @param transparentIndex Transparent color index.
     * @param userInput User input flag.
     * @param disposalMethod Action to be taken when a frame is to be disposed.
     */
    public GraphicControlExtension(int frameDelay, boolean transparent, byte transparentIndex, boolean userInput, int disposalMethod) {
        this.packedFlags = packFlags(transparent, userInput, disposalMethod);
        this.delayTime = frameDelay;
        this.transparentIndex = transparentIndex;
    }

    public byte getTransparentIndex() {
        return this.transparentIndex;
    }

    public boolean isTransparent() {
        // Bit 0x01 is the transparent color flag.
        return (this.packedFlags & 0x01) > 0;
    }

    public void setTransparent(boolean value) {
        byte flags = this.packedFlags;
        if (value) {
            flags = (byte) (((flags & 0xFF) | 0x01) & 0xFF);
        }
        else {
            flags = (byte) (((flags & 0xFF) & 0xFE) & 0xFF);
        }
        // The block is marked changed only when the bit actually flips, so setting the same value
        // again leaves the flag untouched.
        if (this.packedFlags != flags) {
            this.packedFlags = flags;
            setFlag(true);
        }
    }

    /**
     * Packs transparent color flag, user input and disposal method into packed
     * flags value.
     *
     * @param transparent Transparent flag.
     * @param userInput User input flag.
     * @param disposalMethod Disposal method.
     * @return Packed flags.
     */
    public static byte packFlags(boolean transparent, boolean userInput, int disposalMethod) {
        // Layout: bit 0 is transparency, bit 1 is user input, and bits 2–4 hold the disposal
        // method. For example, (true, true, 2) gives 0x01 | 0x02 | 0x08 = 0x0B.
        byte flags = (byte) 0x00;
        if (transparent) {
            flags = (byte) 0x01;
        }

        if (userInput) {
            flags = (byte) ((flags & 0xFF) | 0x02);
        }

        // Values above 7 do not fit in the three disposal bits.
        if ((disposalMethod & 0xFF) > 7) {
            throw new ArgumentOutOfRangeException2("disposalMethod", "The disposal method value is not supported.");
        }
        flags = (byte) ((flags & 0xFF) | ((disposalMethod & 0xFF) << 2 & 0xFF));

        return flags;
    }

    @Override
    public void write(ColorSpace2 stream) {
        // validate the input data
        if (stream == null) {
            throw new ArgumentNullException2("stream");
        }
        // The block is 8 bytes: 0x21 0xF9 0x04, the flags, the 2-byte delay, the index and a
        // terminator.
        stream.writeByte((byte) 0x21); // block identifier 1
        stream.writeByte((byte) 0xF9); // block identifier 2
        stream.writeByte((byte) 0x04); // data size (the number of 1 byte entries that follow)
        stream.writeByte(this.packedFlags);
        // Only the low 16 bits of the delay fit the field.
        byte[] buffer = BitConverter2.uint16ToBytes(this.delayTime);
        stream.write(buffer, 0, buffer.length);
        stream.writeByte(this.transparentIndex);
        stream.writeByte((byte) 0x00); // block terminator (the empty block)
    }
}
