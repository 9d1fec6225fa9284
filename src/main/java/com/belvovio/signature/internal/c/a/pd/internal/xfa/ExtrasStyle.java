/*
 * Describes an XFA "extras" element that registers empty use and usehref string attributes and
 * declares which child tags it accepts, including further extras elements so it can nest;
 * createCopy yields a fresh instance with default attributes only.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class ExtrasStyle extends XfaElement {
    public ExtrasStyle() {
        PropertyFactory.createString(this, "use", StringHelper.EMPTY);
        PropertyFactory.createString(this, "usehref", StringHelper.EMPTY);
    }

    @Override
    public TemplateElement createCopy() {
        return new ExtrasStyle();
    }

    public static String tagName() {
        return "extras";
    }

    @Override
    public String getTagName() {
        return tagName();
    }

    @Override
    public String[] getAllowedChildren() {
        return new String[]{"boolean", "date", "dateTime", "decimal", "exData", tagName(), "float", ImageElement.tagName(), "integer", "text", "time"};
    }
}
