/*
 * Describes the "keyUsage" element: nine key-usage attributes, each an empty string by default,
 * plus a "type" attribute defaulting to the scope kind DEFAULT. It has no typed accessors and no
 * allowed-children list of its own, so its values are read through the base class attribute
 * lookup.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class KeyUsageElement extends TemplateElement {

    public KeyUsageElement() {
        PropertyFactory.createString(this, "crlSign", StringHelper.Empty);
        PropertyFactory.createString(this, "dataEncipherment", StringHelper.Empty);
        PropertyFactory.createString(this, "decipherOnly", StringHelper.Empty);
        PropertyFactory.createString(this, "digitalSignature", StringHelper.Empty);
        PropertyFactory.createString(this, "encipherOnly", StringHelper.Empty);
        PropertyFactory.createString(this, "keyAgreement", StringHelper.Empty);
        PropertyFactory.createString(this, "keyCertSign", StringHelper.Empty);
        PropertyFactory.createString(this, "keyEncipherment", StringHelper.Empty);
        PropertyFactory.createString(this, "nonRepudiation", StringHelper.Empty);
        PropertyFactory.createObject(this, "type", TypeConverter.box(FormValueMapper.ScopeKind.DEFAULT));
    }

    @Override
    public TemplateElement createCopy() {
        // Returns a new instance with the constructor's defaults, not this element's attribute
        // values.
        return new KeyUsageElement();
    }

    static String tagName() {
        return "keyUsage";
    }

    @Override
    public String getTagName() {
        return tagName();
    }

}
