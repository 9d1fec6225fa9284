/*
 * Maps a four-byte tag type signature to a new tag object of the matching class. Any other
 * signature throws NotSupportedException, whose message names the type through
 * IccUtils.tagTypeName.
 */
package com.belvovio.signature.internal.icc.profile;

import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class TagTypeFactory {
    public static IccTag create(int type) {
        switch (type) {
            case 0x63757276: // "curv"
                return new CurveTag();
            case 0x6d667431: // "mft1"
                return new Lut8Tag();
            case 0x6d667432: // "mft2"
                return new Lut16Tag();
            case 0x70617261: // "para"
                return new ParametricCurveTag();
            case 0x6D414220: // "mAB "
                return new LutAtoBTag();
            case 0x6D424120: // "mBA "
                return new LutBtoATag();
            case 0x58595a20: // "XYZ "
                return new XyzTagReader();
            default:
                throw new NotSupportedException(StringHelper.format("Tag type {0} is not supported",
                        new Object[]{IccUtils.tagTypeName(type)}));
        }

    }
}
