/*
 * Exposes a namespace resolver to scripts as type "XPathNSResolver" with a single method,
 * lookupNamespaceURI. The method forwards a prefix string to the resolver and wraps the resolved
 * URI. No base type name is overridden here, unlike the Entity and canvas bindings.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.xpath.IXPathNSResolver;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.MethodInvoker;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;

/**
 * Type JavaScript binding for XPathNSResolver.
 */
public class XPathNSResolverBinding extends ElementBinding2<IXPathNSResolver> {

    public XPathNSResolverBinding(HtmlBrowsingContext context1) {
        super(context1);
    }

    /**
     * The XPathNSResolver object identifier.
     */
    @Override
    public String getTypeName() {
        return "XPathNSResolver";
    }

    /**
     * Defines members on XPathNSResolver.
     */
    @Override
    protected void defineProperties(MemberRegistry registry) {
        registry.addMethod("lookupNamespaceURI", new MethodInvoker<IXPathNSResolver, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(IXPathNSResolver target, ScriptValue[] arguments) {
                return lookupNamespaceUri(target, arguments);
            }

        });
    }
    /**
     * Binding implementation for lookupNamespaceURI.
     */

    private ScriptValue lookupNamespaceUri(IXPathNSResolver target, ScriptValue[] args) {
        // The prefix is taken from args[0] without a length check and cast to String, so at least
        // one string argument is required. The resolver's result, including null, reaches
        // toScriptValue as an Object.
        return this.toScriptValue((Object) target.lookupNamespaceURI((String) args[0].getValue()));

    }
}
