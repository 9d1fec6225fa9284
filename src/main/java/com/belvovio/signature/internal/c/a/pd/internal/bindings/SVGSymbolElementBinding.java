/*
 * Exposes an SVG symbol element to scripts under the class name SVGSymbolElement, with
 * SVGGraphicsElement named as its parent. It registers two properties that have only getters, and
 * each getter forwards to a private helper. Each helper reads a value from the element, converts
 * it to a DOMObject and returns that object's runtime binding for the browsing context held by the
 * base class.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.Getter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGSymbolElement;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;

public class SVGSymbolElementBinding extends ElementBinding2<SVGSymbolElement> {
    public SVGSymbolElementBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getClassName() {
        return "SVGSymbolElement";
    }

    @Override
    public String getParentClassName() {
        return "SVGGraphicsElement";
    }

    @Override
    protected void defineProperties(MemberRegistry registry) {
        // No setter is passed for either property, so only a getter is registered. The anonymous
        // Getter delegates to the helper below, which keeps the conversion logic in one place.
        registry.addAccessor("viewBox", 1, new Getter<SVGSymbolElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGSymbolElement obj) {
                return SVGSymbolElementBinding.this.viewBoxValue(obj);
            }
        }, null);
        registry.addAccessor("preserveAspectRatio", 1, new Getter<SVGSymbolElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGSymbolElement obj) {
                return SVGSymbolElementBinding.this.preserveAspectRatioValue(obj);
            }
        }, null);
    }

    /**
     * When convertTo yields null, the helper returns null instead of building a binding, so the
     * script sees null rather than a wrapped empty value.
     */
    private ScriptValue viewBoxValue(SVGSymbolElement element) {
        DOMObject domObject = TypeConverter.convertTo(element.getViewBox(), DOMObject.class);
        return domObject != null ? ObjectBinding.forObject(domObject, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue preserveAspectRatioValue(SVGSymbolElement element) {
        DOMObject domObject = TypeConverter.convertTo(element.getPreserveAspectRatio(), DOMObject.class);
        return domObject != null ? ObjectBinding.forObject(domObject, getContext()).getRuntimeBinding() : null;
    }
}
