/*
 * Maps a tag type signature to a new, unread tag instance of the matching class, on which callers
 * then call read; unknown signatures throw NotSupportedException with a readable name from
 * IccMath.tagTypeName.
 */
package com.belvovio.signature.internal.c.a.i.internal.icctag;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.icc.IccMath;

final class TagFactory {
    public static BaseTag createTag(int typeSignature) {
        switch (typeSignature) {
            case 1936077618:
            case 1667785060:
                return new MatrixTag();
            case 1482250784:
                return new XyzTag();
            case 1668641398:
                return new CurveTag();
            case 1885434465:
                return new ParametricCurveTag();
            case 1835430961:
                return new Lut8Tag();
            case 1835430962:
                return new Lut16Tag();
            case 1936287520:
                return new SignatureTag();
            case 1833058592:
                return new LutBtoATag();
            case 1832993312:
                return new LutAtoBTag();
        }

        // For a signature that tagTypeName does not list, tagTypeName throws its own
        // NotSupportedException first, so this message is not built.
        throw new NotSupportedException(
                StringFormatter.format("Tag type {0} is not supported", new Object[]{IccMath.tagTypeName(typeSignature)})
        );
    }

    private TagFactory() {
    }
}
