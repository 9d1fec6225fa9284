/*
 * Treats runs as subscript when their direct run attribute 210 holds the integer 2, with "<sub>"
 * as the text and "</sub>" as the replacement. The default attributes set the initial active
 * state, and matches applies the same test to later runs.
 */
package com.belvovio.signature.internal.layout5;

final class SubscriptRun extends FieldRange2
{
    SubscriptRun(NestedStringBuilders builders, RunAttributes defaultAttrs)
    {
        super(builders);
        _isActive = isSubscript(defaultAttrs);
    }

    @Override
    protected final boolean matches(RunAttributes attrs)
    {
        return isSubscript(attrs);
    }

    private static boolean isSubscript(RunAttributes attrs)
    {
        // Null attributes, or attribute 210 being absent, count as not subscript.
        if (attrs == null)
        {
            return false;
        }

        Object value;
        if ((value = attrs.getDirectRunAttr(210)) != null && ((Integer)value).intValue() == 2)
        {
            return true;
        }

        return false;
    }

    @Override
    protected final String getText()
    {
        return "<sub>";
    }

    @Override
    protected final String getReplacement()
    {
        return "</sub>";
    }
}
