/*
 * Exposes an SVGFETileElement to scripts through a single getter-backed accessor, in1, which reads
 * the element's property, casts it to DOMObject and wraps it, with the browsing context held by
 * ElementBinding2, into a ScriptValue.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFETileElement;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.wrappers.ScriptObjectWrapper;

public class FETileElementMapping extends ElementBinding2<SVGFETileElement> {
    public FETileElementMapping(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getElementName() {
        return "SVGFETileElement";
    }

    @Override
    public String getBaseElementName() {
        return "SVGElement";
    }

    @Override
    protected void initProperties(MemberRegistry registry) {
        // The anonymous getter reaches the private resolver through FETileElementMapping.this,
        // binding it to this instance's context.
        registry.addAccessor("in1", 1, new ValueGetter<SVGFETileElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGFETileElement element) {
                return FETileElementMapping.this.resolveIn1(element);
            }
        }, null);
    }

    private ScriptValue resolveIn1(SVGFETileElement element) {
        // If safeCast yields null, the accessor returns null; only a DOMObject is wrapped.
        DOMObject domObject = TypeConverter.safeCast(element.getIn1(), DOMObject.class);
        return domObject != null ? ScriptObjectWrapper.wrap(domObject, this.getContext()).toScriptValue() : null;
    }
}
