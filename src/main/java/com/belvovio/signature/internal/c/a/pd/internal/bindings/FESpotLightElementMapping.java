/*
 * Exposes an SVGFESpotLightElement to scripts through eight getter-backed accessors: the position
 * x, y and z, the target pointsAtX, pointsAtY and pointsAtZ, plus specularExponent and
 * limitingConeAngle. Each is registered in initProperties with an anonymous getter that forwards
 * to a matching private resolve method. Every resolver reads one element property, casts it to
 * DOMObject and wraps it, with the browsing context held by ElementBinding2, into a ScriptValue,
 * returning null when the cast yields null. No function is registered, so scripts reach this
 * element only through these getters.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFESpotLightElement;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.wrappers.ScriptObjectWrapper;

public class FESpotLightElementMapping extends ElementBinding2<SVGFESpotLightElement> {
    public FESpotLightElementMapping(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getElementName() {
        return "SVGFESpotLightElement";
    }

    @Override
    public String getBaseElementName() {
        return "SVGElement";
    }

    /**
     * Each anonymous getter calls its resolver through FESpotLightElementMapping.this, so all
     * eight accessors share this binding's context when wrapping.
     */
    @Override
    protected void initProperties(MemberRegistry registry) {
        registry.addAccessor("x", 1, new ValueGetter<SVGFESpotLightElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGFESpotLightElement element) {
                return FESpotLightElementMapping.this.resolveX(element);
            }
        }, null);
        registry.addAccessor("y", 1, new ValueGetter<SVGFESpotLightElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGFESpotLightElement element) {
                return FESpotLightElementMapping.this.resolveY(element);
            }
        }, null);
        registry.addAccessor("z", 1, new ValueGetter<SVGFESpotLightElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGFESpotLightElement element) {
                return FESpotLightElementMapping.this.resolveZ(element);
            }
        }, null);
        // The three pointsAt accessors follow the same pattern as x, y and z, each paired with its
        // own resolver.
        registry.addAccessor("pointsAtX", 1, new ValueGetter<SVGFESpotLightElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGFESpotLightElement element) {
                return FESpotLightElementMapping.this.resolvePointsAtX(element);
            }
        }, null);
        registry.addAccessor("pointsAtY", 1, new ValueGetter<SVGFESpotLightElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGFESpotLightElement element) {
                return FESpotLightElementMapping.this.resolvePointsAtY(element);
            }
        }, null);
        registry.addAccessor("pointsAtZ", 1, new ValueGetter<SVGFESpotLightElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGFESpotLightElement element) {
                return FESpotLightElementMapping.this.resolvePointsAtZ(element);
            }
        }, null);
        // These last two accessors complete the set of eight.
        registry.addAccessor("specularExponent", 1, new ValueGetter<SVGFESpotLightElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGFESpotLightElement element) {
                return FESpotLightElementMapping.this.resolveSpecularExponent(element);
            }
        }, null);
        registry.addAccessor("limitingConeAngle", 1, new ValueGetter<SVGFESpotLightElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGFESpotLightElement element) {
                return FESpotLightElementMapping.this.resolveLimitingConeAngle(element);
            }
        }, null);
    }

    private ScriptValue resolveX(SVGFESpotLightElement element) {
        // A null from safeCast makes the getter return null; otherwise the DOMObject is wrapped
        // with this binding's context and converted to a ScriptValue.
        DOMObject domObject = TypeConverter.safeCast(element.getX(), DOMObject.class);
        return domObject != null ? ScriptObjectWrapper.wrap(domObject, this.getContext()).toScriptValue() : null;
    }

    private ScriptValue resolveY(SVGFESpotLightElement element) {
        // Same cast-then-wrap path as resolveX, applied to getY.
        DOMObject domObject = TypeConverter.safeCast(element.getY(), DOMObject.class);
        return domObject != null ? ScriptObjectWrapper.wrap(domObject, this.getContext()).toScriptValue() : null;
    }

    private ScriptValue resolveZ(SVGFESpotLightElement element) {
        // Same cast-then-wrap path as resolveX, applied to getZ.
        DOMObject domObject = TypeConverter.safeCast(element.getZ(), DOMObject.class);
        return domObject != null ? ScriptObjectWrapper.wrap(domObject, this.getContext()).toScriptValue() : null;
    }

    private ScriptValue resolvePointsAtX(SVGFESpotLightElement element) {
        // Same cast-then-wrap path as resolveX, applied to getPointsAtX.
        DOMObject domObject = TypeConverter.safeCast(element.getPointsAtX(), DOMObject.class);
        return domObject != null ? ScriptObjectWrapper.wrap(domObject, this.getContext()).toScriptValue() : null;
    }

    private ScriptValue resolvePointsAtY(SVGFESpotLightElement element) {
        // Same cast-then-wrap path as resolveX, applied to getPointsAtY.
        DOMObject domObject = TypeConverter.safeCast(element.getPointsAtY(), DOMObject.class);
        return domObject != null ? ScriptObjectWrapper.wrap(domObject, this.getContext()).toScriptValue() : null;
    }

    private ScriptValue resolvePointsAtZ(SVGFESpotLightElement element) {
        // Same cast-then-wrap path as resolveX, applied to getPointsAtZ.
        DOMObject domObject = TypeConverter.safeCast(element.getPointsAtZ(), DOMObject.class);
        return domObject != null ? ScriptObjectWrapper.wrap(domObject, this.getContext()).toScriptValue() : null;
    }

    private ScriptValue resolveSpecularExponent(SVGFESpotLightElement element) {
        // Same cast-then-wrap path as resolveX, applied to getSpecularExponent.
        DOMObject domObject = TypeConverter.safeCast(element.getSpecularExponent(), DOMObject.class);
        return domObject != null ? ScriptObjectWrapper.wrap(domObject, this.getContext()).toScriptValue() : null;
    }

    private ScriptValue resolveLimitingConeAngle(SVGFESpotLightElement element) {
        // Same cast-then-wrap path as resolveX, applied to getLimitingConeAngle.
        DOMObject domObject = TypeConverter.safeCast(element.getLimitingConeAngle(), DOMObject.class);
        return domObject != null ? ScriptObjectWrapper.wrap(domObject, this.getContext()).toScriptValue() : null;
    }
}
