/*
 * Style node that carries a list type, a nesting level and a string attribute map. It reports
 * order 0 and dispatches visitors to visitFraction.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.AttributeMap;

final class ListDescriptor extends CloneableStyleNode
{
    private int type;
    private int level;

    private AttributeMap<String> values;

    ListDescriptor()
    {
        super();
        // The map starts empty and getValues returns it live, so callers fill it in place.
        this.values = new AttributeMap<String>();
    }

    @Override
    final int getOrder()
    {
        return 0;
    }

    @Override
    final void apply(MathVisitor visitor)
    {
        visitor.visitFraction(this);
    }

    final int getType()
    {
        return this.type;
    }

    final void setType(int value)
    {
        this.type = value;
    }

    final int getLevel()
    {
        return this.level;
    }

    final void setLevel(int value)
    {
        this.level = value;
    }

    final AttributeMap<String> getValues()
    {
        return this.values;
    }
}
