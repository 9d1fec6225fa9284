/*
 * Exposes an SVGAnimatedNumberList to scripts, with baseVal registered as read/write and animVal
 * as read-only. Reads convert the stored list to a DOMObject and then go through ObjectBinding,
 * which yields the runtime binding that scripts see. Writes take the Java object out of the script
 * value and store it directly, without conversion. The getters and the setter built in
 * registerProperties are thin anonymous adapters that only forward to the private helpers.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedNumberList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGNumberList;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;
import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;

/**
 * Binding for SVGAnimatedNumberList class
 */
public class SvgAnimatedNumberListBinding extends ElementBinding2<SVGAnimatedNumberList> {

    // constructor
    public SvgAnimatedNumberListBinding(HtmlBrowsingContext context) {
        super(context);
    }

    // get binding name
    @Override
    public String getInterfaceName() {
        return "SVGAnimatedNumberList";
    }

    @Override
    protected void registerProperties(final MemberRegistry registry) {
        // properties (1 = read-only, 3 = read/write)
        registry.addAccessor("baseVal", 3,
            new ValueGetter<SVGAnimatedNumberList, ScriptValue>() {
                @Override
                public ScriptValue get(SVGAnimatedNumberList list) {
                    return resolveBaseVal(list);
                }
            },
            new ValueSetter<SVGAnimatedNumberList, ScriptValue>() {
                @Override
                public void set(SVGAnimatedNumberList list, ScriptValue value) {
                    applyBaseVal(list, value);
                }
            });
        registry.addAccessor("animVal", 1,
            new ValueGetter<SVGAnimatedNumberList, ScriptValue>() {
                @Override
                public ScriptValue get(SVGAnimatedNumberList list) {
                    return resolveAnimVal(list);
                }
            }, null);
    }


    /**
     * Returns the list as a script object by converting it to DOMObject and asking ObjectBinding
     * for its runtime binding in this binding's context; if the conversion yields null, scripts
     * get null and no binding is created.
     */
    private ScriptValue resolveBaseVal(SVGAnimatedNumberList instance) {
        DOMObject value = TypeConverter.convert(instance.getBaseVal(), DOMObject.class);
        return (value != null) ? ObjectBinding.create(value, getContext()).getRuntimeBinding() : null;
    }
    /**
     * Takes the Java object behind the script value and casts it to SVGNumberList; a script value
     * holding some other type makes the cast throw ClassCastException, and a null object is passed
     * on as null.
     */
    private void applyBaseVal(SVGAnimatedNumberList instance, ScriptValue value) {
        instance.setBaseVal((SVGNumberList) value.getObject());
    }
    /**
     * Follows the same null-guarded convert-and-wrap path as resolveBaseVal, for the animated
     * list.
     */
    private ScriptValue resolveAnimVal(SVGAnimatedNumberList instance) {
        DOMObject value = TypeConverter.convert(instance.getAnimVal(), DOMObject.class);
        return (value != null) ? ObjectBinding.create(value, getContext()).getRuntimeBinding() : null;
    }

}
