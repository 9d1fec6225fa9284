/*
 * Exposes an SVG marker element to scripts by registering six numeric constants, nine getter
 * properties and two functions on a MemberRegistry, each backed by a private helper in this class.
 * Every getter reads one value from the SVGMarkerElement and converts it to a DOMObject with
 * TypeConverter. When that result is non-null, the getter wraps it in an ObjectBinding tied to
 * this binder's browsing context and returns the binding's runtime form. The two functions write
 * the marker's orientation directly onto the element. getElementName and getParentElementName
 * report the name SVGMarkerElement under the parent SVGElement.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGMarkerElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAngle;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;

/**
 * The type argument SVGMarkerElement is the element type that each registered getter and function
 * is declared to receive.
 */
public class SvgMarkerElementBinder extends ElementBinding2<SVGMarkerElement> {
    /**
     * The context goes to the base class, and the convert helpers use getContext when they build
     * their ObjectBindings.
     */
    public SvgMarkerElementBinder(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getElementName() {
        return "SVGMarkerElement";
    }

    @Override
    public String getParentElementName() {
        return "SVGElement";
    }

    /**
     * Members are registered in a fixed sequence: constants, then the nine accessors, then the two
     * functions. Each accessor passes 1 and a null last argument, with only a ValueGetter given,
     * and each anonymous class only forwards to a private convert or apply method here.
     */
    @Override
    protected void registerProperties(MemberRegistry registry) {
        // the second argument of toConstant is the target type code
        registry.addConstant("SVG_MARKERUNITS_UNKNOWN", toValue(TypeConverter.toConstant(Integer.valueOf(0), 8)));
        registry.addConstant("SVG_MARKERUNITS_USERSPACEONUSE", toValue(TypeConverter.toConstant(Integer.valueOf(1), 8)));
        registry.addConstant("SVG_MARKERUNITS_STROKEWIDTH", toValue(TypeConverter.toConstant(Integer.valueOf(2), 8)));
        // The orient constants restart at 0, so each value is shared across the two groups:
        // SVG_MARKERUNITS_STROKEWIDTH and SVG_MARKER_ORIENT_ANGLE both carry 2. A script must
        // compare a value against the constant from the matching group.
        registry.addConstant("SVG_MARKER_ORIENT_UNKNOWN", toValue(TypeConverter.toConstant(Integer.valueOf(0), 8)));
        registry.addConstant("SVG_MARKER_ORIENT_AUTO", toValue(TypeConverter.toConstant(Integer.valueOf(1), 8)));
        registry.addConstant("SVG_MARKER_ORIENT_ANGLE", toValue(TypeConverter.toConstant(Integer.valueOf(2), 8)));
        // Each accessor hands back whatever its convert method returns, including null, so a
        // script read of refX yields null when the conversion gives no DOMObject.
        registry.addAccessor("refX", 1, new ValueGetter<SVGMarkerElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGMarkerElement element) {
                return SvgMarkerElementBinder.this.convertRefX(element);
            }
        }, null);
        registry.addAccessor("refY", 1, new ValueGetter<SVGMarkerElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGMarkerElement element) {
                return SvgMarkerElementBinder.this.convertRefY(element);
            }
        }, null);
        registry.addAccessor("markerUnits", 1, new ValueGetter<SVGMarkerElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGMarkerElement element) {
                return SvgMarkerElementBinder.this.convertMarkerUnits(element);
            }
        }, null);
        registry.addAccessor("markerWidth", 1, new ValueGetter<SVGMarkerElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGMarkerElement element) {
                return SvgMarkerElementBinder.this.convertMarkerWidth(element);
            }
        }, null);
        registry.addAccessor("markerHeight", 1, new ValueGetter<SVGMarkerElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGMarkerElement element) {
                return SvgMarkerElementBinder.this.convertMarkerHeight(element);
            }
        }, null);
        registry.addAccessor("orientType", 1, new ValueGetter<SVGMarkerElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGMarkerElement element) {
                return SvgMarkerElementBinder.this.convertOrientType(element);
            }
        }, null);
        registry.addAccessor("orientAngle", 1, new ValueGetter<SVGMarkerElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGMarkerElement element) {
                return SvgMarkerElementBinder.this.convertOrientAngle(element);
            }
        }, null);
        registry.addAccessor("viewBox", 1, new ValueGetter<SVGMarkerElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGMarkerElement element) {
                return SvgMarkerElementBinder.this.convertViewBox(element);
            }
        }, null);
        registry.addAccessor("preserveAspectRatio", 1, new ValueGetter<SVGMarkerElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGMarkerElement element) {
                return SvgMarkerElementBinder.this.convertPreserveAspectRatio(element);
            }
        }, null);
        // These two are registered as functions, not accessors. The script's argument array
        // reaches the apply methods as the args parameter.
        registry.addFunction("setOrientToAuto", new ValueSetter<SVGMarkerElement, ScriptValue[]>() {
            @Override
            public void apply(SVGMarkerElement element, ScriptValue[] args) {
                SvgMarkerElementBinder.this.applyOrientToAuto(element, args);
            }
        });
        registry.addFunction("setOrientToAngle", new ValueSetter<SVGMarkerElement, ScriptValue[]>() {
            @Override
            public void apply(SVGMarkerElement element, ScriptValue[] args) {
                SvgMarkerElementBinder.this.applyOrientToAngle(element, args);
            }
        });
    }

    /**
     * Converts refX to a DOMObject, and a null result short-circuits to a null ScriptValue.
     * Otherwise ObjectBinding.forObject with this binder's context supplies the runtime binding.
     * The other eight convert methods repeat this shape with a different element getter.
     */
    private ScriptValue convertRefX(SVGMarkerElement element) {
        DOMObject value = TypeConverter.convert(element.getRefX(), DOMObject.class);
        return (value != null) ? ObjectBinding.forObject(value, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue convertRefY(SVGMarkerElement element) {
        DOMObject value = TypeConverter.convert(element.getRefY(), DOMObject.class);
        return (value != null) ? ObjectBinding.forObject(value, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue convertMarkerUnits(SVGMarkerElement element) {
        DOMObject value = TypeConverter.convert(element.getMarkerUnits(), DOMObject.class);
        return (value != null) ? ObjectBinding.forObject(value, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue convertMarkerWidth(SVGMarkerElement element) {
        DOMObject value = TypeConverter.convert(element.getMarkerWidth(), DOMObject.class);
        return (value != null) ? ObjectBinding.forObject(value, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue convertMarkerHeight(SVGMarkerElement element) {
        DOMObject value = TypeConverter.convert(element.getMarkerHeight(), DOMObject.class);
        return (value != null) ? ObjectBinding.forObject(value, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue convertOrientType(SVGMarkerElement element) {
        DOMObject value = TypeConverter.convert(element.getOrientType(), DOMObject.class);
        return (value != null) ? ObjectBinding.forObject(value, getContext()).getRuntimeBinding() : null;
    }

    /**
     * Reads the orient angle whatever the current orient type is; nothing here checks it against
     * SVG_MARKER_ORIENT_ANGLE.
     */
    private ScriptValue convertOrientAngle(SVGMarkerElement element) {
        DOMObject value = TypeConverter.convert(element.getOrientAngle(), DOMObject.class);
        return (value != null) ? ObjectBinding.forObject(value, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue convertViewBox(SVGMarkerElement element) {
        DOMObject value = TypeConverter.convert(element.getViewBox(), DOMObject.class);
        return (value != null) ? ObjectBinding.forObject(value, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue convertPreserveAspectRatio(SVGMarkerElement element) {
        DOMObject value = TypeConverter.convert(element.getPreserveAspectRatio(), DOMObject.class);
        return (value != null) ? ObjectBinding.forObject(value, getContext()).getRuntimeBinding() : null;
    }

    /**
     * Delegates straight to the element; nothing in args is read, so extra script arguments have
     * no effect.
     */
    private void applyOrientToAuto(SVGMarkerElement element, ScriptValue[] args) {
        element.setOrientToAuto();
    }

    /**
     * Needs at least one argument whose underlying value is an SVGAngle. An empty args array
     * throws ArrayIndexOutOfBoundsException at args[0], and any other value type throws
     * ClassCastException at the cast, both before the element is changed.
     */
    private void applyOrientToAngle(SVGMarkerElement element, ScriptValue[] args) {
        element.setOrientToAngle((SVGAngle) args[0].getValue());
    }
}
