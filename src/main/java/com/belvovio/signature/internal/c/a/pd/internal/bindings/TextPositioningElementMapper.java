/*
 * Exposes an SVGTextPositioningElement to the scripting layer and chains to the
 * SVGTextContentElement binding through getSuperName. registerAttributes adds five attribute
 * accessors and no constants or methods. Each accessor is an anonymous ValueGetter that calls a
 * private resolve helper on this binding. Each helper converts one element property to a DOMObject
 * and wraps it through DomWrapperFactory with this binding's context. It returns the wrapper's
 * script value, or null when the conversion gives null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGTextPositioningElement;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.wrappers.DomWrapperFactory;

public class TextPositioningElementMapper extends ElementBinding2<SVGTextPositioningElement> {
    public TextPositioningElementMapper(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "SVGTextPositioningElement";
    }

    @Override
    public String getSuperName() {
        return "SVGTextContentElement";
    }

    @Override
    protected void registerAttributes(MemberRegistry registry) {
        // All five accessors use the same registration arguments, and only the name and helper
        // vary. The adapters call through TextPositioningElementMapper.this so the helpers can
        // read getContext().
        registry.addAccessor("x", 1, new ValueGetter<SVGTextPositioningElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGTextPositioningElement that) {
                return TextPositioningElementMapper.this.resolveX(that);
            }
        }, null);
        registry.addAccessor("y", 1, new ValueGetter<SVGTextPositioningElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGTextPositioningElement that) {
                return TextPositioningElementMapper.this.resolveY(that);
            }
        }, null);
        registry.addAccessor("dx", 1, new ValueGetter<SVGTextPositioningElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGTextPositioningElement that) {
                return TextPositioningElementMapper.this.resolveDx(that);
            }
        }, null);
        registry.addAccessor("dy", 1, new ValueGetter<SVGTextPositioningElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGTextPositioningElement that) {
                return TextPositioningElementMapper.this.resolveDy(that);
            }
        }, null);
        registry.addAccessor("rotate", 1, new ValueGetter<SVGTextPositioningElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGTextPositioningElement that) {
                return TextPositioningElementMapper.this.resolveRotate(that);
            }
        }, null);
    }

    /**
     * The null check comes before the factory call, so the factory is only asked for a wrapper
     * when a DOMObject exists. If x converts to null, the script sees null.
     */
    private ScriptValue resolveX(SVGTextPositioningElement that) {
        DOMObject origin = TypeConverter.asType(that.getX(), DOMObject.class);
        return origin == null ? null : DomWrapperFactory.getWrapper(origin, getContext()).getValue();
    }

    /**
     * This uses the same pattern as resolveX, reading the element's y property instead.
     */
    private ScriptValue resolveY(SVGTextPositioningElement that) {
        DOMObject origin = TypeConverter.asType(that.getY(), DOMObject.class);
        return origin == null ? null : DomWrapperFactory.getWrapper(origin, getContext()).getValue();
    }

    /**
     * dx is resolved the same way: convert to DOMObject, return null if absent, otherwise return
     * the context wrapper's value.
     */
    private ScriptValue resolveDx(SVGTextPositioningElement that) {
        DOMObject origin = TypeConverter.asType(that.getDx(), DOMObject.class);
        return origin == null ? null : DomWrapperFactory.getWrapper(origin, getContext()).getValue();
    }

    /**
     * dy follows the same sequence, so it shares the null result when no DOMObject is available.
     */
    private ScriptValue resolveDy(SVGTextPositioningElement that) {
        DOMObject origin = TypeConverter.asType(that.getDy(), DOMObject.class);
        return origin == null ? null : DomWrapperFactory.getWrapper(origin, getContext()).getValue();
    }

    /**
     * rotate follows the same sequence. Since all five helpers repeat it, a change to the wrapping
     * step has to be made in each of them.
     */
    private ScriptValue resolveRotate(SVGTextPositioningElement that) {
        DOMObject origin = TypeConverter.asType(that.getRotate(), DOMObject.class);
        return origin == null ? null : DomWrapperFactory.getWrapper(origin, getContext()).getValue();
    }
}
