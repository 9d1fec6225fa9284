/*
 * Makes displacement-map filter elements readable from scripts by registering five numeric channel
 * constants and five getter-backed accessors: in1, in2, scale, xChannelSelector and
 * yChannelSelector. Each getter forwards to a private resolve method that keeps the property only
 * if it converts to a DOMObject and then wraps it through ObjectBinding with the browsing context
 * passed to the superclass. The class keeps no wrapper state, so each read converts and wraps
 * again.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.functional.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFEDisplacementMapElement;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;

public class SVGFEDisplacementMapElementMapping extends ElementBinding2<SVGFEDisplacementMapElement> {

    public SVGFEDisplacementMapElementMapping(HtmlBrowsingContext context) {
        super(context);
    }

    @Override public String getElementName() {
        return "SVGFEDisplacementMapElement";
    }

    @Override public String getParentElementName() {
        return "SVGElement";
    }

    /**
     * The channel constants are built the same way as the composite ones, from the integers 0
     * through 4, so SVG_CHANNEL_R is 1 and SVG_CHANNEL_A is 4.
     */
    @Override
    protected void defineProperties(MemberRegistry registry) {
        registry.addFunction("SVG_CHANNEL_UNKNOWN", constant(TypeConverter.withBits(Integer.valueOf(0), 8)));
        registry.addFunction("SVG_CHANNEL_R", constant(TypeConverter.withBits(Integer.valueOf(1), 8)));
        registry.addFunction("SVG_CHANNEL_G", constant(TypeConverter.withBits(Integer.valueOf(2), 8)));
        registry.addFunction("SVG_CHANNEL_B", constant(TypeConverter.withBits(Integer.valueOf(3), 8)));
        registry.addFunction("SVG_CHANNEL_A", constant(TypeConverter.withBits(Integer.valueOf(4), 8)));

        // Each accessor takes an anonymous ValueGetter that only calls its resolve method, with
        // null as the last argument.
        registry.addAccessor("in1", 1, new ValueGetter<SVGFEDisplacementMapElement, ScriptValue>() {
            @Override public ScriptValue get(SVGFEDisplacementMapElement self) {
                return resolveIn1(self);
            }
        }, null);

        registry.addAccessor("in2", 1, new ValueGetter<SVGFEDisplacementMapElement, ScriptValue>() {
            @Override public ScriptValue get(SVGFEDisplacementMapElement self) {
                return resolveIn2(self);
            }
        }, null);

        registry.addAccessor("scale", 1, new ValueGetter<SVGFEDisplacementMapElement, ScriptValue>() {
            @Override public ScriptValue get(SVGFEDisplacementMapElement self) {
                return resolveScale(self);
            }
        }, null);

        registry.addAccessor("xChannelSelector", 1, new ValueGetter<SVGFEDisplacementMapElement, ScriptValue>() {
            @Override public ScriptValue get(SVGFEDisplacementMapElement self) {
                return resolveXChannelSelector(self);
            }
        }, null);

        registry.addAccessor("yChannelSelector", 1, new ValueGetter<SVGFEDisplacementMapElement, ScriptValue>() {
            @Override public ScriptValue get(SVGFEDisplacementMapElement self) {
                return resolveYChannelSelector(self);
            }
        }, null);
    }

    /**
     * A value that asInstance does not return as a DOMObject reaches the script as null; otherwise
     * the wrapper comes from ObjectBinding.forObject with this binding's context.
     */
    private ScriptValue resolveIn1(SVGFEDisplacementMapElement scope) {
        DOMObject obj = TypeConverter.asInstance(scope.getIn1(), DOMObject.class);
        return obj != null ? ObjectBinding.forObject( obj, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue resolveIn2(SVGFEDisplacementMapElement scope) {
        DOMObject obj = TypeConverter.asInstance(scope.getIn2(), DOMObject.class);
        return obj != null ? ObjectBinding.forObject( obj, getContext()).getRuntimeBinding() : null;
    }

    /**
     * scale goes through the same DOMObject conversion as the inputs; this class applies no
     * numeric handling of its own.
     */
    private ScriptValue resolveScale(SVGFEDisplacementMapElement scope) {
        DOMObject obj = TypeConverter.asInstance(scope.getScale(), DOMObject.class);
        return obj != null ? ObjectBinding.forObject( obj, getContext()).getRuntimeBinding() : null;
    }

    /**
     * The channel selectors are resolved like every other property, and the SVG_CHANNEL constants
     * registered above are not checked against their values here.
     */
    private ScriptValue resolveXChannelSelector(SVGFEDisplacementMapElement scope) {
        DOMObject obj = TypeConverter.asInstance(scope.getXChannelSelector(), DOMObject.class);
        return obj != null ? ObjectBinding.forObject( obj, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue resolveYChannelSelector(SVGFEDisplacementMapElement scope) {
        DOMObject obj = TypeConverter.asInstance(scope.getYChannelSelector(), DOMObject.class);
        return obj != null ? ObjectBinding.forObject( obj, getContext()).getRuntimeBinding() : null;
    }
}
