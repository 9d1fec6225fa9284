/*
 * Exposes an SVGAnimatedAngle to scripts with two properties: baseVal, which can be read and
 * assigned, and animVal, which is read-only. Reads convert the host's angle to a DOMObject and
 * wrap it as a script binding in this binding's context. Writes take the host object out of the
 * incoming script value and store it as the new base angle.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueSetter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAngle;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedAngle;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class SVGAnimatedAngleBinding
    extends TypedObjectBinding<SVGAnimatedAngle> {
    public SVGAnimatedAngleBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getTypeName() {
        return "SVGAnimatedAngle";
    }

    @Override
    protected void defineProperties(MemberRegistry registry) {
        // baseVal gets both a getter and a setter, while animVal below gets null for its setter.
        registry.addAccessor("baseVal", 3,
            new ValueGetter<SVGAnimatedAngle, ScriptValue>() {
                @Override
                public ScriptValue get(SVGAnimatedAngle obj) {
                    return toBaseValue(obj);
                }
            }, new ValueSetter<SVGAnimatedAngle, ScriptValue>() {
                @Override
                public void set(SVGAnimatedAngle obj, ScriptValue value) {
                    setBaseValue(obj, value);
                }
            });

        registry.addAccessor("animVal", 1,
            new ValueGetter<SVGAnimatedAngle, ScriptValue>() {
                @Override
                public ScriptValue get(SVGAnimatedAngle obj) {
                    return toAnimValue(obj);
                }
            }, null);
    }

    /**
     * A base angle that does not convert to a DOMObject reaches the script as null, not as a
     * wrapper.
     */
    private ScriptValue toBaseValue(SVGAnimatedAngle item) {
        DOMObject hostObject =
            TypeConverter.convert(item.getBaseVal(), DOMObject.class);

        return hostObject != null
            ? ObjectBinding.forObject(hostObject, this.getContext()).getRuntimeBinding()
            : null;
    }

    /**
     * The assigned script value must carry an SVGAngle as its host object. Any other host object
     * makes the cast throw ClassCastException, and a null value throws NullPointerException before
     * the cast. The unwrapped angle object itself is passed to setBaseVal.
     */
    private void setBaseValue(SVGAnimatedAngle obj, ScriptValue value) {
        SVGAngle baseVal = (SVGAngle)value.getHostObject();
        obj.setBaseVal(baseVal);
    }

    /**
     * animVal uses the same conversion as baseVal, so a non-convertible animated angle also comes
     * back as null.
     */
    private ScriptValue toAnimValue(SVGAnimatedAngle item) {
        DOMObject hostObject =
            TypeConverter.convert(item.getAnimVal(), DOMObject.class);

        return hostObject != null
            ? ObjectBinding.forObject(hostObject, this.getContext()).getRuntimeBinding()
            : null;
    }
}
