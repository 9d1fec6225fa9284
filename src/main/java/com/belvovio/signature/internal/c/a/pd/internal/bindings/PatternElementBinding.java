/*
 * Exposes thirteen read-only properties of SVGPatternElement to scripts, naming SVGElement as the
 * parent. Each property is registered with a getter and a null setter. Each getter asks the
 * element for one value and converts it to a DOMObject. A non-null result is handed to
 * ObjectBinding.create with this binding's context, and the runtime binding from that is returned.
 * A null conversion result is returned as null, not as a script value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueGetter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGPatternElement;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;

public class PatternElementBinding extends ElementBinding2<SVGPatternElement> {
    public PatternElementBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getInterfaceName() {
        return "SVGPatternElement";
    }

    @Override
    public String getParentName() {
        // Reports SVGElement as the parent name. This string is independent of the Java
        // superclass, ElementBinding2.
        return "SVGElement";
    }

    @Override
    protected void registerProperties(MemberRegistry registry) {
        // Every registration below uses flag 1 and a null setter. The entries differ only in the
        // property name and the private getter they call. A new property needs both a registration
        // here and a matching getter further down.
        registry.defineProperty("patternUnits", 1, new ValueGetter<SVGPatternElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGPatternElement element) {
                return PatternElementBinding.this.getPatternUnits(element);
            }
        }, null);
        registry.defineProperty("patternContentUnits", 1, new ValueGetter<SVGPatternElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGPatternElement element) {
                return PatternElementBinding.this.getPatternContentUnits(element);
            }
        }, null);
        registry.defineProperty("patternTransform", 1, new ValueGetter<SVGPatternElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGPatternElement element) {
                return PatternElementBinding.this.getPatternTransform(element);
            }
        }, null);
        registry.defineProperty("x", 1, new ValueGetter<SVGPatternElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGPatternElement element) {
                return PatternElementBinding.this.getX(element);
            }
        }, null);
        registry.defineProperty("y", 1, new ValueGetter<SVGPatternElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGPatternElement element) {
                return PatternElementBinding.this.getY(element);
            }
        }, null);
        registry.defineProperty("width", 1, new ValueGetter<SVGPatternElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGPatternElement element) {
                return PatternElementBinding.this.getWidth(element);
            }
        }, null);
        registry.defineProperty("height", 1, new ValueGetter<SVGPatternElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGPatternElement element) {
                return PatternElementBinding.this.getHeight(element);
            }
        }, null);
        registry.defineProperty("href", 1, new ValueGetter<SVGPatternElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGPatternElement element) {
                return PatternElementBinding.this.getHref(element);
            }
        }, null);
        registry.defineProperty("requiredFeatures", 1, new ValueGetter<SVGPatternElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGPatternElement element) {
                return PatternElementBinding.this.getRequiredFeatures(element);
            }
        }, null);
        registry.defineProperty("requiredExtensions", 1, new ValueGetter<SVGPatternElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGPatternElement element) {
                return PatternElementBinding.this.getRequiredExtensions(element);
            }
        }, null);
        registry.defineProperty("systemLanguage", 1, new ValueGetter<SVGPatternElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGPatternElement element) {
                return PatternElementBinding.this.getSystemLanguage(element);
            }
        }, null);
        registry.defineProperty("viewBox", 1, new ValueGetter<SVGPatternElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGPatternElement element) {
                return PatternElementBinding.this.getViewBox(element);
            }
        }, null);
        registry.defineProperty("preserveAspectRatio", 1, new ValueGetter<SVGPatternElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGPatternElement element) {
                return PatternElementBinding.this.getPreserveAspectRatio(element);
            }
        }, null);
    }

    /**
     * Each getter follows the same three steps. It reads the element's value, converts it with
     * TypeConverter.convert to DOMObject, and wraps any non-null result in an ObjectBinding built
     * from getContext(). The script side therefore receives the runtime binding of a DOM object,
     * never the raw Java value.
     */
    private ScriptValue getPatternUnits(SVGPatternElement element) {
        DOMObject object = TypeConverter.convert(element.getPatternUnits(), DOMObject.class);
        // The null check protects ObjectBinding.create from a null argument. Whenever the
        // conversion yields null, the script property read returns null.
        return object != null ? ObjectBinding.create(object, this.getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getPatternContentUnits(SVGPatternElement element) {
        DOMObject object = TypeConverter.convert(element.getPatternContentUnits(), DOMObject.class);
        return object != null ? ObjectBinding.create(object, this.getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getPatternTransform(SVGPatternElement element) {
        DOMObject object = TypeConverter.convert(element.getPatternTransform(), DOMObject.class);
        return object != null ? ObjectBinding.create(object, this.getContext()).getRuntimeBinding() : null;
    }

    /**
     * x, y, width and height each take their value from the element getter of the same name and
     * share the same null handling.
     */
    private ScriptValue getX(SVGPatternElement element) {
        DOMObject object = TypeConverter.convert(element.getX(), DOMObject.class);
        return object != null ? ObjectBinding.create(object, this.getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getY(SVGPatternElement element) {
        DOMObject object = TypeConverter.convert(element.getY(), DOMObject.class);
        return object != null ? ObjectBinding.create(object, this.getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getWidth(SVGPatternElement element) {
        DOMObject object = TypeConverter.convert(element.getWidth(), DOMObject.class);
        return object != null ? ObjectBinding.create(object, this.getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getHeight(SVGPatternElement element) {
        DOMObject object = TypeConverter.convert(element.getHeight(), DOMObject.class);
        return object != null ? ObjectBinding.create(object, this.getContext()).getRuntimeBinding() : null;
    }

    /**
     * href is converted and wrapped like the geometric properties, so scripts receive an object
     * binding here too, not a plain string from this binding.
     */
    private ScriptValue getHref(SVGPatternElement element) {
        DOMObject object = TypeConverter.convert(element.getHref(), DOMObject.class);
        return object != null ? ObjectBinding.create(object, this.getContext()).getRuntimeBinding() : null;
    }

    /**
     * requiredFeatures, requiredExtensions and systemLanguage come from their matching element
     * getters through the same DOMObject path.
     */
    private ScriptValue getRequiredFeatures(SVGPatternElement element) {
        DOMObject object = TypeConverter.convert(element.getRequiredFeatures(), DOMObject.class);
        return object != null ? ObjectBinding.create(object, this.getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getRequiredExtensions(SVGPatternElement element) {
        DOMObject object = TypeConverter.convert(element.getRequiredExtensions(), DOMObject.class);
        return object != null ? ObjectBinding.create(object, this.getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getSystemLanguage(SVGPatternElement element) {
        DOMObject object = TypeConverter.convert(element.getSystemLanguage(), DOMObject.class);
        return object != null ? ObjectBinding.create(object, this.getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getViewBox(SVGPatternElement element) {
        DOMObject object = TypeConverter.convert(element.getViewBox(), DOMObject.class);
        return object != null ? ObjectBinding.create(object, this.getContext()).getRuntimeBinding() : null;
    }

    /**
     * preserveAspectRatio is the last registered property, and its getter keeps the same
     * null-to-null rule as every other getter in this class.
     */
    private ScriptValue getPreserveAspectRatio(SVGPatternElement element) {
        DOMObject object = TypeConverter.convert(element.getPreserveAspectRatio(), DOMObject.class);
        return object != null ? ObjectBinding.create(object, this.getContext()).getRuntimeBinding() : null;
    }
}
