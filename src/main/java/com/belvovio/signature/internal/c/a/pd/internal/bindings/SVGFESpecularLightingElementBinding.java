/*
 * Binds SVGFESpecularLightingElement objects for script under that name, with SVGElement given as
 * the parent type name. registerMembers adds six accessors and no constants: in1, surfaceScale,
 * specularConstant, specularExponent and the two kernel unit lengths, each with a getter and a
 * null setter. Each getter delegates to a private helper that reads the element property and
 * converts it to DOMObject. It then returns the runtime binding that ObjectBinding produces for
 * this binding's context. Apart from the context obtained through getContext(), the helpers share
 * no state.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFESpecularLightingElement;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;
import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class SVGFESpecularLightingElementBinding extends ElementBinding2<SVGFESpecularLightingElement> {
    public SVGFESpecularLightingElementBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "SVGFESpecularLightingElement";
    }

    @Override
    public String getParentName() {
        return "SVGElement";
    }

    @Override
    protected void registerMembers(MemberRegistry memberRegistry) {
        // All six names are registered with flag 1 and null as the setter, so none of them can be
        // written from script through this binding.
        memberRegistry.addAccessor("in1", 1, new ValueGetter<SVGFESpecularLightingElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGFESpecularLightingElement object) {
                return getIn1(object);
            }
        }, null);
        memberRegistry.addAccessor("surfaceScale", 1, new ValueGetter<SVGFESpecularLightingElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGFESpecularLightingElement object) {
                return getSurfaceScale(object);
            }
        }, null);
        memberRegistry.addAccessor("specularConstant", 1, new ValueGetter<SVGFESpecularLightingElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGFESpecularLightingElement object) {
                return getSpecularConstant(object);
            }
        }, null);
        memberRegistry.addAccessor("specularExponent", 1, new ValueGetter<SVGFESpecularLightingElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGFESpecularLightingElement object) {
                return getSpecularExponent(object);
            }
        }, null);
        // The kernel unit length is split into separate X and Y accessors, each backed by its own
        // element getter, so script reads the two components independently.
        memberRegistry.addAccessor("kernelUnitLengthX", 1, new ValueGetter<SVGFESpecularLightingElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGFESpecularLightingElement object) {
                return getKernelUnitLengthX(object);
            }
        }, null);
        memberRegistry.addAccessor("kernelUnitLengthY", 1, new ValueGetter<SVGFESpecularLightingElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGFESpecularLightingElement object) {
                return getKernelUnitLengthY(object);
            }
        }, null);
    }

    
    /**
     * Returns null when converting getIn1() yields null. Otherwise the DOMObject is wrapped
     * through ObjectBinding.forObject with the current browsing context, and its runtime binding
     * is handed to script.
     */
    private ScriptValue getIn1(SVGFESpecularLightingElement obj) {
        DOMObject member = TypeConverter.convert(obj.getIn1(), DOMObject.class);
        return (member != null) ? ObjectBinding.forObject(member, getContext()).getRuntimeBinding() : null;
    }

    
    private ScriptValue getSurfaceScale(SVGFESpecularLightingElement obj) {
        DOMObject member = TypeConverter.convert(obj.getSurfaceScale(), DOMObject.class);
        return (member != null) ? ObjectBinding.forObject(member, getContext()).getRuntimeBinding() : null;
    }

    
    private ScriptValue getSpecularConstant(SVGFESpecularLightingElement obj) {
        DOMObject member = TypeConverter.convert(obj.getSpecularConstant(), DOMObject.class);
        return (member != null) ? ObjectBinding.forObject(member, getContext()).getRuntimeBinding() : null;
    }

    
    private ScriptValue getSpecularExponent(SVGFESpecularLightingElement obj) {
        DOMObject member = TypeConverter.convert(obj.getSpecularExponent(), DOMObject.class);
        return (member != null) ? ObjectBinding.forObject(member, getContext()).getRuntimeBinding() : null;
    }

    /**
     * Uses the same conversion and null check as the other helpers. The X and Y helpers differ
     * only in which element getter they read, so a change to the wrapping must be made in both.
     */
    private ScriptValue getKernelUnitLengthX(SVGFESpecularLightingElement obj) {
        DOMObject member = TypeConverter.convert(obj.getKernelUnitLengthX(), DOMObject.class);
        return (member != null) ? ObjectBinding.forObject(member, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getKernelUnitLengthY(SVGFESpecularLightingElement obj) {
        DOMObject member = TypeConverter.convert(obj.getKernelUnitLengthY(), DOMObject.class);
        return (member != null) ? ObjectBinding.forObject(member, getContext()).getRuntimeBinding() : null;
    }
}
