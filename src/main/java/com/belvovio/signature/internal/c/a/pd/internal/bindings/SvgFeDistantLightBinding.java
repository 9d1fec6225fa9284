package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFEDistantLightElement;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;

/**
 * Exposes an SVGFEDistantLightElement to scripts as two read-only properties, azimuth and
 * elevation. Each value is built fresh from the element on every read.
 */
public class SvgFeDistantLightBinding extends ElementBinding2<SVGFEDistantLightElement> {
    /**
     * Initializes a new instance of the binding.
     *
     * @param context The context to use for the instance.
     */
    public SvgFeDistantLightBinding(HtmlBrowsingContext context) {
        super(context);
    }

    /**
     * Gets the identifier of the type.
     */
    @Override
    public String getElementName() {
        return "SVGFEDistantLightElement";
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
        // Both accessors pass null as their setter, so this registration lets scripts read azimuth
        // and elevation but not assign them.
        registry.addAccessor("azimuth", 1,
                new ValueGetter<SVGFEDistantLightElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(SVGFEDistantLightElement obj) {
                        return SvgFeDistantLightBinding.this.mapAzimuth(obj);
                    }
                }, null);
        registry.addAccessor("elevation", 1,
                new ValueGetter<SVGFEDistantLightElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(SVGFEDistantLightElement obj) {
                        return SvgFeDistantLightBinding.this.mapElevation(obj);
                    }
                }, null);
    }

    /**
     * Maps the azimuth attribute
     *
     * @param element The element to map.
     * @return The mapped parameter.
     */
    private ScriptValue mapAzimuth(SVGFEDistantLightElement element) {
        // A null from the cast reaches scripts as null. Any other value is wrapped through
        // ObjectBinding.create with this binding's context.
        DOMObject domObj = TypeConverter.cast(element.getAzimuth(), DOMObject.class);
        return domObj != null ?
                ObjectBinding.create(domObj, getContext()).getRuntimeBinding() : null;
    }

    /**
     * Maps the elevation attribute
     *
     * @param element The element to map.
     * @return The mapped parameter.
     */
    private ScriptValue mapElevation(SVGFEDistantLightElement element) {
        // Follows the same null-to-null rule as mapAzimuth.
        DOMObject domObj = TypeConverter.cast(element.getElevation(), DOMObject.class);
        return domObj != null ?
                ObjectBinding.create(domObj, getContext()).getRuntimeBinding() : null;
    }

}
