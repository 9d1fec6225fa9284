package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFEDiffuseLightingElement;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;

/**
 * Exposes an SVGFEDiffuseLightingElement to scripts as five read-only properties. Each value is
 * built fresh from the element on every read, since the class holds no fields.
 */
public class SvgFeDiffuseLightingBinding extends ElementBinding2<SVGFEDiffuseLightingElement> {
    /**
     * Initializes a new instance of the binding.
     *
     * @param context The context to use for the instance.
     */
    public SvgFeDiffuseLightingBinding(HtmlBrowsingContext context) {
        super(context);
    }

    /**
     * Gets the identifier of the type.
     */
    @Override
    public String getElementName() {
        return "SVGFEDiffuseLightingElement";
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
        // Every accessor here passes null as its setter. Scripts can read in1, surfaceScale,
        // diffuseConstant, kernelUnitLengthX and kernelUnitLengthY, but this registration gives
        // them no way to assign any of them.
        registry.addAccessor("in1", 1,
                new ValueGetter<SVGFEDiffuseLightingElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(SVGFEDiffuseLightingElement obj) {
                        return SvgFeDiffuseLightingBinding.this.mapIn1(obj);
                    }
                }, null);
        registry.addAccessor("surfaceScale", 1,
                new ValueGetter<SVGFEDiffuseLightingElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(SVGFEDiffuseLightingElement obj) {
                        return SvgFeDiffuseLightingBinding.this.mapSurfaceScale(obj);
                    }
                }, null);
        registry.addAccessor("diffuseConstant", 1,
                new ValueGetter<SVGFEDiffuseLightingElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(SVGFEDiffuseLightingElement obj) {
                        return SvgFeDiffuseLightingBinding.this.mapDiffuseConstant(obj);
                    }
                }, null);
        // The X and Y kernel unit lengths are registered as two separate properties, each with its
        // own getter.
        registry.addAccessor("kernelUnitLengthX", 1,
                new ValueGetter<SVGFEDiffuseLightingElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(SVGFEDiffuseLightingElement obj) {
                        return SvgFeDiffuseLightingBinding.this.mapKernelUnitLengthX(obj);
                    }
                }, null);
        registry.addAccessor("kernelUnitLengthY", 1,
                new ValueGetter<SVGFEDiffuseLightingElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(SVGFEDiffuseLightingElement obj) {
                        return SvgFeDiffuseLightingBinding.this.mapKernelUnitLengthY(obj);
                    }
                }, null);
    }

    /**
     * Maps the in1 attribute
     *
     * @param element The element to map.
     * @return The mapped parameter.
     */
    private ScriptValue mapIn1(SVGFEDiffuseLightingElement element) {
        // A null from the cast reaches scripts as null, not as an empty wrapper. Any other value
        // is wrapped through ObjectBinding.create with this binding's context.
        DOMObject domObj = TypeConverter.cast(element.getIn1(), DOMObject.class);
        return domObj != null ?
                ObjectBinding.create(domObj, getContext()).getRuntimeBinding() : null;
    }

    /**
     * Maps the surfaceScale attribute
     *
     * @param element The element to map.
     * @return The mapped parameter.
     */
    private ScriptValue mapSurfaceScale(SVGFEDiffuseLightingElement element) {
        // Follows the same null-to-null rule as mapIn1.
        DOMObject domObj = TypeConverter.cast(element.getSurfaceScale(), DOMObject.class);
        return domObj != null ?
                ObjectBinding.create(domObj, getContext()).getRuntimeBinding() : null;
    }

    /**
     * Maps the diffuseConstant attribute
     *
     * @param element The element to map.
     * @return The mapped parameter.
     */
    private ScriptValue mapDiffuseConstant(SVGFEDiffuseLightingElement element) {
        // Follows the same null-to-null rule as mapIn1.
        DOMObject domObj = TypeConverter.cast(element.getDiffuseConstant(), DOMObject.class);
        return domObj != null ?
                ObjectBinding.create(domObj, getContext()).getRuntimeBinding() : null;
    }

    /**
     * Maps the kernelUnitLengthX attribute
     *
     * @param element The element to map.
     * @return The mapped parameter.
     */
    private ScriptValue mapKernelUnitLengthX(SVGFEDiffuseLightingElement element) {
        // Follows the same null-to-null rule as mapIn1, reading only the X length.
        DOMObject domObj = TypeConverter.cast(element.getKernelUnitLengthX(), DOMObject.class);
        return domObj != null ?
                ObjectBinding.create(domObj, getContext()).getRuntimeBinding() : null;
    }

    /**
     * Maps the kernelUnitLengthY attribute
     *
     * @param element The element to map.
     * @return The mapped parameter.
     */
    private ScriptValue mapKernelUnitLengthY(SVGFEDiffuseLightingElement element) {
        // Follows the same null-to-null rule as mapIn1, reading only the Y length.
        DOMObject domObj = TypeConverter.cast(element.getKernelUnitLengthY(), DOMObject.class);
        return domObj != null ?
                ObjectBinding.create(domObj, getContext()).getRuntimeBinding() : null;
    }

}
