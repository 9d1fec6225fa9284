/*
 * Template element for toolTip with use and usehref attributes. Applying attributes records the
 * style node in the render context before the base class does its own processing.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class ToolTipNode extends TemplateElement
{
    public ToolTipNode()
    {
        PropertyFactory.createString(this, "use", StringHelper.DEFAULT_VALUE);
        PropertyFactory.createString(this, "usehref", StringHelper.DEFAULT_VALUE);
    }

    @Override
    void applyAttributes(RenderContext2 context, XmlNode styleNode)
    {
        // The style node is registered with the context first, so it is already recorded when the
        // base class applies its attributes.
        context.addNode(styleNode);

        super.applyAttributes(context, styleNode);
    }

    @Override
    public TemplateElement createCopy()
    {
        return new ToolTipNode();
    }

    static String tagName()
    {
        return "toolTip";
    }

    @Override
    public String getTagName()
    {
        return tagName();
    }
}
