/*
 * Exposes an SVGAnimatedRect to scripts with baseVal as read/write and animVal as read-only. The
 * getters turn the stored SVGRect into a script object by converting it to DOMObject and asking
 * ObjectBinding for its runtime binding. The setter unwraps the script value and hands the SVGRect
 * to the DOM object as is. Each registered getter or setter does nothing but forward to one
 * private helper.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedRect;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGRect;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;
import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;

/**
 * Binding for SVGAnimatedRect class
 */
public class SvgAnimatedRectBinding extends ElementBinding2<SVGAnimatedRect> {

    // constructor
    public SvgAnimatedRectBinding(HtmlBrowsingContext context) {
        super(context);
    }

    // get binding name
    @Override
    public String getInterfaceName() {
        return "SVGAnimatedRect";
    }

    @Override
    protected void registerProperties(final MemberRegistry registry) {
        // properties (1 = read-only, 3 = read/write)
        registry.addAccessor("baseVal", 3,
            new ValueGetter<SVGAnimatedRect, ScriptValue>() {
                @Override
                public ScriptValue get(SVGAnimatedRect rect) {
                    return resolveBaseVal(rect);
                }
            },
            new ValueSetter<SVGAnimatedRect, ScriptValue>() {
                @Override
                public void set(SVGAnimatedRect rect, ScriptValue value) {
                    applyBaseVal(rect, value);
                }
            });
        registry.addAccessor("animVal", 1,
            new ValueGetter<SVGAnimatedRect, ScriptValue>() {
                @Override
                public ScriptValue get(SVGAnimatedRect rect) {
                    return resolveAnimVal(rect);
                }
            }, null);
    }


    /**
     * Converts the base rectangle to DOMObject; a null result short-circuits to a null script
     * value, otherwise the rectangle is wrapped for this browsing context.
     */
    private ScriptValue resolveBaseVal(SVGAnimatedRect instance) {
        DOMObject value = TypeConverter.convert(instance.getBaseVal(), DOMObject.class);
        return (value != null) ? ObjectBinding.create(value, getContext()).getRuntimeBinding() : null;
    }
    /**
     * Casts the script value's underlying object to SVGRect, so assigning a non-rectangle object
     * throws ClassCastException, while a null object is passed on to setBaseVal as null.
     */
    private void applyBaseVal(SVGAnimatedRect instance, ScriptValue value) {
        instance.setBaseVal((SVGRect) value.getObject());
    }
    /**
     * Same null-guarded conversion as resolveBaseVal, for the animated rectangle.
     */
    private ScriptValue resolveAnimVal(SVGAnimatedRect instance) {
        DOMObject value = TypeConverter.convert(instance.getAnimVal(), DOMObject.class);
        return (value != null) ? ObjectBinding.create(value, getContext()).getRuntimeBinding() : null;
    }

}
