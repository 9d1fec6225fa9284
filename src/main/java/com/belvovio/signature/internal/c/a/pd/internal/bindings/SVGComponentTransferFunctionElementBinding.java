/*
 * Exposes an SVG component-transfer function element to scripts by registering six integer
 * constants and seven read-only accessors on a MemberRegistry. Each accessor is an anonymous
 * ValueGetter that forwards to a private getter method of this binding. That getter reads one
 * value from the element, casts it to DOMObject, wraps it through ObjectBinding with this
 * binding's context and returns the runtime binding. Every accessor passes null as its setter. The
 * parent class name ties this type to the SVGElement binding that appears later in this document.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGComponentTransferFunctionElement;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;

public class SVGComponentTransferFunctionElementBinding extends ElementBinding2<SVGComponentTransferFunctionElement> {
    /**
     * The constructor only hands the browsing context to ElementBinding2.
     */
    public SVGComponentTransferFunctionElementBinding(HtmlBrowsingContext htmlBrowsingContext) {
        super(htmlBrowsingContext);
    }

    @Override
    public String getClassName() {
        // This is the script-visible class name for elements bound here.
        return "SVGComponentTransferFunctionElement";
    }

    @Override
    public String getParentClassName() {
        // This must equal the exact string that SVGElementBinding returns from getClassName.
        // Renaming either side alone breaks the match between child and parent.
        return "SVGElement";
    }

    @Override
    protected void registerProperties(MemberRegistry memberRegistry) {
        // The six constants take the values 0 to 5 in the order listed, so UNKNOWN is 0 and GAMMA
        // is 5. Each Integer goes through TypeConverter.convertPrimitive with the same second
        // argument 8 before createConstantValue wraps it, so all six are converted the same way.
        memberRegistry.addConstant("SVG_FECOMPONENTTRANSFER_TYPE_UNKNOWN", createConstantValue(TypeConverter.convertPrimitive(Integer.valueOf(0), 8)));
        memberRegistry.addConstant("SVG_FECOMPONENTTRANSFER_TYPE_IDENTITY", createConstantValue(TypeConverter.convertPrimitive(Integer.valueOf(1), 8)));
        memberRegistry.addConstant("SVG_FECOMPONENTTRANSFER_TYPE_TABLE", createConstantValue(TypeConverter.convertPrimitive(Integer.valueOf(2), 8)));
        memberRegistry.addConstant("SVG_FECOMPONENTTRANSFER_TYPE_DISCRETE", createConstantValue(TypeConverter.convertPrimitive(Integer.valueOf(3), 8)));
        memberRegistry.addConstant("SVG_FECOMPONENTTRANSFER_TYPE_LINEAR", createConstantValue(TypeConverter.convertPrimitive(Integer.valueOf(4), 8)));
        memberRegistry.addConstant("SVG_FECOMPONENTTRANSFER_TYPE_GAMMA", createConstantValue(TypeConverter.convertPrimitive(Integer.valueOf(5), 8)));
        // Each accessor here is registered with second argument 1 and a null setter. The anonymous
        // getter only calls the matching private method on the enclosing binding through the
        // qualified this.
        memberRegistry.addAccessor("type", 1, new ValueGetter<SVGComponentTransferFunctionElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGComponentTransferFunctionElement sVGComponentTransferFunctionElement) {
                return SVGComponentTransferFunctionElementBinding.this.getTypeProperty(sVGComponentTransferFunctionElement);
            }
        }, null);
        // The registered name, tableValues, must match the getter it forwards to. The accessors
        // are built by copying one block, so a wrong pairing would still compile.
        memberRegistry.addAccessor("tableValues", 1, new ValueGetter<SVGComponentTransferFunctionElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGComponentTransferFunctionElement sVGComponentTransferFunctionElement) {
                return SVGComponentTransferFunctionElementBinding.this.getTableValuesProperty(sVGComponentTransferFunctionElement);
            }
        }, null);
        memberRegistry.addAccessor("slope", 1, new ValueGetter<SVGComponentTransferFunctionElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGComponentTransferFunctionElement sVGComponentTransferFunctionElement) {
                return SVGComponentTransferFunctionElementBinding.this.getSlopeProperty(sVGComponentTransferFunctionElement);
            }
        }, null);
        memberRegistry.addAccessor("intercept", 1, new ValueGetter<SVGComponentTransferFunctionElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGComponentTransferFunctionElement sVGComponentTransferFunctionElement) {
                return SVGComponentTransferFunctionElementBinding.this.getInterceptProperty(sVGComponentTransferFunctionElement);
            }
        }, null);
        memberRegistry.addAccessor("amplitude", 1, new ValueGetter<SVGComponentTransferFunctionElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGComponentTransferFunctionElement sVGComponentTransferFunctionElement) {
                return SVGComponentTransferFunctionElementBinding.this.getAmplitudeProperty(sVGComponentTransferFunctionElement);
            }
        }, null);
        memberRegistry.addAccessor("exponent", 1, new ValueGetter<SVGComponentTransferFunctionElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGComponentTransferFunctionElement sVGComponentTransferFunctionElement) {
                return SVGComponentTransferFunctionElementBinding.this.getExponentProperty(sVGComponentTransferFunctionElement);
            }
        }, null);
        memberRegistry.addAccessor("offset", 1, new ValueGetter<SVGComponentTransferFunctionElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGComponentTransferFunctionElement sVGComponentTransferFunctionElement) {
                return SVGComponentTransferFunctionElementBinding.this.getOffsetProperty(sVGComponentTransferFunctionElement);
            }
        }, null);
    }

    /**
     * Returns the script form of the element's type value. The same three-step shape is shared by
     * all seven getters below: tryCast to DOMObject, wrap with getContext(), then return
     * getRuntimeBinding().
     */
    private ScriptValue getTypeProperty(SVGComponentTransferFunctionElement sVGComponentTransferFunctionElement) {
        DOMObject dOMObject = TypeConverter.tryCast(sVGComponentTransferFunctionElement.getType(), DOMObject.class);
        // When tryCast returns null, the property reads as null and ObjectBinding.wrap is never
        // reached with a null object.
        return dOMObject != null ? ObjectBinding.wrap(dOMObject, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getTableValuesProperty(SVGComponentTransferFunctionElement sVGComponentTransferFunctionElement) {
        // tableValues follows the same cast-then-wrap path, so any non-null result is the runtime
        // binding of a wrapped DOMObject.
        DOMObject dOMObject = TypeConverter.tryCast(sVGComponentTransferFunctionElement.getTableValues(), DOMObject.class);
        return dOMObject != null ? ObjectBinding.wrap(dOMObject, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getSlopeProperty(SVGComponentTransferFunctionElement sVGComponentTransferFunctionElement) {
        // The slope value is cast and wrapped just like type. A null from tryCast yields a null
        // script value.
        DOMObject dOMObject = TypeConverter.tryCast(sVGComponentTransferFunctionElement.getSlope(), DOMObject.class);
        return dOMObject != null ? ObjectBinding.wrap(dOMObject, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getInterceptProperty(SVGComponentTransferFunctionElement sVGComponentTransferFunctionElement) {
        // The intercept value takes the same null-or-wrap branch as every other getter here.
        DOMObject dOMObject = TypeConverter.tryCast(sVGComponentTransferFunctionElement.getIntercept(), DOMObject.class);
        return dOMObject != null ? ObjectBinding.wrap(dOMObject, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getAmplitudeProperty(SVGComponentTransferFunctionElement sVGComponentTransferFunctionElement) {
        // Amplitude uses the identical pattern. Changing how one getter wraps its value without
        // changing the others would make the properties behave differently from one another.
        DOMObject dOMObject = TypeConverter.tryCast(sVGComponentTransferFunctionElement.getAmplitude(), DOMObject.class);
        return dOMObject != null ? ObjectBinding.wrap(dOMObject, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getExponentProperty(SVGComponentTransferFunctionElement sVGComponentTransferFunctionElement) {
        // The exponent value is wrapped with the same getContext() as the other getters, so all of
        // them share one context per binding instance.
        DOMObject dOMObject = TypeConverter.tryCast(sVGComponentTransferFunctionElement.getExponent(), DOMObject.class);
        return dOMObject != null ? ObjectBinding.wrap(dOMObject, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getOffsetProperty(SVGComponentTransferFunctionElement sVGComponentTransferFunctionElement) {
        // The offset getter ends the list and mirrors getTypeProperty step for step.
        DOMObject dOMObject = TypeConverter.tryCast(sVGComponentTransferFunctionElement.getOffset(), DOMObject.class);
        return dOMObject != null ? ObjectBinding.wrap(dOMObject, getContext()).getRuntimeBinding() : null;
    }
}
