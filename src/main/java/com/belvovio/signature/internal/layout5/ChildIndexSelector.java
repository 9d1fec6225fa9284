/*
 * Selects names from the inherited item list by position and exposes the stored index, plus one,
 * as its numeric value.
 */
package com.belvovio.signature.internal.layout5;

final class ChildIndexSelector extends ValueList3
{
    ChildIndexSelector(final int index)
    {
        super(index, 3);
    }

    @Override
    final NumericValue3 getElement(final int index)
    {
        if (index >= 0 && index < this.getItems().size() && this.getItems().get(index) != null)
        {
            return new OrdinalStringValue(this.getIndex(), (String) this.getItems().get(index));
        }

        // Out-of-range indexes and null entries yield a constant holding the index plus one.
        return new ConstantValue(this.getIndex(), this.getIndex() + 1);
    }

    final String getNameAt(final int index)
    {
        if (index < this.getItems().size())
        {
            // Counts from the end: with three items, index 0 returns the last item and index 2 the
            // first.
            return (String) this.getItems().get(this.getItems().size() - index - 1);
        }

        return null;
    }

    @Override
    final double getValue()
    {
        return this.getIndex() + 1;
    }
}
