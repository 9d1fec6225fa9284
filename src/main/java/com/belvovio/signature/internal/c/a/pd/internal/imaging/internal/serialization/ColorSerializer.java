/*
 * Reads and writes a ScaledPoint as an int mode followed by the horizontal and then the vertical
 * scale as floats. The fields carry no tags, so both methods must keep this exact order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization;

import com.belvovio.signature.internal.c.a.pd.internal.data.ScaledPoint;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;

public final class ColorSerializer
{
    public static ScaledPoint readColor(final DataReader reader) {
        // Each call builds a new object, so the caller owns the result.
        final ScaledPoint scaledPoint = new ScaledPoint();
        scaledPoint.setMode(reader.readInt());
        scaledPoint.setHorizontalScale(reader.readFloat());
        scaledPoint.setVerticalScale(reader.readFloat());
        return scaledPoint;
    }
    
    public static void writeColor(final ScaledPoint scaledPoint, final DataWriter writer) {
        writer.writeInt(scaledPoint.getMode());
        writer.writeFloat(scaledPoint.getHorizontalScale());
        writer.writeFloat(scaledPoint.getVerticalScale());
    }
    
    private ColorSerializer() {
    }
}
