/*
 * Lets scripts call nineteen path-segment factory methods on an SVG path element.
 * registerFunctions pairs each script-visible name with an anonymous Func that passes the
 * receiving element and the raw argument array to one private helper. Every helper follows one
 * pattern. It reads arguments by fixed position, converts each one with ValueConverter and casts
 * it to the primitive the factory takes, then calls the element's factory and casts the result to
 * DOMObject. A non-null result is wrapped with ObjectBinding using getContext(), and a null result
 * reaches the script as null. No field is declared here, so the context is the only input the
 * helpers share.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.Func;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGPathElement;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;

/**
 * The generic parameter types every registered callback's receiver as SVGPathElement, so each
 * helper can call the element's segment factories directly without casting the receiver.
 */
public class SVGPathElementBinding extends ElementBinding2<SVGPathElement> {

    /**
     * The browsing context goes straight to the superclass. The helpers read it back through
     * getContext() each time they wrap a created segment, so every wrapper is built against this
     * same context.
     */
    public SVGPathElementBinding(final HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getName() {
        // The binding states its own script-facing name only in this literal.
        return "SVGPathElement";
    }

    @Override
    public String getParentName() {
        // The parent type is named as a plain string, and nothing in this class checks that a
        // binding with that name exists.
        return "SVGGeometryElement";
    }

    // Exposes the path segment factory methods to scripts.
    @Override
    protected void registerFunctions(final MemberRegistry builder) {
        // Each script name is createSVGPathSeg plus a suffix, and its helper is create plus the
        // same suffix. Adding a segment type therefore needs both a registration here and a
        // matching helper below, with the name spelled exactly as scripts will call it.
        builder.addMethod("createSVGPathSegClosePath", new Func<SVGPathElement, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGPathElement element, ScriptValue[] args) {
                // Close-path takes no values, so the array is passed on but its helper never reads
                // it.
                return createClosePath(element, args);
            }
        });
        builder.addMethod("createSVGPathSegMovetoAbs", new Func<SVGPathElement, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGPathElement element, ScriptValue[] args) {
                return createMovetoAbs(element, args);
            }
        });
        builder.addMethod("createSVGPathSegMovetoRel", new Func<SVGPathElement, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGPathElement element, ScriptValue[] args) {
                return createMovetoRel(element, args);
            }
        });
        builder.addMethod("createSVGPathSegLinetoAbs", new Func<SVGPathElement, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGPathElement element, ScriptValue[] args) {
                return createLinetoAbs(element, args);
            }
        });
        builder.addMethod("createSVGPathSegLinetoRel", new Func<SVGPathElement, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGPathElement element, ScriptValue[] args) {
                return createLinetoRel(element, args);
            }
        });
        // The cubic registrations lead to helpers that read six numeric arguments, the most of any
        // float-only helper.
        builder.addMethod("createSVGPathSegCurvetoCubicAbs", new Func<SVGPathElement, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGPathElement element, ScriptValue[] args) {
                return createCurvetoCubicAbs(element, args);
            }
        });
        builder.addMethod("createSVGPathSegCurvetoCubicRel", new Func<SVGPathElement, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGPathElement element, ScriptValue[] args) {
                return createCurvetoCubicRel(element, args);
            }
        });
        builder.addMethod("createSVGPathSegCurvetoQuadraticAbs", new Func<SVGPathElement, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGPathElement element, ScriptValue[] args) {
                return createCurvetoQuadraticAbs(element, args);
            }
        });
        builder.addMethod("createSVGPathSegCurvetoQuadraticRel", new Func<SVGPathElement, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGPathElement element, ScriptValue[] args) {
                return createCurvetoQuadraticRel(element, args);
            }
        });
        // The two arc registrations are the only ones whose helpers also read boolean arguments,
        // at positions 5 and 6.
        builder.addMethod("createSVGPathSegArcAbs", new Func<SVGPathElement, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGPathElement element, ScriptValue[] args) {
                return createArcAbs(element, args);
            }
        });
        builder.addMethod("createSVGPathSegArcRel", new Func<SVGPathElement, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGPathElement element, ScriptValue[] args) {
                return createArcRel(element, args);
            }
        });
        // The horizontal and vertical line registrations lead to helpers that read exactly one
        // number each.
        builder.addMethod("createSVGPathSegLinetoHorizontalAbs", new Func<SVGPathElement, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGPathElement element, ScriptValue[] args) {
                return createLinetoHorizontalAbs(element, args);
            }
        });
        builder.addMethod("createSVGPathSegLinetoHorizontalRel", new Func<SVGPathElement, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGPathElement element, ScriptValue[] args) {
                return createLinetoHorizontalRel(element, args);
            }
        });
        builder.addMethod("createSVGPathSegLinetoVerticalAbs", new Func<SVGPathElement, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGPathElement element, ScriptValue[] args) {
                return createLinetoVerticalAbs(element, args);
            }
        });
        builder.addMethod("createSVGPathSegLinetoVerticalRel", new Func<SVGPathElement, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGPathElement element, ScriptValue[] args) {
                return createLinetoVerticalRel(element, args);
            }
        });
        builder.addMethod("createSVGPathSegCurvetoCubicSmoothAbs", new Func<SVGPathElement, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGPathElement element, ScriptValue[] args) {
                return createCurvetoCubicSmoothAbs(element, args);
            }
        });
        builder.addMethod("createSVGPathSegCurvetoCubicSmoothRel", new Func<SVGPathElement, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGPathElement element, ScriptValue[] args) {
                return createCurvetoCubicSmoothRel(element, args);
            }
        });
        builder.addMethod("createSVGPathSegCurvetoQuadraticSmoothAbs", new Func<SVGPathElement, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGPathElement element, ScriptValue[] args) {
                return createCurvetoQuadraticSmoothAbs(element, args);
            }
        });
        builder.addMethod("createSVGPathSegCurvetoQuadraticSmoothRel", new Func<SVGPathElement, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGPathElement element, ScriptValue[] args) {
                return createCurvetoQuadraticSmoothRel(element, args);
            }
        });
    }

    /**
     * The argument array is never touched, so a script may pass any number of values, including
     * none, and the factory is called with no parameters.
     */
    private ScriptValue createClosePath(SVGPathElement element, ScriptValue[] args) {
        final DOMObject result = TypeConverter.castTo(element.createSVGPathSegClosePath(), DOMObject.class);
        // A wrapper is built only when the cast result is non-null; otherwise null goes back to
        // the script unchanged. Every helper below ends with this same step.
        return result != null ? ObjectBinding.create(result, this.getContext()).getRuntimeBinding() : null;
    }
    
    private ScriptValue createMovetoAbs(SVGPathElement element, ScriptValue[] args) {
        // Reads args[0] and args[1] as the two coordinates. Each value goes through
        // ValueConverter.convert with the type TypeConverter.boxedType reports for float, then
        // TypeConverter.cast turns it into a primitive float. A script call with 10 and 20 reaches
        // the factory as 10.0f and 20.0f. Nothing checks the array length, so a call with fewer
        // than two values throws ArrayIndexOutOfBoundsException, and any extra values are ignored.
        final DOMObject result = TypeConverter.castTo(element.createSVGPathSegMovetoAbs(TypeConverter.cast(ValueConverter.convert(args[0].getValue(), TypeConverter.boxedType(float.class)), float.class), TypeConverter.cast(ValueConverter.convert(args[1].getValue(), TypeConverter.boxedType(float.class)), float.class)), DOMObject.class);
        return result != null ? ObjectBinding.create(result, this.getContext()).getRuntimeBinding() : null;
    }
    
    private ScriptValue createMovetoRel(SVGPathElement element, ScriptValue[] args) {
        // Reads the same two positions as the absolute move. The binding does no offset
        // arithmetic, so how the relative values are treated is left entirely to the element's
        // factory.
        final DOMObject result = TypeConverter.castTo(element.createSVGPathSegMovetoRel(TypeConverter.cast(ValueConverter.convert(args[0].getValue(), TypeConverter.boxedType(float.class)), float.class), TypeConverter.cast(ValueConverter.convert(args[1].getValue(), TypeConverter.boxedType(float.class)), float.class)), DOMObject.class);
        return result != null ? ObjectBinding.create(result, this.getContext()).getRuntimeBinding() : null;
    }
    
    private ScriptValue createLinetoAbs(SVGPathElement element, ScriptValue[] args) {
        // Two coordinates are taken from positions 0 and 1 by the same convert-then-cast path, so
        // the array must hold at least two entries.
        final DOMObject result = TypeConverter.castTo(element.createSVGPathSegLinetoAbs(TypeConverter.cast(ValueConverter.convert(args[0].getValue(), TypeConverter.boxedType(float.class)), float.class), TypeConverter.cast(ValueConverter.convert(args[1].getValue(), TypeConverter.boxedType(float.class)), float.class)), DOMObject.class);
        return result != null ? ObjectBinding.create(result, this.getContext()).getRuntimeBinding() : null;
    }
    
    private ScriptValue createLinetoRel(SVGPathElement element, ScriptValue[] args) {
        // Same two-argument shape as the absolute line. Each value is passed on as given, with no
        // adjustment against earlier segments.
        final DOMObject result = TypeConverter.castTo(element.createSVGPathSegLinetoRel(TypeConverter.cast(ValueConverter.convert(args[0].getValue(), TypeConverter.boxedType(float.class)), float.class), TypeConverter.cast(ValueConverter.convert(args[1].getValue(), TypeConverter.boxedType(float.class)), float.class)), DOMObject.class);
        return result != null ? ObjectBinding.create(result, this.getContext()).getRuntimeBinding() : null;
    }
    
    private ScriptValue createCurvetoCubicAbs(SVGPathElement element, ScriptValue[] args) {
        // Reads six floats, args[0] through args[5], and passes them in the same order. Java
        // evaluates the arguments left to right, so if converting index 3 throws, indices 4 and 5
        // are never read and the factory is never called. A call such as (1, 2, 3, 4, 5, 6)
        // reaches the factory as 1f through 6f.
        final DOMObject result = TypeConverter.castTo(element.createSVGPathSegCurvetoCubicAbs(TypeConverter.cast(ValueConverter.convert(args[0].getValue(), TypeConverter.boxedType(float.class)), float.class), TypeConverter.cast(ValueConverter.convert(args[1].getValue(), TypeConverter.boxedType(float.class)), float.class), TypeConverter.cast(ValueConverter.convert(args[2].getValue(), TypeConverter.boxedType(float.class)), float.class), TypeConverter.cast(ValueConverter.convert(args[3].getValue(), TypeConverter.boxedType(float.class)), float.class), TypeConverter.cast(ValueConverter.convert(args[4].getValue(), TypeConverter.boxedType(float.class)), float.class), TypeConverter.cast(ValueConverter.convert(args[5].getValue(), TypeConverter.boxedType(float.class)), float.class)), DOMObject.class);
        return result != null ? ObjectBinding.create(result, this.getContext()).getRuntimeBinding() : null;
    }
    
    private ScriptValue createCurvetoCubicRel(SVGPathElement element, ScriptValue[] args) {
        // Same six-float, order-preserving layout as the absolute cubic. The array must hold at
        // least six entries or the fixed-index reads throw before any factory call.
        final DOMObject result = TypeConverter.castTo(element.createSVGPathSegCurvetoCubicRel(TypeConverter.cast(ValueConverter.convert(args[0].getValue(), TypeConverter.boxedType(float.class)), float.class), TypeConverter.cast(ValueConverter.convert(args[1].getValue(), TypeConverter.boxedType(float.class)), float.class), TypeConverter.cast(ValueConverter.convert(args[2].getValue(), TypeConverter.boxedType(float.class)), float.class), TypeConverter.cast(ValueConverter.convert(args[3].getValue(), TypeConverter.boxedType(float.class)), float.class), TypeConverter.cast(ValueConverter.convert(args[4].getValue(), TypeConverter.boxedType(float.class)), float.class), TypeConverter.cast(ValueConverter.convert(args[5].getValue(), TypeConverter.boxedType(float.class)), float.class)), DOMObject.class);
        return result != null ? ObjectBinding.create(result, this.getContext()).getRuntimeBinding() : null;
    }
    
    private ScriptValue createCurvetoQuadraticAbs(SVGPathElement element, ScriptValue[] args) {
        // Reads four floats from positions 0 to 3 in order. Any values beyond the fourth are never
        // looked at.
        final DOMObject result = TypeConverter.castTo(element.createSVGPathSegCurvetoQuadraticAbs(TypeConverter.cast(ValueConverter.convert(args[0].getValue(), TypeConverter.boxedType(float.class)), float.class), TypeConverter.cast(ValueConverter.convert(args[1].getValue(), TypeConverter.boxedType(float.class)), float.class), TypeConverter.cast(ValueConverter.convert(args[2].getValue(), TypeConverter.boxedType(float.class)), float.class), TypeConverter.cast(ValueConverter.convert(args[3].getValue(), TypeConverter.boxedType(float.class)), float.class)), DOMObject.class);
        return result != null ? ObjectBinding.create(result, this.getContext()).getRuntimeBinding() : null;
    }
    
    private ScriptValue createCurvetoQuadraticRel(SVGPathElement element, ScriptValue[] args) {
        // Four positional floats, exactly as in the absolute quadratic. Only the factory method
        // called differs.
        final DOMObject result = TypeConverter.castTo(element.createSVGPathSegCurvetoQuadraticRel(TypeConverter.cast(ValueConverter.convert(args[0].getValue(), TypeConverter.boxedType(float.class)), float.class), TypeConverter.cast(ValueConverter.convert(args[1].getValue(), TypeConverter.boxedType(float.class)), float.class), TypeConverter.cast(ValueConverter.convert(args[2].getValue(), TypeConverter.boxedType(float.class)), float.class), TypeConverter.cast(ValueConverter.convert(args[3].getValue(), TypeConverter.boxedType(float.class)), float.class)), DOMObject.class);
        return result != null ? ObjectBinding.create(result, this.getContext()).getRuntimeBinding() : null;
    }
    
    private ScriptValue createArcAbs(SVGPathElement element, ScriptValue[] args) {
        // Reads seven arguments. Indices 0 to 4 become floats, and indices 5 and 6 go through the
        // same convert-then-cast path with boolean in place of float. A call with (1, 2, 3, 4, 5,
        // true, false) reaches the factory as 1f, 2f, 3f, 4f, 5f, true, false. The array must hold
        // at least seven entries.
        final DOMObject result = TypeConverter.castTo(element.createSVGPathSegArcAbs(TypeConverter.cast(ValueConverter.convert(args[0].getValue(), TypeConverter.boxedType(float.class)), float.class), TypeConverter.cast(ValueConverter.convert(args[1].getValue(), TypeConverter.boxedType(float.class)), float.class), TypeConverter.cast(ValueConverter.convert(args[2].getValue(), TypeConverter.boxedType(float.class)), float.class), TypeConverter.cast(ValueConverter.convert(args[3].getValue(), TypeConverter.boxedType(float.class)), float.class), TypeConverter.cast(ValueConverter.convert(args[4].getValue(), TypeConverter.boxedType(float.class)), float.class), TypeConverter.cast(ValueConverter.convert(args[5].getValue(), TypeConverter.boxedType(boolean.class)), boolean.class), TypeConverter.cast(ValueConverter.convert(args[6].getValue(), TypeConverter.boxedType(boolean.class)), boolean.class)), DOMObject.class);
        return result != null ? ObjectBinding.create(result, this.getContext()).getRuntimeBinding() : null;
    }
    
    private ScriptValue createArcRel(SVGPathElement element, ScriptValue[] args) {
        // Mirrors the absolute arc: five floats followed by two booleans, read by fixed index in
        // that order. A missing seventh value therefore fails only after the first six have been
        // converted.
        final DOMObject result = TypeConverter.castTo(element.createSVGPathSegArcRel(TypeConverter.cast(ValueConverter.convert(args[0].getValue(), TypeConverter.boxedType(float.class)), float.class), TypeConverter.cast(ValueConverter.convert(args[1].getValue(), TypeConverter.boxedType(float.class)), float.class), TypeConverter.cast(ValueConverter.convert(args[2].getValue(), TypeConverter.boxedType(float.class)), float.class), TypeConverter.cast(ValueConverter.convert(args[3].getValue(), TypeConverter.boxedType(float.class)), float.class), TypeConverter.cast(ValueConverter.convert(args[4].getValue(), TypeConverter.boxedType(float.class)), float.class), TypeConverter.cast(ValueConverter.convert(args[5].getValue(), TypeConverter.boxedType(boolean.class)), boolean.class), TypeConverter.cast(ValueConverter.convert(args[6].getValue(), TypeConverter.boxedType(boolean.class)), boolean.class)), DOMObject.class);
        return result != null ? ObjectBinding.create(result, this.getContext()).getRuntimeBinding() : null;
    }
    
    private ScriptValue createLinetoHorizontalAbs(SVGPathElement element, ScriptValue[] args) {
        // Reads only args[0] and converts it to a single float. A call with 7 reaches the factory
        // as 7.0f, and further values are ignored.
        final DOMObject result = TypeConverter.castTo(element.createSVGPathSegLinetoHorizontalAbs(TypeConverter.cast(ValueConverter.convert(args[0].getValue(), TypeConverter.boxedType(float.class)), float.class)), DOMObject.class);
        return result != null ? ObjectBinding.create(result, this.getContext()).getRuntimeBinding() : null;
    }
    
    private ScriptValue createLinetoHorizontalRel(SVGPathElement element, ScriptValue[] args) {
        // Single-float form, like the absolute horizontal line. An empty argument array throws on
        // the args[0] read.
        final DOMObject result = TypeConverter.castTo(element.createSVGPathSegLinetoHorizontalRel(TypeConverter.cast(ValueConverter.convert(args[0].getValue(), TypeConverter.boxedType(float.class)), float.class)), DOMObject.class);
        return result != null ? ObjectBinding.create(result, this.getContext()).getRuntimeBinding() : null;
    }
    
    private ScriptValue createLinetoVerticalAbs(SVGPathElement element, ScriptValue[] args) {
        // Takes one float from position 0 for the vertical line. The two-coordinate helpers above
        // would read a second position; this one does not.
        final DOMObject result = TypeConverter.castTo(element.createSVGPathSegLinetoVerticalAbs(TypeConverter.cast(ValueConverter.convert(args[0].getValue(), TypeConverter.boxedType(float.class)), float.class)), DOMObject.class);
        return result != null ? ObjectBinding.create(result, this.getContext()).getRuntimeBinding() : null;
    }
    
    private ScriptValue createLinetoVerticalRel(SVGPathElement element, ScriptValue[] args) {
        // One positional float, converted exactly as in the other single-value helpers, and passed
        // to the relative vertical factory.
        final DOMObject result = TypeConverter.castTo(element.createSVGPathSegLinetoVerticalRel(TypeConverter.cast(ValueConverter.convert(args[0].getValue(), TypeConverter.boxedType(float.class)), float.class)), DOMObject.class);
        return result != null ? ObjectBinding.create(result, this.getContext()).getRuntimeBinding() : null;
    }
    
    private ScriptValue createCurvetoCubicSmoothAbs(SVGPathElement element, ScriptValue[] args) {
        // Reads four floats from positions 0 to 3. That is two fewer than the full cubic helpers,
        // since this factory takes four parameters.
        final DOMObject result = TypeConverter.castTo(element.createSVGPathSegCurvetoCubicSmoothAbs(TypeConverter.cast(ValueConverter.convert(args[0].getValue(), TypeConverter.boxedType(float.class)), float.class), TypeConverter.cast(ValueConverter.convert(args[1].getValue(), TypeConverter.boxedType(float.class)), float.class), TypeConverter.cast(ValueConverter.convert(args[2].getValue(), TypeConverter.boxedType(float.class)), float.class), TypeConverter.cast(ValueConverter.convert(args[3].getValue(), TypeConverter.boxedType(float.class)), float.class)), DOMObject.class);
        return result != null ? ObjectBinding.create(result, this.getContext()).getRuntimeBinding() : null;
    }
    
    private ScriptValue createCurvetoCubicSmoothRel(SVGPathElement element, ScriptValue[] args) {
        // Same four-float layout as the absolute smooth cubic. All four values are converted in
        // order before the factory runs.
        final DOMObject result = TypeConverter.castTo(element.createSVGPathSegCurvetoCubicSmoothRel(TypeConverter.cast(ValueConverter.convert(args[0].getValue(), TypeConverter.boxedType(float.class)), float.class), TypeConverter.cast(ValueConverter.convert(args[1].getValue(), TypeConverter.boxedType(float.class)), float.class), TypeConverter.cast(ValueConverter.convert(args[2].getValue(), TypeConverter.boxedType(float.class)), float.class), TypeConverter.cast(ValueConverter.convert(args[3].getValue(), TypeConverter.boxedType(float.class)), float.class)), DOMObject.class);
        return result != null ? ObjectBinding.create(result, this.getContext()).getRuntimeBinding() : null;
    }
    
    private ScriptValue createCurvetoQuadraticSmoothAbs(SVGPathElement element, ScriptValue[] args) {
        // Reads two floats, the same shape as the move and line helpers, and passes them unchanged
        // to the smooth quadratic factory.
        final DOMObject result = TypeConverter.castTo(element.createSVGPathSegCurvetoQuadraticSmoothAbs(TypeConverter.cast(ValueConverter.convert(args[0].getValue(), TypeConverter.boxedType(float.class)), float.class), TypeConverter.cast(ValueConverter.convert(args[1].getValue(), TypeConverter.boxedType(float.class)), float.class)), DOMObject.class);
        return result != null ? ObjectBinding.create(result, this.getContext()).getRuntimeBinding() : null;
    }
    
    private ScriptValue createCurvetoQuadraticSmoothRel(SVGPathElement element, ScriptValue[] args) {
        // Two positional floats, as in the absolute smooth quadratic. Like every helper here, it
        // returns null to the script when the cast result is null.
        final DOMObject result = TypeConverter.castTo(element.createSVGPathSegCurvetoQuadraticSmoothRel(TypeConverter.cast(ValueConverter.convert(args[0].getValue(), TypeConverter.boxedType(float.class)), float.class), TypeConverter.cast(ValueConverter.convert(args[1].getValue(), TypeConverter.boxedType(float.class)), float.class)), DOMObject.class);
        return result != null ? ObjectBinding.create(result, this.getContext()).getRuntimeBinding() : null;
    }
}
