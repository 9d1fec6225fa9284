/*
 * Reads angles, coordinates, rectangles, matrices, strings and fixed-point numbers from a stream
 * and scales them by state set beforehand through the setters. precisionType picks 16-bit reads
 * for 1 and 32-bit reads for other nonzero values, and 0 makes angle and coordinate reads throw.
 * units and resolution drive convertToPoints, which the coordinate and rectangle reads go through.
 * All of this state starts at zero, so the setters must be called before reading.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ClipPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.Encoding2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.reflection.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streams.Entity2;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.TypeUtils;
import com.belvovio.signature.internal.c.a.pd.internal.metafile.enums.MeasureUnit;

public class PrecisionReader extends StreamValueReader {
    private final String unknownPrecisionMessage = "Unknown type of precision";
    private int precisionType;
    private float resolution;
    private boolean rectangleMode;
    private int units;

    public PrecisionReader(BaseStream baseStream) {
        // The stream is wrapped in Entity2 unless it already is one, so reads always go through an
        // Entity2.
        super(wrapSource(baseStream));
    }

    private static BaseStream wrapSource(BaseStream baseStream) {
        return TypeHelper.isInstanceOf(baseStream, Entity2.class) ? baseStream : new Entity2(baseStream);

    }

    public final int getPrecisionType() {
        return this.precisionType;
    }

    public final void setPrecisionType(int value) {
        this.precisionType = value;
    }

    public final float getResolution() {
        return this.resolution;
    }

    public final void setResolution(float value) {
        this.resolution = value;
    }

    public final boolean isRectangleMode() {
        return this.rectangleMode;
    }

    public final void setRectangleMode(boolean value) {
        this.rectangleMode = value;
    }

    public final int getUnits() {
        return this.units;
    }

    public final void setUnits(int value) {
        this.units = value;
    }

    public final float readAngle() {
        if (this.precisionType == 0) {
            throw new NotSupportedException(this.unknownPrecisionMessage);
        }

        if (this.precisionType == 1) {
            // Type 1 reads tenths of a degree: 900 gives pi/2 radians.
            return (float) Math.PI * readInt16() / 1800.0F;
        }

        // Any other nonzero type reads a 32-bit count of millionths of a degree: 90,000,000 gives
        // pi/2.
        return (((float) Math.PI) * readInt32()) / 1.8E08F;
    }

    public final RectangleF2 readRectangle() {
        RectangleF2 result = new RectangleF2();

        // The four values are read as 32-bit whatever the precision type, and only their
        // magnitudes count: readings of -50, -20, 50 and 20 give width 100 and height 40 before
        // scaling, at the origin.
        if (this.rectangleMode) {
            float v1 = convertToPoints(readInt32());
            float v2 = convertToPoints(readInt32());
            float v3 = convertToPoints(readInt32());
            float v4 = convertToPoints(readInt32());

            float width = MathUtils.abs(v1) + MathUtils.abs(v3);
            float height = MathUtils.abs(v2) + MathUtils.abs(v4);

            result = new RectangleF2(0.0F, 0.0F,
                    width, height);
        } else {
            result.setX(readCoordinate());
            result.setY(readCoordinate());
            result.setRight(readCoordinate());
            result.setBottom(readCoordinate());
        }

        return result;
    }

    public final float readCoordinate() {
        if (this.precisionType == 0) {
            throw new NotSupportedException(this.unknownPrecisionMessage);
        }

        return this.precisionType == 1
                ? convertToPoints(readInt16())
                : convertToPoints(readInt32());
    }

    /**
     * The unit argument only picks the branch: 0 throws, 1 divides by 1000, and anything else uses
     * convertToPoints with the reader's own units field.
     */
    public final float convertByUnit(float value, int unit) {
        if (unit == 0) {
            throw new NotSupportedException(this.unknownPrecisionMessage);
        } else if (unit == 1) {
            return value / 1000.0F;
        } else {
            return convertToPoints(value);
        }
    }

    public final ClipPath readMatrix() {
        // A leading count above 1 makes six doubles be read; otherwise only those two bytes are
        // consumed and a default ClipPath is returned.
        if ((readUInt16() & 0xFFFF) > 1) {

            float m11 = (float) readDouble();
            float m12 = (float) readDouble();
            float m21 = (float) readDouble();
            float m22 = (float) readDouble();
            float offsetX = (float) readDouble();
            float offsetY = (float) readDouble();

            float moveOffsetX;
            float moveOffsetY;

            // Only the offsets are scaled and the four linear terms are kept as read; for any
            // precision type but 1 or 2 the six doubles are still consumed before a default
            // ClipPath is returned.
            switch (this.precisionType) {
                case 1:
                    moveOffsetX = offsetX / 1000.0F;
                    moveOffsetY = offsetY / 1000.0F;
                    break;
                case 2:
                    moveOffsetX = convertToPoints(offsetX);
                    moveOffsetY = convertToPoints(offsetY);
                    break;
                default:
                    return new ClipPath();
            }

            return new ClipPath(m11, m12, m21,
                    m22, moveOffsetX, moveOffsetY);
        } else {
            return new ClipPath();
        }
    }

    public final String readString() {
        // The unsigned 16-bit value is the number of bytes that follow, passed on as a count.
        int stringId = readUInt16() & 0xFFFF;
        return getStringById(stringId);
    }

    public final String getStringById(int stringId) {
        // Reads that many bytes, decodes them with the default encoding and trims trailing NUL
        // characters.
        return StringUtils.trimEnd(Encoding2.getDefaultEncoding().getString(readBytes(stringId)), new char[]{'\0'});
    }

    public final float convertToPoints(float value) {
        // Units 0 scale by resolution alone and units 1 also divide by 0.0254, e.g. value 0.5 at
        // resolution 72 gives about 1417.3; any other unit throws, naming it by its MeasureUnit
        // entry.
        switch (this.units) {
            case 0:
                return value * this.resolution;
            case 1:
                return value * this.resolution / 0.0254F;
            default:
                throw new NotSupportedException(StringUtils.format("Units '{0}' is not supported", new Object[]{TypeUtils.getEnumName(MeasureUnit.class, this.units)}));
        }
    }

    /**
     * Reads a fixed-point number with a signed 16-bit integer part and a 16-bit fraction.
     *
     * @return Value of the fixed-point number.
     */
    public final double readFixed() {
        int bits = readInt32();
        // The long mask keeps the upper 16 bits non-negative before the shift and the short cast
        // restores their sign: 0x00018000 gives 1 + 32768/65535, about 1.500008, and 0xFFFF0000
        // gives -1.
        return (short) ((bits & 0xFFFF0000L) >> Short.SIZE) + ((bits & 0xFFFF) / 65535.0);
    }
}
