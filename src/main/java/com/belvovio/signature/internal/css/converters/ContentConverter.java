/*
 * Converts between content keyword text and Content values: format maps getValue codes 0 and 1 to
 * "code" and "none", and tryParse maps the list position of a normalized keyword back to CODE or
 * NONE.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.components.rendering.html.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.components.rendering.html.internal.enums.Content;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;

/**
 * Implements <see cref="Content">content</see> keyword converter.
 */
class ContentConverter extends KeywordConverter<Content> {

    private final static StringIndexMap keywords =
            new StringIndexMap( "code", "none" );


    @Override
    public String format( Content value ) {
        switch ( value.getValue() ) {
            case 0:
                return "code";
            case 1:
                return "none";
            default:
                throw new ArgumentException( "value" );
        }
    }

    /**
     * Only slot 0 of result is written, and only on a match; when false is returned, the array
     * stays as the caller passed it.
     */
    @Override
    public boolean tryParse( String s, Content[] result ) {
        switch ( keywords.indexOf( StringFormatter.normalize( s ) ) ) {
            case 0: {
                result[ 0 ] = Content.CODE;
                return true;
            }
            case 1: {
                result[ 0 ] = Content.NONE;
                return true;
            }
        }
        return false;
    }

}
