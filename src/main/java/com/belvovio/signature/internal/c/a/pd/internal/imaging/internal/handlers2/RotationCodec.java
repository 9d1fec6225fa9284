/*
 * Reads and writes an AngleHolder body: a start angle and a sweep angle as 32-bit floats, then a
 * rectangle in compressed or float form, chosen by the holder's compressed flag. On read, the
 * start angle is folded into the range [0, 360) before it is stored, so write emits the folded
 * value and not the raw one. For example, 450 read in comes back out as 90.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers2;

import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers.BaseOperator;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization.CompressedRectSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization.FloatRectSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.records3.AngleHolder;
import com.belvovio.signature.internal.c.a.pd.internal.records3.PdfObjectBase;

public class RotationCodec extends BaseOperator {
    @Override
    public boolean read(PdfObjectBase[] objects, DataReader input, ReadContext context) {
        AngleHolder wrapper = new AngleHolder(objects[0]);
        float angle = input.readSingle();
        // The sweep is stored exactly as read, with no folding, so it can be negative or larger
        // than 360.
        wrapper.setSweepAngle(input.readSingle());
        // normalize the angle into [0, 360)
        angle = angle % 360.0f;
        // Java's float % keeps the sign of the dividend, so negative values need shifting. For
        // example, -90 stays -90 after %, then becomes 270 here; 450 needs only the % step to
        // become 90.
        if (angle < 0) {
            angle = 360.0f + angle;
        }
        wrapper.setAngle(angle);
        // The rectangle read here is stored as the rotation matrix; its form depends only on the
        // compressed flag.
        if (wrapper.isCompressed()) {
            wrapper.setRotationMatrix(CompressedRectSerializer.read(input));
        } else {
            wrapper.setRotationMatrix(FloatRectSerializer.read(input));
        }
        objects[0] = wrapper;
        return true;
    }

    @Override
    public void write(PdfObjectBase obj, DataWriter output, WriteContext context) {
        AngleHolder wrapper = TypeHelper.castTo(obj, AngleHolder.class);
        output.writeSingle(wrapper.getAngle());
        output.writeSingle(wrapper.getSweepAngle());
        if (wrapper.isCompressed()) {
            CompressedRectSerializer.write(wrapper.getRotationMatrix(), output);
        } else {
            FloatRectSerializer.write(wrapper.getRotationMatrix(), output);
        }
    }
}
