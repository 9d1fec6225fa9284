/*
 * Represents an XFA format element with only empty use and usehref attributes; its allowed
 * children are an extras element and a picture element, and createCopy returns a fresh default
 * instance.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class FormatStyle extends XfaElement {
    public FormatStyle() {
        PropertyFactory.createString(this, "use", StringHelper.EMPTY);
        PropertyFactory.createString(this, "usehref", StringHelper.EMPTY);
    }

    @Override
    public TemplateElement createCopy() {
        return new FormatStyle();
    }

    public static String tagName() {
        return "format";
    }

    @Override
    public String getTagName() {
        return tagName();
    }

    @Override
    protected String[] getAllowedChildren() {
        // The picture tag comes from elementName, not tagName.
        return new String[]{ExtrasStyle.tagName(), PictureElement.elementName()};
    }
}
