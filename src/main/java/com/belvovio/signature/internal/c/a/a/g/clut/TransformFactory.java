/*
 * Maps the type codes from ColorTransform.createTransform to subclasses: 1 and 2 give a
 * LutTransform on the tag, 0 a MatrixTransform2 and 6 a GrayTransform, which ignore it; other
 * codes throw NotSupportedException3.
 */
package com.belvovio.signature.internal.c.a.a.g.clut;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.e.NotSupportedException3;

class TransformFactory {
    public static ColorTransform create(int transformType, Tag lut) {
        switch (transformType) {
            case 1:
            case 2: return new LutTransform(lut);
            case 0: return new MatrixTransform2();
            case 6: return new GrayTransform();
        }
        throw new NotSupportedException3(StringUtils.format("Not supported transformation type: {0}", new Object[] { Integer.valueOf(transformType) }));
    }
}
