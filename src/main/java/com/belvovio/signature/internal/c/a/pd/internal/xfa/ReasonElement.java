/*
 * Describes the reason template element, which has only use and usehref attributes. When it is
 * applied to a data node, it first records that node as a reference in the render context and then
 * runs the base attribute handling.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class ReasonElement extends TemplateElement
{
    public ReasonElement()
    {
        PropertyFactory.createString(this, "use", StringHelper.EMPTY);
        PropertyFactory.createString(this, "usehref", StringHelper.EMPTY);

    }

    @Override
    void applyAttributes(RenderContext2 renderContext, XmlNode data)
    {
        renderContext.addReference(data);
        super.applyAttributes(renderContext, data);
    }

    @Override
    public TemplateElement createCopy()
    {
        return new ReasonElement();
    }

    static String tagName()
    {
        return "reason";
    }

    @Override
    public String getTagName()
    {
        return tagName();
    }
}
