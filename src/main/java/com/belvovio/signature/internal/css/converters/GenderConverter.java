/*
 * Converts between Gender values and the keywords child, female and male. format reads the value's
 * numeric code, while tryParse passes text through StringFormatter.normalize and maps its index in
 * the keyword table to a constant. The orders differ: code 0 formats as "male", but table index 0
 * is "child".
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.thirdparty.html.css.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.thirdparty.html.css.internal.enums2.Gender;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;

class GenderConverter extends KeywordConverter<Gender> {

    // Keyword table; tryParse switches on the index of the matched keyword.
    private static final StringIndexMap names = new StringIndexMap(
            "child",
            "female",
            "male");

    /**
     * Codes 0, 1 and 2 give male, female and child, the reverse of the table order.
     */
    @Override
    public String format(Gender value) {
        switch (value.getValue()) {
            case 0:
                return "male";
            case 1:
                return "female";
            case 2:
                return "child";
            // Codes outside 0 to 2 throw ArgumentException.
            default:
                throw new ArgumentException("value");
        }
    }

    /**
     * Follows the table order: "child" is index 0 and gives Gender.CHILD, and "male" is index 2
     * and gives Gender.MALE.
     */
    @Override
    public boolean tryParse(String text, Gender[] result) {
        switch (names.indexOf(StringFormatter.normalize(text))) {
            case 0:
                result[0] = Gender.CHILD;
                return true;
            case 1:
                result[0] = Gender.FEMALE;
                return true;
            case 2:
                result[0] = Gender.MALE;
                return true;
        }

        // Unmatched text returns false and leaves result unchanged.
        return false;
    }

}
