/*
 * Makes five attributes of a filter-primitive object readable from script: x, y, width, height and
 * result. defineProperties registers one accessor per attribute, and each accessor's anonymous
 * ValueGetter forwards to a private getter on this binding. Each getter reads the attribute from
 * the instance, tries to cast it to DOMObject and wraps it through DomWrapperFactory with the
 * binding's browsing context. All five accessors are registered with the same numeric argument 1
 * and a null setter.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.ISVGFilterPrimitiveStandardAttributes;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.wrappers.DomWrapperFactory;

/**
 * SVGFilterPrimitiveStandardAttributes binding
 */
public class SVGFilterPrimitiveBinding extends ElementBinding2<ISVGFilterPrimitiveStandardAttributes> {
    /**
     * The browsing context goes to the base class and is read back through getBrowsingContext each
     * time a getter wraps an attribute value.
     */
    public SVGFilterPrimitiveBinding(HtmlBrowsingContext browsingContext) {
        super(browsingContext);
    }

    @Override
    public String getTypeName() {
        // Returned as a fixed literal, so it does not change with the concrete class of the
        // instance being bound.
        return "SVGFilterPrimitiveStandardAttributes";
    }

    @Override
    protected void defineProperties(MemberRegistry memberRegistry) {
        // The qualified SVGFilterPrimitiveBinding.this call reaches the private getter from inside
        // the anonymous class; the other four accessors follow the same shape.
        memberRegistry.addAccessor("x", 1,
                new ValueGetter<ISVGFilterPrimitiveStandardAttributes, ScriptValue>() {
                    @Override
                    public ScriptValue invoke(ISVGFilterPrimitiveStandardAttributes instance) {
                        return SVGFilterPrimitiveBinding.this.getX(instance);
                    }
                }, null);
        memberRegistry.addAccessor("y", 1,
                new ValueGetter<ISVGFilterPrimitiveStandardAttributes, ScriptValue>() {
                    @Override
                    public ScriptValue invoke(ISVGFilterPrimitiveStandardAttributes instance) {
                        return SVGFilterPrimitiveBinding.this.getY(instance);
                    }
                }, null);
        memberRegistry.addAccessor("width", 1,
                new ValueGetter<ISVGFilterPrimitiveStandardAttributes, ScriptValue>() {
                    @Override
                    public ScriptValue invoke(ISVGFilterPrimitiveStandardAttributes instance) {
                        return SVGFilterPrimitiveBinding.this.getWidth(instance);
                    }
                }, null);
        memberRegistry.addAccessor("height", 1,
                new ValueGetter<ISVGFilterPrimitiveStandardAttributes, ScriptValue>() {
                    @Override
                    public ScriptValue invoke(ISVGFilterPrimitiveStandardAttributes instance) {
                        return SVGFilterPrimitiveBinding.this.getHeight(instance);
                    }
                }, null);
        // The result attribute goes through the same DOMObject cast and wrap as the four geometry
        // attributes.
        memberRegistry.addAccessor("result", 1,
                new ValueGetter<ISVGFilterPrimitiveStandardAttributes, ScriptValue>() {
                    @Override
                    public ScriptValue invoke(ISVGFilterPrimitiveStandardAttributes instance) {
                        return SVGFilterPrimitiveBinding.this.getResult(instance);
                    }
                }, null);
    }

    /**
     * When tryCast gives null, for whatever reason, the getter returns a Java null instead of
     * calling DomWrapperFactory. Otherwise the wrapper is built on every read, using the current
     * browsing context, and only its script value is returned.
     */
    private ScriptValue getX(ISVGFilterPrimitiveStandardAttributes instance) {
        DOMObject object = TypeConverter.tryCast(instance.getX(), DOMObject.class);
        return object != null ? DomWrapperFactory.wrap(object, getBrowsingContext()).getScriptValue() : null;
    }

    private ScriptValue getY(ISVGFilterPrimitiveStandardAttributes instance) {
        DOMObject object = TypeConverter.tryCast(instance.getY(), DOMObject.class);
        return object != null ? DomWrapperFactory.wrap(object, getBrowsingContext()).getScriptValue() : null;
    }

    private ScriptValue getWidth(ISVGFilterPrimitiveStandardAttributes instance) {
        DOMObject object = TypeConverter.tryCast(instance.getWidth(), DOMObject.class);
        return object != null ? DomWrapperFactory.wrap(object, getBrowsingContext()).getScriptValue() : null;
    }

    private ScriptValue getHeight(ISVGFilterPrimitiveStandardAttributes instance) {
        DOMObject object = TypeConverter.tryCast(instance.getHeight(), DOMObject.class);
        return object != null ? DomWrapperFactory.wrap(object, getBrowsingContext()).getScriptValue() : null;
    }

    /**
     * Same pattern as getX, so a result value that does not come back from tryCast as a DOMObject
     * also reads as null.
     */
    private ScriptValue getResult(ISVGFilterPrimitiveStandardAttributes instance) {
        DOMObject object = TypeConverter.tryCast(instance.getResult(), DOMObject.class);
        return object != null ? DomWrapperFactory.wrap(object, getBrowsingContext()).getScriptValue() : null;
    }
}
