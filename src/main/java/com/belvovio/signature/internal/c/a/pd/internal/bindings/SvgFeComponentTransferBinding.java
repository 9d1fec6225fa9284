package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFEComponentTransferElement;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;

/**
 * Exposes an SVGFEComponentTransferElement to scripts with in1 as its only property, and in1 is
 * read-only.
 */
public class SvgFeComponentTransferBinding extends ElementBinding2<SVGFEComponentTransferElement> {
    /**
     * Initializes a new instance of the binding.
     *
     * @param context The context to use for the instance.
     */
    public SvgFeComponentTransferBinding(HtmlBrowsingContext context) {
        super(context);
    }

    /**
     * Gets the identifier of the type.
     */
    @Override
    public String getElementName() {
        return "SVGFEComponentTransferElement";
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
        // The setter argument is null, so scripts can read in1 but this registration gives them no
        // way to assign it.
        registry.addAccessor("in1", 1,
                new ValueGetter<SVGFEComponentTransferElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(SVGFEComponentTransferElement obj) {
                        return SvgFeComponentTransferBinding.this.mapIn1(obj);
                    }
                }, null);
    }

    /**
     * Maps the in1 attribute
     *
     * @param element The element to map.
     * @return The mapped parameter.
     */
    private ScriptValue mapIn1(SVGFEComponentTransferElement element) {
        // A null from the cast reaches scripts as null. Any other value is wrapped through
        // ObjectBinding.create with this binding's context.
        DOMObject domObj = TypeConverter.cast(element.getIn1(), DOMObject.class);
        return domObj != null ?
                ObjectBinding.create(domObj, getContext()).getRuntimeBinding() : null;
    }

}
