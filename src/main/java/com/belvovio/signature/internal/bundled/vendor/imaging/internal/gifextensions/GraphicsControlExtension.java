package com.belvovio.signature.internal.bundled.vendor.imaging.internal.gifextensions;

import com.belvovio.signature.internal.bundled.vendor.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.gif.GifBlockBase;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * Represents the contents of a GIF Graphics Control Extension block.
 */
public class GraphicsControlExtension extends GifBlockBase {
    /**
     * Total bytes on disk: introducer, label, size byte, the four data bytes and the terminator.
     * This is why GraphicsControlParser reads exactly 8.
     */
    public static final int BLOCK_SIZE = 8;

    public static final byte EXTENSION_LABEL = (byte) 0xF9;

    /**
     * Value of the size byte. It counts only the packed fields, the two delay bytes and the
     * transparent index.
     */
    public static final byte BLOCK_LENGTH = 0x04;

    private int delayTime;

    /**
     * Bit 0 is the transparency flag, bit 1 the user input flag and bits 2 to 4 the disposal
     * method. Bits 5 to 7 are kept as given.
     */
    private byte packedFields;

    private byte transparentColorIndex;

    /**
     * Initializes a new instance of the GraphicsControlExtension class.
     */
    public GraphicsControlExtension() {
    }

    /**
     * Initializes a new instance of the GraphicsControlExtension class.
     *
     * @param packedFields          The packed fields.
     * @param delayTime             The delay time.
     * @param transparentColorIndex The transparent color index.
     */
    public GraphicsControlExtension(byte packedFields, int delayTime, byte transparentColorIndex) {
        this.packedFields = packedFields;
        this.delayTime = delayTime;
        this.transparentColorIndex = transparentColorIndex;
    }

    /**
     * Initializes a new instance of the GraphicsControlExtension class.
     *
     * @param delayTime             The delay time.
     * @param transparency          if set to <c>true</c> [transparency].
     * @param transparentColorIndex Index of the transparent color.
     * @param userInputFlag         if set to <c>true</c> [user input flag].
     * @param disposalMethod        The disposal method.
     */
    public GraphicsControlExtension(int delayTime, boolean transparency, byte transparentColorIndex, boolean userInputFlag,
                                    int disposalMethod) {
        // packFlags validates the flags, so a disposal method above 7 throws before any field is
        // set.
        this.packedFields = GraphicsControlExtension.packFlags(transparency, userInputFlag, disposalMethod);
        this.delayTime = delayTime;
        this.transparentColorIndex = transparentColorIndex;
    }

    /**
     * Gets the delay time.
     *
     * @return Gets the delay time.
     */
    public int getDelayTime() {
        return delayTime;
    }

    /**
     * Sets the delay time.
     *
     * @param value Sets the delay time.
     */
    public void setDelayTime(int value) {
        // Only the low 16 bits are compared: setting 0x10005 over 5 stores nothing and leaves the
        // block unmodified.
        if ((int) (delayTime & 0xFFFF) != (int) (value & 0xFFFF)) {
            this.delayTime = value;
            setModified(true);
        }
    }

    /**
     * Gets the packed fields.
     *
     * @return Gets the packed fields.
     */
    public byte getPackedFields() {
        return packedFields;
    }

    /**
     * Sets the packed fields.
     *
     * @param value Sets the packed fields.
     */
    public void setPackedFields(byte value) {
        // The block is marked modified only when the stored value actually changes; the other
        // setters follow the same rule.
        if (this.packedFields != value) {
            this.packedFields = value;
            setModified(true);
        }
    }

    /**
     * Gets the index of the transparent color.
     *
     * @return Gets the index of the transparent color.
     */
    public byte getTransparentColorIndex() {
        return transparentColorIndex;
    }

    /**
     * Sets the index of the transparent color.
     *
     * @param value Sets the index of the transparent color.
     */
    public void setTransparentColorIndex(byte value) {
        if (value != this.transparentColorIndex) {
            this.transparentColorIndex = value;
            setModified(true);
        }
    }

    /**
     * Gets the disposal method.
     * <p>
     * 000 - No disposal specified, do not dispose.
     * 001 - The graphic is to npot be disposed (graphic is left in place).
     * 010 - The area used by the graphic must be restored to the background color.
     * 011 - Restore to the previous.
     * 100-111 - To be defined.
     *
     * @return The disposal method.
     */
    public int getDisposalMethod() {
        // Example: packed 0x09 gives (0x09 & 0x1C) >> 2 = 2, with the transparency bit also set.
        return (packedFields & 0x1C) >> 0x02;
    }

    /**
     * Sets the disposal method.
     * <p>
     * 000 - No disposal specified, do not dispose.
     * 001 - The graphic is to npot be disposed (graphic is left in place).
     * 010 - The area used by the graphic must be restored to the background color.
     * 011 - Restore to the previous.
     * 100-111 - To be defined.
     *
     * @param value The disposal method.
     * @throws ArgumentOutOfRangeException Value.
     */
    public void setDisposalMethod(int value) {
        byte val = (byte) value;
        if ((int) (val & 0xFF) > 7) throw new ArgumentOutOfRangeException("value", "The value must be between 0 and 7");

        // 0xE3 clears bits 2 to 4 and keeps the others. Example: packed 0x03 with value 3 becomes
        // 0x03 | 0x0C = 0x0F.
        byte newValue = (byte) ((packedFields & 0xE3) & 0xFF | (val & 0xFF) << 2 & 0xFF);
        if (packedFields != newValue) {
            packedFields = newValue;
            setModified(true);
        }
    }

    /**
     * Gets a value indicating whether [user input flag].
     *
     * @return <c>true</c> if [user input flag]; otherwise, <c>false</c>.
     */
    public boolean isUserInputFlag() {
        // After masking, a set bit gives a positive int, so "> 0" works even though byte is
        // signed.
        return (packedFields & 0x02) > 0;
    }

    /**
     * Sets a value indicating whether [user input flag].
     *
     * @param value <c>true</c> if [user input flag]; otherwise, <c>false</c>.
     */
    public void setUserInputFlag(boolean value) {
        // 0xFD clears only bit 1, leaving the transparency and disposal bits intact.
        byte newValue = value ? (byte) (packedFields & 0xFF | 0x02) : (byte) (packedFields & 0xFD);
        if (packedFields != newValue) {
            packedFields = newValue;
            setModified(true);
        }
    }

    /**
     * Gets a value indicating whether this instance has transparency.
     *
     * @return <c>true</c> if this instance has transparency; otherwise, <c>false</c>.
     */
    public boolean hasTransparency() {
        return (packedFields & 0x01) > 0;
    }

    /**
     * Sets a value indicating whether this instance has transparency.
     *
     * @param value <c>true</c> if this instance has transparency; otherwise, <c>false</c>.
     */
    public void setTransparency(boolean value) {
        // 0xFE clears only bit 0, leaving the user input and disposal bits intact.
        byte newValue = value ? (byte) (packedFields & 0xFF | 0x01) : (byte) (packedFields & 0xFE);
        if (packedFields != newValue) {
            packedFields = newValue;
            setModified(true);
        }
    }

    /**
     * Packs the flags.
     *
     * @param transparency   if set to <c>true</c> [transparency].
     * @param userInputFlag  if set to <c>true</c> [user input flag].
     * @param disposalMethod The disposal method.
     * @return The packed fields.
     */
    public static byte packFlags(boolean transparency, boolean userInputFlag, int disposalMethod) {
        // Built from zero, so reserved bits 5 to 7 are always clear. Example: (true, false, 2)
        // gives 1 | 2 << 2 = 0x09.
        byte retVal = (byte) 0;
        if (transparency)
            retVal = (byte) 1;

        if (userInputFlag) {
            retVal = (byte) (retVal & 0xFF | 0x2);
        }

        byte val = (byte) disposalMethod;

        // A value above 7 would spill past bit 4 into the reserved bits, so it is rejected.
        if ((int) (val & 0xFF) > 7) throw new ArgumentOutOfRangeException("disposalMethod", "The disposal method value is not supported.");

        retVal = (byte) (retVal & 0xFF | (val & 0xFF) << 2 & 0xFF);

        return retVal;
    }

    /**
     * Writes the contents of the <see cref="T:GraphicsControlExtension"/> to a specific stream.
     *
     * @param stream The stream to write contents to.
     */
    @Override
    public void writeContents(Stream stream) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }

        // 0x21 is the GIF extension introducer that starts every extension block.
        stream.writeByte((byte) 0x21);
        stream.writeByte(GraphicsControlExtension.EXTENSION_LABEL);
        stream.writeByte(GraphicsControlExtension.BLOCK_LENGTH);
        stream.writeByte(packedFields);

        byte[] bytes = BitConverter2.getBytes(this.delayTime);
        stream.write(bytes, 0, bytes.length);

        stream.writeByte(transparentColorIndex);
        // A zero-length sub-block ends the extension.
        stream.writeByte((byte) 0);
    }
}
