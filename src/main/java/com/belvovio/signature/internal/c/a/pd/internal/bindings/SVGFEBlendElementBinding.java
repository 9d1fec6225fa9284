/*
 * Exposes an SVGFEBlendElement to scripts as SVGFEBlendElement, a child of SVGElement, with six
 * blend-mode constants and three read-only accessors: in1, in2 and mode. The constants are built
 * from the values 0 through 5, each passed through TypeConverter.encode with the same second
 * argument and then createConstant. The accessors return objects rather than plain values: each
 * getter casts the element's value to DOMObject and wraps it through ObjectBinding for the current
 * context, or returns null when the cast yields null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFEBlendElement;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class SVGFEBlendElementBinding extends ElementBinding2<SVGFEBlendElement> {

    public SVGFEBlendElementBinding(HtmlBrowsingContext context) {
        super(context);
    }

	@Override
    public String getClassName() {
        return "SVGFEBlendElement";
    }

	@Override
    public String getParentClassName() {
        return "SVGElement";
    }

	@Override
    protected void defineProperties(MemberRegistry registry) {
        // Values run from 0 to 5 in the order listed, so UNKNOWN gets 0 and LIGHTEN gets 5, and
        // every one goes through the same encode and createConstant calls before registration.
        registry.addConstant("SVG_FEBLEND_MODE_UNKNOWN", createConstant(TypeConverter.encode(0, 8)));
        registry.addConstant("SVG_FEBLEND_MODE_NORMAL", createConstant(TypeConverter.encode(1, 8)));
        registry.addConstant("SVG_FEBLEND_MODE_MULTIPLY", createConstant(TypeConverter.encode(2, 8)));
        registry.addConstant("SVG_FEBLEND_MODE_SCREEN", createConstant(TypeConverter.encode(3, 8)));
        registry.addConstant("SVG_FEBLEND_MODE_DARKEN", createConstant(TypeConverter.encode(4, 8)));
        registry.addConstant("SVG_FEBLEND_MODE_LIGHTEN", createConstant(TypeConverter.encode(5, 8)));

        // in1, in2 and mode are all registered with no setter, so scripts can read them but not
        // assign them.
        registry.addAccessor("in1", 1, new ValueGetter<SVGFEBlendElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGFEBlendElement instance) {
                return getIn1(instance);
            }
        }, null);

        registry.addAccessor("in2", 1, new ValueGetter<SVGFEBlendElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGFEBlendElement instance) {
                return getIn2(instance);
            }
        }, null);

        registry.addAccessor("mode", 1, new ValueGetter<SVGFEBlendElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGFEBlendElement instance) {
                return getMode(instance);
            }
        }, null);

    }

    /**
     * Wraps the native in1 object through ObjectBinding.forObject with this binding's context and
     * returns its runtime binding; a null cast result returns null to the script.
     */
    private ScriptValue getIn1(SVGFEBlendElement instance) {
        DOMObject returnValue = TypeConverter.cast(instance.getIn1(), DOMObject.class);
        if (returnValue != null) {
            return ObjectBinding.forObject(returnValue, getContext()).getRuntimeBinding();
        }
        return null;
    }

    /**
     * Same path as getIn1, applied to in2.
     */
    private ScriptValue getIn2(SVGFEBlendElement instance) {
        DOMObject returnValue = TypeConverter.cast(instance.getIn2(), DOMObject.class);
        if (returnValue != null) {
            return ObjectBinding.forObject(returnValue, getContext()).getRuntimeBinding();
        }
        return null;
    }

    /**
     * mode is also handled as an object, not as one of the numeric constants above: the result is
     * cast to DOMObject and wrapped, and the script gets null when the cast yields null.
     */
    private ScriptValue getMode(SVGFEBlendElement instance) {
        DOMObject returnValue = TypeConverter.cast(instance.getMode(), DOMObject.class);
        if (returnValue != null) {
            return ObjectBinding.forObject(returnValue, getContext()).getRuntimeBinding();
        }
        return null;
    }
}
