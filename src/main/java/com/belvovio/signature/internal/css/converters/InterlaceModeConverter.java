/*
 * Maps the interlace mode enum to and from its two keywords. format switches on the numeric value,
 * and tryParse normalizes the text, matches its index in the keyword list and writes the constant
 * into value[0].
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.common.api.impl.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.common.api.impl.internal.imaging.InterlaceMode;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.array.StringFormatter;

class InterlaceModeConverter extends KeywordConverter<InterlaceMode> {
    private final static String progressiveName = "progressive";
    private final static String interlaceName = "interlace";

    /**
     * The list holds interlace before progressive, the reverse of format's numbering, so a parse
     * index is not the enum's value: "progressive" is index 1 and yields PROGRESSIVE, while format
     * prints it for value 0.
     */
    private final static StringIndexMap keywords = new StringIndexMap(interlaceName, progressiveName);

    @Override
    public String format(InterlaceMode value) {
        switch (value.getValue()) {
            case 0:
                return progressiveName;
            case 1:
                return interlaceName;
            default:
                // Values other than 0 and 1 throw an ArgumentException.
                throw new ArgumentException("value");
        }
    }

    @Override
    public boolean tryParse(String cssKeyword, InterlaceMode[] value) {
        switch (keywords.indexOf(StringFormatter.normalize(cssKeyword))) {
            case 0: {
                value[0] = InterlaceMode.INTERLACE;
                return true;
            }
            case 1: {
                value[0] = InterlaceMode.PROGRESSIVE;
                return true;
            }
        }

        // Text that does not match returns false without writing to value[0].
        return false;
    }
}
