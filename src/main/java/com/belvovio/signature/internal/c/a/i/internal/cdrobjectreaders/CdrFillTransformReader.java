/*
 * Reads six doubles that make up a fill's affine transform and stores them as a Matrix on a
 * CdrFillTransform; any other object type is ignored.
 */
package com.belvovio.signature.internal.c.a.i.internal.cdrobjectreaders;

import com.belvovio.signature.internal.c.a.i.Matrix;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrFillTransform;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrObject;
import com.belvovio.signature.internal.c.a.i.internal.cdr.loader.CdrReader;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class CdrFillTransformReader extends CdrObjectReader {
    @Override
    protected void read(com.belvovio.signature.internal.c.a.i.internal.cdrloader.CdrRecordReader reader, CdrReader cdrReader, CdrObject obj, int objSize) {
        CdrFillTransform instance = TypeHelper.as(obj, CdrFillTransform.class);
        if (instance == null) {
            return;
        }
        double cosAngle = (double)reader.readDouble();
        double sinAngle = (double)reader.readDouble();
        // The third and sixth values are divided by 254000, so 508000 gives 2.0. The other four
        // values are kept unscaled.
        double dy = (double)reader.readDouble() / 254000.0D;
        double _columnA = (double)reader.readDouble();
        double _columnB = (double)reader.readDouble();
        double dx = (double)reader.readDouble() / 254000.0D;
        // The Matrix receives cos, sin, columnA, columnB, then dy before dx, each narrowed to
        // float.
        instance.setTransform(new Matrix((float)cosAngle, (float)sinAngle, (float)_columnA, (float)_columnB, (float)dy, (float)dx));
    }
}
