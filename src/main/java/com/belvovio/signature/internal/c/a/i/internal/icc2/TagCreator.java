/*
 * Maps a tag type signature to a new, unparsed tag of the matching class, and the caller must
 * still call parse on it. Seven signatures are recognised. For any other signature the message is
 * built through describeTagType, which throws its own NotSupportedException, with a different
 * message, when it has no name for the signature.
 */
package com.belvovio.signature.internal.c.a.i.internal.icc2;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.array.StringFormatter;

class TagCreator {
    public static ProfileTag create(int signature){
        switch (signature) {
            case 1668641398:
                return new ToneCurveTag();
            case 1885434465:
                return new ParametricCurveTag();
            case 1482250784:
                return new XyzTag();
            case 1835430961:
                return new Lut8Tag();
            case 1835430962:
                return new Lut16Tag();
            case 1832993312:
                return new LutAtoBTag();
            case 1833058592:
                return new LutBtoATag();

        }

        throw new NotSupportedException(StringFormatter.format("Tag type {0} is not supported", new Object[]{IccUtils.describeTagType(signature)}));
    }
}
