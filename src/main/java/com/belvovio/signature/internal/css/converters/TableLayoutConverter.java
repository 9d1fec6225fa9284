/*
 * Converts between table-layout keyword text and TableLayout values. tryParse normalizes the input
 * and maps list position 0 to AUTO and 1 to FIXED. format has its own table, in which getValue
 * code 0 gives fixed and code 1 gives auto.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.components.rendering.html.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.components.rendering.html.internal.enums.TableLayout;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;

/**
 * Implements <see cref="TableLayout">table-layout</see> keyword converter.
 */
class TableLayoutConverter extends KeywordConverter<TableLayout> {

    private final static StringIndexMap keywords =
            new StringIndexMap( "auto", "fixed" );


    @Override
    public String format( TableLayout value ) {
        switch ( value.getValue() ) {
            case 0:
                return "fixed";
            case 1:
                return "auto";
            default:
                // Codes other than 0 and 1 raise an ArgumentException.
                throw new ArgumentException( "value" );
        }
    }

    @Override
    public boolean tryParse( String s, TableLayout[] result ) {
        switch ( keywords.indexOf( StringFormatter.normalize( s ) ) ) {
            case 0: {
                result[ 0 ] = TableLayout.AUTO;
                return true;
            }
            case 1: {
                result[ 0 ] = TableLayout.FIXED;
                return true;
            }
        }
        // Any input not in the two-entry list returns false and leaves result unchanged.
        return false;
    }

}
