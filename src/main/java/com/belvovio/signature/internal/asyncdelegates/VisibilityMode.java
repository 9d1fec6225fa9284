/*
 * Holds three visibility codes as int constants and registers their names with the Enum registry
 * when the class loads.
 */
package com.belvovio.signature.internal.asyncdelegates;

/// <summary>
/// Specifies visibility mode.
/// </summary>
/**
* Specifies visibility mode.
*/
public final class VisibilityMode extends com.belvovio.signature.internal.c.a.i.system.Enum
{
    public static final int HIDDEN = 0;

    public static final int VISIBLE = 1;

    public static final int CONTENT = 2;

    static
    {
        // Each name is registered with its field's number, so 2 maps to Content.
        com.belvovio.signature.internal.c.a.i.system.Enum.register(new SimpleEnum(VisibilityMode.class, Integer.class){{
addConstant("Hidden", 0L);
addConstant("Visible", 1L);
addConstant("Content", 2L);}});
    }
}
