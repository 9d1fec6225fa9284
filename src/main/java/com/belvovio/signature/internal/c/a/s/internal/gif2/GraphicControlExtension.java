package com.belvovio.signature.internal.c.a.s.internal.gif2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.internal.gif3.GifBlockBase;
import com.belvovio.signature.internal.c.a.s.ms.System.ByteConverter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Represents the graphics control extension.
 */
public class GraphicControlExtension extends GifBlockBase
{
    /**
     * The bit layout comes from packFlags: bit 0 is transparency, bit 1 is user input, and bits 2
     * to 4 hold the disposal method.
     */
    private byte packedFields;
    private int delayTime;
    private byte transparentColorIndex;

    /**
     * Initializes a new instance of the {@link GraphicControlExtension} class.
     */
    public GraphicControlExtension()
    {
    }

    /**
     * Initializes a new instance of the {@link GraphicControlExtension}class.
     * @param packedFields The packed fields.
     * @param delayTime The hundredths (1/100) of a second to wait before continuing with processing the Data Stream.
     * @param transparentColorIndex The transparent color index.
     */
    public GraphicControlExtension(byte packedFields, int delayTime, byte transparentColorIndex)
    {
        // These values are stored as given, with no range check on the packed fields.
        this.packedFields = packedFields;
        this.delayTime = delayTime;
        this.transparentColorIndex = transparentColorIndex;
    }

    /**
     * Initializes a new instance of the {@link GraphicControlExtension} class.
     * @param delay The hundredths (1/100) of a second to wait before continuing with processing the Data Stream.
     * @param isTransparent If {@code true}, transparency flag is set.
     * @param transparentColorIndex The transparent color index.
     * @param userInputFlag If {@code true}, user input required flag is set.
     * @param disposalMethod The disposal method code.
     */
    public GraphicControlExtension(int delay, boolean isTransparent, byte transparentColorIndex, boolean userInputFlag, int disposalMethod)
    {
        // packFlags throws on a disposal method above 7 before any field is assigned.
        this.packedFields = GraphicControlExtension.packFlags(isTransparent, userInputFlag, disposalMethod);
        this.delayTime = delay;
        this.transparentColorIndex = transparentColorIndex;
    }

    /**
     * Gets the transparent color index.
     * @return The transparent color index.
     */
    public byte getTransparentColorIndex()
    {
        return transparentColorIndex;
    }

    /**
     * Determines whether this instance is transparent.
     * @return {@code true} if this instance is transparent; otherwise, {@code false}.
     */
    public boolean isTransparent()
    {
        // This tests only bit 0 of the packed fields.
        return (TypeHelper.toInt32(this.packedFields, 6) & 0x1) > 0;
    }

    /**
     * Sets a value indicating whether this instance is transparent.
     * @param transparent If {@code true}, transparency flag is set.
     */
    public void setTransparent(boolean transparent)
    {
        // The new value is built in a copy so it can be compared with the current one.
        byte flags = this.packedFields;
        if (transparent)
        {
            // Set the transparent flag
            flags = (byte)(TypeHelper.toInt32(flags, 6) | 0x1);
        }
        else
        {
            // Unset the transparent flag
            flags = (byte)(TypeHelper.toInt32(flags, 6) & 0xfe);
        }

        // The block is updated and made visible only when the flag actually changes. Setting the
        // current value leaves visibility untouched.
        if (!(TypeHelper.toInt32(this.packedFields, 6) == TypeHelper.toInt32(flags, 6)))
        {
            this.packedFields = flags;
            this.setVisible(true);
        }
    }

    /**
     * Packs the flags into bit field.
     * @param isTransparent If {@code true}, transparency flag is set.
     * @param userInputFlag If {@code true}, user input required flag is set.
     * @param disposalMethod The disposal method code.
     * @exception ArgumentOutOfRangeException The disposal method value is not supported.
     * @return The bit field representation of the passed in parameters.
     */
    public static byte packFlags(boolean isTransparent, boolean userInputFlag, int disposalMethod)
    {
        // Bit 0 is the transparency flag.
        byte flags = 0;
        if (isTransparent)
            flags = 1;
        else
            flags = 0;
        if (userInputFlag)
        {
            // Set the user input flag
            flags = (byte)(TypeHelper.toInt32(flags, 6) | 0x2);
        }

        // The disposal method is kept to three bits, bits 2 to 4, so codes above 7 are rejected.
        byte code = (byte)disposalMethod;
        if (TypeHelper.toInt32(code, 6) > 0x7)
            throw new ArgumentOutOfRangeException("disposalMethod", "The disposal method value is not supported.");

        // Example: transparent with user input and disposal 2 gives 1 | 2 | (2 << 2) = 0x0B.
        return (byte)(TypeHelper.toInt32(flags, 6) | TypeHelper.toInt32(TypeHelper.toByte(TypeHelper.toInt32(code, 6) << 0x2, 9), 6));
    }

    /**
     * Writes the contents of this block to a specified {@link Stream2}.<br>
     * @param stream The stream to which the contents of this block are to be written.<br>
     * @exception ArgumentNullException stream is {@code null}.
     */
    @Override
    public void writeTo(Stream2 stream)
    {
        // The layout is introducer, label 0xf9, block size 4, packed fields, delay, transparent
        // index, then a terminator. The block size counts the bytes between it and the terminator.
        if (stream == null)
            throw new ArgumentNullException("stream");
        // Extension Introducer byte.
        stream.writeByte((byte)0x21);
        // Graphic Control Label.
        stream.writeByte((byte)0xf9);
        // Block Size byte.
        stream.writeByte((byte)0x04);
        // <Packed Fields> byte.
        stream.writeByte(this.packedFields);
        // Delay Time.
        byte[] bytes = ByteConverter.getBytes(delayTime);
        stream.write(bytes, 0, bytes.length);
        // Transparent Color Index byte.
        stream.writeByte(this.transparentColorIndex);
        // Block Terminator.
        stream.writeByte((byte)0x00);
    }
}
