/*
 * Hue range made of four hue points plus three range values, parsed from or written as seven
 * 16-bit values in 14 bytes. Each hue setter runs normalize, which adds 360 to any of hue2, hue3
 * or hue4 that is below its predecessor, so a range can wrap past 0 degrees. The getters reduce
 * the points modulo 360, while the range tests and the fade factor use the unwrapped stored
 * values.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources;

import com.belvovio.signature.internal.common.graphics.imaging.StreamContainer;
import com.belvovio.signature.internal.common.graphics.imaging.coreexceptions.imageformats.PsdImageArgumentException;
import com.belvovio.signature.internal.common.graphics.imaging.internal.conversion.ByteConverter;
import com.belvovio.signature.internal.common.graphics.imaging.internal.runtime.ObjectExtensions;
import com.belvovio.signature.internal.common.graphics.imaging.internal.runtime.Strings;

/// <summary>
/// Represents a color range in HSL format
/// </summary>
public class ColorRangeHsl {
    /**
     * May hold values of 360 or more after normalize; the getters hide that with % 360.
     */
    private short hue1;
    private short hue2;
    private short hue3;
    private short hue4;

    private short rangeMin;
    private short rangeMax;
    private short rangeOffset;


    public ColorRangeHsl() {
        rangeMin = 0;
        rangeMax = 0;
        rangeOffset = 0;
    }

    public ColorRangeHsl(byte[] rawData) {
        if (rawData.length != 14)
            throw new PsdImageArgumentException(Strings.concatObjects(new Object[]{"Expected length of ",
                    ObjectExtensions.getTypeName(this), " is 14"}));

        // Each setter normalizes immediately, so order matters: with hue1 at 300, setting hue2 to
        // 20 stores 380 before hue3 is read.
        this.setHue1(ByteConverter.toInt16(rawData, 0));
        this.setHue2(ByteConverter.toInt16(rawData, 2));
        this.setHue3(ByteConverter.toInt16(rawData, 4));
        this.setHue4(ByteConverter.toInt16(rawData, 6));

        rangeMin = ByteConverter.toInt16(rawData, 8);
        rangeMax = ByteConverter.toInt16(rawData, 10);
        rangeOffset = ByteConverter.toInt16(rawData, 12);
    }

    public final short getRangeMin() {
        return rangeMin;
    }

    public final short getRangeMax() {
        return rangeMax;
    }

    public final short getRangeOffset() {
        return rangeOffset;
    }

    public final short getHue1() {
        // Example: a stored 380 returns 20.
        return (short) (hue1 % 360);
    }

    public final void setHue1(short value) {
        hue1 = value;
        normalize();
    }

    public final short getHue2() {
        return (short) (hue2 % 360);
    }

    public final void setHue2(short value) {
        hue2 = value;
        normalize();
    }

    public final short getHue3() {
        return (short) (hue3 % 360);
    }

    public final void setHue3(short value) {
        hue3 = value;
        normalize();
    }

    public final short getHue4() {
        return (short) (hue4 % 360);
    }

    public final void setHue4(short value) {
        hue4 = value;
        normalize();
    }

    public final boolean isInRange(double hue) {
        // The second test catches hues past 0 degrees in a wrapped range: with hue1 300 and hue4
        // 400, hue 30 fails the first test, but 30 + 360 = 390 passes.
        return (hue >= hue1 && hue <= hue4)
                || (hue + 360 >= hue1 && hue + 360 <= hue4);
    }

    public final boolean isInInnerRange(double hue) {
        return (hue >= hue2 && hue <= hue3)
                || (hue + 360 >= hue2 && hue + 360 <= hue3);
    }

    /// <summary>
    /// Gets changed pixel value from 0 (no change) to 1 (complete change)
    /// </summary>
    public final double getFadeFactor(double hue) {
        // Picks the nearer edge by circular distance: on the rising side it divides the distance
        // from hue1 by hue2 - hue1, on the falling side the distance to hue4 by hue4 - hue3.
        // Example with points 300, 320, 380, 400: hue 310 is 10 from hue1 and 90 from hue4, giving
        // 10 / 20 = 0.5. Equal edge points divide by zero in double arithmetic, giving infinity or
        // NaN.
        if ((((hue - hue1) % 360) + 360) % 360 <= (((hue4 - hue)
                % 360) + 360) % 360)
            return ((hue - hue1) + 360) % 360 / (hue2 - hue1);
        else
            return ((hue4 - hue) + 360) % 360 / (hue4 - hue3);
    }

    /// <summary>
    /// Writes instance to stream
    /// </summary>
    public final void write(StreamContainer streamContainer) {
        // Hues are written reduced modulo 360; reading them back through the constructor
        // renormalizes them.
        streamContainer.write(ByteConverter.int16ToBytes(getHue1()));
        streamContainer.write(ByteConverter.int16ToBytes(getHue2()));
        streamContainer.write(ByteConverter.int16ToBytes(getHue3()));
        streamContainer.write(ByteConverter.int16ToBytes(getHue4()));
        streamContainer.write(ByteConverter.int16ToBytes(rangeMin));
        streamContainer.write(ByteConverter.int16ToBytes(rangeMax));
        streamContainer.write(ByteConverter.int16ToBytes(rangeOffset));
    }

    private void normalize() {
        //Normalize 360 degrees
        if (hue2 < hue1)
            hue2 += 360;
        if (hue3 < hue2)
            hue3 += 360;
        if (hue4 < hue3)
            hue4 += 360;
    }
}
