/*
 * Makes the three coordinates of an SVG point-light filter element readable from scripts.
 * defineProperties registers x, y and z, each through an anonymous ValueGetter that calls a
 * private helper. Each helper converts the element's value to a DOMObject and wraps it in an
 * ObjectBinding built with this prototype's context, or returns null when the conversion gives
 * null. Unlike the convolve and turbulence prototypes, it registers no constants.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFEPointLightElement;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;

public class SVGFEPointLightElementPrototype extends ElementPrototypeBase<SVGFEPointLightElement> {
    public SVGFEPointLightElementPrototype(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getClassName() {
        return "SVGFEPointLightElement";
    }

    @Override
    public String getParentClassName() {
        return "SVGElement";
    }

    @Override
    protected void defineProperties(MemberRegistry registry) {
        // All three coordinates are registered with the same second argument of 1 and a trailing
        // null, and only a getter is given; the getter reaches the private helper through the
        // outer instance.
        registry.defineProperty("x", 1, new ValueGetter<SVGFEPointLightElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGFEPointLightElement element) {
                return SVGFEPointLightElementPrototype.this.getXProperty(element);
            }
        }, null);
        registry.defineProperty("y", 1, new ValueGetter<SVGFEPointLightElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGFEPointLightElement element) {
                return SVGFEPointLightElementPrototype.this.getYProperty(element);
            }
        }, null);
        registry.defineProperty("z", 1, new ValueGetter<SVGFEPointLightElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGFEPointLightElement element) {
                return SVGFEPointLightElementPrototype.this.getZProperty(element);
            }
        }, null);
    }

    /**
     * Reads element.getX(), converts it to a DOMObject and wraps it with getContext(); the y and z
     * helpers below repeat this exact sequence with their own accessors.
     */
    private ScriptValue getXProperty(SVGFEPointLightElement element) {
        DOMObject value = TypeConverter.convert(element.getX(), DOMObject.class);
        // A null conversion result is passed back as null instead of being wrapped, so scripts can
        // receive null for a coordinate.
        return value != null ? ObjectBinding.create(value, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getYProperty(SVGFEPointLightElement element) {
        DOMObject value = TypeConverter.convert(element.getY(), DOMObject.class);
        return value != null ? ObjectBinding.create(value, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getZProperty(SVGFEPointLightElement element) {
        DOMObject value = TypeConverter.convert(element.getZ(), DOMObject.class);
        // Any change to how coordinates are converted or wrapped has to be repeated in all three
        // helpers, since nothing is shared between them.
        return value != null ? ObjectBinding.create(value, getContext()).getRuntimeBinding() : null;
    }
}
