/*
 * Maps a tag type signature to a new, empty tag object of the matching class; each call returns a
 * fresh instance. Two signatures share TextTag. Any other signature throws NotSupportedException2,
 * whose message names the type through IccUtils.getTagTypeName.
 */
package com.belvovio.signature.internal.c.a.pd.internal.icc;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class TagFactory {
    // tag type signatures are four-character codes read as big-endian integers
    public static ProfileTag createTag(final int signature) {
        switch (signature) {
            case 1833058592: {
                return new LutBtoAType();
            }
            case 1835430961: {
                return new Lut8Type();
            }
            case 1835430962: {
                return new Lut16Reader();
            }
            case 1832993312: {
                return new Lut8Tag();
            }
            case 1885434465: {
                return new ParametricCurve();
            }
            // Must equal the value CurveTag.checkSignature requires, or every curve created here
            // would fail to read.
            case 1668641398: {
                return new CurveTag();
            }
            case 1482250784: {
                return new XyzTag();
            }
            case 1667785060:
            case 1936077618: {
                return new TextTag();
            }
            case 1936287520: {
                return new ChromaticAdaptationTag();
            }
            default: {
                throw new NotSupportedException2(StringHelper.format("Tag type {0} is not supported", new Object[]{IccUtils.getTagTypeName(signature)}));
            }
        }
    }
}
