/*
 * Exposes an SVGAnimatedPreserveAspectRatio to scripts, with a writable baseVal and a read-only
 * animVal, both object-valued. Reads convert the stored SVGPreserveAspectRatio to DOMObject and
 * wrap it through ObjectBinding, using the binding's browsing context. The write path unwraps the
 * script value and passes the object straight to the DOM setter without conversion.
 * registerProperties only builds anonymous adapters that forward to these helpers.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedPreserveAspectRatio;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGPreserveAspectRatio;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;
import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;

/**
 * Binding for SVGAnimatedPreserveAspectRatio class
 */
public class SvgAnimatedPreserveAspectRatioBinding extends ElementBinding2<SVGAnimatedPreserveAspectRatio> {

    // constructor
    public SvgAnimatedPreserveAspectRatioBinding(HtmlBrowsingContext context) {
        super(context);
    }

    // get binding name
    @Override
    public String getInterfaceName() {
        return "SVGAnimatedPreserveAspectRatio";
    }

    /**
     * animVal is given a null setter, so only baseVal accepts writes from scripts.
     */
    @Override
    protected void registerProperties(final MemberRegistry registry) {
        // properties (1 = read-only, 3 = read/write)
        registry.addAccessor("baseVal", 3,
            new ValueGetter<SVGAnimatedPreserveAspectRatio, ScriptValue>() {
                @Override
                public ScriptValue get(SVGAnimatedPreserveAspectRatio ratio) {
                    return resolveBaseVal(ratio);
                }
            },
            new ValueSetter<SVGAnimatedPreserveAspectRatio, ScriptValue>() {
                @Override
                public void set(SVGAnimatedPreserveAspectRatio ratio, ScriptValue value) {
                    applyBaseVal(ratio, value);
                }
            });
        registry.addAccessor("animVal", 1,
            new ValueGetter<SVGAnimatedPreserveAspectRatio, ScriptValue>() {
                @Override
                public ScriptValue get(SVGAnimatedPreserveAspectRatio ratio) {
                    return resolveAnimVal(ratio);
                }
            }, null);
    }


    /**
     * Returns null when TypeConverter yields no DOMObject; otherwise ObjectBinding creates a
     * binding for the value in getContext(), and that binding's runtime binding is what the script
     * receives.
     */
    private ScriptValue resolveBaseVal(SVGAnimatedPreserveAspectRatio instance) {
        DOMObject value = TypeConverter.convert(instance.getBaseVal(), DOMObject.class);
        return (value != null) ? ObjectBinding.create(value, getContext()).getRuntimeBinding() : null;
    }
    /**
     * Expects the script value to carry an SVGPreserveAspectRatio object; any other type throws
     * ClassCastException at the cast, and a null object becomes a null base value.
     */
    private void applyBaseVal(SVGAnimatedPreserveAspectRatio instance, ScriptValue value) {
        instance.setBaseVal((SVGPreserveAspectRatio) value.getObject());
    }
    /**
     * Mirrors resolveBaseVal for the animated value.
     */
    private ScriptValue resolveAnimVal(SVGAnimatedPreserveAspectRatio instance) {
        DOMObject value = TypeConverter.convert(instance.getAnimVal(), DOMObject.class);
        return (value != null) ? ObjectBinding.create(value, getContext()).getRuntimeBinding() : null;
    }

}
