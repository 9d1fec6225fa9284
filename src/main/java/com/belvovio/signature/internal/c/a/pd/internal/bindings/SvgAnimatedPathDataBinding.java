/*
 * Exposes an ISVGAnimatedPathData to scripts as SVGAnimatedPathData with two read-only properties,
 * pathSegList and animatedPathSegList. Each getter forwards to a helper that converts the segment
 * list to a DOMObject and wraps it through ObjectBinding for the current browsing context. No
 * setters are registered, so scripts can read both lists but cannot replace them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.ISVGAnimatedPathData;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;
import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;

/**
 * Binding for SVGAnimatedPathData class
 */
public class SvgAnimatedPathDataBinding extends ElementBinding2<ISVGAnimatedPathData> {

    // constructor
    public SvgAnimatedPathDataBinding(HtmlBrowsingContext context) {
        super(context);
    }

    // get binding name
    @Override
    public String getInterfaceName() {
        return "SVGAnimatedPathData";
    }

    /**
     * Both accessors pass null as the setter, which matches their read-only flag.
     */
    @Override
    protected void registerProperties(final MemberRegistry registry) {
        // properties (1 = read-only)
        registry.addAccessor("pathSegList", 1,
            new ValueGetter<ISVGAnimatedPathData, ScriptValue>() {
                @Override
                public ScriptValue get(ISVGAnimatedPathData data) {
                    return resolvePathSegList(data);
                }
            }, null);
        registry.addAccessor("animatedPathSegList", 1,
            new ValueGetter<ISVGAnimatedPathData, ScriptValue>() {
                @Override
                public ScriptValue get(ISVGAnimatedPathData data) {
                    return resolveAnimatedPathSegList(data);
                }
            }, null);
    }


    /**
     * Converts the path segment list to DOMObject and returns its runtime binding, or null when
     * the conversion gives null, so a missing list reaches scripts as null.
     */
    private ScriptValue resolvePathSegList(ISVGAnimatedPathData isvgAnimatedPathData) {
        DOMObject value = TypeConverter.convert(isvgAnimatedPathData.getPathSegList(), DOMObject.class);
        return (value != null) ? ObjectBinding.create(value, getContext()).getRuntimeBinding() : null;
    }
    /**
     * Same null-guarded conversion, applied to the animated segment list.
     */
    private ScriptValue resolveAnimatedPathSegList(ISVGAnimatedPathData isvgAnimatedPathData) {
        DOMObject value = TypeConverter.convert(isvgAnimatedPathData.getAnimatedPathSegList(), DOMObject.class);
        return (value != null) ? ObjectBinding.create(value, getContext()).getRuntimeBinding() : null;
    }

}
