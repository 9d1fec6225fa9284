/*
 * Maps an integer tag-type code to a new instance of the matching TagType subclass, with two codes
 * sharing ChromaticAdaptationType. Any code that is not listed throws NotSupportedException.
 */
package com.belvovio.signature.internal.compat.vendor.graphics.internal.icc;

import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.s.internal.formatting.SignatureFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class TagFactory {
    /**
     * Each call constructs a new object, so instances are not shared between calls; the error
     * message shows the code as rendered by SignatureFormatter.
     */
    public static TagType createTag(int i) {
        switch (i) {
            case 1482250784:
                return new XyzType();
            case 1667785060:
            // This code and the one just above both produce ChromaticAdaptationType.
            case 1936077618:
                return new ChromaticAdaptationType();
            case 1668641398:
                return new CurveType();
            case 1832993312:
                return new LutAToBType();
            case 1833058592:
                return new LutBToAType();
            case 1835430961:
                return new Lut8Type();
            case 1835430962:
                return new Lut16Type();
            case 1885434465:
                return new ParametricCurveType();
            case 1936287520:
                return new OpaqueTagType();
            default:
                throw new NotSupportedException(StringHelper.format("Tag type {0} is not supported",
                        new Object[]{SignatureFormatter.format(i)}));
        }
    }
}
