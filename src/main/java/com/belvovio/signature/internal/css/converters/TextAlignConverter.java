/*
 * Converts between text-align keyword text and TextAlign values. Seven keywords sit in a static
 * list shared by all instances. tryParse normalizes its input, switches on the keyword's index in
 * that list and writes the matching constant into slot 0 of the caller's array. format maps
 * getValue codes 0 to 6 to the keywords in the same order.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.components.rendering.html.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.components.rendering.html.internal.enums.TextAlign;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;

/**
 * Implements <see cref="TextAlign">text-align</see> keyword converter.
 */
class TextAlignConverter extends KeywordConverter<TextAlign> {

    /**
     * Entry order fixes the case labels in tryParse, so distribute-space at index 5 yields
     * DISTRIBUTE_SPACE.
     */
    private final static StringIndexMap keywords =
            new StringIndexMap( "auto", "left", "center", "right", "distribute-letter", "distribute-space", "line-edge" );


    @Override
    public String format( TextAlign value ) {
        // A null value throws a NullPointerException at getValue; codes outside 0 to 6 throw an
        // ArgumentException.
        switch ( value.getValue() ) {
            case 0:
                return "auto";
            case 1:
                return "left";
            case 2:
                return "center";
            case 3:
                return "right";
            case 4:
                return "distribute-letter";
            case 5:
                return "distribute-space";
            case 6:
                return "line-edge";
            default:
                throw new ArgumentException( "value" );
        }
    }

    @Override
    public boolean tryParse( String s, TextAlign[] result ) {
        switch ( keywords.indexOf( StringFormatter.normalize( s ) ) ) {
            case 0: {
                result[ 0 ] = TextAlign.AUTO;
                return true;
            }
            case 1: {
                result[ 0 ] = TextAlign.LEFT;
                return true;
            }
            case 2: {
                result[ 0 ] = TextAlign.CENTER;
                return true;
            }
            case 3: {
                result[ 0 ] = TextAlign.RIGHT;
                return true;
            }
            case 4: {
                result[ 0 ] = TextAlign.DISTRIBUTE_LETTER;
                return true;
            }
            case 5: {
                result[ 0 ] = TextAlign.DISTRIBUTE_SPACE;
                return true;
            }
            case 6: {
                result[ 0 ] = TextAlign.LINE_EDGE;
                return true;
            }
        }
        // Reached for any index without a case, leaving result unchanged.
        return false;
    }

}
