package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFEDropShadowElement;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;

/**
 * Exposes an SVGFEDropShadowElement to scripts as five read-only properties and one function. The
 * class holds no fields, so every property read builds its value from the element again.
 */
public class SvgFeDropShadowBinding extends ElementBinding2<SVGFEDropShadowElement> {
    /**
     * Initializes a new instance of the binding.
     *
     * @param context The context to use for the instance.
     */
    public SvgFeDropShadowBinding(HtmlBrowsingContext context) {
        super(context);
    }

    /**
     * Gets the identifier of the type.
     */
    @Override
    public String getElementName() {
        return "SVGFEDropShadowElement";
    }

    /**
     * Gets the name of the parent type.
     */
    @Override
    public String getParentElementName() {
        return "SVGElement";
    }

    /**
     * Registers all properties of the element type.
     *
     * @param registry The registry to use.
     */
    @Override
    protected void registerProperties(MemberRegistry registry) {
        // Each accessor passes null as its setter, so this registration lets scripts read in1, dx,
        // dy, stdDeviationX and stdDeviationY but not assign them.
        registry.addAccessor("in1", 1,
                new ValueGetter<SVGFEDropShadowElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(SVGFEDropShadowElement obj) {
                        return SvgFeDropShadowBinding.this.mapIn1(obj);
                    }
                }, null);
        registry.addAccessor("dx", 1,
                new ValueGetter<SVGFEDropShadowElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(SVGFEDropShadowElement obj) {
                        return SvgFeDropShadowBinding.this.mapDx(obj);
                    }
                }, null);
        registry.addAccessor("dy", 1,
                new ValueGetter<SVGFEDropShadowElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(SVGFEDropShadowElement obj) {
                        return SvgFeDropShadowBinding.this.mapDy(obj);
                    }
                }, null);
        registry.addAccessor("stdDeviationX", 1,
                new ValueGetter<SVGFEDropShadowElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(SVGFEDropShadowElement obj) {
                        return SvgFeDropShadowBinding.this.mapStdDeviationX(obj);
                    }
                }, null);
        registry.addAccessor("stdDeviationY", 1,
                new ValueGetter<SVGFEDropShadowElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(SVGFEDropShadowElement obj) {
                        return SvgFeDropShadowBinding.this.mapStdDeviationY(obj);
                    }
                }, null);
        // The function gets all script arguments as one array. The delegate returns void, so this
        // binding gives the call no result value.
        registry.addFunction("setStdDeviation", new ValueSetter<SVGFEDropShadowElement, ScriptValue[]>() {
            @Override
            public void set(SVGFEDropShadowElement obj, ScriptValue[] value) {
                SvgFeDropShadowBinding.this.setStdDeviationValues(obj, value);
            }
        });
    }

    /**
     * Maps the in1 attribute
     *
     * @param element The element to map.
     * @return The mapped parameter.
     */
    private ScriptValue mapIn1(SVGFEDropShadowElement element) {
        // A null from the cast reaches scripts as null, not as an empty wrapper. Any other value
        // is wrapped through ObjectBinding.create with this binding's own context.
        DOMObject domObj = TypeConverter.cast(element.getIn1(), DOMObject.class);
        return domObj != null ?
                ObjectBinding.create(domObj, getContext()).getRuntimeBinding() : null;
    }

    /**
     * Maps the dx attribute
     *
     * @param element The element to map.
     * @return The mapped parameter.
     */
    private ScriptValue mapDx(SVGFEDropShadowElement element) {
        // Follows the same null-to-null rule as mapIn1.
        DOMObject domObj = TypeConverter.cast(element.getDx(), DOMObject.class);
        return domObj != null ?
                ObjectBinding.create(domObj, getContext()).getRuntimeBinding() : null;
    }

    /**
     * Maps the dy attribute
     *
     * @param element The element to map.
     * @return The mapped parameter.
     */
    private ScriptValue mapDy(SVGFEDropShadowElement element) {
        DOMObject domObj = TypeConverter.cast(element.getDy(), DOMObject.class);
        return domObj != null ?
                ObjectBinding.create(domObj, getContext()).getRuntimeBinding() : null;
    }

    /**
     * Maps the stdDeviationX attribute
     *
     * @param element The element to map.
     * @return The mapped parameter.
     */
    private ScriptValue mapStdDeviationX(SVGFEDropShadowElement element) {
        // Follows the same null-to-null rule as mapIn1. The X and Y deviations are read by
        // separate getters.
        DOMObject domObj = TypeConverter.cast(element.getStdDeviationX(), DOMObject.class);
        return domObj != null ?
                ObjectBinding.create(domObj, getContext()).getRuntimeBinding() : null;
    }

    /**
     * Maps the stdDeviationY attribute
     *
     * @param element The element to map.
     * @return The mapped parameter.
     */
    private ScriptValue mapStdDeviationY(SVGFEDropShadowElement element) {
        DOMObject domObj = TypeConverter.cast(element.getStdDeviationY(), DOMObject.class);
        return domObj != null ?
                ObjectBinding.create(domObj, getContext()).getRuntimeBinding() : null;
    }

    /**
     * Sets the StdDeviation parameters
     *
     * @param element   The element to set
     * @param values the new values
     */
    private void setStdDeviationValues(SVGFEDropShadowElement element, ScriptValue[] values) {
        // Only values[0] and values[1] are read. Fewer than two arguments throws
        // ArrayIndexOutOfBoundsException, a null array throws NullPointerException, and any extra
        // arguments are ignored. Each argument is converted to float and then unboxed, in argument
        // order. For example, setStdDeviation(3, 1.5) passes 3.0f and then 1.5f.
        element.setStdDeviation(
                TypeConverter.unbox(ValueConverter.convert(values[0].getValue(), TypeConverter.toType(float.class)), float.class)
                        .floatValue(),
                TypeConverter.unbox(ValueConverter.convert(values[1].getValue(), TypeConverter.toType(float.class)), float.class)
                        .floatValue()
        );
    }

}
