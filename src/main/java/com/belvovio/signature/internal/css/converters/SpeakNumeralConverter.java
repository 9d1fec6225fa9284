/*
 * Converts between speak-numeral keyword text and SpeakNumeral values. format and tryParse use
 * separate tables: format switches on getValue codes, while tryParse switches on positions in the
 * static keyword list, where continuous is 0 and digits is 1.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.components.rendering.html.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.components.rendering.html.internal.enums.SpeakNumeral;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;

/**
 * Implements <see cref="SpeakNumeral">speak-numeral</see> keyword converter.
 */
class SpeakNumeralConverter extends KeywordConverter<SpeakNumeral> {

    private final static StringIndexMap keywords =
            new StringIndexMap( "continuous", "digits" );


    @Override
    public String format( SpeakNumeral value ) {
        // Code 0 gives digits and code 1 gives continuous; any other code raises an
        // ArgumentException.
        switch ( value.getValue() ) {
            case 0:
                return "digits";
            case 1:
                return "continuous";
            default:
                throw new ArgumentException( "value" );
        }
    }

    @Override
    public boolean tryParse( String s, SpeakNumeral[] result ) {
        // Input is normalized before the lookup; positions beyond the two entries fall through to
        // false.
        switch ( keywords.indexOf( StringFormatter.normalize( s ) ) ) {
            case 0: {
                result[ 0 ] = SpeakNumeral.CONTINUOUS;
                return true;
            }
            case 1: {
                result[ 0 ] = SpeakNumeral.DIGITS;
                return true;
            }
        }
        return false;
    }

}
