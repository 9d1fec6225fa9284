package com.belvovio.signature.internal.c.a.pd.internal.gifext;

import com.belvovio.signature.internal.c.a.pd.internal.gif3.GifExtension;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.BitConverter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Class that contains data for the extension, which controls the manipulation of blocks of data before rendering, as well
 * as transparency parameters.
 */

public class GraphicControlExtension extends GifExtension {
    /**
     * Specifies the number of bytes required to store the extension data.
     */

    public static final int WIDTH = 8;
    /**
     * Identifies the beginning of a Graphic Control Extension.
     */

    public static final byte LABEL = (byte) (0xf9 & 0xff);
    /**
     * The number of bytes in the extension.
     */

    public static final byte BLOCK_SIZE = 4;

    private int delayTime;
    private byte packedFields;
    private byte transparentIndex;

    /**
     * Creates an instance of the GraphicControlExtension class.
     */

    public GraphicControlExtension() {

    }

    public GraphicControlExtension(byte packedFields, int delayTime, byte transparentIndex) {
        this.packedFields = packedFields;
        this.delayTime = delayTime;
        this.transparentIndex = transparentIndex;
    }

    public GraphicControlExtension(int delayTime, boolean fTransparentColor,
                          byte bTransparentIndex, boolean fUserInputEnabled, int desposalMethod) {
        this.packedFields = computePackedFields(fTransparentColor, fUserInputEnabled, desposalMethod);
        this.delayTime = delayTime;
        this.transparentIndex = bTransparentIndex;
    }


    /**
     * Storage for time delay in hundredths of a second between the current and the next image in a multiple-image GIF
     * before proceeding with the next Block.
     */

    public int getDelayTime() {
        return this.delayTime;
    }

    public void setDelayTime(int value) {
        if (TypeConverter.convertInt(Integer.valueOf(this.delayTime), 8) != TypeConverter.convertInt(Integer.valueOf(value), 8)) {
            this.delayTime = value;
            markModified(true);
        }
    }

    /**
     * This field is used to control transparency or color overriding.
     * <p>column bit 7 bit 6 bit 5 bit 4 bit 3 bit 2 bit 1 bit 0 </p>
     * <p>bits 7 - 5 are reserved</p>
     * <p>bit 4 - bit 2 - disposal method. Indicates the way in which the graphic is to be treated after being displayed.</p>
     * <p>bit 1 - user input flag.</p>
     * <p>bit 0 - transparent color flag. When fTransparentColor = 1, then it is treated as transparent; otherwise it is not.</p>
     */

    public byte getPackedFields() {
        return this.packedFields;
    }

    public void setPackedFields(byte value) {
        if (TypeConverter.convert(Byte.valueOf(this.packedFields), 6) != TypeConverter.convert(Byte.valueOf(value), 6)) {
            this.packedFields = value;
            markModified(true);
        }
    }

    /**
     * Index of the color in the Global or Local Color Table that represents transparency. Effective only when the transparent
     * color flag of the packed field is 1.
     */

    public byte getTransparentIndex() {
        return this.transparentIndex;
    }

    public void setTransparentIndex(byte value) {
        if (TypeConverter.convert(Byte.valueOf(value), 6) != TypeConverter.convert(Byte.valueOf(this.transparentIndex), 6)) {
            this.transparentIndex = value;
            markModified(true);
        }
    }

    public int getDisposalMethod() {
        int desposalMethod = (TypeConverter.convert(this.packedFields, 6) & 28/* 11100 */) >> 2;
        return desposalMethod;
    }

    public void setDisposalMethod(int value) {
        byte disposal = (byte) value;
        if (TypeConverter.convert(disposal, 6) > 7)
            throw new ArgumentOutOfRangeException2("value",
                    "The value must be between 0 and 7");

        // zero-out the old disposal method - bits 2,3,4
        this.packedFields = (byte) (TypeConverter.convert(this.packedFields, 6) & 227/* 11100011 */);

        // write in the new disposal method
        byte newMask = (byte) (TypeConverter.convert(this.packedFields, 6) | TypeConverter.convert(TypeConverter.convertBits(Integer.valueOf(TypeConverter.convert(Byte.valueOf(disposal), 6) << 2), 9), 6));

        if (TypeConverter.convert(Byte.valueOf(this.packedFields), 6) != TypeConverter.convert(Byte.valueOf(newMask), 6)) {
            this.packedFields = newMask;
            markModified(true);
        }
    }

    public boolean isUserInputEnabled() {
        return (TypeConverter.convert(this.packedFields, 6) & 2) > 0;
    }

    public void setUserInputEnabled(boolean value) {
        // set or clear the user input bit
        byte newMask = value ? (byte) (TypeConverter.convert(this.packedFields, 6) | 2)
                : (byte) (TypeConverter.convert(this.packedFields, 6) & 0xfd);

        if (TypeConverter.convert(Byte.valueOf(this.packedFields), 6) != TypeConverter.convert(Byte.valueOf(newMask), 6)) {
            this.packedFields = newMask;
            markModified(true);
        }
    }

    public boolean hasTransparentColor() {
        return (TypeConverter.convert(this.packedFields, 6) & 1) > 0;
    }

    public void setTransparentColor(boolean value) {
        // set or clear the transparent color bit
        byte newMask =
                value ? (byte) (TypeConverter.convert(this.packedFields, 6) | 1)
                        : (byte) (TypeConverter.convert(this.packedFields, 6) & 0xfe);

        if (TypeConverter.convert(Byte.valueOf(this.packedFields), 6) != TypeConverter.convert(Byte.valueOf(newMask), 6)) {
            this.packedFields = newMask;
            markModified(true);
        }
    }

    public static byte computePackedFields(boolean transparentColor,
                                           boolean userInputEnabled, int desposalMethod) {
        byte packedFields = 0;
        if (transparentColor) {
            packedFields = 1;
        }

        if (userInputEnabled) {
            packedFields = (byte) (TypeConverter.convert(packedFields, 6) | 2);
        }

        final byte disposal = (byte) desposalMethod;
        if (TypeConverter.convert(disposal, 6) > 7)
            throw new ArgumentOutOfRangeException2("disposalMethod",
                    "The disposal method value is not supported.");

        packedFields = (byte) (TypeConverter.convert(packedFields, 6) | TypeConverter.convert(TypeConverter.convertBits(Integer.valueOf(TypeConverter.convert(Byte.valueOf(disposal), 6) << 2), 9), 6));

        return packedFields;
    }


    @Override
    public void write(Stream stream) {
        if (stream == null) {
            throw new ArgumentNullException2("stream");
        }

        stream.writeByte((byte) 33);
        stream.writeByte(LABEL);
        stream.writeByte(BLOCK_SIZE);

        stream.writeByte(this.packedFields);
        byte[] delayTimeBytes = BitConverter2.getBytesFromInt16(this.delayTime);
        stream.write(delayTimeBytes, 0, delayTimeBytes.length);

        stream.writeByte(this.transparentIndex);
        stream.writeByte((byte) 0);
    }

}
