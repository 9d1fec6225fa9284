/*
 * Publishes an SVG turbulence filter element to scripts: six numeric constants for the noise type
 * and stitch mode, plus six getter-only properties. Each property's anonymous ValueGetter calls a
 * private helper. The helper reads the element's value, converts it to a DOMObject, and wraps it
 * in an ObjectBinding tied to this prototype's context. A null conversion result is returned as
 * null instead of a binding.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFETurbulenceElement;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;

/**
 * Generic over SVGFETurbulenceElement so the registered getters receive the turbulence element
 * directly and can call getBaseFrequencyX, getSeed and the other accessors.
 */
public class SVGFETurbulenceElementPrototype extends ElementPrototypeBase<SVGFETurbulenceElement> {
    public SVGFETurbulenceElementPrototype(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getClassName() {
        return "SVGFETurbulenceElement";
    }

    @Override
    public String getParentClassName() {
        return "SVGElement";
    }

    @Override
    protected void defineProperties(MemberRegistry registry) {
        // The turbulence-type constants take 0, 1 and 2 in order, each wrapped with wrapInteger
        // using the same second argument as the stitch constants.
        registry.defineConstant("SVG_TURBULENCE_TYPE_UNKNOWN", toScriptValue(TypeConverter.wrapInteger(Integer.valueOf(0), 8)));
        registry.defineConstant("SVG_TURBULENCE_TYPE_FRACTALNOISE", toScriptValue(TypeConverter.wrapInteger(Integer.valueOf(1), 8)));
        registry.defineConstant("SVG_TURBULENCE_TYPE_TURBULENCE", toScriptValue(TypeConverter.wrapInteger(Integer.valueOf(2), 8)));
        // The stitch constants reuse the values 0, 1 and 2, so the UNKNOWN, FRACTALNOISE and
        // STITCH names collide numerically with their counterparts. A number alone cannot tell
        // which group it came from; scripts must compare stitchTiles against the STITCHTYPE group
        // and type against the TURBULENCE_TYPE group.
        registry.defineConstant("SVG_STITCHTYPE_UNKNOWN", toScriptValue(TypeConverter.wrapInteger(Integer.valueOf(0), 8)));
        registry.defineConstant("SVG_STITCHTYPE_STITCH", toScriptValue(TypeConverter.wrapInteger(Integer.valueOf(1), 8)));
        registry.defineConstant("SVG_STITCHTYPE_NOSTITCH", toScriptValue(TypeConverter.wrapInteger(Integer.valueOf(2), 8)));
        // Registered with the same 1 and trailing null as the other five properties; only the
        // getter is provided.
        registry.defineProperty("baseFrequencyX", 1, new ValueGetter<SVGFETurbulenceElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGFETurbulenceElement element) {
                // Delegates through the outer instance so the helper can use the prototype's
                // context; the anonymous class holds no state of its own.
                return SVGFETurbulenceElementPrototype.this.getBaseFrequencyXProperty(element);
            }
        }, null);
        registry.defineProperty("baseFrequencyY", 1, new ValueGetter<SVGFETurbulenceElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGFETurbulenceElement element) {
                return SVGFETurbulenceElementPrototype.this.getBaseFrequencyYProperty(element);
            }
        }, null);
        registry.defineProperty("numOctaves", 1, new ValueGetter<SVGFETurbulenceElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGFETurbulenceElement element) {
                return SVGFETurbulenceElementPrototype.this.getNumOctavesProperty(element);
            }
        }, null);
        registry.defineProperty("seed", 1, new ValueGetter<SVGFETurbulenceElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGFETurbulenceElement element) {
                return SVGFETurbulenceElementPrototype.this.getSeedProperty(element);
            }
        }, null);
        registry.defineProperty("stitchTiles", 1, new ValueGetter<SVGFETurbulenceElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGFETurbulenceElement element) {
                return SVGFETurbulenceElementPrototype.this.getStitchTilesProperty(element);
            }
        }, null);
        registry.defineProperty("type", 1, new ValueGetter<SVGFETurbulenceElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGFETurbulenceElement element) {
                return SVGFETurbulenceElementPrototype.this.getTypeProperty(element);
            }
        }, null);
    }

    /**
     * Reads the X base frequency, converts it to a DOMObject and, if that is non-null, returns the
     * runtime binding of a new ObjectBinding for the current context.
     */
    private ScriptValue getBaseFrequencyXProperty(SVGFETurbulenceElement element) {
        DOMObject value = TypeConverter.convert(element.getBaseFrequencyX(), DOMObject.class);
        // When convert gives null, the helper returns null rather than calling
        // ObjectBinding.create, so no binding is created for a missing value.
        return value != null ? ObjectBinding.create(value, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getBaseFrequencyYProperty(SVGFETurbulenceElement element) {
        DOMObject value = TypeConverter.convert(element.getBaseFrequencyY(), DOMObject.class);
        return value != null ? ObjectBinding.create(value, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getNumOctavesProperty(SVGFETurbulenceElement element) {
        // numOctaves also goes through DOMObject conversion, not an integer wrap, so scripts
        // receive it in the same wrapped form as the frequencies.
        DOMObject value = TypeConverter.convert(element.getNumOctaves(), DOMObject.class);
        return value != null ? ObjectBinding.create(value, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getSeedProperty(SVGFETurbulenceElement element) {
        DOMObject value = TypeConverter.convert(element.getSeed(), DOMObject.class);
        return value != null ? ObjectBinding.create(value, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getStitchTilesProperty(SVGFETurbulenceElement element) {
        DOMObject value = TypeConverter.convert(element.getStitchTiles(), DOMObject.class);
        return value != null ? ObjectBinding.create(value, getContext()).getRuntimeBinding() : null;
    }

    /**
     * The type value is wrapped as a DOMObject like the other five properties; the TURBULENCE_TYPE
     * constants defined above are wrapped separately through wrapInteger and toScriptValue.
     */
    private ScriptValue getTypeProperty(SVGFETurbulenceElement element) {
        DOMObject value = TypeConverter.convert(element.getType(), DOMObject.class);
        return value != null ? ObjectBinding.create(value, getContext()).getRuntimeBinding() : null;
    }
}
