/*
 * Defines three integer kinds of content, numbered 0 to 2, and at class load registers a
 * name-to-value table with the Enum base so each name resolves to its number.
 */
package com.belvovio.signature.internal.c.a.i.internal.contentkind;

public final class ContentKind extends com.belvovio.signature.internal.c.a.i.system.Enum
{
    public static final int Graphic = 0;
    public static final int Text = 1;
    public static final int List = 2;

    private ContentKind()
    {
        super();
    }

    static {
        com.belvovio.signature.internal.c.a.i.system.Enum.register(new ContentKindRegistry());
    }

    private static final class ContentKindRegistry extends com.belvovio.signature.internal.c.a.i.system.Enum.SimpleEnum
    {
        ContentKindRegistry()
        {
            super(ContentKind.class, Integer.class);
            // Each name and value here must match the int field of the same name above.
            addConstant("Graphic", 0L);
            addConstant("Text", 1L);
            addConstant("List", 2L);
        }
    }
}
