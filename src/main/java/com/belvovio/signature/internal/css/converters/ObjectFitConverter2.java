/*
 * Converts the five object-fit keywords to and from ObjectFit2 values. toCss maps numeric values 0
 * to 4 to keywords in table order. tryParse lowercases the input, finds its table position and
 * writes the matching constant into result[0].
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.vendor.markup.css.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.vendor.markup.css.internal.lang.StringExtensions;
import com.belvovio.signature.internal.c.a.i.internal.enums2.ObjectFit2;

/**
 * Object Fit converter.
 */
class ObjectFitConverter2 extends KeywordConverter<ObjectFit2> {

    /**
     * "none" and "scale-down" sit at positions 3 and 4, which match the case labels in both
     * methods.
     */
    private static final StringIndexMap keywords = new StringIndexMap(
            "fill", "contain", "cover", "none", "scale-down");


    @Override
    public String toCss(ObjectFit2 value) {
        switch (value.getValue()) {
            case 0:
                return "fill";
            case 1:
                return "contain";
            case 2:
                return "cover";
            case 3:
                return "none";
            case 4:
                return "scale-down";
        }
        // Values outside 0 to 4 throw ArgumentException.
        throw new ArgumentException("value");
    }

    @Override
    public boolean tryParse(String value, ObjectFit2[] result) {
        // Example: "Scale-Down" lowercases to "scale-down" at position 4, giving SCALE_DOWN. The
        // unhyphenated "scaledown" is not in the table and returns false.
        switch (keywords.indexOf(StringExtensions.toLowerInvariant(value))) {
            case 0: {
                result[0] = ObjectFit2.FILL;
                return true;
            }
            case 1: {
                result[0] = ObjectFit2.CONTAIN;
                return true;
            }
            case 2: {
                result[0] = ObjectFit2.COVER;
                return true;
            }
            case 3: {
                result[0] = ObjectFit2.NONE;
                return true;
            }
            case 4: {
                result[0] = ObjectFit2.SCALE_DOWN;
                return true;
            }
            default:
                return false;
        }
    }
}
