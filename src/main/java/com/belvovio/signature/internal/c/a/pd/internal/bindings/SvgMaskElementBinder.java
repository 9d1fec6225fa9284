/*
 * Exposes an SVG mask element to scripts by registering nine getter properties on a
 * MemberRegistry, with no constants or functions. Each getter forwards to a private convert method
 * that reads one value from the SVGMaskElement and converts it to a DOMObject with TypeConverter.
 * If the DOMObject is non-null, the method returns the runtime binding of an ObjectBinding made
 * for it in this binder's browsing context. A null conversion makes the property read as null in
 * script. getElementName and getParentElementName report SVGMaskElement under the parent
 * SVGElement.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGMaskElement;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;

/**
 * The type argument ties every registered getter to SVGMaskElement, so each get call receives the
 * mask element itself.
 */
public class SvgMaskElementBinder extends ElementBinding2<SVGMaskElement> {
    /**
     * The context goes to the base class, and the convert helpers use getContext when wrapping
     * results in ObjectBindings.
     */
    public SvgMaskElementBinder(HtmlBrowsingContext context) {
        super(context);
    }


    @Override
    public String getElementName() {
        return "SVGMaskElement";
    }

    @Override
    public String getParentElementName() {
        return "SVGElement";
    }

    /**
     * Registers three groups in order: the two unit properties, then x, y, width and height, then
     * the two requirement properties and systemLanguage. Each call passes 1 and a null last
     * argument, with only a ValueGetter given.
     */
    @Override
    protected void registerProperties(MemberRegistry registry) {
        registry.addAccessor("maskUnits", 1, new ValueGetter<SVGMaskElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGMaskElement element) {
                return SvgMaskElementBinder.this.convertMaskUnits(element);
            }
        }, null);
        registry.addAccessor("maskContentUnits", 1, new ValueGetter<SVGMaskElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGMaskElement element) {
                return SvgMaskElementBinder.this.convertMaskContentUnits(element);
            }
        }, null);
        // The geometry getters return a bound object, not a plain number, since each value passes
        // through the DOMObject conversion and ObjectBinding before reaching script.
        registry.addAccessor("x", 1, new ValueGetter<SVGMaskElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGMaskElement element) {
                return SvgMaskElementBinder.this.convertX(element);
            }
        }, null);
        registry.addAccessor("y", 1, new ValueGetter<SVGMaskElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGMaskElement element) {
                return SvgMaskElementBinder.this.convertY(element);
            }
        }, null);
        registry.addAccessor("width", 1, new ValueGetter<SVGMaskElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGMaskElement element) {
                return SvgMaskElementBinder.this.convertWidth(element);
            }
        }, null);
        registry.addAccessor("height", 1, new ValueGetter<SVGMaskElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGMaskElement element) {
                return SvgMaskElementBinder.this.convertHeight(element);
            }
        }, null);
        // requiredFeatures, requiredExtensions and systemLanguage use the same null-checked
        // conversion as the geometry getters, so a missing DOMObject shows up as null rather than
        // an error.
        registry.addAccessor("requiredFeatures", 1, new ValueGetter<SVGMaskElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGMaskElement element) {
                return SvgMaskElementBinder.this.convertRequiredFeatures(element);
            }
        }, null);
        registry.addAccessor("requiredExtensions", 1, new ValueGetter<SVGMaskElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGMaskElement element) {
                return SvgMaskElementBinder.this.convertRequiredExtensions(element);
            }
        }, null);
        // Script sees this property as systemLanguage, so lookups must match it
        // character for character. The name does not come from getSystemLanguage.
        registry.addAccessor("systemLanguage", 1, new ValueGetter<SVGMaskElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGMaskElement element) {
                return SvgMaskElementBinder.this.convertSystemLanguage(element);
            }
        }, null);
    }

    /**
     * Converts the mask units value to a DOMObject, and a null result short-circuits to a null
     * ScriptValue. Otherwise ObjectBinding.forObject with this binder's context supplies the
     * runtime binding. Every convert method below follows this shape with a different element
     * getter.
     */
    private ScriptValue convertMaskUnits(SVGMaskElement element) {
        DOMObject value = TypeConverter.convert(element.getMaskUnits(), DOMObject.class);
        return (value != null) ? ObjectBinding.forObject(value, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue convertMaskContentUnits(SVGMaskElement element) {
        DOMObject value = TypeConverter.convert(element.getMaskContentUnits(), DOMObject.class);
        return (value != null) ? ObjectBinding.forObject(value, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue convertX(SVGMaskElement element) {
        DOMObject value = TypeConverter.convert(element.getX(), DOMObject.class);
        return (value != null) ? ObjectBinding.forObject(value, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue convertY(SVGMaskElement element) {
        DOMObject value = TypeConverter.convert(element.getY(), DOMObject.class);
        return (value != null) ? ObjectBinding.forObject(value, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue convertWidth(SVGMaskElement element) {
        DOMObject value = TypeConverter.convert(element.getWidth(), DOMObject.class);
        return (value != null) ? ObjectBinding.forObject(value, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue convertHeight(SVGMaskElement element) {
        DOMObject value = TypeConverter.convert(element.getHeight(), DOMObject.class);
        return (value != null) ? ObjectBinding.forObject(value, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue convertRequiredFeatures(SVGMaskElement element) {
        DOMObject value = TypeConverter.convert(element.getRequiredFeatures(), DOMObject.class);
        return (value != null) ? ObjectBinding.forObject(value, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue convertRequiredExtensions(SVGMaskElement element) {
        DOMObject value = TypeConverter.convert(element.getRequiredExtensions(), DOMObject.class);
        return (value != null) ? ObjectBinding.forObject(value, getContext()).getRuntimeBinding() : null;
    }

    /**
     * A null DOMObject from TypeConverter makes systemLanguage read as null in script; any other
     * result is wrapped like the remaining properties.
     */
    private ScriptValue convertSystemLanguage(SVGMaskElement element) {
        DOMObject value = TypeConverter.convert(element.getSystemLanguage(), DOMObject.class);
        return (value != null) ? ObjectBinding.forObject(value, getContext()).getRuntimeBinding() : null;
    }
}
