/*
 * Exposes an RGBColor to scripts as an "RGBColor" object with three read-only properties: red,
 * green and blue. Each property getter reads one channel from the host color and converts it to a
 * DOMObject. It then wraps that object in a script binding tied to this binding's browsing
 * context. No setter is registered, so scripts can read the channels but never assign them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueGetter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.RGBColor;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class RGBColorBinding
    extends TypedObjectBinding<RGBColor> {
    /**
     * The context goes to the base class and is read back through getContext() each time a channel
     * value is wrapped.
     */
    public RGBColorBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getTypeName() {
        return "RGBColor";
    }

    @Override
    protected void defineProperties(MemberRegistry registry) {
        // Each accessor pairs a script-visible name with an anonymous getter that delegates to a
        // private helper; the trailing null means no setter is supplied.
        registry.addAccessor("red", 1,
            new ValueGetter<RGBColor, ScriptValue>() {
                @Override
                public ScriptValue get(RGBColor obj) {
                    return toRedValue(obj);
                }
            }, null);

        registry.addAccessor("green", 1,
            new ValueGetter<RGBColor, ScriptValue>() {
                @Override
                public ScriptValue get(RGBColor obj) {
                    return toGreenValue(obj);
                }
            }, null);

        registry.addAccessor("blue", 1,
            new ValueGetter<RGBColor, ScriptValue>() {
                @Override
                public ScriptValue get(RGBColor obj) {
                    return toBlueValue(obj);
                }
            }, null);
    }

    /**
     * Returns null when the red channel does not convert to a DOMObject, so a script sees null
     * rather than a wrapper. Otherwise ObjectBinding builds the wrapper against this binding's
     * context.
     */
    private ScriptValue toRedValue(RGBColor item) {
        DOMObject hostObject =
            TypeConverter.convert(item.getRed(), DOMObject.class);

        return hostObject != null
            ? ObjectBinding.forObject(hostObject, this.getContext()).getRuntimeBinding()
            : null;
    }

    private ScriptValue toGreenValue(RGBColor item) {
        DOMObject hostObject =
            TypeConverter.convert(item.getGreen(), DOMObject.class);

        return hostObject != null
            ? ObjectBinding.forObject(hostObject, this.getContext()).getRuntimeBinding()
            : null;
    }

    private ScriptValue toBlueValue(RGBColor item) {
        DOMObject hostObject =
            TypeConverter.convert(item.getBlue(), DOMObject.class);

        return hostObject != null
            ? ObjectBinding.forObject(hostObject, this.getContext()).getRuntimeBinding()
            : null;
    }
}
