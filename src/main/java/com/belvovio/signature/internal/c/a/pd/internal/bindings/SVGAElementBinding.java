/*
 * Exposes an SVGAElement to scripts under the type name "SVGAElement" and declares
 * "SVGGraphicsElement" as its parent type name. It registers two read-only properties, target and
 * href. Each is read from the element, converted to a DOMObject and wrapped as a script binding in
 * this binding's browsing context.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueGetter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGAElement;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class SVGAElementBinding
    extends TypedObjectBinding<SVGAElement> {
    public SVGAElementBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getTypeName() {
        return "SVGAElement";
    }

    /**
     * The parent is identified by its script type name as a plain string, not by a Java class
     * reference.
     */
    @Override
    public String getParentTypeName() {
        return "SVGGraphicsElement";
    }

    @Override
    protected void defineProperties(MemberRegistry registry) {
        // Both accessors pass null for the setter, so neither target nor href can be assigned
        // through this binding.
        registry.addAccessor("target", 1,
            new ValueGetter<SVGAElement, ScriptValue>() {
                @Override
                public ScriptValue get(SVGAElement obj) {
                    return toTargetValue(obj);
                }
            }, null);

        registry.addAccessor("href", 1,
            new ValueGetter<SVGAElement, ScriptValue>() {
                @Override
                public ScriptValue get(SVGAElement obj) {
                    return toHrefValue(obj);
                }
            }, null);
    }

    /**
     * When getTarget() does not convert to a DOMObject, the script sees null; otherwise it gets a
     * wrapper built against getContext().
     */
    private ScriptValue toTargetValue(SVGAElement item) {
        DOMObject hostObject =
            TypeConverter.convert(item.getTarget(), DOMObject.class);

        return hostObject != null
            ? ObjectBinding.forObject(hostObject, this.getContext()).getRuntimeBinding()
            : null;
    }

    /**
     * href follows the same null-or-wrapper rule as target.
     */
    private ScriptValue toHrefValue(SVGAElement item) {
        DOMObject hostObject =
            TypeConverter.convert(item.getHref(), DOMObject.class);

        return hostObject != null
            ? ObjectBinding.forObject(hostObject, this.getContext()).getRuntimeBinding()
            : null;
    }
}
