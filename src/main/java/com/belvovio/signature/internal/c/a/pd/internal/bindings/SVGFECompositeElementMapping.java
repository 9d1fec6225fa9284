/*
 * Makes composite-filter elements readable from scripts by registering, on a MemberRegistry, seven
 * numeric operator constants and seven getter-backed accessors (in1, in2, operator, k1 to k4).
 * Each accessor's getter forwards to a private resolve method. That method reads the matching
 * element property, keeps it only if TypeConverter.asInstance turns it into a DOMObject, and wraps
 * it with ObjectBinding using the browsing context handed to the superclass in the constructor.
 * The class stores no wrappers of its own, so every property read builds its result again through
 * getContext().
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.functional.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFECompositeElement;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;

/**
 * The type argument fixes the element class that every getter below receives as its self
 * parameter.
 */
public class SVGFECompositeElementMapping extends ElementBinding2<SVGFECompositeElement> {

    public SVGFECompositeElementMapping(HtmlBrowsingContext context) {
        super(context);
    }

    /**
     * Returns the interface name for this binding, and getParentElementName names SVGElement as
     * its parent, so the two must stay consistent with the element hierarchy.
     */
    @Override public String getElementName() {
        return "SVGFECompositeElement";
    }

    @Override public String getParentElementName() {
        return "SVGElement";
    }

    /**
     * Constants are registered before accessors. Each constant value comes from constant(...)
     * around TypeConverter.withBits applied to the integers 0 through 6 with the same second
     * argument, so OVER maps to 1 and ARITHMETIC to 6.
     */
    @Override
    protected void defineProperties(MemberRegistry registry) {
        registry.addFunction("SVG_FECOMPOSITE_OPERATOR_UNKNOWN", constant(TypeConverter.withBits(Integer.valueOf(0), 8)));
        registry.addFunction("SVG_FECOMPOSITE_OPERATOR_OVER", constant(TypeConverter.withBits(Integer.valueOf(1), 8)));
        registry.addFunction("SVG_FECOMPOSITE_OPERATOR_IN", constant(TypeConverter.withBits(Integer.valueOf(2), 8)));
        registry.addFunction("SVG_FECOMPOSITE_OPERATOR_OUT", constant(TypeConverter.withBits(Integer.valueOf(3), 8)));
        registry.addFunction("SVG_FECOMPOSITE_OPERATOR_ATOP", constant(TypeConverter.withBits(Integer.valueOf(4), 8)));
        registry.addFunction("SVG_FECOMPOSITE_OPERATOR_XOR", constant(TypeConverter.withBits(Integer.valueOf(5), 8)));
        registry.addFunction("SVG_FECOMPOSITE_OPERATOR_ARITHMETIC", constant(TypeConverter.withBits(Integer.valueOf(6), 8)));

        // Every accessor passes its getter as an anonymous ValueGetter and null as the last
        // argument. The getter does no work itself and delegates to a resolve method, which keeps
        // the conversion for each property in one place.
        registry.addAccessor("in1", 1, new ValueGetter<SVGFECompositeElement, ScriptValue>() {
            @Override public ScriptValue get(SVGFECompositeElement self) {
                return resolveIn1(self);
            }
        }, null);

        registry.addAccessor("in2", 1, new ValueGetter<SVGFECompositeElement, ScriptValue>() {
            @Override public ScriptValue get(SVGFECompositeElement self) {
                return resolveIn2(self);
            }
        }, null);

        registry.addAccessor("operator", 1, new ValueGetter<SVGFECompositeElement, ScriptValue>() {
            @Override public ScriptValue get(SVGFECompositeElement self) {
                return resolveOperator(self);
            }
        }, null);

        registry.addAccessor("k1", 1, new ValueGetter<SVGFECompositeElement, ScriptValue>() {
            @Override public ScriptValue get(SVGFECompositeElement self) {
                return resolveK1(self);
            }
        }, null);

        registry.addAccessor("k2", 1, new ValueGetter<SVGFECompositeElement, ScriptValue>() {
            @Override public ScriptValue get(SVGFECompositeElement self) {
                return resolveK2(self);
            }
        }, null);

        registry.addAccessor("k3", 1, new ValueGetter<SVGFECompositeElement, ScriptValue>() {
            @Override public ScriptValue get(SVGFECompositeElement self) {
                return resolveK3(self);
            }
        }, null);

        registry.addAccessor("k4", 1, new ValueGetter<SVGFECompositeElement, ScriptValue>() {
            @Override public ScriptValue get(SVGFECompositeElement self) {
                return resolveK4(self);
            }
        }, null);
    }

    /**
     * Converts the in1 value with asInstance to DOMObject. A null result gives the script null
     * instead of a wrapper; otherwise ObjectBinding.forObject pairs the object with this binding's
     * context, and getRuntimeBinding yields the script value.
     */
    private ScriptValue resolveIn1(SVGFECompositeElement scope) {
        DOMObject obj = TypeConverter.asInstance(scope.getIn1(), DOMObject.class);
        return obj != null ? ObjectBinding.forObject( obj, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue resolveIn2(SVGFECompositeElement scope) {
        DOMObject obj = TypeConverter.asInstance(scope.getIn2(), DOMObject.class);
        return obj != null ? ObjectBinding.forObject( obj, getContext()).getRuntimeBinding() : null;
    }

    /**
     * Uses the same conversion as resolveIn1 on the operator property; the integer constants
     * registered above are separate members and are not consulted here.
     */
    private ScriptValue resolveOperator(SVGFECompositeElement scope) {
        DOMObject obj = TypeConverter.asInstance(scope.getOperator(), DOMObject.class);
        return obj != null ? ObjectBinding.forObject( obj, getContext()).getRuntimeBinding() : null;
    }

    /**
     * k1 through k4 share this pattern, each reading only its own getter, so a further coefficient
     * needs one accessor and one resolve method of this shape.
     */
    private ScriptValue resolveK1(SVGFECompositeElement scope) {
        DOMObject obj = TypeConverter.asInstance(scope.getK1(), DOMObject.class);
        return obj != null ? ObjectBinding.forObject( obj, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue resolveK2(SVGFECompositeElement scope) {
        DOMObject obj = TypeConverter.asInstance(scope.getK2(), DOMObject.class);
        return obj != null ? ObjectBinding.forObject( obj, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue resolveK3(SVGFECompositeElement scope) {
        DOMObject obj = TypeConverter.asInstance(scope.getK3(), DOMObject.class);
        return obj != null ? ObjectBinding.forObject( obj, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue resolveK4(SVGFECompositeElement scope) {
        DOMObject obj = TypeConverter.asInstance(scope.getK4(), DOMObject.class);
        return obj != null ? ObjectBinding.forObject( obj, getContext()).getRuntimeBinding() : null;
    }
}
