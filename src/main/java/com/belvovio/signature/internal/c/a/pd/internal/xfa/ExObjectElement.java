/*
 * Describes an exObject node by registering its archive, classId, codeBase, codeType, use and
 * usehref attributes as empty strings and listing which child tags it accepts.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class ExObjectElement extends XfaElement {
    public ExObjectElement() {
        PropertyFactory.createString(this, "archive", StringHelper.EMPTY);
        PropertyFactory.createString(this, "classId", StringHelper.EMPTY);
        PropertyFactory.createString(this, "codeBase", StringHelper.EMPTY);
        PropertyFactory.createString(this, "codeType", StringHelper.EMPTY);
        PropertyFactory.createString(this, "use", StringHelper.EMPTY);
        PropertyFactory.createString(this, "usehref", StringHelper.EMPTY);
    }

    @Override
    public TemplateElement createCopy() {
        return new ExObjectElement();
    }

    static String elementName() {
        return "exObject";
    }

    @Override
    public String getTagName() {
        return elementName();
    }

    @Override
    public String[] getAllowedChildren() {
        // The list includes exObject itself, so these nodes may nest, and refers to exData through
        // its shared constant; the value-type tags are plain literals.
        String[] players = {ExtrasStyle.tagName(), "boolean", "date", "dateTime", "decimal", ExDataElement.ELEMENT_NAME,
                ExObjectElement.elementName(), "float", ImageElement.tagName(), "integer", "text", "time"};
        return players;
    }
}
