/*
 * Exposes an SVGFEOffsetElement to scripts through three getter-backed accessors, in1, dx and dy,
 * registered on the MemberRegistry passed to initProperties. Each getter forwards to a private
 * resolve method that reads one element property, casts it to DOMObject and wraps it, with the
 * browsing context held by ElementBinding2, into a ScriptValue.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFEOffsetElement;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.wrappers.ScriptObjectWrapper;

public class FEOffsetElementMapping extends ElementBinding2<SVGFEOffsetElement> {
    public FEOffsetElementMapping(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getElementName() {
        return "SVGFEOffsetElement";
    }

    @Override
    public String getBaseElementName() {
        return "SVGElement";
    }

    /**
     * Every anonymous getter reaches its resolver through FEOffsetElementMapping.this, so the
     * wrapped values always use this binding's context.
     */
    @Override
    protected void initProperties(MemberRegistry registry) {
        registry.addAccessor("in1", 1, new ValueGetter<SVGFEOffsetElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGFEOffsetElement element) {
                return FEOffsetElementMapping.this.resolveIn1(element);
            }
        }, null);
        registry.addAccessor("dx", 1, new ValueGetter<SVGFEOffsetElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGFEOffsetElement element) {
                return FEOffsetElementMapping.this.resolveDx(element);
            }
        }, null);
        registry.addAccessor("dy", 1, new ValueGetter<SVGFEOffsetElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGFEOffsetElement element) {
                return FEOffsetElementMapping.this.resolveDy(element);
            }
        }, null);
    }

    private ScriptValue resolveIn1(SVGFEOffsetElement element) {
        // When safeCast yields null the getter returns null; only a DOMObject is wrapped and
        // converted to a ScriptValue.
        DOMObject domObject = TypeConverter.safeCast(element.getIn1(), DOMObject.class);
        return domObject != null ? ScriptObjectWrapper.wrap(domObject, this.getContext()).toScriptValue() : null;
    }

    private ScriptValue resolveDx(SVGFEOffsetElement element) {
        // Same cast-then-wrap path as resolveIn1, applied to getDx.
        DOMObject domObject = TypeConverter.safeCast(element.getDx(), DOMObject.class);
        return domObject != null ? ScriptObjectWrapper.wrap(domObject, this.getContext()).toScriptValue() : null;
    }

    private ScriptValue resolveDy(SVGFEOffsetElement element) {
        // Same cast-then-wrap path as resolveIn1, applied to getDy.
        DOMObject domObject = TypeConverter.safeCast(element.getDy(), DOMObject.class);
        return domObject != null ? ScriptObjectWrapper.wrap(domObject, this.getContext()).toScriptValue() : null;
    }
}
