/*
 * Converts between speak-punctuation keyword text and SpeakPunctuation values. Five keywords sit
 * in a static list shared by all instances. tryParse normalizes the input, takes its index in that
 * list and stores the matching constant in the caller's one-slot array. format maps getValue codes
 * 0 to 4 to the same five keywords in list order.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.components.rendering.html.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.components.rendering.html.internal.enums.SpeakPunctuation;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;

/**
 * Implements <see cref="SpeakPunctuation">speak-punctuation</see> keyword converter.
 */
class SpeakPunctuationConverter extends KeywordConverter<SpeakPunctuation> {

    /**
     * Entry order fixes the case labels in tryParse: literal-punctuation at index 3 becomes
     * LITERAL_PUNCTUATION.
     */
    private final static StringIndexMap keywords =
            new StringIndexMap( "normal", "spell-out", "digits", "literal-punctuation", "no-punctuation" );


    @Override
    public String format( SpeakPunctuation value ) {
        switch ( value.getValue() ) {
            case 0:
                return "normal";
            case 1:
                return "spell-out";
            case 2:
                return "digits";
            case 3:
                return "literal-punctuation";
            case 4:
                return "no-punctuation";
            default:
                // Negative codes and codes above 4 raise an ArgumentException.
                throw new ArgumentException( "value" );
        }
    }

    /**
     * A match stores exactly one element and returns true; anything else returns false without
     * touching result.
     */
    @Override
    public boolean tryParse( String s, SpeakPunctuation[] result ) {
        switch ( keywords.indexOf( StringFormatter.normalize( s ) ) ) {
            case 0: {
                result[ 0 ] = SpeakPunctuation.NORMAL;
                return true;
            }
            case 1: {
                result[ 0 ] = SpeakPunctuation.SPELL_OUT;
                return true;
            }
            case 2: {
                result[ 0 ] = SpeakPunctuation.DIGITS;
                return true;
            }
            case 3: {
                result[ 0 ] = SpeakPunctuation.LITERAL_PUNCTUATION;
                return true;
            }
            case 4: {
                result[ 0 ] = SpeakPunctuation.NO_PUNCTUATION;
                return true;
            }
        }
        return false;
    }

}
