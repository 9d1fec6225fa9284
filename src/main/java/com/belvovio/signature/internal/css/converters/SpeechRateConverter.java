/*
 * Converts between speech-rate keyword text and SpeechRate values. The seven keywords cover the
 * absolute rates from x-slow to x-fast plus the relative faster and slower. tryParse resolves
 * normalized text through its list position, and format maps getValue codes 0 to 6 back to
 * keywords in the same order.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.components.rendering.html.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.components.rendering.html.internal.enums.SpeechRate;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;

/**
 * Implements <see cref="SpeechRate">speech-rate</see> keyword converter.
 */
class SpeechRateConverter extends KeywordConverter<SpeechRate> {

    /**
     * The case labels in tryParse track this order, so faster at index 5 yields FASTER and slower
     * at index 6 yields SLOWER.
     */
    private final static StringIndexMap keywords =
            new StringIndexMap( "x-slow", "slow", "medium", "fast", "x-fast", "faster", "slower" );


    @Override
    public String format( SpeechRate value ) {
        // For example, a value whose getValue is 3 formats as fast; a code of 7 or more falls to
        // the default and throws.
        switch ( value.getValue() ) {
            case 0:
                return "x-slow";
            case 1:
                return "slow";
            case 2:
                return "medium";
            case 3:
                return "fast";
            case 4:
                return "x-fast";
            case 5:
                return "faster";
            case 6:
                return "slower";
            default:
                throw new ArgumentException( "value" );
        }
    }

    @Override
    public boolean tryParse( String s, SpeechRate[] result ) {
        switch ( keywords.indexOf( StringFormatter.normalize( s ) ) ) {
            case 0: {
                result[ 0 ] = SpeechRate.X_SLOW;
                return true;
            }
            case 1: {
                result[ 0 ] = SpeechRate.SLOW;
                return true;
            }
            case 2: {
                result[ 0 ] = SpeechRate.MEDIUM;
                return true;
            }
            case 3: {
                result[ 0 ] = SpeechRate.FAST;
                return true;
            }
            case 4: {
                result[ 0 ] = SpeechRate.X_FAST;
                return true;
            }
            case 5: {
                result[ 0 ] = SpeechRate.FASTER;
                return true;
            }
            case 6: {
                result[ 0 ] = SpeechRate.SLOWER;
                return true;
            }
        }
        // Lookup results outside 0 to 6 leave result unchanged.
        return false;
    }

}
