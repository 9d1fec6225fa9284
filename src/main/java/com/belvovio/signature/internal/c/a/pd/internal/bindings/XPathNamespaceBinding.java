/*
 * Exposes an XPath namespace node to scripts as type "XPathNamespace", with the numeric constant
 * XPATH_NAMESPACE_NODE and a read-only ownerElement accessor. The owner element is not returned as
 * a plain value. It goes through ObjectBinding, so scripts receive the element's own script-side
 * binding, or null when there is no DOMObject to bind.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.xpath.IXPathNamespace;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;

/**
 * Type JavaScript binding for XPathNamespace.
 */
public class XPathNamespaceBinding extends ElementBinding2<IXPathNamespace> {

    public XPathNamespaceBinding(HtmlBrowsingContext context1) {
        super(context1);
    }

    /**
     * The XPathNamespace object identifier.
     */
    @Override
    public String getTypeName() {
        return "XPathNamespace";
    }

    /**
     * Defines members on XPathNamespace.
     */
    @Override
    protected void defineProperties(MemberRegistry registry) {
        // The constant is registered through toNumber with the double 13.0 rather than an int, so
        // it is stored as a script number.
        registry.addConstant("XPATH_NAMESPACE_NODE", this.toNumber(13.0));
        // Passes null for the setter, so only reading ownerElement is wired up.
        registry.addAccessor("ownerElement", 1, new ValueGetter<IXPathNamespace, ScriptValue>() {
            @Override
            public ScriptValue get(IXPathNamespace target) {
                return readOwnerElement(target);
            }

        }, null);
    }
    /**
     * Binding implementation for ownerElement.
     */

    private ScriptValue readOwnerElement(IXPathNamespace target) {
        // An owner that is missing or not a DOMObject yields Java null instead of a wrapped value.
        // Otherwise it is bound in this binding's browsing context.
        DOMObject obj = TypeConverter.tryCast(target.getOwnerElement(), DOMObject.class);

        return obj != null ? ObjectBinding.bind(obj, this.getContext()).getRuntimeBinding() : null;

    }
}
