/*
 * Block container that also satisfies Resizable. It forwards depth and indent from the inherited
 * getters and clamps a negative numeric width to zero after the parent has applied its properties.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout14;

import com.belvovio.signature.internal.c.a.pd.internal.delegating.StyleValue;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.Length2;
import com.belvovio.signature.internal.c.a.pd.internal.resolvers.PropertyResolver;

public class FoResizableBox extends FoBlockContainer
        implements Resizable
{
    private int stretchBase;

    public FoResizableBox(StyleValue styleValue)
    {
        super(styleValue);
    }

    @Override
    public int getDepthValue() { return getDepth(); }

    @Override
    public int getIndentValue() { return getIndent(); }

    @Override
    public void applyProperties(PropertyResolver propertyResolver)
    {
        super.applyProperties(propertyResolver);

        // Width type 9 matches the AUTO code used by the sibling classes and is left alone. Any
        // other width below zero, say -5, becomes zero, while 0 and positive widths stay as they
        // are.
        if (getSizeProperties().width.getType() != 9 && getSizeProperties().width.toInt() < 0) {
            getSizeProperties().width = Length2.ZERO;
        }
    }
}
