/*
 * Maps a numeric transform type to a ColorTransform subclass: type 0 gives the matrix/TRC
 * transform, 1 and 2 give the LUT transform with both tags, and 6 gives the gray transform. Any
 * other type throws, naming the type through LutType.
 */
package com.belvovio.signature.internal.colortransform;

import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.compat.vendor.graphics.internal.icc.TagType;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class ColorTransformFactory {
    public static ColorTransform create(final int transformType, final TagType lutTableTag, final TagType chadTag) {
        // values as registered in LutType
        switch (transformType) {
            case 0:
                return new MatrixTrcTransform();
            case 1:
            case 2:
                return new LutTransform(lutTableTag, chadTag);
            case 6:
                return new GrayTransform();
            default:
                // Types 3, 4 and 5 are registered in LutType but reach this exception.
                throw new NotSupportedException(StringHelper.format("Not supported transformation type: {0}", new Object[]{EnumFormatter.format(LutType.class, transformType)}));
        }
    }
}
