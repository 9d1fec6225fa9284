package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.CodecException;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;

/**
 * Represents hsv hue range data.
 */
public class HueRange {
    /**
     * Initializes a new instance of the {@link HueRange} class.
     */
    public HueRange() {
        // Hues stay at the field default of 0.
        leftEdge = 0;
        rightEdge = 0;
        fadeEdge = 0;
    }

    /**
     * Initializes a new instance of the {@link HueRange} class.
     *
     * @param data The data.
     */
    public HueRange(byte[] data) {
        // Seven big-endian-agnostic shorts: four hues, then left, right and fade edges, 2 bytes
        // each.
        if (data.length != 14) {
            throw new CodecException(StringUtils.concat(new Object[]{"Expected length of ", ObjectUtil.getType(this), " is 14"}));
        }

        // Each setter normalises, lifting later hues by 360 when they fall below earlier ones.
        // Setting them in start-to-end order lets each new value be compared with the previous
        // one.
        setStartHue(ByteConverter.readShort(data, 0));
        setMidHueOne(ByteConverter.readShort(data, 2));
        setMidHueTwo(ByteConverter.readShort(data, 4));
        setEndHue(ByteConverter.readShort(data, 6));

        leftEdge = ByteConverter.readShort(data, 8);
        rightEdge = ByteConverter.readShort(data, 10);
        fadeEdge = ByteConverter.readShort(data, 12);
    }

    /**
     * Gets the left edge.
     */
    public final short getLeftEdge() {
        return leftEdge;
    }

    private short leftEdge;

    /**
     * Gets the right edge.
     */
    public final short getRightEdge() {
        return rightEdge;
    }

    private short rightEdge;

    /**
     * Gets the fade edge.
     */
    public final short getFadeEdge() {
        return fadeEdge;
    }

    private short fadeEdge;

    /**
     * Gets the start hue.
     */
    public final short getStartHue() {
        // Stored hues can exceed 360 after normalize; the getter reduces them. For example, a
        // stored 370 reads as 10. Java's % keeps the sign, so -30 stays -30.
        return (short) (startHue % 360);
    }

    /**
     * Sets the start hue.
     *
     * @param value The value.
     */
    public final void setStartHue(short value) {
        startHue = value;
        normalize();
    }

    private short startHue;

    /**
     * Gets the mid hue one.
     */
    public final short getMidHueOne() {
        return (short) (midHueOne % 360);
    }

    /**
     * Sets the mid hue one.
     *
     * @param value The value.
     */
    public final void setMidHueOne(short value) {
        midHueOne = value;
        normalize();
    }

    private short midHueOne;

    /**
     * Gets the mid hue two.
     */
    public final short getMidHueTwo() {
        return (short) (midHueTwo % 360);
    }

    /**
     * Sets the mid hue two.
     *
     * @param value The value.
     */
    public final void setMidHueTwo(short value) {
        midHueTwo = value;
        normalize();
    }

    private short midHueTwo;

    /**
     * Gets the end hue.
     */
    public final short getEndHue() {
        return (short) (endHue % 360);
    }

    /**
     * Sets the end hue.
     *
     * @param value The value.
     */
    public final void setEndHue(short value) {
        endHue = value;
        normalize();
    }

    private short endHue;

    /**
     * Determines whether [contains start range] [the specified hue].
     *
     * @param hue The hue.
     */
    public final boolean containsStartRange(double hue) {
        // Compares against the raw, unwrapped hues. For example, with start 330 and end 390, hue
        // 10 matches through 10 + 360 = 370.
        return (hue >= (double) startHue && hue <= (double) endHue) ||
                (hue + 360 >= (double) startHue && hue + 360 <= (double) endHue);
    }

    /**
     * Determines whether [contains mid range] [the specified hue].
     *
     * @param hue The hue.
     */
    public final boolean containsMidRange(double hue) {
        // Same wrap test as containsStartRange, using the two mid hues.
        return (hue >= (double) midHueOne && hue <= (double) midHueTwo) ||
                (hue + 360 >= (double) midHueOne && hue + 360 <= (double) midHueTwo);
    }

    /**
     * Gets the fade factor.
     *
     * @param hue The hue.
     */
    public final double getFadeFactor(double hue) {
        // Fades from whichever edge is nearer. When midHueOne equals startHue, or endHue equals
        // midHueTwo, the double division gives Infinity or NaN instead of throwing.
        if ((((hue - (double) startHue) % 360.0) + 360.0) % 360.0 <= ((((double) endHue - hue) % 360.0) + 360.0) % 360.0) {
            return ((hue - (double) startHue + 360.0) % 360.0) / ((double) midHueOne - (double) startHue);
        } else {
            return ((double) endHue - hue + 360.0) % 360.0 / ((double) endHue - (double) midHueTwo);
        }
    }

    /**
     * Writes the data to the stream.
     *
     * @param stream The stream to write to.
     */
    public final void writeTo(StreamSlice stream) {
        // Writes the mod-360 values, so the unwrapped form is rebuilt by normalize when read back.
        stream.write(ByteConverter.shortToBytes(getStartHue()));
        stream.write(ByteConverter.shortToBytes(getMidHueOne()));
        stream.write(ByteConverter.shortToBytes(getMidHueTwo()));
        stream.write(ByteConverter.shortToBytes(getEndHue()));

        stream.write(ByteConverter.shortToBytes(leftEdge));
        stream.write(ByteConverter.shortToBytes(rightEdge));
        stream.write(ByteConverter.shortToBytes(fadeEdge));
    }

    /**
     * Normalizes this instance.
     */
    private void normalize() {
        // A single pass that adds at most 360 per hue. For example, start 10 with midHueOne -400
        // becomes -40, which is still below start.
        if (midHueOne < startHue) {
            midHueOne += 360;
        }

        if (midHueTwo < midHueOne) {
            midHueTwo += 360;
        }

        if (endHue < midHueTwo) {
            endHue += 360;
        }
    }
}
