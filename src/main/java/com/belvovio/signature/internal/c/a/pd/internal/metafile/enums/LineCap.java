/*
 * Defines three line-end styles as int codes 0 to 2 and registers a table that binds each style
 * name to its code.
 */
package com.belvovio.signature.internal.c.a.pd.internal.metafile.enums;

public final class LineCap extends com.belvovio.signature.internal.c.a.pd.internal.enumeration.EnumBase
{
    static
    {
        register(new com.belvovio.signature.internal.c.a.pd.internal.metafile.enums.LineCap.LineCapTable());
    }
    /** 
     Specifies square ending.

  **/
    public static final int Square = 0;
    /** 
     Specifies round ending.

  **/
    public static final int Round = 1;
    /** 
     Specifies extended square ending.

  **/
    public static final int ExtendedSquare = 2;
    
    
    private LineCap()
    {
    }
    
    /**
     * The names and values here must match the public constants above; adding a cap style needs
     * both a new constant and a matching addConstant entry.
     */
    private static final class LineCapTable extends ConstantBinding
    {
        public LineCapTable()
        {
            super(LineCap.class, Integer.class);
            addConstant("Square", 0L);
            addConstant("Round", 1L);
            addConstant("ExtendedSquare", 2L);
        }
    }
}
