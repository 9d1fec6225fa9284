/*
 * Converts between speak-as keyword text and SpeakAs values. The static keyword list drives
 * parsing by position, while format maps getValue codes 0 to 2 back to none, normal and spell-out.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.components.rendering.html.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.components.rendering.html.internal.enums.SpeakAs;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;

/**
 * Implements <see cref="SpeakAs">speak-as</see> keyword converter.
 */
class SpeakAsConverter extends KeywordConverter<SpeakAs> {

    private final static StringIndexMap keywords =
            new StringIndexMap( "none", "normal", "spell-out" );


    @Override
    public String format( SpeakAs value ) {
        switch ( value.getValue() ) {
            case 0:
                return "none";
            case 1:
                return "normal";
            case 2:
                return "spell-out";
            // Codes other than 0, 1 and 2 raise an ArgumentException.
            default:
                throw new ArgumentException( "value" );
        }
    }

    @Override
    public boolean tryParse( String s, SpeakAs[] result ) {
        // Normalization runs before the lookup, so the list is matched against the output of
        // StringFormatter, not the raw text.
        switch ( keywords.indexOf( StringFormatter.normalize( s ) ) ) {
            case 0: {
                result[ 0 ] = SpeakAs.NONE;
                return true;
            }
            case 1: {
                result[ 0 ] = SpeakAs.NORMAL;
                return true;
            }
            case 2: {
                result[ 0 ] = SpeakAs.SPELL_OUT;
                return true;
            }
        }
        // A lookup result outside 0 to 2 ends here, with result left unchanged.
        return false;
    }

}
