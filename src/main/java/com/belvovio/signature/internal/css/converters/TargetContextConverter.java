/*
 * Converts between target-context keyword text and TargetContext values. tryParse normalizes the
 * input, finds its index among the five keywords in the static list and stores the constant for
 * that index. format maps getValue codes 0 to 4 back to current, root, parent, new and modal.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.components.rendering.html.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.components.rendering.html.internal.enums.TargetContext;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;

/**
 * Implements <see cref="TargetContext">target-context</see> keyword converter.
 */
class TargetContextConverter extends KeywordConverter<TargetContext> {

    /**
     * Index order here fixes the cases in tryParse: "new" at index 3 becomes NEW.
     */
    private final static StringIndexMap keywords =
            new StringIndexMap( "current", "root", "parent", "new", "modal" );


    @Override
    public String format( TargetContext value ) {
        switch ( value.getValue() ) {
            case 0:
                return "current";
            case 1:
                return "root";
            case 2:
                return "parent";
            case 3:
                return "new";
            case 4:
                return "modal";
            default:
                // Any other code throws an ArgumentException.
                throw new ArgumentException( "value" );
        }
    }

    /**
     * Only result[0] is written, and only when true is returned, so a single-element array is
     * enough and its prior content survives a failed parse.
     */
    @Override
    public boolean tryParse( String s, TargetContext[] result ) {
        switch ( keywords.indexOf( StringFormatter.normalize( s ) ) ) {
            case 0: {
                result[ 0 ] = TargetContext.CURRENT;
                return true;
            }
            case 1: {
                result[ 0 ] = TargetContext.ROOT;
                return true;
            }
            case 2: {
                result[ 0 ] = TargetContext.PARENT;
                return true;
            }
            case 3: {
                result[ 0 ] = TargetContext.NEW;
                return true;
            }
            case 4: {
                result[ 0 ] = TargetContext.MODAL;
                return true;
            }
        }
        return false;
    }

}
