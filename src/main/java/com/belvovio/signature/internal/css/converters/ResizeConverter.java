/*
 * Converts between resize keyword text and Resize values. tryParse passes the input through
 * StringFormatter.normalize, looks up its index in the static keyword list and stores the matching
 * constant; format switches on the value's getValue code to choose the keyword.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.components.rendering.html.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.components.rendering.html.internal.enums.Resize;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;

/**
 * Implements <see cref="Resize">resize</see> keyword converter.
 */
class ResizeConverter extends KeywordConverter<Resize> {

    private final static StringIndexMap keywords =
            new StringIndexMap( "none", "both", "horizontal", "vertical" );


    @Override
    public String format( Resize value ) {
        switch ( value.getValue() ) {
            case 0:
                return "none";
            case 1:
                return "both";
            case 2:
                return "horizontal";
            case 3:
                return "vertical";
            default:
                throw new ArgumentException( "value" );
        }
    }

    @Override
    public boolean tryParse( String s, Resize[] result ) {
        // For example, a normalized input equal to "horizontal" sits at index 2 of the list, so
        // case 2 stores HORIZONTAL and returns true.
        switch ( keywords.indexOf( StringFormatter.normalize( s ) ) ) {
            case 0: {
                result[ 0 ] = Resize.NONE;
                return true;
            }
            case 1: {
                result[ 0 ] = Resize.BOTH;
                return true;
            }
            case 2: {
                result[ 0 ] = Resize.HORIZONTAL;
                return true;
            }
            case 3: {
                result[ 0 ] = Resize.VERTICAL;
                return true;
            }
        }
        // Reached whenever the lookup result is not 0 to 3, so unknown keywords leave result
        // untouched.
        return false;
    }

}
