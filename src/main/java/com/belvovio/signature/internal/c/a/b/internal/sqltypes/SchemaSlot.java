/*
 * Integer constants 0 to 3 for slot kinds, registered with EnumBase under their names so each
 * value maps to a name. The private constructor prevents instances.
 */
package com.belvovio.signature.internal.c.a.b.internal.sqltypes;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class SchemaSlot extends EnumBase
{
    public static final int CHARACTER_BYTE = 0;
    public static final int LEFT_TREE = 1;
    public static final int RIGHT_TREE = 2;
    public static final int DATA = 3;

    static
    {
        // The numbers registered here must stay equal to the constants above for the name mapping
        // to hold.
        EnumBase.register( new EnumBase.ValueEnumInfo( SchemaSlot.class, Integer.class )
        {
            {
                addValue( "characterByte", 0L );
                addValue( "leftTree", 1L );
                addValue( "rightTree", 2L );
                addValue( "data", 3L );
            }
        } );
    };

    private SchemaSlot()
    {
    }
}
