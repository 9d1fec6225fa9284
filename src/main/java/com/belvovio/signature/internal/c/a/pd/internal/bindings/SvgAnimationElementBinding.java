/*
 * Exposes an SVGAnimationElement to scripts under that interface name and reports SVGElement as
 * its parent interface name. It registers four read-only properties: targetElement,
 * requiredFeatures, requiredExtensions and systemLanguage. Each getter forwards to a helper that
 * converts the DOM value to DOMObject and wraps it through ObjectBinding in the binding's browsing
 * context, returning null when the conversion yields nothing. No property has a setter.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGAnimationElement;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;
import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;

/**
 * Binding for SVGAnimationElement class
 */
public class SvgAnimationElementBinding extends ElementBinding2<SVGAnimationElement> {

    // constructor
    public SvgAnimationElementBinding(HtmlBrowsingContext context) {
        super(context);
    }

    // get binding name
    @Override
    public String getInterfaceName() {
        return "SVGAnimationElement";
    }

    // get parent class name
    @Override
    public String getParentInterfaceName() {
        return "SVGElement";
    }

    /**
     * Every accessor here passes null as its setter, so assignments from scripts have no setter to
     * reach.
     */
    @Override
    protected void registerProperties(final MemberRegistry registry) {
        // properties (1 = read-only)
        registry.addAccessor("targetElement", 1,
            new ValueGetter<SVGAnimationElement, ScriptValue>() {
                @Override
                public ScriptValue get(SVGAnimationElement element) {
                    return resolveTargetElement(element);
                }
            }, null);
        registry.addAccessor("requiredFeatures", 1,
            new ValueGetter<SVGAnimationElement, ScriptValue>() {
                @Override
                public ScriptValue get(SVGAnimationElement element) {
                    return resolveRequiredFeatures(element);
                }
            }, null);
        registry.addAccessor("requiredExtensions", 1,
            new ValueGetter<SVGAnimationElement, ScriptValue>() {
                @Override
                public ScriptValue get(SVGAnimationElement element) {
                    return resolveRequiredExtensions(element);
                }
            }, null);
        registry.addAccessor("systemLanguage", 1,
            new ValueGetter<SVGAnimationElement, ScriptValue>() {
                @Override
                public ScriptValue get(SVGAnimationElement element) {
                    return resolveSystemLanguage(element);
                }
            }, null);
    }


    /**
     * Returns getTargetElement's result as a script object, or null when it doesn't convert to a
     * DOMObject, so scripts see null when the element returns no target.
     */
    private ScriptValue resolveTargetElement(SVGAnimationElement instance) {
        DOMObject value = TypeConverter.convert(instance.getTargetElement(), DOMObject.class);
        return (value != null) ? ObjectBinding.create(value, getContext()).getRuntimeBinding() : null;
    }
    /**
     * Uses the same convert-then-wrap path for the required features value, so scripts receive an
     * ObjectBinding runtime binding rather than a converted primitive, and null when the value
     * doesn't convert.
     */
    private ScriptValue resolveRequiredFeatures(SVGAnimationElement instance) {
        DOMObject value = TypeConverter.convert(instance.getRequiredFeatures(), DOMObject.class);
        return (value != null) ? ObjectBinding.create(value, getContext()).getRuntimeBinding() : null;
    }
    /**
     * Same convert-then-wrap path for the required extensions value.
     */
    private ScriptValue resolveRequiredExtensions(SVGAnimationElement instance) {
        DOMObject value = TypeConverter.convert(instance.getRequiredExtensions(), DOMObject.class);
        return (value != null) ? ObjectBinding.create(value, getContext()).getRuntimeBinding() : null;
    }
    /**
     * Same path for the system language value; the four helpers differ only in which getter they
     * read.
     */
    private ScriptValue resolveSystemLanguage(SVGAnimationElement instance) {
        DOMObject value = TypeConverter.convert(instance.getSystemLanguage(), DOMObject.class);
        return (value != null) ? ObjectBinding.create(value, getContext()).getRuntimeBinding() : null;
    }

}
