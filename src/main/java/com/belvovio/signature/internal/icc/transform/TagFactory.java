/*
 * Maps a tag type code to a new tag object of the matching class, returning a fresh instance on
 * each call. For each class shown here, the code its case matches is the same code that class's
 * checkHeader accepts, so a created tag's read passes the header check. Any other code throws
 * NotSupportedException2, naming the code through ColorUtils.formatTagType.
 */
package com.belvovio.signature.internal.icc.transform;

import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;

class TagFactory {

    /**
     * Creates the tag.
     *
     * @param typeCode Type code
     * @return IccTag instance
     */
    public static IccTag createTag(int typeCode) {
        switch (typeCode) {
            case 1668641398:
                return new CurveTag();
            case 1835430961:
                return new CurveTagReader();
            case 1835430962:
                return new Float32ArrayTag();
            case 1832993312:
                return new Lut16Tag();
            case 1833058592:
                return new LutAToBTag();
            case 1885434465:
                return new ParametricCurveTag();
            case 1482250784:
                return new XyzTag();
        }

        throw new NotSupportedException2(StringHelper.format("Tag type {0} is not supported", new Object[]{ColorUtils.formatTagType(typeCode)}));
    }
}
