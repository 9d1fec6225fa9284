/*
 * Converts between background-repeat keyword text and BackgroundRepeat values. tryParse passes the
 * input through StringFormatter.normalize, finds its position in the static keyword list and
 * writes the matching constant into slot 0 of the caller's array. format maps a value's getValue
 * code to keyword text through its own switch, not through that list.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.components.rendering.html.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.components.rendering.html.internal.enums.BackgroundRepeat;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;

/**
 * Implements <see cref="BackgroundRepeat">background-repeat</see> keyword converter.
 */
class BackgroundRepeatConverter extends KeywordConverter<BackgroundRepeat> {

    /**
     * Shared by every instance. The case labels in tryParse follow this order, so reordering
     * entries changes which constant an input yields.
     */
    private final static StringIndexMap keywords =
            new StringIndexMap( "repeat", "repeat-x", "repeat-y", "no-repeat" );


    @Override
    public String format( BackgroundRepeat value ) {
        switch ( value.getValue() ) {
            case 0:
                return "repeat-x";
            case 1:
                return "repeat-y";
            case 2:
                return "repeat";
            case 3:
                return "no-repeat";
            default:
                // Any code outside 0 to 3 is rejected with an ArgumentException that names the
                // parameter.
                throw new ArgumentException( "value" );
        }
    }

    @Override
    public boolean tryParse( String s, BackgroundRepeat[] result ) {
        switch ( keywords.indexOf( StringFormatter.normalize( s ) ) ) {
            case 0: {
                result[ 0 ] = BackgroundRepeat.REPEAT;
                return true;
            }
            case 1: {
                result[ 0 ] = BackgroundRepeat.REPEAT_X;
                return true;
            }
            case 2: {
                result[ 0 ] = BackgroundRepeat.REPEAT_Y;
                return true;
            }
            case 3: {
                result[ 0 ] = BackgroundRepeat.NO_REPEAT;
                return true;
            }
        }
        return false;
    }

}
