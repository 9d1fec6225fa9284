/*
 * Holds the three values of a GIF graphic control extension (packed flags byte, frame delay and
 * transparent color index) and writes them as the fixed 8-byte block that GifGraphicControlReader
 * parses. The packed byte is reached through bit accessors: bit 0 is the transparency flag, bit 1
 * is the user-input flag (set only through packFlags), and bits 2 to 4 hold the disposal method.
 * Every setter compares the old and new values, as unsigned bytes where relevant, and calls the
 * inherited setFlag(true) only when the value actually changes.
 */
package com.belvovio.signature.internal.gif.block;

import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.shaded.imaging.core.engine.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.shaded.imaging.core.engine.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.gif2.AbstractFlagHolder;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class GifGraphicControlExtension extends AbstractFlagHolder {
    private int delayTime;
    private byte packedFields;
    private byte transparentColorIndex;

    public GifGraphicControlExtension() {
    }

    public GifGraphicControlExtension(byte packedFields, int delayTime, byte transparentColorIndex) {
        this.packedFields = packedFields;
        this.delayTime = delayTime;
        this.transparentColorIndex = transparentColorIndex;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(int value) {
        if (delayTime != value) {
            delayTime = value;
            setFlag(true);
        }
    }

    public void setPackedFields(byte value) {
        if ((packedFields & 0xff) != (value & 0xff)) {
            packedFields = value;
            setFlag(true);
        }
    }

    public byte getTransparentColorIndex() {
        return transparentColorIndex;
    }

    public void setTransparentColorIndex(byte value) {
        if ((value & 0xff) != (transparentColorIndex & 0xff)) {
            transparentColorIndex = value;
            setFlag(true);
        }
    }

    public int getDisposalMethod() {
        // Masks bits 2 to 4 and shifts them down. For example, packed 0x09 gives (0x09 & 0x1c) >>
        // 2 = 2.
        return ((packedFields & 0xff & 0x1c) >> 2);
    }

    public void setDisposalMethod(int value) {
        if (value > 7) {
            throw new ArgumentOutOfRangeException2("value", "The value must be between 0 and 7");
        }

        // 0xe3 keeps every bit except the disposal field, so the transparency and user-input bits
        // survive. For example, packed 0x05 with value 2 gives cleared 0x01 and newValue 0x01 |
        // 0x08 = 0x09.
        int cleared = packedFields & 0xff & 0xe3;

        int newValue = cleared | value << 2;
        if (packedFields != (byte) newValue) {
            packedFields = (byte) newValue;
            setFlag(true);
        }
    }

    public boolean hasTransparentColor() {
        return ((packedFields & 0xff & 1) > 0);
    }

    public void setTransparentColor(boolean value) {
        byte newValue;
        if (value) {
            newValue = (byte) ((packedFields & 0xff) | 1);
        } else {
            // 0xfe clears only bit 0, leaving the disposal and user-input bits as they were.
            newValue = (byte) ((packedFields & 0xff) & 0xfe);
        }

        if ((packedFields & 0xff) != (newValue & 0xff)) {
            packedFields = newValue;
            setFlag(true);
        }
    }

    /**
     * Builds a packed byte from scratch. For example, (true, false, 2) gives 1 | (2 << 2) = 0x09.
     * A disposal method whose byte value exceeds 7 throws, since it would not fit the three-bit
     * field.
     */
    public static byte packFlags(boolean hasTransparent, boolean isUserInput, int disposalMethod) {
        byte result = 0;

        if (hasTransparent) {
            result = 1;
        }
        if (isUserInput) {
            result = (byte) (result & 0xff | 2);
        }

        if ((((byte) disposalMethod) & 0xff) > 7) {
            throw new ArgumentOutOfRangeException2("disposalMethod", "The disposal method value is not supported.");
        } else {
            result = (byte) ((result & 0xff) | ((((byte) disposalMethod) & 0xff) << 2));
        }

        return result;
    }

    /**
     * Writes a block to the target stream
     *
     * @param colorSpace Supportive stream
     */
    @Override
    public void writeTo(ColorSpace2 colorSpace) {
        if (colorSpace == null) {
            throw new ArgumentNullException2("stream");
        }

        colorSpace.writeByte((byte) 0x21); //Extension
        colorSpace.writeByte((byte) 0xF9); //Label
        // The size byte counts the four data bytes that follow: packed fields, two delay bytes and
        // the color index.
        colorSpace.writeByte((byte) 0x04); //Size = 4
        colorSpace.writeByte(packedFields);

        // delayTime goes through BitConverter2.uint16ToBytes, the counterpart of the readUInt16
        // call that GifGraphicControlReader makes at offset 4.
        final byte[] delayBytes = BitConverter2.uint16ToBytes(delayTime);
        colorSpace.write(delayBytes, 0, delayBytes.length);

        //Writing index of transparent color
        colorSpace.writeByte(transparentColorIndex);

        //Writing block terminator
        colorSpace.writeByte((byte) 0x00);
    }
}
