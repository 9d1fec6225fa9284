/*
 * Exposes an SVGFEMergeNodeElement to scripts through a single getter-backed accessor, in1, which
 * reads the element's property, casts it to DOMObject and wraps it, with the browsing context held
 * by ElementBinding2, into a ScriptValue.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFEMergeNodeElement;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.wrappers.ScriptObjectWrapper;

public class FEMergeNodeElementMapping extends ElementBinding2<SVGFEMergeNodeElement> {
    public FEMergeNodeElementMapping(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getElementName() {
        return "SVGFEMergeNodeElement";
    }

    @Override
    public String getBaseElementName() {
        return "SVGElement";
    }

    @Override
    protected void initProperties(MemberRegistry registry) {
        // The anonymous getter calls the private resolver through FEMergeNodeElementMapping.this,
        // tying it to this binding's context.
        registry.addAccessor("in1", 1, new ValueGetter<SVGFEMergeNodeElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGFEMergeNodeElement element) {
                return FEMergeNodeElementMapping.this.resolveIn1(element);
            }
        }, null);
    }

    private ScriptValue resolveIn1(SVGFEMergeNodeElement element) {
        // If safeCast yields null, the accessor returns null; otherwise the DOMObject is wrapped
        // with this binding's context.
        DOMObject domObject = TypeConverter.safeCast(element.getIn1(), DOMObject.class);
        return domObject != null ? ScriptObjectWrapper.wrap(domObject, this.getContext()).toScriptValue() : null;
    }
}
