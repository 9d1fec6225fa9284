/*
 * Converts the two orientation keywords to and from Orientation values from the media package.
 * toCss maps 0 to "portrait" and 1 to "landscape". tryParse maps table positions the same way
 * after lowercasing the input.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.vendor.markup.css.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.vendor.markup.css.internal.lang.StringExtensions;
import com.belvovio.signature.internal.vendor.markup.css.internal.media.Orientation;

/**
 * Orientation converter.
 */
class OrientationConverter extends KeywordConverter<Orientation> {

    private static final StringIndexMap keywords = new StringIndexMap(
            "portrait", "landscape");


    @Override
    public String toCss(Orientation value) {
        switch (value.getValue()) {
            case 0:
                return "portrait";
            case 1:
                return "landscape";
        }
        // Any other numeric value throws ArgumentException.
        throw new ArgumentException("value");
    }

    @Override
    public boolean tryParse(String value, Orientation[] result) {
        // Example: "LANDSCAPE" lowercases to position 1 and yields Orientation.LANDSCAPE.
        switch (keywords.indexOf(StringExtensions.toLowerInvariant(value))) {
            case 0: {
                result[0] = Orientation.PORTRAIT;
                return true;
            }
            case 1: {
                result[0] = Orientation.LANDSCAPE;
                return true;
            }
            // Unmatched input returns false and writes nothing to result.
            default:
                return false;
        }
    }
}
