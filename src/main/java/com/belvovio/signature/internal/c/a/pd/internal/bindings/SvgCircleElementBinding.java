/*
 * Exposes an SVGCircleElement to scripts under that interface name and reports SVGGeometryElement
 * as its parent interface name. Its cx, cy and r are registered as read-only properties. Each
 * getter forwards to a helper that converts the value to DOMObject and wraps it through
 * ObjectBinding for the current browsing context. Because the helpers wrap objects rather than
 * converting numbers, each property yields a script object or null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGCircleElement;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;
import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;

/**
 * Binding for SVGCircleElement class
 */
public class SvgCircleElementBinding extends ElementBinding2<SVGCircleElement> {

    // constructor
    public SvgCircleElementBinding(HtmlBrowsingContext context) {
        super(context);
    }

    // get binding name
    @Override
    public String getInterfaceName() {
        return "SVGCircleElement";
    }

    // get parent class name
    @Override
    public String getParentInterfaceName() {
        return "SVGGeometryElement";
    }

    /**
     * None of the three properties has a setter, so scripts can read cx, cy and r but cannot
     * assign them.
     */
    @Override
    protected void registerProperties(final MemberRegistry registry) {
        // properties (1 = read-only)
        registry.addAccessor("cx", 1,
            new ValueGetter<SVGCircleElement, ScriptValue>() {
                @Override
                public ScriptValue get(SVGCircleElement element) {
                    return resolveCx(element);
                }
            }, null);
        registry.addAccessor("cy", 1,
            new ValueGetter<SVGCircleElement, ScriptValue>() {
                @Override
                public ScriptValue get(SVGCircleElement element) {
                    return resolveCy(element);
                }
            }, null);
        registry.addAccessor("r", 1,
            new ValueGetter<SVGCircleElement, ScriptValue>() {
                @Override
                public ScriptValue get(SVGCircleElement element) {
                    return resolveR(element);
                }
            }, null);
    }


    /**
     * Converts getCx's result to DOMObject and returns its runtime binding; if the conversion
     * yields null, the property reads as null and no binding is created.
     */
    private ScriptValue resolveCx(SVGCircleElement instance) {
        DOMObject value = TypeConverter.convert(instance.getCx(), DOMObject.class);
        return (value != null) ? ObjectBinding.create(value, getContext()).getRuntimeBinding() : null;
    }
    /**
     * Same path for getCy's result.
     */
    private ScriptValue resolveCy(SVGCircleElement instance) {
        DOMObject value = TypeConverter.convert(instance.getCy(), DOMObject.class);
        return (value != null) ? ObjectBinding.create(value, getContext()).getRuntimeBinding() : null;
    }
    /**
     * Same path for getR's result; the three helpers differ only in the getter they call.
     */
    private ScriptValue resolveR(SVGCircleElement instance) {
        DOMObject value = TypeConverter.convert(instance.getR(), DOMObject.class);
        return (value != null) ? ObjectBinding.create(value, getContext()).getRuntimeBinding() : null;
    }

}
