/*
 * Exposes an SVGFEImageElement to scripts through two getter-backed accessors, preserveAspectRatio
 * and href, which are registered on the MemberRegistry passed to initProperties. Each getter
 * forwards to a private resolve method that reads the element's property, casts it to DOMObject
 * and wraps it, with the browsing context held by ElementBinding2, into a ScriptValue.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFEImageElement;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.wrappers.ScriptObjectWrapper;

public class FEImageElementMapping extends ElementBinding2<SVGFEImageElement> {
    public FEImageElementMapping(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getElementName() {
        return "SVGFEImageElement";
    }

    @Override
    public String getBaseElementName() {
        return "SVGElement";
    }

    @Override
    protected void initProperties(MemberRegistry registry) {
        // Registration order follows the calls here; each anonymous getter uses
        // FEImageElementMapping.this so it resolves against this binding's context.
        registry.addAccessor("preserveAspectRatio", 1, new ValueGetter<SVGFEImageElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGFEImageElement element) {
                return FEImageElementMapping.this.resolvePreserveAspectRatio(element);
            }
        }, null);
        registry.addAccessor("href", 1, new ValueGetter<SVGFEImageElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGFEImageElement element) {
                return FEImageElementMapping.this.resolveHref(element);
            }
        }, null);
    }

    private ScriptValue resolvePreserveAspectRatio(SVGFEImageElement element) {
        // A null result from safeCast makes the getter return null; only a DOMObject is wrapped
        // and converted.
        DOMObject domObject = TypeConverter.safeCast(element.getPreserveAspectRatio(), DOMObject.class);
        return domObject != null ? ScriptObjectWrapper.wrap(domObject, this.getContext()).toScriptValue() : null;
    }

    private ScriptValue resolveHref(SVGFEImageElement element) {
        // Same cast-then-wrap path as resolvePreserveAspectRatio, applied to getHref.
        DOMObject domObject = TypeConverter.safeCast(element.getHref(), DOMObject.class);
        return domObject != null ? ScriptObjectWrapper.wrap(domObject, this.getContext()).toScriptValue() : null;
    }
}
