/*
 * Exposes an SVGAnimatedInteger to scripts with a writable baseVal and a read-only animVal. Reads
 * box the host's primitive value for the inherited toScriptValue. The write converts the script's
 * raw value to long and unboxes it before setBaseVal, so this binding converts to long where the
 * enumeration binding converts to int.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueSetter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedInteger;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class SVGAnimatedIntegerBinding
    extends TypedObjectBinding<SVGAnimatedInteger> {
    public SVGAnimatedIntegerBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getTypeName() {
        return "SVGAnimatedInteger";
    }

    @Override
    protected void defineProperties(MemberRegistry registry) {
        // Only baseVal gets a setter; the null passed for animVal leaves it read-only to scripts.
        registry.addAccessor("baseVal", 3,
            new ValueGetter<SVGAnimatedInteger, ScriptValue>() {
                @Override
                public ScriptValue get(SVGAnimatedInteger obj) {
                    return toBaseValue(obj);
                }
            }, new ValueSetter<SVGAnimatedInteger, ScriptValue>() {
                @Override
                public void set(SVGAnimatedInteger obj, ScriptValue value) {
                    setBaseValue(obj, value);
                }
            });

        registry.addAccessor("animVal", 1,
            new ValueGetter<SVGAnimatedInteger, ScriptValue>() {
                @Override
                public ScriptValue get(SVGAnimatedInteger obj) {
                    return toAnimValue(obj);
                }
            }, null);
    }

    private ScriptValue toBaseValue(SVGAnimatedInteger obj) {
        return toScriptValue(TypeConverter.box(obj.getBaseVal()));
    }

    /**
     * ValueConverter first converts the script value to the long type from
     * TypeConverter.typeOf(long.class). That result is then unboxed to a primitive long for
     * setBaseVal.
     */
    private void setBaseValue(SVGAnimatedInteger obj, ScriptValue value) {
        obj.setBaseVal(TypeConverter.unbox(ValueConverter.convert(value.getValue(),
            TypeConverter.typeOf(long.class)), long.class));
    }

    /**
     * animVal is read the same way as baseVal: boxed and passed to toScriptValue without any
     * DOMObject wrapping.
     */
    private ScriptValue toAnimValue(SVGAnimatedInteger obj) {
        return toScriptValue(TypeConverter.box(obj.getAnimVal()));
    }
}
