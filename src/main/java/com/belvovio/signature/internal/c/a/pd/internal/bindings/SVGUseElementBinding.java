/*
 * Exposes an SVG use element to scripts as SVGUseElement, with SVGGraphicsElement named as its
 * parent. Five properties have only getters: x, y, width, height and href. Each getter delegates
 * to a private helper that reads the matching value from the element, converts it to a DOMObject
 * and returns its runtime binding for the base class's browsing context. All five helpers share
 * one pattern, so any change to how values are bound must be made in each of them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.Getter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGUseElement;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;

public class SVGUseElementBinding extends ElementBinding2<SVGUseElement> {
    public SVGUseElementBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getClassName() {
        return "SVGUseElement";
    }

    @Override
    public String getParentClassName() {
        return "SVGGraphicsElement";
    }

    @Override
    protected void defineProperties(MemberRegistry registry) {
        // Every accessor here is registered with a null setter, so assignment from script has no
        // handler in this class. The getter bodies only forward to the helpers below.
        registry.addAccessor("x", 1, new Getter<SVGUseElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGUseElement obj) {
                return SVGUseElementBinding.this.xValue(obj);
            }
        }, null);
        registry.addAccessor("y", 1, new Getter<SVGUseElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGUseElement obj) {
                return SVGUseElementBinding.this.yValue(obj);
            }
        }, null);
        registry.addAccessor("width", 1, new Getter<SVGUseElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGUseElement obj) {
                return SVGUseElementBinding.this.widthValue(obj);
            }
        }, null);
        registry.addAccessor("height", 1, new Getter<SVGUseElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGUseElement obj) {
                return SVGUseElementBinding.this.heightValue(obj);
            }
        }, null);
        registry.addAccessor("href", 1, new Getter<SVGUseElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGUseElement obj) {
                return SVGUseElementBinding.this.hrefValue(obj);
            }
        }, null);
    }

    /**
     * x comes back as a bound DOM object rather than a plain number. The element's value is passed
     * to convertTo and then wrapped by ObjectBinding, and a null conversion result becomes a null
     * ScriptValue.
     */
    private ScriptValue xValue(SVGUseElement useElement) {
        DOMObject domObject = TypeConverter.convertTo(useElement.getX(), DOMObject.class);
        return domObject != null ? ObjectBinding.forObject(domObject, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue yValue(SVGUseElement useElement) {
        DOMObject domObject = TypeConverter.convertTo(useElement.getY(), DOMObject.class);
        return domObject != null ? ObjectBinding.forObject(domObject, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue widthValue(SVGUseElement useElement) {
        DOMObject domObject = TypeConverter.convertTo(useElement.getWidth(), DOMObject.class);
        return domObject != null ? ObjectBinding.forObject(domObject, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue heightValue(SVGUseElement useElement) {
        DOMObject domObject = TypeConverter.convertTo(useElement.getHeight(), DOMObject.class);
        return domObject != null ? ObjectBinding.forObject(domObject, getContext()).getRuntimeBinding() : null;
    }

    /**
     * href follows the same path as the geometry values: the element's href is converted to a
     * DOMObject and bound. A null conversion result is returned as null.
     */
    private ScriptValue hrefValue(SVGUseElement useElement) {
        DOMObject domObject = TypeConverter.convertTo(useElement.getHref(), DOMObject.class);
        return domObject != null ? ObjectBinding.forObject(domObject, getContext()).getRuntimeBinding() : null;
    }
}
