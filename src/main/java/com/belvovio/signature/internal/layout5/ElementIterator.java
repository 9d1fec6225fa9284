/*
 * Supplies an IteratorBase with label lists and item nodes taken from a TextProperties source.
 * isNested decides which label list is consulted. When nested, lookups use the source's own label
 * list and the current list comes from the source block's properties. Otherwise lookups use the
 * base list, and the current list is the source's label list.
 */
package com.belvovio.signature.internal.layout5;

final class ElementIterator extends IteratorBase
{
    private TextProperties source;

    ElementIterator(final TextProperties source, final Shape2 shape)
    {
        super(shape);
        this.source = source;
    }

    @Override
    protected final Object getItemAt(final int index)
    {
        if (isNested())
        {
            // Returns null when the chosen list lacks the property at this index.
            if (TableStyleMapper.hasProperty(source.getLabelList(), index))
            {
                return createItem(index, source.getLabelList());
            }
        }
        else
        {
            if (TableStyleMapper.hasProperty(getBaseList().getLabelList(), index))
            {
                return createItem(index, getBaseList().getLabelList());
            }
        }

        return null;
    }

    @Override
    protected final Iterable<DataLabelList> getElementsIterable()
    {
        return new ListItemIterable(source.getItemSource(), isNested());
    }

    @Override
    protected final Iterable<BlockContainer> getNodesIterable()
    {
        return source.getItemSource();
    }

    @Override
    protected final void reset()
    {
        // Clears the source's cache and then calls getCurrent, whose result is not kept.
        source.clearCache();
        getCurrent();
    }

    @Override
    protected final DataLabelList getCurrent()
    {
        if (isNested())
        {
            return source.getBlock().getProperties();
        }

        return source.getLabelList();
    }
}
