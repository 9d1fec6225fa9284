/*
 * Applies a conditional style's border and font to the shared handler when the option set has a
 * style for the visited flag.
 */
package com.belvovio.signature.internal.layout5;

final class ConditionalFormatUpdater extends PathCommandVisitor
{
    @Override
    protected final void visitFlag(int flag)
    {
        ConditionalStyle style = options.getStyle(flag);
        if (style == null)
        {
            return;
        }
        if (style.hasBorder())
        {
            style.getBorder().accept(this.handler);
        }
        if (style.hasFont())
        {
            style.getFont().accept(this.handler);
        }
    }
}
