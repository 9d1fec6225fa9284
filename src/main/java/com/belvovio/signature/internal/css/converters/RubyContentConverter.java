/*
 * Converts between RubyContent values and the keywords exclude-ruby and include-ruby. format maps
 * the value's numeric code to a keyword, and tryParse passes text through
 * StringFormatter.normalize and maps its index in the keyword table to a constant, using the same
 * order as format.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.thirdparty.html.css.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.enums2.RubyContent;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;

class RubyContentConverter extends KeywordConverter<RubyContent> {

    // Keyword table; tryParse switches on the index of the matched keyword.
    private static final StringIndexMap names = new StringIndexMap(
            "exclude-ruby",
            "include-ruby");

    /**
     * Code 0 gives exclude-ruby and code 1 gives include-ruby; a null value fails at getValue.
     */
    @Override
    public String format(RubyContent value) {
        switch (value.getValue()) {
            case 0:
                return "exclude-ruby";
            case 1:
                return "include-ruby";
            // Any other code throws ArgumentException.
            default:
                throw new ArgumentException("value");
        }
    }

    /**
     * Text matching "include-ruby" is index 1 and stores RubyContent.INCLUDE_RUBY in result[0].
     */
    @Override
    public boolean tryParse(String text, RubyContent[] result) {
        switch (names.indexOf(StringFormatter.normalize(text))) {
            case 0:
                result[0] = RubyContent.EXCLUDE_RUBY;
                return true;
            case 1:
                result[0] = RubyContent.INCLUDE_RUBY;
                return true;
        }

        // Unmatched text leaves result[0] unchanged.
        return false;
    }

}
