/*
 * Exposes SVGFEMorphologyElement objects to script under that name, with SVGElement given as the
 * parent type name. registerMembers fills the MemberRegistry with three numeric operator constants
 * and four getter-only accessors, and each accessor's anonymous ValueGetter delegates to a private
 * helper. Every helper reads one property from the element, converts it to DOMObject and wraps it
 * through ObjectBinding with this binding's browsing context. Script therefore receives a bound
 * object rather than the raw Java value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFEMorphologyElement;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;
import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class SVGFEMorphologyElementBinding extends ElementBinding2<SVGFEMorphologyElement> {
    public SVGFEMorphologyElementBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "SVGFEMorphologyElement";
    }

    @Override
    public String getParentName() {
        return "SVGElement";
    }

    @Override
    protected void registerMembers(MemberRegistry memberRegistry) {
        // The operator constants hold 0, 1 and 2 in the order unknown, erode, dilate. Each Integer
        // goes through TypeConverter.convertTo with the same 8 argument and then toScriptValue, so
        // all three are stored in one shared converted form.
        memberRegistry.addConstant("SVG_MORPHOLOGY_OPERATOR_UNKNOWN", toScriptValue(TypeConverter.convertTo(Integer.valueOf(0), 8)));
        memberRegistry.addConstant("SVG_MORPHOLOGY_OPERATOR_ERODE", toScriptValue(TypeConverter.convertTo(Integer.valueOf(1), 8)));
        memberRegistry.addConstant("SVG_MORPHOLOGY_OPERATOR_DILATE", toScriptValue(TypeConverter.convertTo(Integer.valueOf(2), 8)));
        // Each accessor passes null as its setter, so this binding gives script only a read path
        // for in1, operator, radiusX and radiusY; all four use the same flag value 1.
        memberRegistry.addAccessor("in1", 1, new ValueGetter<SVGFEMorphologyElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGFEMorphologyElement object) {
                return getIn1(object);
            }
        }, null);
        memberRegistry.addAccessor("operator", 1, new ValueGetter<SVGFEMorphologyElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGFEMorphologyElement object) {
                return getOperator(object);
            }
        }, null);
        memberRegistry.addAccessor("radiusX", 1, new ValueGetter<SVGFEMorphologyElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGFEMorphologyElement object) {
                return getRadiusX(object);
            }
        }, null);
        memberRegistry.addAccessor("radiusY", 1, new ValueGetter<SVGFEMorphologyElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGFEMorphologyElement object) {
                return getRadiusY(object);
            }
        }, null);
    }

    
    /**
     * When the conversion yields null, null is returned instead of being wrapped, so script sees
     * no object. Otherwise ObjectBinding.forObject ties the DOMObject to getContext() and returns
     * its runtime binding. getOperator, getRadiusX and getRadiusY follow the same steps.
     */
    private ScriptValue getIn1(SVGFEMorphologyElement obj) {
        DOMObject member = TypeConverter.convert(obj.getIn1(), DOMObject.class);
        return (member != null) ? ObjectBinding.forObject(member, getContext()).getRuntimeBinding() : null;
    }

    
    private ScriptValue getOperator(SVGFEMorphologyElement obj) {
        DOMObject member = TypeConverter.convert(obj.getOperator(), DOMObject.class);
        return (member != null) ? ObjectBinding.forObject(member, getContext()).getRuntimeBinding() : null;
    }

    
    private ScriptValue getRadiusX(SVGFEMorphologyElement obj) {
        DOMObject member = TypeConverter.convert(obj.getRadiusX(), DOMObject.class);
        return (member != null) ? ObjectBinding.forObject(member, getContext()).getRuntimeBinding() : null;
    }

    
    private ScriptValue getRadiusY(SVGFEMorphologyElement obj) {
        DOMObject member = TypeConverter.convert(obj.getRadiusY(), DOMObject.class);
        return (member != null) ? ObjectBinding.forObject(member, getContext()).getRuntimeBinding() : null;
    }
}
