/*
 * Exposes an SVG stop element's offset to script as one read-only accessor, under the parent
 * binding named SVGElement. The getter casts the element's offset to DOMObject and wraps it
 * through ObjectBinding with this binding's context. No setter is registered, so the accessor has
 * only a read path here.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGStopElement;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;

public class SVGStopElementBinding extends ElementBinding2<SVGStopElement> {
    public SVGStopElementBinding(HtmlBrowsingContext context) {
        super(context);
    }

    /** {@inheritDoc} */
    @Override
    public String getClassName() {
        return "SVGStopElement";
    }

    /** {@inheritDoc} */
    @Override
    public String getParentName() {
        return "SVGElement";
    }

    /** {@inheritDoc} */
    @Override
    protected void defineMembers(MemberRegistry registry) {
        registry.addAccessor("offset", 1, new ValueGetter<SVGStopElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGStopElement target) {
                return getOffsetValue(target);
            }
        }, null);
    }

    /**
     * A null cast result is returned as a Java null rather than a wrapped value. An element whose
     * offset gives no object therefore yields null to whatever calls the getter.
     */
    private ScriptValue getOffsetValue(SVGStopElement target) {
        DOMObject result = TypeConverter.cast(target.getOffset(), DOMObject.class);

        return result != null ? ObjectBinding.create(result, getContext()).getRuntimeBinding() : null;
    }
}
