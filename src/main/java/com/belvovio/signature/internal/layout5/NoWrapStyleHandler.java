/*
 * Always sets a monospace font family; white-space becomes pre only when the wrap attribute is off
 * in any letter case, and a missing attribute counts as empty, so wrapping stays.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class NoWrapStyleHandler extends AlignmentCssRule
{
    @Override
    protected final void applyStyle(FlagsProvider rule, StyleCollection2 style)
    {
        style.setStyle(new NamedEntry("font-family",
            new CssValueList(CssValue.monospace)));

        if (StringUtil.equals(rule.getAttributeValue("wrap", ""), "off", StringComparison.ORDINAL_IGNORE_CASE))
        {
            style.setStyle(new NamedEntry("white-space", CssValue.pre));
        }
    }
}
