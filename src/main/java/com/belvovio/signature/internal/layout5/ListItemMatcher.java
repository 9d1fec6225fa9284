/*
 * Shared condition that applies the list-item writer only when the chart writer is a
 * DocumentContext reporting a list item.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class ListItemMatcher extends ConditionalWriter
{
    private static ListItemMatcher instance;

    private ListItemMatcher()
    {
    }

    @Override
    protected final boolean isMatch(ChartWriter chartWriter)
    {
        DocumentContext context = ObjectUtil.tryCast(chartWriter, DocumentContext.class);
        return context != null && context.isListItem();
    }

    @Override
    protected final void apply(AlignmentAttr attr, WmlWriter writer)
    {
        TableUtil.writeListItem(attr, writer);
    }

    static ListItemMatcher getInstance()
    {
        // The instance is created on the first call and reused afterwards.
        return instance == null ? (instance = new ListItemMatcher()) : instance;
    }
}
