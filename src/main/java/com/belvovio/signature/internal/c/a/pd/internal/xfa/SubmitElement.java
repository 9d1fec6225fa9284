/*
 * Describes the submit element. The constructor registers embedPDF as false, plus format, target,
 * textEncoding, xdpContent, use and usehref with default values. Encrypt and signData are the only
 * child tags it lists. Its tag name comes from the static elementName, so the tag an instance
 * reports and the one used in parent child lists stay identical.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class SubmitElement extends XfaElement {
    public SubmitElement() {
        PropertyFactory.createBoolean(this, "embedPDF", false);
        PropertyFactory.createObject(this, "format", TypeConverter.toName(FormValueMapper.TransferKind.DEFAULT));
        PropertyFactory.createString(this, "target", StringHelper.DEFAULT);
        PropertyFactory.createString(this, "textEncoding", StringHelper.DEFAULT);
        PropertyFactory.createString(this, "xdpContent", StringHelper.DEFAULT);
        PropertyFactory.createString(this, "use", StringHelper.DEFAULT);
        PropertyFactory.createString(this, "usehref", StringHelper.DEFAULT);
    }

    @Override
    public TemplateElement createCopy() {
        return new SubmitElement();
    }

    static String elementName() {
        return "submit";
    }

    @Override
    public String getTagName() {
        return elementName();
    }

    @Override
    public String[] getSupportedChildren() {
        // SignDataElement's static name is used here, so a change to its tag carries into this
        // list.
        return new String[] {
                EncryptElement.defaultTagName(),
                SignDataElement.elementName(),
        };
    }
}
