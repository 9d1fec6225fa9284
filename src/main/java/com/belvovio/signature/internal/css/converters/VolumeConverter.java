/*
 * Maps volume enum values to and from six keywords ordered from "silent" to "x-loud". format picks
 * the string by numeric value. tryParseCss normalizes the text, finds its list index and stores
 * the corresponding constant in the caller's single-element array.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.common.api.impl.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.enums2.Volume;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.array.StringFormatter;

class VolumeConverter extends KeywordConverter<Volume> {
    /**
     * Indices 0 to 5 line up with format's case numbers; "medium" is index 3 in both methods and
     * yields MEDIUM.
     */
    private final static StringIndexMap keywords = new StringIndexMap("silent", "x-soft", "soft", "medium", "loud", "x-loud");

    @Override
    public String format(Volume value) {
        switch (value.getValue()) {
            case 0:
                return "silent";
            case 1:
                return "x-soft";
            case 2:
                return "soft";
            case 3:
                return "medium";
            case 4:
                return "loud";
            case 5:
                return "x-loud";
            default:
                // Numeric values outside 0 to 5 throw an ArgumentException.
                throw new ArgumentException("value");
        }
    }

    @Override
    public boolean tryParseCss(String cssKeyword, Volume[] value) {
        // The array passed in needs at least one slot, because a successful match writes index 0.
        switch (keywords.indexOf(StringFormatter.normalize(cssKeyword))) {
            case 0: {
                value[0] = Volume.SILENT;
                return true;
            }
            case 1: {
                value[0] = Volume.X_SOFT;
                return true;
            }
            case 2: {
                value[0] = Volume.SOFT;
                return true;
            }
            case 3: {
                value[0] = Volume.MEDIUM;
                return true;
            }
            case 4: {
                value[0] = Volume.LOUD;
                return true;
            }
            case 5: {
                value[0] = Volume.X_LOUD;
                return true;
            }
        }

        // No case matched, so the result is false and the array keeps its previous content.
        return false;
    }
}
