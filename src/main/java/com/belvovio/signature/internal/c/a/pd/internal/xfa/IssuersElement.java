/*
 * Defines the "issuers" template element: its constructor registers a "type" attribute defaulting
 * to the scope kind DEFAULT plus empty "use" and "usehref" strings, and only children with
 * IssuerElement's tag name are allowed.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class IssuersElement extends XfaElement {

    public IssuersElement() {
        PropertyFactory.createObject(this, "type", TypeConverter.box(FormValueMapper.ScopeKind.DEFAULT));
        PropertyFactory.createString(this, "use", StringHelper.Empty);
        PropertyFactory.createString(this, "usehref", StringHelper.Empty);
    }

    @Override
    public TemplateElement createCopy() {
        // Returns a new element holding the constructor's defaults, not this element's attribute
        // values.
        return new IssuersElement();
    }

    static String tagName() {
        return "issuers";
    }

    @Override
    public String getTagName() {
        return tagName();
    }

    @Override
    public String[] getAllowedChildren() {
        return new String[]{IssuerElement.tagName()};
    }

}
