/*
 * Decodes and encodes a record made of a kind int, an angle float, a second float and a corner
 * array, and brings the angle into the 0 to 360 range on read. decode builds a RadiusHolder around
 * the object in slot 0 of the array, fills it in stream order and puts it back in that slot.
 * encode writes the same fields in the same order, so a change to one side must be made on the
 * other too.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.operators.BaseOperator;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization.ArraySerializer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization.CountedArraySerializer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.records3.PdfObjectBase;
import com.belvovio.signature.internal.c.a.pd.internal.records3.RadiusHolder;

/**
 * Operator for angle data
 */
public class AngleOperator extends BaseOperator {

    @Override
    public boolean decode(PdfObjectBase[] pdfObjectBases, DataReader dataReader, ReadContext readContext) {
        // The constructor receives the current object in slot 0, and the finished holder replaces
        // it there. Callers therefore take the result from the array; the boolean returned is
        // always true.
        RadiusHolder element = new RadiusHolder(pdfObjectBases[0]);
        
        // Read type identifier
        element.setKind(dataReader.readInt());
        
        // Read angle value in degrees
        float angleDegrees = dataReader.readFloat();
        
        // Read secondary value
        element.setRadiusY(dataReader.readFloat());
        
        // Normalize to 0-360 range
        float normalizedAngle = angleDegrees % 360.0f;
        // Java's float remainder keeps the sign of the dividend. So -90 stays -90 and the add
        // makes 270, while 725 gives 5 with no add. NaN and infinite inputs come out NaN, and a
        // tiny negative such as -1e-6 rounds up to 360.0f.
        if (normalizedAngle < 0) {
            normalizedAngle += 360.0f;
        }
        // radiusX keeps the normalized angle and encode writes that value back, so an angle read
        // as 725 is written out as 5.
        element.setRadiusX(normalizedAngle);
        
        // Read points based on flag
        if (element.isFlagSet()) {
            // This layout choice must match the one in encode; the flag is tested only after kind
            // and radiusY have been set.
            element.setCorners(CountedArraySerializer.read(dataReader));
        } else {
            element.setCorners(ArraySerializer.read(dataReader));
        }
        
        pdfObjectBases[0] = element;
        return true;
    }

    @Override
    public void encode(PdfObjectBase obj, DataWriter dataWriter, WriteContext writeContext) {
        RadiusHolder element = TypeHelper.cast(obj, RadiusHolder.class);
        
        // Write type identifier
        dataWriter.writeInt(element.getKind());
        
        // Write angle and secondary value
        dataWriter.writeFloat(element.getRadiusX());
        dataWriter.writeFloat(element.getRadiusY());
        
        // Write points based on flag
        if (element.isFlagSet()) {
            CountedArraySerializer.write(element.getCorners(), dataWriter);
        } else {
            ArraySerializer.write(element.getCorners(), dataWriter);
        }
    }
}
