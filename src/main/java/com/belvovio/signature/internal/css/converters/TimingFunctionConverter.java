/*
 * Converts timing-function enum values to and from six keywords. format returns the keyword for a
 * numeric value. tryParseCss normalizes the text, locates it in the keyword list and writes the
 * constant for that index into value[0]. Only the keyword itself is mapped; neither method handles
 * a function's arguments.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.common.api.impl.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.enums2.TimingFunction;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.array.StringFormatter;

class TimingFunctionConverter extends KeywordConverter<TimingFunction> {
    /**
     * Indices 0 to 5 follow the same order as format's cases; "ease-in-out" is index 4 and yields
     * EASE_IN_OUT, and it is a separate entry from "ease-in" at index 2.
     */
    private final static StringIndexMap keywords = new StringIndexMap("linear", "ease", "ease-in", "ease-out", "ease-in-out", "cubic-bezier");

    @Override
    public String format(TimingFunction value) {
        switch (value.getValue()) {
            case 0:
                return "linear";
            case 1:
                return "ease";
            case 2:
                return "ease-in";
            case 3:
                return "ease-out";
            case 4:
                return "ease-in-out";
            case 5:
                return "cubic-bezier";
            default:
                // Numeric values outside 0 to 5 throw an ArgumentException.
                throw new ArgumentException("value");
        }
    }

    @Override
    public boolean tryParseCss(String cssKeyword, TimingFunction[] value) {
        // The caller supplies a one-slot array that receives the parsed constant on success.
        switch (keywords.indexOf(StringFormatter.normalize(cssKeyword))) {
            case 0: {
                value[0] = TimingFunction.LINEAR;
                return true;
            }
            case 1: {
                value[0] = TimingFunction.EASE;
                return true;
            }
            case 2: {
                value[0] = TimingFunction.EASE_IN;
                return true;
            }
            case 3: {
                value[0] = TimingFunction.EASE_OUT;
                return true;
            }
            case 4: {
                value[0] = TimingFunction.EASE_IN_OUT;
                return true;
            }
            case 5: {
                value[0] = TimingFunction.CUBIC_BEZIER;
                return true;
            }
        }

        // Without a matching index the method returns false and does not write to the array.
        return false;
    }
}
