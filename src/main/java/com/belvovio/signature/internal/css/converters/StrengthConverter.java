/*
 * Converts between strength keyword text and Strength values on a five-step scale from x-weak to
 * x-strong. tryParse normalizes the input, uses its index in the static keyword list to choose a
 * constant and writes it into slot 0 of the caller's array. format maps getValue codes 0 to 4 to
 * the keywords in the same order.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.components.rendering.html.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.components.rendering.html.internal.enums.Strength;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;

/**
 * Implements <see cref="Strength">strength</see> keyword converter.
 */
class StrengthConverter extends KeywordConverter<Strength> {

    private final static StringIndexMap keywords =
            new StringIndexMap( "x-weak", "weak", "medium", "strong", "x-strong" );


    @Override
    public String format( Strength value ) {
        switch ( value.getValue() ) {
            case 0:
                return "x-weak";
            case 1:
                return "weak";
            case 2:
                return "medium";
            case 3:
                return "strong";
            case 4:
                return "x-strong";
            default:
                throw new ArgumentException( "value" );
        }
    }

    @Override
    public boolean tryParse( String s, Strength[] result ) {
        // For example, normalized text equal to "strong" is at index 3, so STRONG is stored and
        // true is returned.
        switch ( keywords.indexOf( StringFormatter.normalize( s ) ) ) {
            case 0: {
                result[ 0 ] = Strength.X_WEAK;
                return true;
            }
            case 1: {
                result[ 0 ] = Strength.WEAK;
                return true;
            }
            case 2: {
                result[ 0 ] = Strength.MEDIUM;
                return true;
            }
            case 3: {
                result[ 0 ] = Strength.STRONG;
                return true;
            }
            case 4: {
                result[ 0 ] = Strength.X_STRONG;
                return true;
            }
        }
        // Unmatched text returns false, with result untouched.
        return false;
    }

}
