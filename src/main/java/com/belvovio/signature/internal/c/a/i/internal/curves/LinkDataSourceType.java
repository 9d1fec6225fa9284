/*
 * Defines the integer codes for link data source types, from None through liFA. It registers each
 * name with its value so the enum helpers can turn a code back into its name, as LinkDataSource
 * does when writing the type.
 */
package com.belvovio.signature.internal.c.a.i.internal.curves;

/// <summary>
/// Link resource descriptor types
/// </summary>
public final class LinkDataSourceType extends com.belvovio.signature.internal.external.graphics.imaging.system.Enum
{
    public static final int None = 0;
    public static final int liFD = 1;
    public static final int liFE = 2;
    public static final int liFA = 3;

    static
    {
        // Registration runs at class load, before any name lookup can happen.
        register(new TypeRegistration());
    }

    private LinkDataSourceType()
    {
    }

    private final static class TypeRegistration extends SimpleEnum
    {
        TypeRegistration()
        {
            super(LinkDataSourceType.class, Integer.class);
            addConstant("None", 0L);
            addConstant("liFD", 1L);
            addConstant("liFE", 2L);
            addConstant("liFA", 3L);
        }
    }
}
