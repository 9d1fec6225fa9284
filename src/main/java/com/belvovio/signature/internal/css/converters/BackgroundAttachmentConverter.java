/*
 * Converts between the background-attachment keywords scroll and fixed and BackgroundAttachment
 * values, parsing by keyword position and formatting by getValue(). Position 0 is scroll and 1 is
 * fixed, in the list and in both switches.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.core.html.css.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.enums2.BackgroundAttachment;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.array.StringFormatter;

class BackgroundAttachmentConverter extends KeywordConverter<BackgroundAttachment> {
    private static final StringIndexMap keywords = new StringIndexMap(
            "scroll",
            "fixed"
    );

    @Override
    public String format(BackgroundAttachment value) {
        // A getValue() number other than 0 or 1 throws ArgumentException, so such a value is
        // rejected rather than formatted.
        switch (value.getValue()) {
            case 0:
                return "scroll";
            case 1:
                return "fixed";
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public boolean tryParse(String text, BackgroundAttachment[] result) {
        // A miss returns false with result[0] left as it was.
        switch (keywords.indexOf(StringFormatter.normalize(text))) {
            case 0:
                result[0] = BackgroundAttachment.SCROLL;
                return true;
            case 1:
                result[0] = BackgroundAttachment.FIXED;
                return true;
            default:
                return false;
        }
    }
}
