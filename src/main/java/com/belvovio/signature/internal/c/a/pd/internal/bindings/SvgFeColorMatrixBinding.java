package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFEColorMatrixElement;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;

/**
 * Exposes an SVGFEColorMatrixElement to scripts as five named type constants and three read-only
 * properties: in1, type and values.
 */
public class SvgFeColorMatrixBinding extends ElementBinding2<SVGFEColorMatrixElement> {
    /**
     * Initializes a new instance of the binding.
     *
     * @param context The context to use for the instance.
     */
    public SvgFeColorMatrixBinding(HtmlBrowsingContext context) {
        super(context);
    }

    /**
     * Gets the identifier of the type.
     */
    @Override
    public String getElementName() {
        return "SVGFEColorMatrixElement";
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
        // The constants take the fixed codes 0 to 4, in order from UNKNOWN through
        // LUMINANCETOALPHA. All five pass the same second argument to convertEnum. Scripts that
        // test a type against these names depend on the numbers staying as they are, so
        // renumbering one changes its meaning everywhere.
        registry.addConstant("SVG_FECOLORMATRIX_TYPE_UNKNOWN",
                createConstant(TypeConverter.convertEnum(Integer.valueOf(0), 8)));
        registry.addConstant("SVG_FECOLORMATRIX_TYPE_MATRIX",
                createConstant(TypeConverter.convertEnum(Integer.valueOf(1), 8)));
        registry.addConstant("SVG_FECOLORMATRIX_TYPE_SATURATE",
                createConstant(TypeConverter.convertEnum(Integer.valueOf(2), 8)));
        registry.addConstant("SVG_FECOLORMATRIX_TYPE_HUEROTATE",
                createConstant(TypeConverter.convertEnum(Integer.valueOf(3), 8)));
        registry.addConstant("SVG_FECOLORMATRIX_TYPE_LUMINANCETOALPHA",
                createConstant(TypeConverter.convertEnum(Integer.valueOf(4), 8)));
        // Each accessor passes null as its setter, so scripts can read these three properties but
        // this registration gives them no way to assign them.
        registry.addAccessor("in1", 1,
                new ValueGetter<SVGFEColorMatrixElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(SVGFEColorMatrixElement obj) {
                        return SvgFeColorMatrixBinding.this.mapIn1(obj);
                    }
                }, null);
        registry.addAccessor("type", 1,
                new ValueGetter<SVGFEColorMatrixElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(SVGFEColorMatrixElement obj) {
                        return SvgFeColorMatrixBinding.this.mapType(obj);
                    }
                }, null);
        registry.addAccessor("values", 1,
                new ValueGetter<SVGFEColorMatrixElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(SVGFEColorMatrixElement obj) {
                        return SvgFeColorMatrixBinding.this.mapValues(obj);
                    }
                }, null);
    }

    /**
     * Maps the in1 attribute
     *
     * @param element The element to map.
     * @return The mapped parameter.
     */
    private ScriptValue mapIn1(SVGFEColorMatrixElement element) {
        // A null from the cast reaches scripts as null. Any other value is wrapped through
        // ObjectBinding.create with this binding's context.
        DOMObject domObj = TypeConverter.cast(element.getIn1(), DOMObject.class);
        return domObj != null ?
                ObjectBinding.create(domObj, getContext()).getRuntimeBinding() : null;
    }

    /**
     * Maps the type attribute
     *
     * @param element The element to map.
     * @return The mapped parameter.
     */
    private ScriptValue mapType(SVGFEColorMatrixElement element) {
        // Uses the same cast-and-wrap mapping as mapIn1.
        DOMObject domObj = TypeConverter.cast(element.getType(), DOMObject.class);
        return domObj != null ?
                ObjectBinding.create(domObj, getContext()).getRuntimeBinding() : null;
    }

    /**
     * Maps the values attribute
     *
     * @param element The element to map.
     * @return The mapped parameter.
     */
    private ScriptValue mapValues(SVGFEColorMatrixElement element) {
        // Uses the same cast-and-wrap mapping as mapIn1.
        DOMObject domObj = TypeConverter.cast(element.getValues(), DOMObject.class);
        return domObj != null ?
                ObjectBinding.create(domObj, getContext()).getRuntimeBinding() : null;
    }

}
