/*
 * Declares the assist template element with three string attributes defaulting to
 * StringHelper.DEFAULT_TYPE, plus its tag name and the subform and tool-tip tags allowed as its
 * parent.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class AssistElement extends XfaElement
{
    public AssistElement()
    {
        PropertyFactory.createString(this, "role", StringHelper.DEFAULT_TYPE);
        PropertyFactory.createString(this, "use", StringHelper.DEFAULT_TYPE);
        PropertyFactory.createString(this, "usehref", StringHelper.DEFAULT_TYPE);
    }

    /**
     * The copy comes from the constructor, so it holds the default attribute values; this method
     * copies none from the current instance.
     */
    @Override
    public TemplateElement createCopy()
    {
        return new AssistElement();
    }

    public static String getTagName3()
    {
        return "assist";
    }

    @Override
    public String getTagName()
    {
        return AssistElement.getTagName3();
    }

    @Override
    public String[] getAllowedParents()
    {
        return new String[]{
            SubformElement.tagName(),
            ToolTipNode.tagName()};
    }
}
