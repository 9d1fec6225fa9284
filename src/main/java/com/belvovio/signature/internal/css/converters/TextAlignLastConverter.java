/*
 * Converts between text-align-last keyword text and TextAlignLast values. format maps getValue
 * codes 0 to 3 to auto, start, end and none. tryParse normalizes the input and maps its position
 * in the static keyword list to AUTO, START, END or NONE.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.components.rendering.html.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.components.rendering.html.internal.enums.TextAlignLast;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;

/**
 * Implements <see cref="TextAlignLast">text-align-last</see> keyword converter.
 */
class TextAlignLastConverter extends KeywordConverter<TextAlignLast> {

    private final static StringIndexMap keywords =
            new StringIndexMap( "auto", "start", "end", "none" );


    @Override
    public String format( TextAlignLast value ) {
        switch ( value.getValue() ) {
            case 0:
                return "auto";
            case 1:
                return "start";
            case 2:
                return "end";
            case 3:
                return "none";
            default:
                throw new ArgumentException( "value" );
        }
    }

    @Override
    public boolean tryParse( String s, TextAlignLast[] result ) {
        // For example, normalized text equal to "end" has index 2, so END is stored in result[0]
        // and true is returned.
        switch ( keywords.indexOf( StringFormatter.normalize( s ) ) ) {
            case 0: {
                result[ 0 ] = TextAlignLast.AUTO;
                return true;
            }
            case 1: {
                result[ 0 ] = TextAlignLast.START;
                return true;
            }
            case 2: {
                result[ 0 ] = TextAlignLast.END;
                return true;
            }
            case 3: {
                result[ 0 ] = TextAlignLast.NONE;
                return true;
            }
        }
        // Any other lookup result, such as one for unrecognized text, returns false with result
        // untouched.
        return false;
    }

}
