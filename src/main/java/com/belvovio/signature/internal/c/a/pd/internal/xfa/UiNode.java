/*
 * XFA element for ui with use and usehref attributes. The widget tags in childNames are matched
 * against the style node when attributes are applied, while getAllowedChildren lists only the
 * extras and picture tags. onPrepare does nothing for this node.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class UiNode extends XfaElement
{
    /**
     * Built per instance when the node is constructed, and passed to an ElementMatcher on every
     * applyAttributes call.
     */
    private final String[] childNames =
    {
        com.belvovio.signature.internal.c.a.pd.internal.xfa.Barcode.tagName(), com.belvovio.signature.internal.c.a.pd.internal.xfa.ButtonElement.tagName(),
        com.belvovio.signature.internal.c.a.pd.internal.xfa.CheckButtonField.getCheckButtonName(), com.belvovio.signature.internal.c.a.pd.internal.xfa.ChoiceListElement.tagName(),
        com.belvovio.signature.internal.c.a.pd.internal.xfa.DateTimeEditElement.defaultName(), com.belvovio.signature.internal.c.a.pd.internal.xfa.ShapeTemplate.getShapeName(),
        com.belvovio.signature.internal.c.a.pd.internal.xfa.ImageEditStyle.tagName(), com.belvovio.signature.internal.c.a.pd.internal.xfa.NumericEditHandler.getHandlerName(),
        com.belvovio.signature.internal.c.a.pd.internal.xfa.TemplateStyle.tagName(),
        com.belvovio.signature.internal.c.a.pd.internal.xfa.SignatureElement.elementName(),
        com.belvovio.signature.internal.c.a.pd.internal.xfa.TextEditField.getTypeKey()
    };

    UiNode()
    {
        PropertyFactory.createString(this, "use", StringHelper.DEFAULT_VALUE);
        PropertyFactory.createString(this, "usehref", StringHelper.DEFAULT_VALUE);
    }

    @Override
    protected void applyAttributes(RenderContext2 context, XmlNode styleNode)
    {
        // Widget matches are applied to the context before the base class applies the common
        // attributes.
        new ElementMatcher(childNames, this).applyMatches(context, styleNode, this);
        super.applyAttributes(context, styleNode);
    }

    @Override
    public TemplateElement createCopy()
    {
        return new UiNode();
    }

    public static String tagName()
    {
        return "ui";
    }

    @Override
    public String getTagName()
    {
        return tagName();
    }

    void onPrepare(com.belvovio.signature.internal.c.a.pd.internal.documentinfo.ApsPageCollection pages, com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint origin, com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2 parentSize)
    {
    }

    @Override
    public String[] getAllowedChildren()
    {
        // This list is separate from childNames. These are the tags BindingResolver exposes and
        // may create on demand, and the widget tags are not among them.
        return new String[]
        {
            com.belvovio.signature.internal.c.a.pd.internal.xfa.ExtrasStyle.tagName(),
            com.belvovio.signature.internal.c.a.pd.internal.xfa.PictureElement.elementName()
        };
    }
}
