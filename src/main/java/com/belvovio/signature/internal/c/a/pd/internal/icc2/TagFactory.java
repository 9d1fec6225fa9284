/*
 * Maps a tag type signature to a new, empty object of the tag class that can read that type.
 */
package com.belvovio.signature.internal.c.a.pd.internal.icc2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class TagFactory {
    public static TagBase createTag(int signature) {
        switch (signature) {
            case 1482250784: // 'XYZ '
                return new XyzTag();
            case 1668641398: // 'curv'
                return new CurveTag();
            case 1832993312: // 'mAB '
                return new LutAToBTag();
            case 1833058592: // 'mBA '
                return new LutBToATag();
            case 1835430961: // 'mft1'
                return new Lut8Tag();
            case 1835430962: // 'mft2'
                return new Lut16Tag();
            case 1885434465: // 'para'
                return new ParametricCurve();
            // Any other type signature is refused with an error naming the type, so an unknown tag
            // type fails rather than being skipped.
            default:
                throw new NotSupportedException2(StringHelper.format("Tag type {0} is not supported",
                        new Object[]{ColorUtils.getTypeSignatureName(signature)}));
        }
    }
}
