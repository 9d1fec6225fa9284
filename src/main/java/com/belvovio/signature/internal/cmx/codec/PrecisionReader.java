/*
 * Reads drawing data whose encoding depends on settings held in the reader. precisionType chooses
 * 16- or 32-bit angles and coordinates, units and unitScale drive applyScale, and
 * compactCoordinates switches the rectangle layout. These settings are plain fields, so they need
 * to be set before the dependent reads. A precisionType of 0 makes the precision-dependent reads
 * throw, and a unitScale left at its default of 0 makes every scaled value 0. The constructor
 * wraps the stream in a StreamWrapper unless it already is one.
 */
package com.belvovio.signature.internal.cmx.codec;

import com.belvovio.signature.internal.c.a.i.Matrix;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.external.vendor.imaging.fileformats.cmx.objectmodel.enums.Units;
import com.belvovio.signature.internal.external.vendor.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.external.vendor.imaging.internal.streams.StreamWrapper;
import com.belvovio.signature.internal.external.vendor.imaging.system.EnumExtensions;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class PrecisionReader extends BigEndianReader {

    private static final String unknownPrecisionMessage = "Unknown type of precision";
    private int precisionType;
    private float unitScale;
    private boolean compactCoordinates;
    private int units;

    public PrecisionReader(Stream input) {
        super(wrapStream(input));
    }

    /**
     * Gets the type of precision used for the precision-dependent values.
     */
    public final int getPrecisionType() {
        return this.precisionType;
    }

    public final void setPrecisionType(int value) {
        this.precisionType = value;
    }

    /**
     * Gets the scaling factor applied to coordinate values.
     */
    public final float getUnitScale() {
        return this.unitScale;
    }

    public final void setUnitScale(float value) {
        this.unitScale = value;
    }

    /**
     * Gets the value indicating whether compact coordinates are used.
     */
    public final boolean getCompactCoordinates() {
        return this.compactCoordinates;
    }

    public final void setCompactCoordinates(boolean value) {
        this.compactCoordinates = value;
    }

    /**
     * Gets the units type.
     */
    public final int getUnits() {
        return this.units;
    }

    public final void setUnits(int value) {
        this.units = value;
    }

    /**
     * Type 1 stores tenths of a degree in 16 bits, so 900 gives pi/2. Any other nonzero type
     * stores 32-bit millionths of a degree, so 90000000 also gives pi/2.
     */
    public final float readAngle() {
        if (this.precisionType == 0) {
            throw new NotSupportedException(unknownPrecisionMessage);
        }

        if (this.precisionType == 1) {
            return (float) Math.PI * this.readInt16() / 1800.0f;
        }

        return (float) Math.PI * this.readInt32() / 180000000.0f;
    }

    public final RectangleF readRectangle() {
        RectangleF rect = new RectangleF();

        // The compact form reads four scaled 32-bit values and returns a rectangle at the origin
        // sized by sums of absolute values. For example, x0=-50 and x1=50 give a width of 100 with
        // a scale of 1 and units 0.
        if (this.compactCoordinates) {
            float x0 = this.applyScale((float) this.readInt32());
            float y0 = this.applyScale((float) this.readInt32());
            float x1 = this.applyScale((float) this.readInt32());
            float y1 = this.applyScale((float) this.readInt32());

            float width = (float) (MathUtils.abs(x0) + MathUtils.abs(x1));
            float height = (float) (MathUtils.abs(y0) + MathUtils.abs(y1));

            rect = new RectangleF(0.0f, 0.0f, width, height);
        } else {
            // The other form reads four precision-dependent coordinates as left, top, right and
            // bottom.
            rect.setX(this.readCoordinate());
            rect.setY(this.readCoordinate());

            rect.setRight(this.readCoordinate());
            rect.setBottom(this.readCoordinate());
        }

        return rect;
    }

    public final float readCoordinate() {
        if (this.precisionType == 0) {
            throw new NotSupportedException(unknownPrecisionMessage);
        }

        if (this.precisionType == 1) {
            return this.applyScale((float) this.readInt16());
        }

        return this.applyScale((float) this.readInt32());
    }

    public final float convertToUnits(float value, int fromUnits) {
        // fromUnits 1 divides by 1000 without applyScale, so 2500 becomes 2.5; other nonzero
        // values go through applyScale.
        if (fromUnits == 0) {
            throw new NotSupportedException(unknownPrecisionMessage);
        }

        if (fromUnits == 1) {
            return value / 1000.0f;
        }

        return this.applyScale(value);
    }

    public final Matrix readMatrix() {
        // With a count above 1, six doubles are always consumed, and only the translation terms
        // m20 and m21 are adjusted: divided by 1000 for type 1, or scaled for type 2. Any other
        // precision type, or a count of 0 or 1, yields a default Matrix.
        int count = this.readUInt16() & 0xFFFF;
        if (count > 1) {
            float m00 = (float) this.readDouble();
            float m01 = (float) this.readDouble();
            float m10 = (float) this.readDouble();
            float m11 = (float) this.readDouble();
            float m20 = (float) this.readDouble();
            float m21 = (float) this.readDouble();

            switch (this.precisionType) {
                case 1:
                    return new Matrix(m00, m01, m10, m11, m20 / 1000.0f, m21 / 1000.0f);
                case 2:
                    return new Matrix(m00, m01, m10, m11, this.applyScale(m20), this.applyScale(m21));
            }
        }
        return new Matrix();
    }

    public final String readNextString() {
        int nextAddress = this.readUInt16() & 0xFFFF;

        return this.readStringAt(nextAddress);
    }

    public final String readStringAt(int address) {
        // Decodes the bytes from readBytes with the shared Encoding2 instance and strips trailing
        // NUL characters, so abc followed by two NULs becomes abc.
        byte[] buf = readBytes(address);

        String result = Encoding2.getInstance().getString(buf);

        return StringFormatter.trimEnd(result, new char[]{'\0'});
    }

    private static Stream wrapStream(Stream input) {

        if (TypeHelper.isInstanceOf(input, StreamWrapper.class)) {
            return input;
        }

        return new StreamWrapper(input);
    }

    public final float applyScale(float value) {

        // Units 0 multiplies by unitScale, and units 1 also divides by 0.0254, so 254 with a scale
        // of 0.001 gives 10. Other units throw, naming the Units value.
        switch (this.units) {
            case 0:
                return value * this.unitScale;
            case 1:
                return value * this.unitScale / 0.0254f;
        }

        throw new NotSupportedException(StringFormatter.format("Units '{0}' is not supported",
                new Object[]{EnumExtensions.toString(Units.class, this.units)}));
    }

    public final double readFixedPoint() {
        // The upper word is a signed integer, the lower one is an unsigned fraction.
        int value = this.readInt32();
        // For 0x00018000 the upper word is 1 and the fraction is 32768, giving 1 + 32768/65535,
        // about 1.5000076. The short cast makes an upper word of 0xFFFF count as -1.
        long nint = value >> 16 & 0xffff;
        long nfrac = value & 0xffff;

        double result = (short) nint + (nfrac / 65535.0d);

        return result;
    }
}
