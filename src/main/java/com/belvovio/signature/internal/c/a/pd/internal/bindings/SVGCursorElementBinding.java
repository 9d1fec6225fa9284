/*
 * Exposes an SVG cursor element to scripts as six read-only accessors registered on a
 * MemberRegistry. Each accessor pairs a property name with an anonymous ValueGetter that forwards
 * to a private getter method. That method pulls one value off the element, casts it to DOMObject,
 * and either returns null or wraps the object through ObjectBinding with this binding's context.
 * No constants or setters are registered; every setter argument is null. The parent class name
 * places this type under the SVGElement binding.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGCursorElement;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;

public class SVGCursorElementBinding extends ElementBinding2<SVGCursorElement> {
    public SVGCursorElementBinding(HtmlBrowsingContext htmlBrowsingContext) {
        super(htmlBrowsingContext);
    }

    @Override
    public String getClassName() {
        // This is the script-visible class name for cursor elements.
        return "SVGCursorElement";
    }

    @Override
    public String getParentClassName() {
        // This matches the class name declared by SVGElementBinding.
        return "SVGElement";
    }

    @Override
    protected void registerProperties(MemberRegistry memberRegistry) {
        // Each accessor here is registered with second argument 1 and a null setter. The getter
        // body only delegates through SVGCursorElementBinding.this.
        memberRegistry.addAccessor("x", 1, new ValueGetter<SVGCursorElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGCursorElement sVGCursorElement) {
                return SVGCursorElementBinding.this.getXProperty(sVGCursorElement);
            }
        }, null);
        memberRegistry.addAccessor("y", 1, new ValueGetter<SVGCursorElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGCursorElement sVGCursorElement) {
                return SVGCursorElementBinding.this.getYProperty(sVGCursorElement);
            }
        }, null);
        // href is exposed as whatever object the element returns, wrapped like x and y rather than
        // converted to a string.
        memberRegistry.addAccessor("href", 1, new ValueGetter<SVGCursorElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGCursorElement sVGCursorElement) {
                return SVGCursorElementBinding.this.getHrefProperty(sVGCursorElement);
            }
        }, null);
        // The three conditional-processing lists, requiredFeatures, requiredExtensions and
        // systemLanguage, are registered exactly like the positional properties above.
        memberRegistry.addAccessor("requiredFeatures", 1, new ValueGetter<SVGCursorElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGCursorElement sVGCursorElement) {
                return SVGCursorElementBinding.this.getRequiredFeaturesProperty(sVGCursorElement);
            }
        }, null);
        memberRegistry.addAccessor("requiredExtensions", 1, new ValueGetter<SVGCursorElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGCursorElement sVGCursorElement) {
                return SVGCursorElementBinding.this.getRequiredExtensionsProperty(sVGCursorElement);
            }
        }, null);
        memberRegistry.addAccessor("systemLanguage", 1, new ValueGetter<SVGCursorElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGCursorElement sVGCursorElement) {
                return SVGCursorElementBinding.this.getSystemLanguageProperty(sVGCursorElement);
            }
        }, null);
    }

    /**
     * Casts the element's x value to DOMObject and returns null when tryCast does; otherwise it
     * wraps the value with getContext() and hands back the runtime binding.
     */
    private ScriptValue getXProperty(SVGCursorElement sVGCursorElement) {
        DOMObject dOMObject = TypeConverter.tryCast(sVGCursorElement.getX(), DOMObject.class);
        return dOMObject != null ? ObjectBinding.wrap(dOMObject, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getYProperty(SVGCursorElement sVGCursorElement) {
        // y follows the same null-or-wrap branch as x.
        DOMObject dOMObject = TypeConverter.tryCast(sVGCursorElement.getY(), DOMObject.class);
        return dOMObject != null ? ObjectBinding.wrap(dOMObject, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getHrefProperty(SVGCursorElement sVGCursorElement) {
        // href takes the same path, so a non-null result is always a wrapped DOMObject.
        DOMObject dOMObject = TypeConverter.tryCast(sVGCursorElement.getHref(), DOMObject.class);
        return dOMObject != null ? ObjectBinding.wrap(dOMObject, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getRequiredFeaturesProperty(SVGCursorElement sVGCursorElement) {
        // The requiredFeatures value is cast and wrapped identically.
        DOMObject dOMObject = TypeConverter.tryCast(sVGCursorElement.getRequiredFeatures(), DOMObject.class);
        return dOMObject != null ? ObjectBinding.wrap(dOMObject, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getRequiredExtensionsProperty(SVGCursorElement sVGCursorElement) {
        // The requiredExtensions value uses the same wrapping and null rule.
        DOMObject dOMObject = TypeConverter.tryCast(sVGCursorElement.getRequiredExtensions(), DOMObject.class);
        return dOMObject != null ? ObjectBinding.wrap(dOMObject, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getSystemLanguageProperty(SVGCursorElement sVGCursorElement) {
        // systemLanguage ends the list and mirrors getXProperty step for step.
        DOMObject dOMObject = TypeConverter.tryCast(sVGCursorElement.getSystemLanguage(), DOMObject.class);
        return dOMObject != null ? ObjectBinding.wrap(dOMObject, getContext()).getRuntimeBinding() : null;
    }
}
