/*
 * Defines the template's "message" element with only use and usehref. Its parent is named by the
 * literal "text" rather than a tagName helper.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class MessageElement extends XfaElement {


    public MessageElement() {
        PropertyFactory.createString(this, "use", StringHelper.EMPTY);
        PropertyFactory.createString(this, "usehref", StringHelper.EMPTY);
    }

    static String tagName() {
        return "message";
    }

    @Override
    public TemplateElement createCopy() {
        return new MessageElement();
    }

    @Override
    public String getTagName() {
        return tagName();
    }

    @Override
    public String[] getParentNames() {
        return new String[]{"text"};
    }
}
