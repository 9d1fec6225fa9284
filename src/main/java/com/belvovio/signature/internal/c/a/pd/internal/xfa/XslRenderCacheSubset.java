/*
 * Holds a renderCache.subset element as one string value, read from the element's attribute during
 * parse. getValue and getSubset both return that string unchanged. matchesValue compares it to a
 * reference, and duplicate copies it onto the copy made by the base.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class XslRenderCacheSubset extends AbstractXmlElement {

    private String value;

    public final String getValue() {
       return value; }
       /**
        * A null argument is ignored and the earlier value kept. The constructor taking a template
        * bypasses this and may store null.
        */
       public final void setValue(String value)
       {if(value==null) return; this.value = value;
    }

    public XslRenderCacheSubset() {
    }

    public XslRenderCacheSubset(TemplateElement template, String value) {
        setTemplate(template);
        this.value = value;
    }

    @Override
    public Object duplicate() {
        XslRenderCacheSubset result = (XslRenderCacheSubset) super.duplicate();
        result.setValue(getValue());
        return result;
    }

    @Override
    void parse(RenderContext2 context, XmlNode element) {
        // Unlike the bounds element, this one stores the value before the base parse runs.
        setValue(context.getAttribute(element));
        super.parse(context, element);
    }

    @Override
    AbstractXmlElement createInstance() {
        return new XslRenderCacheSubset();
    }

    @Override
    public String getLocalName() {
        return cacheKey;
    }

    public final String getSubset() {
        return value;
    }

    public final boolean matchesValue(String ref) {
        // A null value never matches, whatever ref is.
        if (value == null)
            return false;
        return StringHelper.equals(value, ref);
    }

    private void failUnsupported() {
        throw new NotSupportedException3();
    }

    static final String cacheKey = "renderCache.subset";
}
