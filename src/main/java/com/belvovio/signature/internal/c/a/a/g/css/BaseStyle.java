/*
 * Abstract StyleNode subclass whose constructor passes the sheet, described value and priority
 * straight to StyleNode.
 */
package com.belvovio.signature.internal.c.a.a.g.css;

public abstract class BaseStyle extends StyleNode
{
    protected BaseStyle(StyleSheet sheet, com.belvovio.signature.internal.c.a.a.g.values.Described described, short priority)
    {
        super(sheet, described, priority);
    }
}
