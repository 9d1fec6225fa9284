/*
 * Two integer constants, 1 and 2, registered with EnumBase under names so each value maps to its
 * name. The private constructor prevents instances.
 */
package com.belvovio.signature.internal.c.a.b.internal.sqltypes;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class SymbolUtils extends EnumBase
{
    public static final int EXPAND_ENTITIES = 1;
    public static final int EXPAND_CHAR_ENTITIES = 2;

    static
    {
        EnumBase.register( new EnumBase.ValueEnumInfo( SymbolUtils.class, Integer.class )
        {
            {
                addValue( "ExpandEntities", 1L );
                addValue( "ExpandCharEntities", 2L );
            }
        } );
    };

    private SymbolUtils()
    {
    }
}
