/*
 * Reads and writes one record body, stored on a ColorSpaceHolder built around the incoming object.
 * The body holds two int32 fields, a float source rectangle, an int32 point count, then the points
 * in one of three encodings. The holder's relative and compressed flags choose the encoding.
 * Relative is tested first on both paths, so a holder with both flags set uses the relative form.
 * read and write handle the fields in the same order, and the byte layout depends on that order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers2;

import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers.BaseOperator;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization.CompressedPointArraySerializer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization.FloatPointArraySerializer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization.FloatRectSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization.RelativePointArraySerializer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.records3.ColorSpaceHolder;
import com.belvovio.signature.internal.c.a.pd.internal.records3.PdfObjectBase;

public class ArrayCodec extends BaseOperator {
    /**
     * Replaces objects[0] with the decoded holder and always returns true, so this body never asks
     * the caller to wait for more data.
     */
    @Override
    public boolean read(PdfObjectBase[] objects, DataReader input, ReadContext context) {
        ColorSpaceHolder wrapper = new ColorSpaceHolder(objects[0]);
        wrapper.setAttributesId(input.readInt32());
        wrapper.setUnit(input.readInt32());
        wrapper.setSourceRect(FloatRectSerializer.read(input));
        // The count comes before the points and tells the chosen serializer how many to decode;
        // for example, 3 means three points follow in the selected encoding.
        int length = input.readInt32();
        // No input read so far sets these flags, so they come from the object the holder was built
        // around.
        if (wrapper.isRelative()) {
            wrapper.setPoints(RelativePointArraySerializer.read(length, input));
        } else {
            if (wrapper.isCompressed()) {
                wrapper.setPoints(CompressedPointArraySerializer.read(length, input));
            } else {
                wrapper.setPoints(FloatPointArraySerializer.read(length, input));
            }
        }
        objects[0] = wrapper;
        return true;
    }

    @Override
    public void write(PdfObjectBase obj, DataWriter output, WriteContext context) {
        ColorSpaceHolder wrapper = TypeHelper.castTo(obj, ColorSpaceHolder.class);
        output.writeInt32(wrapper.getAttributesId());
        output.writeInt32(wrapper.getUnit());
        FloatRectSerializer.write(wrapper.getSourceRect(), output);
        // The count is taken from the array length, so the prefix always matches the number of
        // points passed to the serializer right after it.
        output.writeInt32(wrapper.getPoints().length);
        if (wrapper.isRelative()) {
            RelativePointArraySerializer.write(wrapper.getPoints(), output);
        } else if (wrapper.isCompressed()) {
            CompressedPointArraySerializer.write(wrapper.getPoints(), output);
        } else {
            FloatPointArraySerializer.write(wrapper.getPoints(), output);
        }
    }
}
