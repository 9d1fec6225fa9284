/*
 * Lets scripts read the x1, y1, x2 and y2 properties of an SVG linear gradient element, and
 * reports SVGGradientElement as the parent type name. declareAttributes registers an anonymous
 * ValueGetter for each of the four properties, forwarding to a private helper. Each helper
 * converts the element's value to a DOM object and returns its script binding for the browsing
 * context given at construction, or null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGLinearGradientElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;
import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class SVGLinearGradientElementBinding extends ElementBinding2<SVGLinearGradientElement> {
    public SVGLinearGradientElementBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getTypeName() {
        return "SVGLinearGradientElement";
    }

    @Override
    public String getSuperTypeName() {
        return "SVGGradientElement";
    }

    @Override
    protected void declareAttributes(MemberRegistry registry) {
        // The four properties are registered in the order x1, y1, x2, y2. Each one is getter-only,
        // with flag 1 and a null setter, and reaches its helper through the qualified outer this.
        registry.addAccessor("x1", 1, new ValueGetter<SVGLinearGradientElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGLinearGradientElement element) {
                return SVGLinearGradientElementBinding.this.getX1(element);
            }
        }, null);
        registry.addAccessor("y1", 1, new ValueGetter<SVGLinearGradientElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGLinearGradientElement element) {
                return SVGLinearGradientElementBinding.this.getY1(element);
            }
        }, null);
        registry.addAccessor("x2", 1, new ValueGetter<SVGLinearGradientElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGLinearGradientElement element) {
                return SVGLinearGradientElementBinding.this.getX2(element);
            }
        }, null);
        registry.addAccessor("y2", 1, new ValueGetter<SVGLinearGradientElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGLinearGradientElement element) {
                return SVGLinearGradientElementBinding.this.getY2(element);
            }
        }, null);
    }

    private ScriptValue getX1(SVGLinearGradientElement element) {
        // The value is converted to a DOMObject first so that ObjectBinding.forObject can wrap it.
        DOMObject object = TypeConverter.asType(element.getX1(), DOMObject.class);
        // When the conversion yields null, the script receives null. Otherwise it receives the
        // runtime binding of that object in the current browsing context. getY1, getX2 and getY2
        // below follow the same steps.
        return object != null ? ObjectBinding.forObject(object, this.getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getY1(SVGLinearGradientElement element) {
        DOMObject object = TypeConverter.asType(element.getY1(), DOMObject.class);
        return object != null ? ObjectBinding.forObject(object, this.getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getX2(SVGLinearGradientElement element) {
        DOMObject object = TypeConverter.asType(element.getX2(), DOMObject.class);
        return object != null ? ObjectBinding.forObject(object, this.getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getY2(SVGLinearGradientElement element) {
        DOMObject object = TypeConverter.asType(element.getY2(), DOMObject.class);
        return object != null ? ObjectBinding.forObject(object, this.getContext()).getRuntimeBinding() : null;
    }
}
