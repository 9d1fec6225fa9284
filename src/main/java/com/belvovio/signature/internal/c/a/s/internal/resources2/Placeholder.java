/*
 * A container whose renderChildren does nothing, so nodes passed to it are never added as
 * children.
 */
package com.belvovio.signature.internal.c.a.s.internal.resources2;

public class Placeholder extends Container2
{
    @Override
    public void renderChildren(LayoutNode n)
    {
    }
}
