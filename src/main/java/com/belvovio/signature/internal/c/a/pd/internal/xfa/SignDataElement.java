/*
 * Describes the signData element. The constructor registers operation, target, use and usehref
 * with default values, getTagName reports signData, and filter and manifest are the only child
 * tags it lists as supported.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class SignDataElement extends XfaElement {
    public SignDataElement() {
        PropertyFactory.createObject(this, "operation", TypeConverter.toName(FormValueMapper.HighlightKind.DEFAULT));
        PropertyFactory.createString(this, "target", StringHelper.DEFAULT);
        PropertyFactory.createString(this, "use", StringHelper.DEFAULT);
        PropertyFactory.createString(this, "usehref", StringHelper.DEFAULT);
    }

    /**
     * Gives a fresh element with default properties rather than one holding this element's values.
     */
    @Override
    public TemplateElement createCopy() {
        return new SignDataElement();
    }

    static String elementName() {
        return "signData";
    }

    @Override
    public String getTagName() {
        return elementName();
    }

    @Override
    public String[] getSupportedChildren() {
        return new String[] {
                FilterElement.defaultTagName(),
                ManifestElement.tagName(),
        };
    }
}
