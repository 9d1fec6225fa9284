/*
 * Converts between target keyword text and Target values: format gives window, tab or none for
 * getValue codes 0 to 2, and tryParse maps the position of a normalized keyword in the static list
 * to WINDOW, TAB or NONE.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.components.rendering.html.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.components.rendering.html.internal.enums.Target;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;

/**
 * Implements <see cref="Target">target</see> keyword converter.
 */
class TargetConverter extends KeywordConverter<Target> {

    private final static StringIndexMap keywords =
            new StringIndexMap( "window", "tab", "none" );


    @Override
    public String format( Target value ) {
        switch ( value.getValue() ) {
            case 0:
                return "window";
            case 1:
                return "tab";
            case 2:
                return "none";
            default:
                // A code outside 0 to 2 raises an ArgumentException.
                throw new ArgumentException( "value" );
        }
    }

    @Override
    public boolean tryParse( String s, Target[] result ) {
        // For example, normalized text equal to "tab" has index 1 and stores TAB; results outside
        // 0 to 2 reach the final return false.
        switch ( keywords.indexOf( StringFormatter.normalize( s ) ) ) {
            case 0: {
                result[ 0 ] = Target.WINDOW;
                return true;
            }
            case 1: {
                result[ 0 ] = Target.TAB;
                return true;
            }
            case 2: {
                result[ 0 ] = Target.NONE;
                return true;
            }
        }
        return false;
    }

}
