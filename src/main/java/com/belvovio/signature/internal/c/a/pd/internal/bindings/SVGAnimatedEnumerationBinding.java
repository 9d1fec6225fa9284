/*
 * Exposes an SVGAnimatedEnumeration to scripts with a writable baseVal and a read-only animVal.
 * Reads box the host's primitive value and hand it to the inherited toScriptValue. The write
 * converts the script's raw value to int through ValueConverter and unboxes it before calling
 * setBaseVal.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueSetter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedEnumeration;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class SVGAnimatedEnumerationBinding
    extends TypedObjectBinding<SVGAnimatedEnumeration> {
    public SVGAnimatedEnumerationBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getTypeName() {
        return "SVGAnimatedEnumeration";
    }

    @Override
    protected void defineProperties(MemberRegistry registry) {
        // baseVal is the only accessor here with a setter; animVal passes null.
        registry.addAccessor("baseVal", 3,
            new ValueGetter<SVGAnimatedEnumeration, ScriptValue>() {
                @Override
                public ScriptValue get(SVGAnimatedEnumeration obj) {
                    return toBaseValue(obj);
                }
            }, new ValueSetter<SVGAnimatedEnumeration, ScriptValue>() {
                @Override
                public void set(SVGAnimatedEnumeration obj, ScriptValue value) {
                    setBaseValue(obj, value);
                }
            });

        registry.addAccessor("animVal", 1,
            new ValueGetter<SVGAnimatedEnumeration, ScriptValue>() {
                @Override
                public ScriptValue get(SVGAnimatedEnumeration obj) {
                    return toAnimValue(obj);
                }
            }, null);
    }

    /**
     * No DOMObject wrapping happens here, unlike the object-valued bindings: the boxed number goes
     * straight to toScriptValue.
     */
    private ScriptValue toBaseValue(SVGAnimatedEnumeration obj) {
        return toScriptValue(TypeConverter.box(obj.getBaseVal()));
    }

    /**
     * Conversion runs in two steps. First, ValueConverter turns the script's raw value into the
     * int type obtained from TypeConverter.typeOf. Then TypeConverter.unbox yields the primitive
     * int that setBaseVal takes.
     */
    private void setBaseValue(SVGAnimatedEnumeration obj, ScriptValue value) {
        obj.setBaseVal(TypeConverter.unbox(ValueConverter.convert(value.getValue(),
            TypeConverter.typeOf(int.class)), int.class));
    }

    private ScriptValue toAnimValue(SVGAnimatedEnumeration obj) {
        return toScriptValue(TypeConverter.box(obj.getAnimVal()));
    }
}
