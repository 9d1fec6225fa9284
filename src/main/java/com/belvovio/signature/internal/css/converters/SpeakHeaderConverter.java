/*
 * Converts between speak-header keyword text and SpeakHeader values: format returns once or always
 * for getValue codes 0 and 1, and tryParse maps the list position of a normalized keyword to ONCE
 * or ALWAYS.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.components.rendering.html.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.components.rendering.html.internal.enums.SpeakHeader;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;

/**
 * Implements <see cref="SpeakHeader">speak-header</see> keyword converter.
 */
class SpeakHeaderConverter extends KeywordConverter<SpeakHeader> {

    private final static StringIndexMap keywords =
            new StringIndexMap( "once", "always" );


    @Override
    public String format( SpeakHeader value ) {
        switch ( value.getValue() ) {
            case 0:
                return "once";
            case 1:
                return "always";
            default:
                throw new ArgumentException( "value" );
        }
    }

    /**
     * Returns true after storing into result[0] on a match; any other lookup result returns false
     * and writes nothing, so callers must test the return value before reading the array.
     */
    @Override
    public boolean tryParse( String s, SpeakHeader[] result ) {
        switch ( keywords.indexOf( StringFormatter.normalize( s ) ) ) {
            case 0: {
                result[ 0 ] = SpeakHeader.ONCE;
                return true;
            }
            case 1: {
                result[ 0 ] = SpeakHeader.ALWAYS;
                return true;
            }
        }
        return false;
    }

}
