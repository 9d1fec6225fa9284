/*
 * Exposes the six geometry properties of an SVG rect element, x, y, width, height, rx and ry, to
 * script as read-only accessors. defineMembers registers each one with a getter and a null setter.
 * Each getter reads the element's property, casts it to DOMObject and wraps it in a runtime
 * binding built from this binding's context. Unlike the SVGRect binding, the values handed to
 * script are wrapped DOM objects rather than boxed floats.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGRectElement;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;

public class SVGRectElementBinding extends ElementBinding2<SVGRectElement> {
    public SVGRectElementBinding(HtmlBrowsingContext context) {
        super(context);
    }

    /** {@inheritDoc} */
    @Override
    public String getClassName() {
        return "SVGRectElement";
    }

    /** {@inheritDoc} */
    @Override
    public String getParentName() {
        // Links this binding to its parent by the string name SVGGeometryElement rather than by a
        // class reference.
        return "SVGGeometryElement";
    }

    /** {@inheritDoc} */
    @Override
    protected void defineMembers(MemberRegistry registry) {
        // Passing null as the setter leaves x with no write path here. Every accessor in this
        // method follows that pattern, each with the same second argument, 1.
        registry.addAccessor("x", 1, new ValueGetter<SVGRectElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGRectElement target) {
                return getXValue(target);
            }
        }, null);
        registry.addAccessor("y", 1, new ValueGetter<SVGRectElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGRectElement target) {
                return getYValue(target);
            }
        }, null);
        registry.addAccessor("width", 1, new ValueGetter<SVGRectElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGRectElement target) {
                return getWidthValue(target);
            }
        }, null);
        registry.addAccessor("height", 1, new ValueGetter<SVGRectElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGRectElement target) {
                return getHeightValue(target);
            }
        }, null);
        registry.addAccessor("rx", 1, new ValueGetter<SVGRectElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGRectElement target) {
                return getRxValue(target);
            }
        }, null);
        registry.addAccessor("ry", 1, new ValueGetter<SVGRectElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGRectElement target) {
                return getRyValue(target);
            }
        }, null);
    }

    /**
     * Casts the element's x value to DOMObject. When that yields a non-null object, the getter
     * creates an ObjectBinding with the current context and returns its runtime binding. A null
     * cast result returns Java null rather than a script value, so whatever calls this getter has
     * to accept null.
     */
    private ScriptValue getXValue(SVGRectElement target) {
        DOMObject result = TypeConverter.cast(target.getX(), DOMObject.class);

        return result != null ? ObjectBinding.create(result, getContext()).getRuntimeBinding() : null;
    }

    /**
     * Same cast-and-wrap path as getXValue, applied to the y property.
     */
    private ScriptValue getYValue(SVGRectElement target) {
        DOMObject result = TypeConverter.cast(target.getY(), DOMObject.class);

        return result != null ? ObjectBinding.create(result, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getWidthValue(SVGRectElement target) {
        DOMObject result = TypeConverter.cast(target.getWidth(), DOMObject.class);

        return result != null ? ObjectBinding.create(result, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getHeightValue(SVGRectElement target) {
        DOMObject result = TypeConverter.cast(target.getHeight(), DOMObject.class);

        return result != null ? ObjectBinding.create(result, getContext()).getRuntimeBinding() : null;
    }

    /**
     * The rx and ry getters follow the identical pattern, so a change to the wrapping logic has to
     * be repeated in all six getters.
     */
    private ScriptValue getRxValue(SVGRectElement target) {
        DOMObject result = TypeConverter.cast(target.getRx(), DOMObject.class);

        return result != null ? ObjectBinding.create(result, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getRyValue(SVGRectElement target) {
        DOMObject result = TypeConverter.cast(target.getRy(), DOMObject.class);

        return result != null ? ObjectBinding.create(result, getContext()).getRuntimeBinding() : null;
    }
}
