/*
 * Exposes an SVGAnimatedNumber to scripts under the interface name SVGAnimatedNumber, with a
 * writable baseVal and a read-only animVal. registerProperties ties each property name to an
 * anonymous getter or setter that only forwards to a private helper. The helpers move plain float
 * values between the script side and the DOM object through TypeConverter and ValueConverter, not
 * through ObjectBinding.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedNumber;
import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;

/**
 * Binding for SVGAnimatedNumber class
 */
public class SvgAnimatedNumberBinding extends ElementBinding2<SVGAnimatedNumber> {

    // constructor
    public SvgAnimatedNumberBinding(HtmlBrowsingContext context) {
        super(context);
    }

    // get binding name
    @Override
    public String getInterfaceName() {
        return "SVGAnimatedNumber";
    }

    @Override
    protected void registerProperties(final MemberRegistry registry) {
        // properties (1 = read-only, 3 = read/write)
        registry.addAccessor("baseVal", 3,
            new ValueGetter<SVGAnimatedNumber, ScriptValue>() {
                @Override
                public ScriptValue get(SVGAnimatedNumber number) {
                    return resolveBaseVal(number);
                }
            },
            new ValueSetter<SVGAnimatedNumber, ScriptValue>() {
                @Override
                public void set(SVGAnimatedNumber number, ScriptValue value) {
                    applyBaseVal(number, value);
                }
            });
        registry.addAccessor("animVal", 1,
            new ValueGetter<SVGAnimatedNumber, ScriptValue>() {
                @Override
                public ScriptValue get(SVGAnimatedNumber number) {
                    return resolveAnimVal(number);
                }
            }, null);
    }



    /**
     * Passes the float base value through TypeConverter.wrap and then toScriptValue, so scripts
     * receive a converted number rather than an ObjectBinding wrapper as the object-valued
     * bindings produce.
     */
    private ScriptValue resolveBaseVal(SVGAnimatedNumber instance) {
        return toScriptValue(TypeConverter.wrap(instance.getBaseVal()));
    }
    /**
     * Converts the script value's raw payload to float in two steps: ValueConverter coerces it to
     * the type TypeConverter resolves for float, then TypeConverter.cast narrows that result to
     * float before it is stored as the new base value.
     */
    private void applyBaseVal(SVGAnimatedNumber instance, ScriptValue value) {
        instance.setBaseVal(TypeConverter.cast(ValueConverter.convert(value.getValue(), TypeConverter.resolveType(float.class)), float.class));
    }
    /**
     * Same wrap-and-convert path as resolveBaseVal, applied to the animated value, which has no
     * setter.
     */
    private ScriptValue resolveAnimVal(SVGAnimatedNumber instance) {
        return toScriptValue(TypeConverter.wrap(instance.getAnimVal()));
    }

}
