/*
 * Exposes an SVG convolve-matrix filter element to scripts by registering four numeric edge-mode
 * constants and twelve getter-only properties on a member registry. Each property getter is an
 * anonymous ValueGetter that forwards to a private helper in this prototype. The helper reads the
 * matching value from the element, converts it to a DOMObject, and wraps it in an ObjectBinding
 * built with this prototype's context. All twelve helpers follow the same convert-then-wrap path,
 * so a null conversion result always surfaces to the caller as a null ScriptValue.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFEConvolveMatrixElement;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;

/**
 * Typed on SVGFEConvolveMatrixElement, so every ValueGetter registered below receives that element
 * type directly and can call its accessors without a cast.
 */
public class SVGFEConvolveMatrixElementPrototype extends ElementPrototypeBase<SVGFEConvolveMatrixElement> {
    /**
     * The context passed here goes to the base class; each helper later calls getContext() to
     * build its ObjectBinding, so the bindings created by one prototype instance all share that
     * context.
     */
    public SVGFEConvolveMatrixElementPrototype(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getClassName() {
        // Returned verbatim and paired with getParentClassName, so the two strings together
        // describe where this prototype sits under SVGElement.
        return "SVGFEConvolveMatrixElement";
    }

    @Override
    public String getParentClassName() {
        // Same parent name as the point-light and turbulence prototypes, so all three sit directly
        // under SVGElement rather than under a shared filter-level class.
        return "SVGElement";
    }

    @Override
    protected void defineProperties(MemberRegistry registry) {
        // The four edge-mode constants take the values 0 to 3 in declaration order. Each goes
        // through wrapInteger with the same second argument and then toScriptValue, so a new mode
        // should be added the same way to keep its script value of the same kind as the others.
        registry.defineConstant("SVG_EDGEMODE_UNKNOWN", toScriptValue(TypeConverter.wrapInteger(Integer.valueOf(0), 8)));
        registry.defineConstant("SVG_EDGEMODE_DUPLICATE", toScriptValue(TypeConverter.wrapInteger(Integer.valueOf(1), 8)));
        registry.defineConstant("SVG_EDGEMODE_WRAP", toScriptValue(TypeConverter.wrapInteger(Integer.valueOf(2), 8)));
        registry.defineConstant("SVG_EDGEMODE_NONE", toScriptValue(TypeConverter.wrapInteger(Integer.valueOf(3), 8)));
        // The same second argument of 1 and a trailing null are used for all twelve properties
        // here. Only a ValueGetter is supplied for each one, and its get method does nothing but
        // delegate to the private helper of the same name.
        registry.defineProperty("in1", 1, new ValueGetter<SVGFEConvolveMatrixElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGFEConvolveMatrixElement element) {
                // The qualified outer this is required because the call sits inside an anonymous
                // class; it reaches the private helper and, through it, the prototype's
                // getContext().
                return SVGFEConvolveMatrixElementPrototype.this.getIn1Property(element);
            }
        }, null);
        registry.defineProperty("orderX", 1, new ValueGetter<SVGFEConvolveMatrixElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGFEConvolveMatrixElement element) {
                return SVGFEConvolveMatrixElementPrototype.this.getOrderXProperty(element);
            }
        }, null);
        registry.defineProperty("orderY", 1, new ValueGetter<SVGFEConvolveMatrixElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGFEConvolveMatrixElement element) {
                return SVGFEConvolveMatrixElementPrototype.this.getOrderYProperty(element);
            }
        }, null);
        registry.defineProperty("kernelMatrix", 1, new ValueGetter<SVGFEConvolveMatrixElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGFEConvolveMatrixElement element) {
                return SVGFEConvolveMatrixElementPrototype.this.getKernelMatrixProperty(element);
            }
        }, null);
        registry.defineProperty("divisor", 1, new ValueGetter<SVGFEConvolveMatrixElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGFEConvolveMatrixElement element) {
                return SVGFEConvolveMatrixElementPrototype.this.getDivisorProperty(element);
            }
        }, null);
        registry.defineProperty("bias", 1, new ValueGetter<SVGFEConvolveMatrixElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGFEConvolveMatrixElement element) {
                return SVGFEConvolveMatrixElementPrototype.this.getBiasProperty(element);
            }
        }, null);
        registry.defineProperty("targetX", 1, new ValueGetter<SVGFEConvolveMatrixElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGFEConvolveMatrixElement element) {
                return SVGFEConvolveMatrixElementPrototype.this.getTargetXProperty(element);
            }
        }, null);
        registry.defineProperty("targetY", 1, new ValueGetter<SVGFEConvolveMatrixElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGFEConvolveMatrixElement element) {
                return SVGFEConvolveMatrixElementPrototype.this.getTargetYProperty(element);
            }
        }, null);
        registry.defineProperty("edgeMode", 1, new ValueGetter<SVGFEConvolveMatrixElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGFEConvolveMatrixElement element) {
                return SVGFEConvolveMatrixElementPrototype.this.getEdgeModeProperty(element);
            }
        }, null);
        registry.defineProperty("kernelUnitLengthX", 1, new ValueGetter<SVGFEConvolveMatrixElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGFEConvolveMatrixElement element) {
                return SVGFEConvolveMatrixElementPrototype.this.getKernelUnitLengthXProperty(element);
            }
        }, null);
        registry.defineProperty("kernelUnitLengthY", 1, new ValueGetter<SVGFEConvolveMatrixElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGFEConvolveMatrixElement element) {
                return SVGFEConvolveMatrixElementPrototype.this.getKernelUnitLengthYProperty(element);
            }
        }, null);
        registry.defineProperty("preserveAlpha", 1, new ValueGetter<SVGFEConvolveMatrixElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGFEConvolveMatrixElement element) {
                return SVGFEConvolveMatrixElementPrototype.this.getPreserveAlphaProperty(element);
            }
        }, null);
    }

    /**
     * For a non-null result, the path is element.getIn1(), then TypeConverter.convert(...,
     * DOMObject.class), then ObjectBinding.create(value, getContext()), then getRuntimeBinding().
     * The in1, orderX, orderY and other helpers differ only in which element accessor they call.
     */
    private ScriptValue getIn1Property(SVGFEConvolveMatrixElement element) {
        DOMObject value = TypeConverter.convert(element.getIn1(), DOMObject.class);
        // When convert yields null, the ternary returns null instead of building a binding, so
        // callers of any of these getters must accept a null ScriptValue.
        return value != null ? ObjectBinding.create(value, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getOrderXProperty(SVGFEConvolveMatrixElement element) {
        DOMObject value = TypeConverter.convert(element.getOrderX(), DOMObject.class);
        return value != null ? ObjectBinding.create(value, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getOrderYProperty(SVGFEConvolveMatrixElement element) {
        DOMObject value = TypeConverter.convert(element.getOrderY(), DOMObject.class);
        return value != null ? ObjectBinding.create(value, getContext()).getRuntimeBinding() : null;
    }

    /**
     * Like every other accessor result here, the kernel matrix goes through the DOMObject
     * conversion, not a numeric or array conversion, so it reaches scripts as a wrapped object.
     */
    private ScriptValue getKernelMatrixProperty(SVGFEConvolveMatrixElement element) {
        DOMObject value = TypeConverter.convert(element.getKernelMatrix(), DOMObject.class);
        return value != null ? ObjectBinding.create(value, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getDivisorProperty(SVGFEConvolveMatrixElement element) {
        DOMObject value = TypeConverter.convert(element.getDivisor(), DOMObject.class);
        return value != null ? ObjectBinding.create(value, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getBiasProperty(SVGFEConvolveMatrixElement element) {
        DOMObject value = TypeConverter.convert(element.getBias(), DOMObject.class);
        return value != null ? ObjectBinding.create(value, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getTargetXProperty(SVGFEConvolveMatrixElement element) {
        DOMObject value = TypeConverter.convert(element.getTargetX(), DOMObject.class);
        return value != null ? ObjectBinding.create(value, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getTargetYProperty(SVGFEConvolveMatrixElement element) {
        DOMObject value = TypeConverter.convert(element.getTargetY(), DOMObject.class);
        return value != null ? ObjectBinding.create(value, getContext()).getRuntimeBinding() : null;
    }

    /**
     * The edge mode is returned through the same DOMObject wrapping as the other properties, not
     * through the wrapInteger path used for the SVG_EDGEMODE constants above.
     */
    private ScriptValue getEdgeModeProperty(SVGFEConvolveMatrixElement element) {
        DOMObject value = TypeConverter.convert(element.getEdgeMode(), DOMObject.class);
        return value != null ? ObjectBinding.create(value, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getKernelUnitLengthXProperty(SVGFEConvolveMatrixElement element) {
        DOMObject value = TypeConverter.convert(element.getKernelUnitLengthX(), DOMObject.class);
        return value != null ? ObjectBinding.create(value, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getKernelUnitLengthYProperty(SVGFEConvolveMatrixElement element) {
        DOMObject value = TypeConverter.convert(element.getKernelUnitLengthY(), DOMObject.class);
        return value != null ? ObjectBinding.create(value, getContext()).getRuntimeBinding() : null;
    }

    /**
     * Each call to a helper invokes ObjectBinding.create again, so two reads of the same property
     * go through binding creation twice.
     */
    private ScriptValue getPreserveAlphaProperty(SVGFEConvolveMatrixElement element) {
        DOMObject value = TypeConverter.convert(element.getPreserveAlpha(), DOMObject.class);
        return value != null ? ObjectBinding.create(value, getContext()).getRuntimeBinding() : null;
    }
}
