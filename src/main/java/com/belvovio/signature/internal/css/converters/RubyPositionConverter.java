/*
 * Converts between ruby-position keyword text and RubyPosition values. format picks a keyword from
 * the value's getValue code, from before at 0 to inline at 3. tryParse resolves normalized text
 * through the static keyword list into one of the four constants and writes it to slot 0 of the
 * caller's array.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.components.rendering.html.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.components.rendering.html.internal.enums.RubyPosition;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;

/**
 * Implements <see cref="RubyPosition">ruby-position</see> keyword converter.
 */
class RubyPositionConverter extends KeywordConverter<RubyPosition> {

    private final static StringIndexMap keywords =
            new StringIndexMap( "before", "after", "inter-character", "inline" );


    /**
     * A null value fails at the getValue call with a NullPointerException before the switch runs;
     * codes beyond 3 raise an ArgumentException.
     */
    @Override
    public String format( RubyPosition value ) {
        switch ( value.getValue() ) {
            case 0:
                return "before";
            case 1:
                return "after";
            case 2:
                return "inter-character";
            case 3:
                return "inline";
            default:
                throw new ArgumentException( "value" );
        }
    }

    /**
     * The array must have at least one element whenever the input matches, or the store throws.
     */
    @Override
    public boolean tryParse( String s, RubyPosition[] result ) {
        switch ( keywords.indexOf( StringFormatter.normalize( s ) ) ) {
            case 0: {
                result[ 0 ] = RubyPosition.BEFORE;
                return true;
            }
            case 1: {
                result[ 0 ] = RubyPosition.AFTER;
                return true;
            }
            case 2: {
                result[ 0 ] = RubyPosition.INTER_CHARACTER;
                return true;
            }
            case 3: {
                result[ 0 ] = RubyPosition.INLINE;
                return true;
            }
        }
        return false;
    }

}
