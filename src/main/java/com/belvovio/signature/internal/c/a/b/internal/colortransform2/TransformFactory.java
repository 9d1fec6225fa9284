package com.belvovio.signature.internal.c.a.b.internal.colortransform2;

import com.belvovio.signature.internal.arrayutil.EnumHelper;
import com.belvovio.signature.internal.core.image.color.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.b.internal.icc2.TagData;

/**
 * Maps the type codes from ColorTransform.create: 0 to IccTransform, 1 and 2 to LutTransform, 6 to
 * GrayTransform. Only LutTransform receives the tags. It never returns null; unknown codes throw.
 */
class TransformFactory {
    /// <summary>
    /// Creates proper transformation object.
    /// </summary>
    /// <param name="transformType">The type of transformation.</param>
    /// <param name="tag">The tag for transformation.</param>
    /// <param name="gamutTag">The gamut tag; when present, colors are gamut-mapped.</param>
    /// <returns>A new color transformation object.</returns>
    public static ColorTransform create(int transformType, TagData tag, TagData gamutTag) {
        switch (transformType) {
        case 0:
            return new IccTransform();
        case 1:
        case 2:
            return new LutTransform(tag, gamutTag);
        case 6:
            return new GrayTransform();
        default:
            throw new NotSupportedException2(ErrorText
                    .format("Not supported transformation type: {0}", new Object[]{EnumHelper.formatEnum(TransformType.class, transformType)}));
        }
    }
}
